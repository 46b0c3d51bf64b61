/*
 * Drives one ad slot identified by a virtual id. request() checks the filter and the shared cache,
 * and starts a loader from AdModuleFactory only when nothing valid is cached. The loader reports
 * back through the AdCallback methods. Successful loads are stored in the shared AdCache with an
 * expiry, and failures are retried up to the configured limit. Show, click, close and destroy
 * events update cache entries before they reach every registered AdEventListener. state,
 * retryCount and shown are shared between request() and these callbacks, and a new request() is
 * refused while a load is running.
 */
package com.beldafen.advertisingsdk.adsdk;

import android.os.Handler;
import android.os.Message;

import com.cs.bd.ad.AdSdkLogUtils;
import com.beldafen.advertisingsdk.adsdk.filter.AdFilter;
import com.beldafen.advertisingsdk.adsdk.listener.AdCache;
import com.beldafen.advertisingsdk.adsdk.listener.AdCallback;
import com.beldafen.advertisingsdk.adsdk.listener.AdEventListener;
import com.beldafen.advertisingsdk.adsdk.listener.AdLoader;
import com.beldafen.advertisingsdk.adsdk.listener.AdRequestConfigurator;
import com.beldafen.advertisingsdk.adsdk.manager.AdModuleFactory;
import com.beldafen.advertisingsdk.adsdk.manager.AdPool;
import com.beldafen.advertisingsdk.adsdk.module.AdConfig;
import com.beldafen.advertisingsdk.adsdk.model.AdInstance;
import com.beldafen.advertisingsdk.adsdk.source.AdSource;
import com.beldafen.advertisingsdk.log.AdLog;

import java.util.ArrayList;

public class AdModule implements AdCallback {
    /**
     * Fixed once when the class loads, so a later change to the AdLog setting does not turn
     * logging here on or off.
     */
    public static final boolean DEBUG = !AdLog.isLogDisabled();
    private AdConfig config;
    private AdFilter filter;
    private AdCache adCache;
    /**
     * Makes onAdShowed act only once per request; request() clears it.
     */
    private boolean shown;
    // 1 while a request is in progress, 3 once it has finished
    private int state;
    /**
     * Counts retries started by onError since the last request() that missed the cache; canRetry
     * compares it with the config's retry limit.
     */
    private int retryCount;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the module. It delivers the delayed stop message 8 and the posted info-finish
     * notifications.
     */
    private Handler handler;
    private ArrayList<AdEventListener> lifecycleListeners;

