package com.beldafen.advertisingsdk.adsdk.module;

import com.cs.bd.ad.params.AdSet;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.GdtAdCfg;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;

/**
 * Request config of one ad module (one slot position and its virtual ad id). The module creates it
 * and its owner fills it through AdModule.updateConfig.
 */
public class AdConfig {

    /** factory id of SdkAdModule, see AdModuleFactory.create */
    public static final int FACTORY_SDK = 1;
    /** retries after a failed load when retrying is on */
    public static final int RETRY_LIMIT = 2;
    /** delay until auto refresh of the cached ads is turned off: 30 min */
    public static final long REFRESH_DELAY = 30 * 60 * 1000L;

    private final int position;
    private final int virtualId;
    private AdSet adSet;
    private OuterAdLoader outerAdLoader;
    private boolean outerSdkEnabled = true;
    private TouTiaoAdCfg touTiaoAdCfg;
    private GdtAdCfg gdtAdCfg;
    private boolean enabled = true;
    private boolean preload;
    private boolean retry;
    private boolean cacheEnabled = true;

    public AdConfig(int position, int virtualId) {
        this.position = position;
        this.virtualId = virtualId;
    }

    /**
     * @return the slot position, e.g. 2001 for the reward video
     */
    public int getPosition() {
        return position;
    }

    /**
     * @return the virtual ad id, the module's key
     */
    public int getVirtualId() {
        return virtualId;
    }

    /**
     * @return the factory id of the loader; never 2 (DefaultAdModule)
     */
    public int getFactoryId() {
        return FACTORY_SDK;
    }

    public long getRefreshDelay() {
        return REFRESH_DELAY;
    }

    /**
     * @return false: no owner turns the auto-refresh stop on
     */
    public boolean isRefreshEnabled() {
        return false;
    }

    /**
     * @return the pool's default lifetime, or 0 when caching is off
     */
    public long computeCacheTime(int adType, long defaultTime) {
        return cacheEnabled ? defaultTime : 0L;
    }

    /**
     * @return {@link #RETRY_LIMIT} when retrying is on, otherwise -1 (no retries)
     */
    public int getRetryLimit() {
        return retry ? RETRY_LIMIT : -1;
    }

    public boolean isDestroyOnShow() {
        return false;
    }

    /**
     * @return true when the next ad is preloaded as soon as one shows
     */
    public boolean isLoopOnShow() {
        return preload;
    }

    public boolean isDestroyOnClick() {
        return false;
    }

    public void setAdSet(AdSet adSet) {
        this.adSet = adSet;
    }

    public OuterAdLoader getOuterAdLoader() {
        return outerAdLoader;
    }

    public void setOuterAdLoader(OuterAdLoader outerAdLoader) {
        this.outerAdLoader = outerAdLoader;
    }

    public boolean isOuterSdkEnabled() {
        return outerSdkEnabled;
    }

    public void setOuterSdkEnabled(boolean outerSdkEnabled) {
        this.outerSdkEnabled = outerSdkEnabled;
    }

    public void setTouTiaoAdCfg(TouTiaoAdCfg touTiaoAdCfg) {
        this.touTiaoAdCfg = touTiaoAdCfg;
    }

    public void setGdtAdCfg(GdtAdCfg gdtAdCfg) {
        this.gdtAdCfg = gdtAdCfg;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public String toString() {
        return "AdConfig{" +
                "position=" + position +
                ", virtualId=" + virtualId +
                ", enabled=" + enabled +
                ", adSet=" + adSet +
                ", outerAdLoader=" + outerAdLoader +
                ", outerSdkEnabled=" + outerSdkEnabled +
                ", touTiaoAdCfg=" + touTiaoAdCfg +
                ", gdtAdCfg=" + gdtAdCfg +
                ", preload=" + preload +
                ", retry=" + retry +
                ", cacheEnabled=" + cacheEnabled +
                '}';
    }
}
