package com.beldafen.advertisingsdk.adsdk.model;

import com.beldafen.advertisingsdk.adsdk.source.AdSource;

/**
 * A loaded ad in the cache, with its load time and lifetime.
 */
public class AdInstance {

    private final AdSource source;
    private final long loadTime;
    private final long cacheTime;

    /**
     * @param source    the loaded ad
     * @param cacheTime how long the ad stays valid, in milliseconds
     */
    public AdInstance(AdSource source, long cacheTime) {
        this.source = source;
        this.cacheTime = cacheTime;
        this.loadTime = System.currentTimeMillis();
    }

    public AdSource getSource() {
        return source;
    }

    /**
     * @return false once the ad is destroyed or its lifetime is over
     */
    public boolean isValid() {
        return !source.isDestroyed() && System.currentTimeMillis() - loadTime < cacheTime;
    }

    /**
     * An instance stays available for routing the network's callbacks after it was shown or
     * destroyed; only one without an ad object counts as used.
     *
     * @return true when the instance holds no ad object
     */
    public boolean isUsed() {
        return source.getAdObj() == null;
    }

    /**
     * Destroys the ad.
     */
    public void destroy() {
        source.destroy();
    }

    public void setAutoRefresh(boolean autoRefresh) {
        source.setAutoRefresh(autoRefresh);
    }

    @Override
    public String toString() {
        return "AdInstance{" +
                "source=" + source +
                ", loadTime=" + loadTime +
                ", cacheTime=" + cacheTime +
                '}';
    }
}