    public AdModule(int position, int vid, AdCache adCache) {
        filter = null;
        // Starts at 2, which is neither 1 (requesting) nor 3 (finished), so the first request() is
        // not blocked.
        state = 2;
        config = null;
        this.adCache = null;
        lifecycleListeners = new ArrayList<>();
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // message 8 stops the auto refresh
                if (msg.what == 8)
                    stopAutoRefresh();
            }
        };
        config = new AdConfig(position, vid);
        this.adCache = adCache;
    }

    private void stopAutoRefresh() {
        // getAds may return null when nothing is stored for this vid, and then the loop is
        // skipped.
        ArrayList<AdInstance> instances = adCache.getAds(getVid());
        if (instances != null) {
            for (AdInstance entry : instances) {
                if (DEBUG)
                    AdLog.debug("AdModule", String.format("[vid:%d] stopAdAutoRefresh", getVid()));
                entry.setAutoRefresh(false);
            }
        }
    }

    /**
     * Listeners are not de-duplicated, so a listener added twice is notified twice for every
     * event.
     */
    public void addLifecycleListener(AdEventListener listener) {
        lifecycleListeners.add(listener);
        if (DEBUG)
            AdLog.debug("AdModule", String.format("[vid:%d] addLifecycleListener--[size:%d]", getVid(), lifecycleListeners.size()));
    }

    /**
     * Removing the pending message first keeps a single stop timer, and each call restarts the
     * countdown. The delay is in milliseconds: a delay of 1800000 is logged as 1800000 / 1000 / 60
     * = 30 min.
     */
    public void scheduleAutoRefreshStop() {
        if (this.handler.hasMessages(8))
            this.handler.removeMessages(8);
        this.handler.sendEmptyMessageDelayed(8, this.config.getRefreshDelay());
        if (DEBUG) {
            String timeDescription = String.format("[vid:%d] stopAdAutoRefreshDelay--[delay:%d min]", getVid(), config.getRefreshDelay() / 1000 / 60L);
            AdLog.debug("AdModule", timeDescription);
        }
    }

    /**
     * The configurator changes the module's own config in place, and that same object is returned.
     * With a null configurator the config is returned unchanged.
     */
    public AdConfig updateConfig(AdRequestConfigurator requestConfig) {
        if (requestConfig != null) {
            requestConfig.configure(config);
            if (DEBUG)
                AdLog.debug("AdModule", String.format("[vid:%d] updateConfig--[config:%s]", getVid(), config.toString()));
        }
        return config;
    }

    public void setFilter(AdFilter filter) {
        this.filter = filter;
    }

    /**
     * The vid is read from config on every call, so cache keys follow whatever virtual id the
     * config holds at that moment.
     */
    public int getVid() {
        return config.getVirtualId();
    }

    /**
     * Resets shown so that onAdShowed acts again for this request. Returns false while a load is
     * running or when the filter reports it is unavailable. The config is handed to the filter
     * before that check.
     */
    public boolean request() {
        shown = false;
        // A busy module reports status 0 with "isrequesting" through onAdLoadResult, not
        // onAdLoadFail. shown has already been reset at this point.
        if (isRequesting()) {
            if (DEBUG)
                AdLog.debug("AdModule", String.format("[vid:%d] 正在请求", getVid()));
            notifyAdLoadResult(0, "isrequesting");
            return false;
        }
        dispatchConfig(config);
        // An unavailable filter is reported through onAdLoadFail with the fixed code 17 as its
        // message, and no load starts.
        if (filter != null && !filter.isAvailable()) {
            notifyAdLoadFail(0, String.valueOf(17));
            if (DEBUG)
                AdLog.info("AdModule", String.format("[vid:%d] startRequest fail--[msg:%s]", getVid(), this.filter.getStatus()));
            return false;
        }
        // A valid cached instance satisfies the request without loading and leaves state
        // unchanged. Listeners receive it later on the handler with isCache true.
        AdInstance cachedAd = this.adCache.getValid(getVid());
        if (cachedAd != null) {
            if (DEBUG)
                AdLog.debug("AdModule", String.format("[vid:%d] 存在缓存--[%s]", getVid(), cachedAd.toString()));
            notifyAdInfoFinish(1, cachedAd.getSource(), true);
        } else {
            // retryCount is reset only here. Retries from onError and loads from onAdShowed keep
            // the current count.
            retryCount = 0;
            doRequest();
            // Status 1 is sent after loader.load() has returned.
            notifyAdLoadResult(1, null);
        }
        return true;
    }

    private void dispatchConfig(AdConfig config) {
        if (filter != null)
            filter.setConfig(config);
    }

    /**
     * Order matters here. Cache entries for this vid are dropped and every pending message and
     * posted notification on the handler is cancelled. Listeners then get onDestroy, and only
     * after that is the list cleared; clearing first would leave nobody to notify.
     */
    public void release() {
        adCache.removeAll(getVid());
        handler.removeCallbacksAndMessages(null);
        notifyAdDestroyed();
        lifecycleListeners.clear();
    }

    private void doRequest() {
        if (DEBUG)
            AdLog.info("AdModule", String.format("[vid:%d] startRequest", getVid()));
        // Set before load() so request() is refused during the load. A callback that arrives
        // inside load() can still move the state to finished.
        state = 1;
        AdLoader loader = createLoader();
        loader.load(this, this);
    }

    private void markFinished() {
        state = 3;
    }

    private AdLoader createLoader() {
        return AdModuleFactory.create(config.getFactoryId());
    }

    /**
     * A null source gets a cache time of 0. Otherwise the AdPool default expiry for the ad type is
     * passed to the config, which computes the final time from it.
     */
    private long getCacheTime(AdSource adSource) {
        if (adSource == null) {
            return 0L;
        }
        long defTime = AdPool.getExpiry(adSource.getAdType());
        return config.computeCacheTime(adSource.getAdType(), defTime);
    }

    /**
     * A negative retry limit turns retries off entirely.
     */
    private boolean hasRetryLimit() {
        return config.getRetryLimit() >= 0;
    }

    /**
     * Example with a limit of 2. The first failure sees 0 < 2 and retries, leaving the count at 1.
     * The second sees 1 < 2 and retries again, leaving it at 2. The third sees 2 < 2, which is
     * false, so the failure is reported: three loads in total.
     */
    private boolean canRetry() {
        return hasRetryLimit() && retryCount < config.getRetryLimit();
    }

    private boolean isRequesting() {
        return state == 1;
    }

    @Override
    public void onAdStatus(boolean status, AdSource adSource) {
        if (DEBUG)
            AdLog.info("AdModule", String.format("[vid:%d] onAdSuccess--[%s]", getVid(), adSource.toString()));
        // The instance is added to the shared cache before listeners are told, so getAd for this
        // vid can already return it.
        AdInstance adInstance = new AdInstance(adSource, getCacheTime(adSource));
        this.adCache.add(getVid(), adInstance);
        markFinished();
        notifyAdInfoFinish(1, adSource, false);
        // Each success restarts the stop timer when refresh is enabled.
        if (config.isRefreshEnabled())
            scheduleAutoRefreshStop();
    }

    @Override
    public void onError(int reason) {
        // state stays 1 during a retry, and listeners hear nothing until the final failure. The
        // log shows the count before it is incremented.
        if (canRetry()) {
            if (DEBUG) {
                String retryMessage = String.format("[vid:%d] onAdFail，自动重连第%d次，reason:%s", getVid(), retryCount, reason);
                AdLog.info("AdModule", retryMessage);
            }
            doRequest();
            retryCount++;
        } else {
            markFinished();
            // The numeric reason is passed to listeners as a string.
            notifyAdLoadFail(0, String.valueOf(reason));
            if (DEBUG) {
                String failMessage = String.format("[vid:%d] onAdFail，reason:%s", getVid(), AdSdkLogUtils.getFailStatusDescription(reason));
                AdLog.info("AdModule", failMessage);
            }
        }
    }

    @Override
    public void onImageFinish(AdSource adSource) {
        if (DEBUG)
            AdLog.debug("AdModule", String.format("[vid:%d] onImageFinish--[%s]", getVid(), adSource.toString()));
        // A finished image is forwarded to listeners as onInit.
        notifyImageFinished();
    }

    @Override
    public void onAdShowed(Object adObj) {
        // Repeated show events are ignored until the next request().
        if (shown)
            return;
        shown = true;
        if (DEBUG)
            AdLog.info("AdModule", String.format("[vid:%d] onAdShowed--[%s]", getVid(), adObj.toString()));

        // The filter is released on the first show of each request.
        if (filter != null)
            filter.release();
        AdInstance adInstance = adCache.findByKey(adObj, getVid());
        if (adInstance != null) {
            AdSource adSource = adInstance.getSource();
            // Interstitials are always destroyed on show, and other types only when destroyOnShow
            // is configured. When adObj matches no cache entry, both the destroy and the listener
            // notification are skipped.
            if (adSource.isInterstitialType() || config.isDestroyOnShow())
                adInstance.destroy();
            notifyAdShowed(adSource);
        }
        // This load skips the isRequesting and filter checks that request() makes.
        if (config.isLoopOnShow()) {
            doRequest();
            notifyAdLoadResult(1, null);
        }
    }

    @Override
    public void onAdClicked(Object adObj) {
        if (DEBUG)
            AdLog.info("AdModule", String.format("[vid:%d] onAdClicked--[%s]", getVid(), adObj.toString()));
        AdInstance adInstance = this.adCache.findByKey(adObj, getVid());
        if (adInstance != null) {
            if (config.isDestroyOnClick())
                adInstance.destroy();
            notifyAdClicked(adInstance.getSource());
        }
    }

    @Override
    public void onAdClosed(Object adObj) {
        if (DEBUG)
            AdLog.info("AdModule", String.format("[vid:%d] onAdClosed--[%s]", getVid(), adObj.toString()));
        AdInstance adInstance = adCache.findByKey(adObj, getVid());
        if (adInstance != null) {
            AdSource adSource = adInstance.getSource();
            if (adSource != null) {
                notifyAdClosed(adSource);
                // Closing an interstitial or native ad also runs the destroy path, so listeners
                // get onDestroy right after onAdClosed.
                if (adSource.isInterstitialType() || adSource.isNativeType())
                    onAdDestroyed(adObj);
            }
        }
    }

    @Override
    public void onAdDestroyed(Object adObj) {
        if (DEBUG)
            AdLog.info("AdModule", String.format("[vid:%d] onAdDestroy--[%s]", getVid(), adObj.toString()));
        // Only invalid entries for this vid are removed; adObj is used just for the log line.
        adCache.removeInvalid(getVid());
        notifyAdDestroyed();
    }

    private void notifyAdLoadResult(int status, String message) {
        for (AdEventListener listener : lifecycleListeners) {
            listener.onAdLoadResult(status, message, config);
        }
    }

    private void notifyAdInfoFinish(final int status, final AdSource adSource, final boolean isCache) {
        // Posted rather than called directly, so listeners run later on the handler's thread, even
        // when this is called from request(). release() removes posts that have not yet run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AdEventListener lifecycleListener : lifecycleListeners) {
                    lifecycleListener.onAdInfoFinish(status, adSource, isCache, config);
                }
            }
        });
    }

    private void notifyAdLoadFail(int status, String message) {
        for (AdEventListener listener : lifecycleListeners) {
            listener.onAdLoadFail(status, message, config);
        }
    }

    private void notifyAdShowed(AdSource adSource) {
        for (AdEventListener listener : lifecycleListeners) {
            listener.onAdShowed(config, adSource);
        }
    }

    private void notifyAdClicked(AdSource adSource) {
        for (AdEventListener listener : lifecycleListeners) {
            listener.onAdClicked(config, adSource);
        }
    }

    private void notifyAdClosed(AdSource adSource) {
        for (AdEventListener listener : lifecycleListeners) {
            listener.onAdClosed(config, adSource);
        }
    }

    private void notifyImageFinished() {
        for (AdEventListener listener : lifecycleListeners) {
            listener.onInit();
        }
    }

    private void notifyAdDestroyed() {
        for (AdEventListener listener : lifecycleListeners) {
            listener.onDestroy();
        }
    }
}
