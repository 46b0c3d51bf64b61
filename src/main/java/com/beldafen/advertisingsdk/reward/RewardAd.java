/*
 * Runs rewarded video through a mediation module. A singleton, built from an Activity, reads a
 * virtual ad id and network ids from A/B config and registers a module under that id. It installs
 * RewardAdLoader, which the module calls with a source type and unit id; the loader creates or
 * initializes the matching SDK object, mostly on the main thread. SDK listeners report load
 * results to the module's source listener, shown/clicked/closed events to the cached AdSource
 * matched by unit id, and rewards straight to the app callback. init must precede the other calls,
 * and destroy clears the singleton.
 */
package com.beldafen.advertisingsdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.GdtAdCfg;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.facebook.ads.Ad;
import com.facebook.ads.RewardedVideoAd;
import com.beldafen.advertisingsdk.SdkConfig;
import com.beldafen.advertisingsdk.abtest.ABTestManager;
import com.beldafen.advertisingsdk.adsdk.AdModule;
import com.beldafen.advertisingsdk.adsdk.AdModuleManager;
import com.beldafen.advertisingsdk.adsdk.statistic.CommonAdStatistic;
import com.beldafen.advertisingsdk.adsdk.statistic.NoOpAdEventListener;
import com.beldafen.advertisingsdk.adsdk.module.AdConfig;
import com.beldafen.advertisingsdk.adsdk.filter.NetworkAdFilter;
import com.beldafen.advertisingsdk.adsdk.filter.NullAdFilter;
import com.beldafen.advertisingsdk.adsdk.listener.AdLoadListener;
import com.beldafen.advertisingsdk.adsdk.listener.AdRequestConfigurator;
import com.beldafen.advertisingsdk.adsdk.source.AdSource;
import com.beldafen.advertisingsdk.adsdk.source.CodeHolder;
import com.beldafen.advertisingsdk.adsdk.source.ExtraHolder;
import com.beldafen.advertisingsdk.adsdk.source.GenericHolder;
import com.beldafen.advertisingsdk.adsdk.source.HolderAdObject;
import com.beldafen.advertisingsdk.adsdk.source.KeyedHolder;
import com.beldafen.advertisingsdk.adsdk.source.ObjectHolder;
import com.beldafen.advertisingsdk.adsdk.source.PairHolder;
import com.beldafen.advertisingsdk.adsdk.source.PlainHolder;
import com.beldafen.advertisingsdk.adsdk.source.TokenHolder;
import com.beldafen.advertisingsdk.adsdk.util.AdSetFactory;
import com.beldafen.advertisingsdk.utils.AbTestUtils;
import com.beldafen.advertisingsdk.log.AdLog;
import com.beldafen.advertisingsdk.utils.AdShowLimiter;
import com.beldafen.advertisingsdk.utils.TimeFormatter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import java.util.ArrayList;
import java.util.Set;

public class RewardAd {
    /**
     * Set true as the last step of setup and cleared by destroy. init builds a new instance
     * whenever it is false, and loadAd and showAd refuse to work while it is false.
     */
    private static boolean initialized;
    private static RewardAd instance;

    /**
     * Context for every SDK object this class creates, and the host that Unity and TouTiao videos
     * are shown on. Only the Activity given to the first successful init is kept.
     */
    private Activity activity;
    private RewardAdCallback callback;

    /**
     * showAd returns false at once while this limiter reports a limit, without calling
     * onShowFailed and without touching the cached ad.
     */
    private AdShowLimiter showLimiter = new AdShowLimiter();

    /**
     * Bound to the main looper, so runnables passed to postOnMain and the IronSource timeout run
     * on the UI thread whatever thread the module calls the loader from.
     */
    private Handler mainHandler;
    /**
     * Built lazily by the IronSource availability listener and then reused, so that
     * removeCallbacks can cancel every pending post of it. It is also cancelled when the module
     * reports a load failure and when destroy clears the handler.
     */
    private Runnable timeoutRunnable;

    /**
     * Created inside the module's configure callback, so it stays null until the module is
     * configured. showAd reads the online adv type from it for ad types 38 and 102 to choose
     * between the interstitial and the rewarded object.
     */
    private RewardAdLoader adLoader;

    /**
     * Keys the module in AdModuleManager for every request, show and expire. It comes from the
     * reward_virtual_id config or from the test file. A value of zero or less means initAdSource
     * registers no module.
     */
    private int virtualId;
    /**
     * Stays 0 when the config key is missing or cannot be parsed, and Unity requests then fail at
     * once in the loader.
     */
    private int unityGameId;
    private String vungleAppId;
    /**
     * The SDK objects below are created lazily by the loader on the first request of their type
     * and reused after that. Each one is bound to the unit id of that first request.
     */
    private InterstitialAd admobInterstitial;
    private com.google.android.gms.ads.reward.RewardedVideoAd admobRewardedVideo;
    private RewardedVideoAd facebookRewardVideo;
    private MaxInterstitialAd applovinInterstitialAd;
    private MaxRewardedAd applovinRewardedAd;
    private TTAdNative touTiaoAdNative;
    /**
     * Built once in configure without a code id for TouTiaoAdCfg, then rebuilt with the request's
     * code id on every TouTiao load.
     */
    private AdSlot adSlot;
    private TTRewardVideoAd touTiaoRewardVideo;
    /**
     * Listener of the latest RewardAdLoader.loadAd call. notifyLoaded and notifyFailed report to
     * it, so an SDK callback from an earlier request is reported to whichever request is current.
     */
    private OuterAdLoader.OuterSdkAdSourceListener sourceListener;
    /**
     * Set by initMopub. While it is false, showAd fails type 54 ads at once, and the next MoPub
     * request runs initMopub again.
     */
    private boolean mopubInitialized;
    /**
     * Makes sure AdMob's opened and started callbacks, which can both fire for one play, report
     * shown only once. It is reset on close and when the rewarded object is created.
     */
    private boolean admobOpened;
    private boolean rewardPending;
    /**
     * Set right after IronSource.init is called, not when an ad becomes available. Later
     * IronSource requests therefore skip init and only check availability.
     */
    private boolean ironSourceInitialized;
    private RewardVideoAD gdtRewardVideo;
    /**
     * Both Vungle callbacks are built only in the Vungle init success callback. A null load
     * callback therefore means init has not yet succeeded.
     */
    private LoadAdCallback vungleLoadCallback;
    private PlayAdCallback vunglePlayCallback;

    /**
     * The handler is created before setup runs, because setup may start module work whose
     * callbacks use it.
     */
    private RewardAd(Activity activity) {
        if (!SdkConfig.isInit()) throw new IllegalStateException("advertising sdk has not init");
        this.activity = activity;
        mainHandler = new Handler(Looper.getMainLooper());
        setup();
    }

    /**
     * Double-checked under the class lock. Once an instance has finished setup, later calls do
     * nothing, even with a different Activity. After destroy clears the flag, the next call builds
     * a fresh instance.
     */
    public static void init(Activity activity) {
        if (instance == null || !initialized) {
            synchronized (RewardAd.class) {
                if (instance == null || !initialized) {
                    instance = new RewardAd(activity);
                }
            }
        }
    }

    /**
     * Returns the field even when setup has not finished or destroy has run, so callers can
     * receive null after only a logged warning.
     */
    public static RewardAd getInstance() {
        if (!initialized) {
            AdLog.w("RewardAd", "rewardad has not initialize or has been destroyed");
        }
        return instance;
    }

    /**
     * The config listener is registered before the first read, and initialized is set last. A
     * config change delivered during setup therefore reaches loadAd while initialized is still
     * false, and loadAd reports onLoadFailed.
     */
    private void setup() {
        if (!SdkConfig.isInit()) throw new IllegalStateException("advertising sdk has not init");
        registerConfigListener();

        readConfig();

        //测试流量id
        String testId = AdLog.readTestFile("rewardId.txt");
        // A value from the test file replaces the configured virtualId. Integer.valueOf throws on
        // non-numeric content, and nothing here catches it, so construction fails.
        if (testId != null) {
            virtualId = Integer.valueOf(testId);
            AdLog.d("RewardAd", "激励广告采用测试id = " + testId);
        }

        // These are only warnings: setup goes on, and the affected networks fail per request
        // instead.
        if (unityGameId == 0) {
            AdLog.w("RewardAd", "reward ad has not config unity game id");
        }
        if (vungleAppId == null) {
            AdLog.w("RewardAd", "reward ad has not config vungle app id");
        }

        // Runs after the test override, so the module is registered under the id that will
        // actually be used.
        initAdSource();

        initialized = true;
    }

    /**
     * When virtualId is not positive, no module is created. loadAd then finds no module and calls
     * this again on each request, which keeps logging and skipping until the config supplies a
     * valid id.
     */
    private void initAdSource() {
        if (virtualId <= 0) {
            AdLog.w("RewardAd", "虚拟id不合法，不初始化模块！");
            return;
        }
        AdLog.d("RewardAd", "初始化Reward模块！");
        AdModuleManager.getInstance().loadModule(2001, virtualId, new AdLoadListener() {
            @Override
            public void onModuleInitialized(AdModule module) {
                // The statistics listener is added before the bridge below, so both see every
                // lifecycle event.
                module.addLifecycleListener(new CommonAdStatistic());
                //广告事件监听器设置
                module.addLifecycleListener(new NoOpAdEventListener() {
                    // fromCache is passed to the app as onLoaded's rightNow flag.
                    @Override
                    public void onAdInfoFinish(int status, AdSource adSource, boolean fromCache,
                                  AdConfig adConfig) {
                        AdLog.d("RewardAd", "请求成功，广告类型：" + adSource);
                        if (callback != null) {
                            callback.onLoaded(fromCache);
                        }
                    }

                    // A load failure also cancels a pending IronSource timeout, so that timeout
                    // cannot report a second failure for the same request.
                    @Override
                    public void onAdLoadFail(int status, String msg, AdConfig adConfig) {
                        AdLog.d("RewardAd", "请求失败，" + msg);
                        if (callback != null) {
                            callback.onLoadFailed();
                        }
                        if (timeoutRunnable != null) {
                            mainHandler.removeCallbacks(timeoutRunnable);
                        }
                    }

                    @Override
                    public void onAdShowed(AdConfig adConfig, AdSource adSource) {
                        AdLog.d("RewardAd", "广告展示");
                        if (callback != null) {
                            callback.onShown();
                        }
                    }

                    @Override
                    public void onAdClosed(AdConfig adConfig, AdSource adSource) {
                        AdLog.d("RewardAd", "广告关闭");
                        if (callback != null) {
                            callback.onClosed();
                        }
                    }

                    @Override
                    public void onAdClicked(AdConfig adConfig, AdSource adSource) {
                        AdLog.d("RewardAd", "广告点击");
                        if (callback != null) {
                            callback.onClicked();
                        }
                    }
                });
                //广告请求信息配置
                module.updateConfig(new AdRequestConfigurator() {

                    @Override
                    public void configure(AdConfig adConfig) {
                        // Enables the outer SDK path and installs a new RewardAdLoader each time
                        // configure runs, replacing the field. The empty ad set leaves the loader
                        // as the source of ads.
                        adConfig.setOuterSdkEnabled(true);
                        adLoader = new RewardAdLoader();
                        adConfig.setOuterAdLoader(adLoader);
                        adConfig.setAdSet(AdSetFactory.createEmptyAdSet());

                        // The slot here carries no code id. The TouTiao branch of the loader
                        // builds a per-request slot with getAdRequestId as its code id.
                        if (SdkConfig.isTouTiaoEnabled()){
                            AdLog.d("RewardAd", "激励视频支持TouTiao");
                            adSlot = new AdSlot.Builder()
                                        .setSupportDeepLink(true)
                                        .setImageAcceptedSize(1080, 1920)
                                        .setUserID(AbTestUtils.getUserId(activity))
                                        .setOrientation(1)
                                        .build();
                            adConfig.setTouTiaoAdCfg(new TouTiaoAdCfg(adSlot));
                        }
                        if(SdkConfig.isGdtEnabled()){
                            AdLog.d("RewardAd", "激励视频支持Gdt");
                            adConfig.setGdtAdCfg(new GdtAdCfg());
                        }
                    }
                });
                // The network filter wraps a null filter before the module's first request.
                module.setFilter(new NetworkAdFilter(new NullAdFilter()));
            }

            // Nothing is reconfigured on module updates; the listeners and loader set in
            // onModuleInitialized stay in place.
            @Override
            public void onModuleUpdated(AdModule adModule) {

            }
        });
    }

    /**
     * Holds a single callback and replaces any earlier one. Null is allowed, since every call site
     * checks for it.
     */
    public void setCallback(RewardAdCallback callback) {
        this.callback = callback;
    }

    /**
     * Results arrive later through the lifecycle listener (onLoaded or onLoadFailed), not through
     * a return value.
     */
    public void loadAd() {
        if (!initialized) {
            AdLog.w("RewardAd", "loadAd()--激励视频未初始化完成");
            if (callback != null) callback.onLoadFailed();
            return;
        }

        AdLog.d("RewardAd", "开始请求广告！");
        // Covers a virtualId that was invalid at setup or that the config listener has changed: a
        // module is created for the current id before the request.
        if (AdModuleManager.getInstance().getModule(virtualId) == null) {
            AdLog.d("RewardAd", "Reward模块为空，初始化Reward模块");
            initAdSource();
        }
        AdModuleManager.getInstance().requestAd(virtualId);
    }

    /**
     * Returns true only after an SDK show call has been made. Most failure paths call onShowFailed
     * and drop the cached source with cancelShow. An unknown online adv type uses release, which
     * also expires the ad. An unknown ad type returns false with no callback and leaves the source
     * cached.
     */
    public boolean showAd() {
        if (!initialized) {
            AdLog.w("RewardAd", "showRewardAd()--激励视频未初始化完成");
            return false;
        }

        if (showLimiter.isLimited()) return false;
        // getAd is the module's ready ad. The type switch below picks the SDK field that loaded
        // it, and the holder class it casts to matches the one the loader created.
        AdSource adSource = AdModuleManager.getInstance().getAd(virtualId);
        if (adSource != null) {
            switch (adSource.getAdType()) {
                // Facebook's show can throw IllegalStateException. That case is handled like an
                // unloaded ad: onShowFailed, then cancelShow.
                case 22:
                    String pairId = ((PairHolder) adSource.getAdObj()).getName();
                    if (facebookRewardVideo != null && facebookRewardVideo.isAdLoaded()) {
                        try {
                            facebookRewardVideo.show();
                            return true;
                        } catch (IllegalStateException e) {
                            AdLog.d("RewardAd", "fb视频播放错误");
                            if (callback != null) callback.onShowFailed();
                            cancelShow(pairId);
                            return false;
                        }
                    }
                    if (callback != null) callback.onShowFailed();
                    cancelShow(pairId);
                    return false;
                // The choice between interstitial and rewarded comes from the loader's current
                // source info, not from the cached AdSource.
                case 38:
                    switch (adLoader.getAdSourceInfo().getOnlineAdvType()) {
                        case 2:
                            AdLog.d("RewardAd", "播放Admob 插屏！");
                            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                admobInterstitial.show();
                                return true;
                            }
                            if (callback != null) callback.onShowFailed();
                            String interstitialId = ((HolderAdObject) adSource.getAdObj()).getName();
                            cancelShow(interstitialId);
                            return false;
                        case 4:
                            AdLog.d("RewardAd", "播放Admob 激励视频！");
                            if (admobRewardedVideo != null && admobRewardedVideo.isLoaded()) {
                                admobRewardedVideo.show();
                                return true;
                            }
                            if (callback != null) callback.onShowFailed();
                            String rewardedVideoId = ((HolderAdObject) adSource.getAdObj()).getName();
                            cancelShow(rewardedVideoId);
                            return false;
                        // A format other than 2 or 4 uses release, which also expires the ad in
                        // the module manager, so the next getAd does not return it again.
                        default:
                            AdLog.d("RewardAd", "Admob视频格式错误，检查配置");
                            if (callback != null) callback.onShowFailed();
                            release(adSource);
                            return false;
                    }
                // Playing needs a non-empty placement, Unity readiness, and an Activity that is
                // still alive. If any of these is missing, the source is cancelled.
                case 81:
                    String placeId = ((ObjectHolder) adSource.getAdObj()).getName();
                    if (!TextUtils.isEmpty(placeId) && UnityAds.isReady(placeId) && activity != null && !activity.isFinishing()) {
                        UnityAds.show(activity, placeId);
                        return true;
                    }
                    if (callback != null) callback.onShowFailed();
                    cancelShow(placeId);
                    return false;
                // Three outcomes: not initialized fails and cancels; ready plays; an id with no
                // video fails and cancels. An empty id matches neither later check, so it returns
                // false with no callback and leaves the source cached.
                case 54:
                    String id = ((PlainHolder) adSource.getAdObj()).getName();
                    if (!mopubInitialized) {
                        if (callback != null) callback.onShowFailed();
                        cancelShow(id);
                        AdLog.d("RewardAd", "Mopub未初始化！");
                        return false;
                    }
                    if (!TextUtils.isEmpty(id) && MoPubRewardedVideos.hasRewardedVideo(id)) {
                        MoPubRewardedVideos.showRewardedVideo(id);
                        return true;
                    }
                    if (!TextUtils.isEmpty(id) && !MoPubRewardedVideos.hasRewardedVideo(id)) {
                        if (callback != null) callback.onShowFailed();
                        cancelShow(id);
                    }
                    return false;
                case 102:
                    switch (adLoader.getAdSourceInfo().getOnlineAdvType()) {
                        case 2:
                            AdLog.d("RewardAd", "播放Applovin插屏！");
                            if (applovinInterstitialAd != null && applovinInterstitialAd.isReady()) {
                                applovinInterstitialAd.showAd();
                                return true;
                            }
                            if (callback != null) callback.onShowFailed();
                            cancelShow(((KeyedHolder) adSource.getAdObj()).getName());
                            return false;
                        case 4:
                            AdLog.d("RewardAd", "播放Applovin激励视频！");
                            if (applovinRewardedAd != null && applovinRewardedAd.isReady()) {
                                applovinRewardedAd.showAd();
                                return true;
                            }
                            if (callback != null) callback.onShowFailed();
                            cancelShow(((KeyedHolder) adSource.getAdObj()).getName());
                            return false;
                        default:
                            if (callback != null) callback.onShowFailed();
                            release(adSource);
                            AdLog.d("RewardAd", "Applovin视频格式错误，检查配置");
                            return false;
                    }
                // Only null is checked: the stored TouTiao video is whichever one loaded last, and
                // nothing here tests whether it has already been shown.
                case 134:
                    AdLog.d("RewardAd", "播放TouTiao激励视频");
                    if (touTiaoRewardVideo != null) {
                        touTiaoRewardVideo.showRewardVideoAd(activity);
                        return true;
                    }
                    if (callback != null) callback.onShowFailed();
                    cancelShow(((GenericHolder) adSource.getAdObj()).getName());
                    return false;
                // IronSource availability is global, not tied to the cached unit id.
                case 150:
                    AdLog.d("RewardAd", "播放IronSource激励视频");
                    if (IronSource.isRewardedVideoAvailable()) {
                        IronSource.showRewardedVideo();
                        return true;
                    }
                    if (callback != null) callback.onShowFailed();
                    cancelShow(((CodeHolder) adSource.getAdObj()).getName());
                    return false;
                // Needs a GDT ad that has not been shown and at least 1000 ms before its expiry.
                // Example: expiry 50,000 and elapsedRealtime 49,200 gives 49,200 < 49,000, which
                // is false, so the source is cancelled.
                case 166:
                    AdLog.d("RewardAd", "播放GDT激励视频");
                    if (gdtRewardVideo != null && !gdtRewardVideo.hasShown() && SystemClock.elapsedRealtime() < gdtRewardVideo.getExpireTimestamp() - 1000) {
                        gdtRewardVideo.showAD();
                        return true;
                    }
                    if (callback != null) callback.onShowFailed();
                    cancelShow(((TokenHolder) adSource.getAdObj()).getName());
                    return false;
                case 118:
                    String name = ((ExtraHolder) adSource.getAdObj()).getName();
                    // Plays with the callback built at init success and no ad config.
                    // Vungle.isInitialized is checked first, so canPlayAd is only asked once the
                    // SDK is up.
                    if (Vungle.isInitialized() && !TextUtils.isEmpty(name) && Vungle.canPlayAd(name)) {
                        Vungle.playAd(name, null, vunglePlayCallback);
                        return true;
                    }
                    if (callback != null) callback.onShowFailed();
                    cancelShow(name);
                    return false;
                default:
                    return false;
            }
        } else if (callback != null){
            callback.onShowFailed();
        }

        AdLog.d("RewardAd", "广告数据为空，不展示！");
        return false;
    }

    /**
     * Only checks that the module holds an ad. It does not ask the SDK whether that ad can still
     * play, so showAd can still fail after this returns true.
     */
    public boolean isReady() {
        return SdkConfig.isInit() && initialized && instance != null && AdModuleManager.getInstance().getAd(virtualId) != null;
    }

    /**
     * Destroys the ad object, expires it in the module manager, then reports the release, in that
     * order.
     */
    private void release(AdSource adSource) {
        adSource.destroy();
        AdModuleManager.getInstance().expireAd(virtualId);
        adSource.notifyDestroyed();
    }

    /**
     * The host Activity forwards its lifecycle here. AdMob gets it only once its rewarded object
     * exists, while IronSource gets it on every call.
     */
    public void onResume() {
        if (admobRewardedVideo != null) {
            admobRewardedVideo.resume(activity);
        }
        IronSource.onResume(activity);
    }

    public void onPause() {
        if (admobRewardedVideo != null) {
            admobRewardedVideo.pause(activity);
        }
        IronSource.onPause(activity);
    }

    /**
     * Unregisters the config listener first, so a config change cannot call loadAd on the
     * torn-down instance. It clears every pending handler post, including queued loads and the
     * IronSource timeout. Only the AdMob rewarded and Facebook objects are destroyed. The module
     * is removed and the singleton cleared, so init can build a new one.
     */
    public void destroy() {
        unregisterConfigListener();
        mainHandler.removeCallbacksAndMessages(null);
        if (admobRewardedVideo != null) {
            admobRewardedVideo.destroy(activity);
        }
        if (facebookRewardVideo != null) {
            facebookRewardVideo.destroy();
            facebookRewardVideo = null;
        }

        AdModuleManager.getInstance().destroyModule(virtualId);
        instance = null;
        initialized = false;
    }

    /**
     * An inner class, so it reads and writes the outer fields directly. The module calls loadAd
     * with its source listener and answers getAdSourceType, getAdRequestId and getAdSourceInfo for
     * the current request.
     */
    class RewardAdLoader extends OuterAdLoader {
        public RewardAdLoader() {
        }

        @Override
        public void loadAd(final OuterSdkAdSourceListener listener) {
            // Stored before dispatch, so that SDK callbacks arriving later through notifyLoaded
            // and notifyFailed reach this request's listener.
            sourceListener = listener;

            int sourceType = getAdSourceType();
            String adUnitId = getAdRequestId();
            AdLog.d("RewardAd", "请求到广告数据源为：" + sourceType);
            AdLog.d("RewardAd", "请求到广告真实id为：" + adUnitId);
            AdLog.d("RewardAd", "请求时间：" + TimeFormatter.format(System.currentTimeMillis()));
            // Unity runs on the calling thread. Readiness is checked right after initialize is
            // started, without waiting for onUnityAdsReady, so a request made before the placement
            // is ready is reported failed and a later request can succeed.
            if (sourceType == 41) {
                if (!UnityAds.isSupported() || unityGameId == 0) {
                    AdLog.d("RewardAd", "unity初始化错误");
                    notifyFailed();
                    return;
                }
                if (!UnityAds.isInitialized()) {
                    initUnityAds();
                }
                if (UnityAds.isReady(adUnitId)) {
                    ObjectHolder holder = new ObjectHolder();
                    holder.setName(getAdRequestId());
                    notifyLoaded(getAdRequestId(), holder);
                } else {
                    notifyFailed();
                }
            } else if (sourceType == 8) {
                // AdMob. When the object is already loaded, success is reported at once without a
                // new load; otherwise the load starts, and the listener created in createAdmob*
                // reports the result.
                postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        final int advertisementType = getAdSourceInfo().getOnlineAdvType();
                        AdLog.d("RewardAd", "请求到广告数据类型为：" + advertisementType + "，2代表插屏，4代表激励视频.");

                        if (advertisementType == 2) {
                            AdLog.d("RewardAd", "加载Admob的插屏！");
                            // 请求Admob插屏
                            if (admobInterstitial == null) {
                                createAdmobInterstitial();
                            }
                            if (admobInterstitial.isLoaded()) {
                                new HolderAdObject().setName(getAdRequestId());
                                notifyLoaded(getAdRequestId(), new HolderAdObject());
                            } else {
                                //请求广告
                                AdRequest adRequest = new AdRequest.Builder().build();
                                admobInterstitial.loadAd(adRequest);
                            }
                        } else if (advertisementType == 4) {
                            AdLog.d("RewardAd", "加载Admob的激励视频！");
                            // 请求Admob激励视频
                            if (admobRewardedVideo == null) {
                                createAdmobRewarded();
                            }
                            if (admobRewardedVideo.isLoaded()) {
                                new HolderAdObject().setName(getAdRequestId());
                                notifyLoaded(getAdRequestId(), new HolderAdObject());
                            } else {
                                //请求广告
                                AdRequest adRequest = new AdRequest.Builder().build();
                                admobRewardedVideo.loadAd(getAdRequestId(), adRequest);
                            }
                        } else {
                            AdLog.w("RewardAd", "数据源不是插屏或者是激励视频，请检查后台配置.");
                            notifyFailed();
                        }
                    }
                });

            } else if (sourceType == 2) {
                postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Facebook follows the AdMob pattern: an ad that is already loaded is
                        // reported at once, and otherwise loadAd starts, with its result coming
                        // from the listener.
                        if (facebookRewardVideo == null) {
                            createFacebookRewarded();
                        }
                        if (facebookRewardVideo.isAdLoaded()) {
                            new PairHolder().setName(getAdRequestId());
                            notifyLoaded(getAdRequestId(), new PairHolder());
                        } else {
                            facebookRewardVideo.loadAd();
                        }
                    }
                });
            } else if (sourceType == 34) {
                // Vungle. The first request only starts init, and the load for it is made inside
                // the init success callback. Later requests load directly with the stored
                // callback.
                postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(vungleAppId)) {
                            AdLog.d("RewardAd", "appId 为空，不请求Vungle");
                            notifyFailed();
                            return;
                        }
                        // The load callback is assigned by the init success callback, which then
                        // makes this load.
                        if (!Vungle.isInitialized() || vungleLoadCallback == null){
                            initVungle();
                            return;
                        }
                        Vungle.loadAd(getAdRequestId(), vungleLoadCallback);
                    }
                });

            } else if (sourceType == 39) {
                // MoPub. The load is issued right after initMopub starts SDK initialization,
                // without waiting for it to complete. Results come back through the listener
                // initMopub installs.
                postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!mopubInitialized) {
                            initMopub();
                        }
                        AdLog.d("RewardAd", "加载Mopub的激励视频");
                        MoPubRewardedVideos.loadRewardedVideo(getAdRequestId());
                    }
                });
            } else if (sourceType == 50) {
                // AppLovin. Verbose SDK logging follows the AdLog setting. loadAd is called on
                // every request, even when the object is already ready, and no immediate success
                // is reported.
                postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(!AdLog.isLogDisabled());
                        final int advertisementType = getAdSourceInfo().getOnlineAdvType();
                        AdLog.d("RewardAd", "请求到广告数据类型为：" + advertisementType + "，2代表插屏，4代表激励视频.");

                        if (advertisementType == 2) {
                            AdLog.d("RewardAd", "加载Applovin的插屏");
                            if (applovinInterstitialAd == null) {
                                createApplovinInterstitial();
                            }
                            applovinInterstitialAd.loadAd();
                        } else if (advertisementType == 4) {
                            AdLog.d("RewardAd", "加载Applovin的激励视频");
                            if (applovinRewardedAd == null) {
                                createApplovinRewarded();
                            }
                            applovinRewardedAd.loadAd();
                        } else {
                            AdLog.w("RewardAd", "数据源不是插屏或者是激励视频，请检查后台配置.");
                            notifyFailed();
                        }
                    }
                });
            } else if (sourceType == 64) {
                AdLog.d("RewardAd", "开始加载TouTiao激励视频");
                postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (touTiaoAdNative == null) {
                            createTouTiaoNative();
                        }
                        // Rebuilt per request with this request's code id, and stored in the
                        // shared adSlot field, replacing the one built in configure.
                        adSlot = new AdSlot.Builder()
                                .setSupportDeepLink(true)
                                .setCodeId(getAdRequestId())
                                .setImageAcceptedSize(1080, 1920)
                                .setUserID(AbTestUtils.getUserId(activity))
                                .setOrientation(1)
                                .build();
                        touTiaoAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                            @Override
                            public void onError(int i, String s) {
                                AdLog.d("RewardAd", "TouTiao激励视频加载错误");
                                notifyFailed();
                            }

                            @Override
                            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                                AdLog.d("RewardAd", "TouTiao激励视频加载成功");
                                GenericHolder holder = new GenericHolder();
                                holder.setName(getAdRequestId());
                                notifyLoaded(getAdRequestId(), holder);
                                touTiaoRewardVideo = ttRewardVideoAd;
                                touTiaoRewardVideo.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                                    @Override
                                    public void onAdShow() {
                                        AdLog.d("RewardAd", "TouTiao激励视频播放");
                                        notifyShown(getAdRequestId());
                                    }

                                    @Override
                                    public void onAdVideoBarClick() {
                                        AdLog.d("RewardAd", "TouTiao激励视频点击");
                                        notifyClicked(getAdRequestId());
                                    }

                                    @Override
                                    public void onAdClose() {
                                        AdLog.d("RewardAd", "TouTiao激励视频关闭");
                                        notifyClosed(getAdRequestId());
                                    }

                                    @Override
                                    public void onVideoComplete() {
                                        AdLog.d("RewardAd", "TouTiao激励视频完成");
                                        notifyRewarded();
                                    }

                                    @Override
                                    public void onVideoError() {
                                        AdLog.d("RewardAd", "TouTiao激励视频错误");
                                        if (callback != null) callback.onShowFailed();
                                        notifyClosed(getAdRequestId());
                                    }

                                    @Override
                                    public void onRewardVerify(boolean b, int i, String s) {
                                        AdLog.d("RewardAd", "TouTiao激励视频播放验证是否通过:" + b);
                                    }

                                    @Override
                                    public void onSkippedVideo() {
                                        AdLog.d("RewardAd", "TouTiao激励视频跳过");
                                        notifyClosed(getAdRequestId());
                                    }
                                });
                            }

                            @Override
                            public void onRewardVideoCached() {
                                AdLog.d("RewardAd", "TouTiao激励视频加载成功");
                            }
                        });
                    }
                });

            } else if (sourceType == 37) {
                // IronSource. The app id comes from the string resource ironsource_app_id, and
                // getIdentifier returns 0 when it is absent. The first request only initializes,
                // and its result arrives through the availability listener. A later request
                // reports success only if a video is available; otherwise it reports nothing and
                // relies on the listener and its timeout.
                AdLog.d("RewardAd", "开始加载IronSource激励视频");
                postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        int resourceId = activity.getResources().getIdentifier("ironsource_app_id", "string", activity.getApplicationContext().getPackageName());
                        if (resourceId == 0) {
                            AdLog.w("RewardAd", "IronSource的AppID未在String中配置，请在String中配置ironsource_app_id字段");
                            notifyFailed();
                            return;
                        }

                        if (!ironSourceInitialized){
                            initIronSource(resourceId);
                        }else if(IronSource.isRewardedVideoAvailable()){
                            CodeHolder holder = new CodeHolder();
                            holder.setName(getAdRequestId());
                            notifyLoaded(getAdRequestId(), holder);
                        }
                    }
                });

            } else if (sourceType == 62) {
                AdLog.d("RewardAd", "开始加载GDT激励视频");
                postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // GDT needs the app id set at SDK init. The ad object is created once,
                        // bound to the first request's unit id, and loadAD is called again on
                        // every request.
                        if(SdkConfig.isGdtEnabled()){
                            if (gdtRewardVideo == null) loadGdtAd();
                            gdtRewardVideo.loadAD();
                        }else {
                            AdLog.w("RewardAd", "没有设置GDT的Appid，请在SDK的初始化的时候设置");
                            notifyFailed();
                        }
                    }
                });
            } else listener.onException(21);
        }

        /**
         * Callbacks here read getAdRequestId when they fire, so they use the loader's current
         * request id, not the id the object was built with.
         */
        private void loadGdtAd() {
            gdtRewardVideo = new RewardVideoAD(activity, SdkConfig.getAdConfigInfo().getGdtAppId(), getAdRequestId(), new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    AdLog.d("RewardAd", "GDT onADLoad");
                    TokenHolder holder = new TokenHolder();
                    holder.setName(getAdRequestId());
                    notifyLoaded(getAdRequestId(), holder);
                }

                @Override
                public void onVideoCached() {
                    AdLog.d("RewardAd", "GDT onADLoad");
                }

                @Override
                public void onADShow() {
                    AdLog.d("RewardAd", "GDT onADLoad");
                    notifyShown(getAdRequestId());
                }

                @Override
                public void onADExpose() {
                    AdLog.d("RewardAd", "GDT onADLoad");
                }

                @Override
                public void onReward() {
                    AdLog.d("RewardAd", "GDT onADLoad");
                    notifyRewarded();
                }

                @Override
                public void onADClick() {
                    AdLog.d("RewardAd", "GDT onADLoad");
                    notifyClicked(getAdRequestId());
                }

                @Override
                public void onVideoComplete() {
                    AdLog.d("RewardAd", "GDT onADLoad");
                }

                @Override
                public void onADClose() {
                    AdLog.d("RewardAd", "GDT onADLoad");
                    notifyClosed(getAdRequestId());
                }

                // Load and play errors both arrive here. Each is reported as a show failure plus a
                // close, and notifyFailed is not called.
                @Override
                public void onError(AdError adError) {
                    AdLog.d("RewardAd", "GDT onADLoad:" + adError);
                    if (callback != null) {
                        callback.onShowFailed();
                    }
                    notifyClosed(getAdRequestId());
                }
            });
        }

        /**
         * Initializes only the rewarded video unit and sets the single global listener. The
         * initialized flag is set at once, before any availability change.
         */
        private void initIronSource(int resourceId) {
            IronSource.init(activity, activity.getResources().getString(resourceId), IronSource.AD_UNIT.REWARDED_VIDEO);
            IronSource.setRewardedVideoListener(new RewardedVideoListener() {
                @Override
                public void onRewardedVideoAdOpened() {
                    AdLog.d("RewardAd", "ironsource onRewardedVideoAdOpened");
                    notifyShown(getAdRequestId());
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    AdLog.d("RewardAd", "ironsource onRewardedVideoAdClosed");
                    notifyClosed(getAdRequestId());
                }

                // true reports success and cancels the timeout. false posts the timeout for
                // getTimeOut(), which is 15,000 ms. Example: false at 0 s then true at 5 s cancels
                // it; false at 0 s with no later true calls notifyFailed at 15 s. Each false adds
                // another post, and one removeCallbacks clears them all.
                @Override
                public void onRewardedVideoAvailabilityChanged(boolean available) {
                    AdLog.d("RewardAd", "ironsource onRewardedVideoAvailabilityChanged:" + available);
                    if (available) {
                        CodeHolder holder = new CodeHolder();
                        holder.setName(getAdRequestId());
                        notifyLoaded(getAdRequestId(), holder);
                        mainHandler.removeCallbacks(timeoutRunnable);
                    } else {
                        if (timeoutRunnable == null) {
                            timeoutRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    AdLog.d("RewardAd", "IronSource在超时时间内未返回广告，此处认为请求失败！");
                                    notifyFailed();
                                }
                            };
                        }
                        mainHandler.postDelayed(timeoutRunnable, getTimeOut());
                    }
                }

                @Override
                public void onRewardedVideoAdShowFailed(IronSourceError error) {
                    AdLog.d("RewardAd", "ironsource onRewardedVideoAdShowFailed:" + error);
                    if (callback != null) {
                        callback.onShowFailed();
                    }
                    notifyClosed(getAdRequestId());
                }

                @Override
                public void onRewardedVideoAdRewarded(Placement placement) {
                    AdLog.d("RewardAd", "ironsource onRewardedVideoAdRewarded");
                    notifyRewarded();
                }

                @Override
                public void onRewardedVideoAdClicked(Placement placement) {
                    AdLog.d("RewardAd", "ironsource onRewardedVideoAdClicked");
                    notifyClicked(getAdRequestId());
                }
            });
            ironSourceInitialized = true;
        }

        private void createTouTiaoNative() {
            // Uses the application context, so the native loader does not hold the Activity.
            touTiaoAdNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());
        }

        /**
         * Bound to the unit id of the first AppLovin interstitial request; later requests reuse
         * this object.
         */
        private void createApplovinInterstitial() {
            applovinInterstitialAd = new MaxInterstitialAd(getAdRequestId(), activity);
            applovinInterstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    AdLog.d("RewardAd", "Applovin Interstitial Ad loaded");
                    KeyedHolder holder = new KeyedHolder();
                    holder.setName(getAdRequestId());
                    notifyLoaded(getAdRequestId(), holder);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    AdLog.d("RewardAd", "Applovin Interstitial Ad fail loaded");
                    notifyFailed();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    AdLog.d("RewardAd", "Applovin Interstitial Ad Started");
                    notifyShown(getAdRequestId());
                }

                // Dismissing the interstitial reports a reward first and then the close, so an
                // interstitial served through this path counts as a rewarded view.
                @Override
                public void onAdHidden(MaxAd ad) {
                    AdLog.d("RewardAd", "Applovin Interstitial Ad  Dismissed");
                    notifyRewarded();
                    notifyClosed(getAdRequestId());
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    AdLog.d("RewardAd", "Applovin Interstitial Ad  Click");
                    notifyClicked(getAdRequestId());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                    AdLog.d("RewardAd", "Applovin Interstitial onAdDisplayFailed");
                    if (callback != null) {
                        callback.onShowFailed();
                    }
                    notifyClosed(getAdRequestId());
                }
            });
        }

        /**
         * Created once for the first rewarded unit id. Shown is reported from
         * onRewardedVideoStarted; onAdDisplayed below only logs.
         */
        private void createApplovinRewarded() {
            applovinRewardedAd = MaxRewardedAd.getInstance(getAdRequestId(), activity);
            applovinRewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {
                    AdLog.d("RewardAd", "Applovin Reward Ad Started");
                    notifyShown(getAdRequestId());
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {
                    AdLog.d("RewardAd", "Applovin Reward Ad  Ended");
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    AdLog.d("RewardAd", "Applovin Reward Ad  onUserRewarded");
                    notifyRewarded();
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    AdLog.d("RewardAd", "Applovin Reward Ad loaded");
                    KeyedHolder holder = new KeyedHolder();
                    holder.setName(getAdRequestId());
                    notifyLoaded(getAdRequestId(), holder);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    AdLog.d("RewardAd", "Applovin Reward Ad fail loaded");
                    notifyFailed();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    AdLog.d("RewardAd", "Applovin Reward Ad  onAdDisplayed");
                }

                // A rewarded ad closes with no reward call of its own; the reward comes only from
                // onUserRewarded.
                @Override
                public void onAdHidden(MaxAd ad) {
                    AdLog.d("RewardAd", "Applovin Reward Ad  Dismissed");
                    notifyClosed(getAdRequestId());
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    AdLog.d("RewardAd", "Applovin Reward Ad  Click");
                    notifyClicked(getAdRequestId());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                    AdLog.d("RewardAd", "Applovin Reward Ad  onAdDisplayFailed");
                    if (callback != null) {
                        callback.onShowFailed();
                    }
                    notifyClosed(getAdRequestId());
                }
            });
        }

        /**
         * The unit id is fixed when the object is created. Later AdMob interstitial requests reuse
         * this object whatever id they carry.
         */
        private void createAdmobInterstitial() {
            admobInterstitial = new InterstitialAd(activity);
            admobInterstitial.setAdUnitId(getAdRequestId());
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    AdLog.d("RewardAd", "Admob InterstitialAd onAdLoaded");
                    notifyLoaded(getAdRequestId(), new HolderAdObject());
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    AdLog.d("RewardAd", "Admob InterstitialAd onAdFailedToLoad:" + i);
                    notifyFailed();
                }

                @Override
                public void onAdClicked() {
                    AdLog.d("RewardAd", "Admob InterstitialAd onAdClicked");
                    notifyClicked(getAdRequestId());
                }

                // Like the AppLovin interstitial, an AdMob interstitial reports a reward and then
                // the close when it is dismissed.
                @Override
                public void onAdClosed() {
                    AdLog.d("RewardAd", "Admob InterstitialAd onAdClosed");
                    notifyRewarded();
                    notifyClosed(getAdRequestId());
                }

                @Override
                public void onAdOpened() {
                    AdLog.d("RewardAd", "Admob InterstitialAd onAdOpened");
                    notifyShown(getAdRequestId());
                }
            });
        }

        /**
         * The SDK is initialized once per process, checked with isSdkInitialized, at DEBUG or INFO
         * log level from config, and with no completion listener. The rewarded listener is
         * replaced on each call. Load success uses getAdRequestId, while show, click and close use
         * the unit id from the callback.
         */
        private void initMopub() {
            if (!MoPub.isSdkInitialized()) {
                SdkConfiguration.Builder builder = new SdkConfiguration.Builder(getAdRequestId());
                if (SdkConfig.getAdConfigInfo().isDebug()) {
                    builder.withLogLevel(MoPubLog.LogLevel.DEBUG);
                } else {
                    builder.withLogLevel(MoPubLog.LogLevel.INFO);
                }
                MoPub.initializeSdk(activity, builder.build(), null);
            }

            MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
                @Override
                public void onRewardedVideoLoadSuccess(String adUnitId) {
                    AdLog.d("RewardAd", "Mopub onRewardedVideoLoadSuccess: " + adUnitId);
                    PlainHolder holder = new PlainHolder();
                    holder.setName(getAdRequestId());
                    notifyLoaded(getAdRequestId(), holder);
                }

                @Override
                public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                    AdLog.d("RewardAd", "Mopub onRewardedVideoLoadFailure");
                    notifyFailed();
                }

                @Override
                public void onRewardedVideoStarted(String adUnitId) {
                    AdLog.d("RewardAd", "Mopub onRewardedVideoStarted");
                    notifyShown(adUnitId);
                }

                @Override
                public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
                    AdLog.d("RewardAd", "Mopub onRewardedVideoPlaybackError");
                    if (callback != null) {
                        callback.onShowFailed();
                    }
                    notifyClosed(adUnitId);
                }

                @Override
                public void onRewardedVideoClicked(String adUnitId) {
                    AdLog.d("RewardAd", "Mopub onRewardedVideoClicked");
                    notifyClicked(adUnitId);
                }

                @Override
                public void onRewardedVideoClosed(String adUnitId) {
                    AdLog.d("RewardAd", "Mopub onRewardedVideoClosed");
                    notifyClosed(adUnitId);
                }

                @Override
                public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
                    AdLog.d("RewardAd", "Mopub onRewardedVideoCompleted");
                    notifyRewarded();
                }
            });
            mopubInitialized = true;
        }

        /**
         * MobileAds hands back its shared rewarded instance, and admobOpened is reset so the first
         * open or start of the next play reports shown.
         */
        private void createAdmobRewarded() {
            admobRewardedVideo = MobileAds.getRewardedVideoAdInstance(activity);
            admobOpened = false;
            admobRewardedVideo.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    AdLog.d("RewardAd", "admob onRewardedVideoAdLoaded");
                    notifyLoaded(getAdRequestId(), new HolderAdObject());
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    AdLog.d("RewardAd", "admob onRewardedVideoAdOpened");
                    if (!admobOpened) {
                        // rewardPending is set when the video opens and cleared only by onRewarded. If
                        // it is still true at close, no reward arrived, so a fresh ad is
                        // requested. For example, open then close gives one requestAd; open,
                        // onRewarded, close gives none.
                        rewardPending = true;
                        notifyShown(getAdRequestId());
                        admobOpened = true;
                    }
                }

                @Override
                public void onRewardedVideoStarted() {
                    AdLog.d("RewardAd", "admob onRewardedVideoStarted");
                    if (!admobOpened) {
                        rewardPending = true;
                        notifyShown(getAdRequestId());
                        admobOpened = true;
                    }
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    AdLog.d("RewardAd", "admob onRewardedVideoAdClosed");
                    // Cleared before the close is reported, so the next play reports shown again.
                    admobOpened = false;
                    notifyClosed(getAdRequestId());

                    if (rewardPending) {
                        AdModuleManager.getInstance().requestAd(virtualId);
                    }
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    AdLog.d("RewardAd", "admob onRewarded");
                    rewardPending = false;
                    notifyRewarded();
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    AdLog.d("RewardAd", "admob onRewardedVideoAdLeftApplication");
                    // Leaving the application is reported as a click.
                    notifyClicked(getAdRequestId());
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {
                    AdLog.d("RewardAd", "admob onRewardedVideoAdFailedToLoad");
                    notifyFailed();
                }

                @Override
                public void onRewardedVideoCompleted() {
                    AdLog.d("RewardAd", "admob onRewardedVideoCompleted()");
                }
            });
        }

        /**
         * Bound to the first Facebook unit id. Every onError is reported as a load failure,
         * whichever phase it comes from.
         */
        private void createFacebookRewarded() {
            facebookRewardVideo = new RewardedVideoAd(activity, getAdRequestId());
            facebookRewardVideo.setAdListener(new com.facebook.ads.RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoCompleted() {
                    AdLog.d("RewardAd", "fb onRewardedVideoCompleted - "
                            + TimeFormatter.format(System.currentTimeMillis()));
                    notifyRewarded();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    AdLog.d("RewardAd", "fb onLoggingImpression");
                    notifyShown(getAdRequestId());
                }

                @Override
                public void onRewardedVideoClosed() {
                    AdLog.d("RewardAd", "fb onRewardedVideoClosed");
                    notifyClosed(getAdRequestId());
                }

                @Override
                public void onError(Ad ad, com.facebook.ads.AdError error) {
                    AdLog.d("RewardAd", "fb onError");
                    notifyFailed();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdLog.d("RewardAd", "fb onAdLoaded");
                    notifyLoaded(getAdRequestId(), new PairHolder());
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdLog.d("RewardAd", "fb onAdClicked");
                    notifyClicked(getAdRequestId());
                }
            });
        }

        /**
         * If init fails, the load callback stays null, so the next Vungle request calls init
         * again. Auto-cache notices are ignored.
         */
        private void initVungle() {
            Vungle.init(vungleAppId, activity, new InitCallback() {
                @Override
                public void onSuccess() {
                    vungleLoadCallback = new LoadAdCallback() {
                        @Override
                        public void onAdLoad(String id) {
                            AdLog.d("RewardAd", "Vungle onAdLoad");
                            ExtraHolder holder = new ExtraHolder();
                            holder.setName(id);
                            notifyLoaded(id, holder);
                        }

                        @Override
                        public void onError(String id, Throwable cause) {
                            notifyFailed();
                        }
                    };
                    vunglePlayCallback = new PlayAdCallback() {
                        @Override
                        public void onAdStart(String id) {
                            AdLog.d("RewardAd", "Vungle onAdStart");
                            notifyShown(id);
                        }

                        @Override
                        public void onAdEnd(String id, boolean reward, boolean click) {
                            AdLog.d("RewardAd", "Vungle onAdEnd");
                            if (reward){
                                AdLog.d("RewardAd", "Vungle 激励视频观看完成");
                                notifyRewarded();
                            }
                            if(click){
                                AdLog.d("RewardAd", "Vungle 视频点击");
                                notifyClicked(id);
                            }
                            notifyClosed(id);
                            AdLog.d("RewardAd", "Vungle广告关闭");
                        }

                        @Override
                        public void onError(String id, Throwable cause) {
                            AdLog.d("RewardAd", "Vungle onError");
                            if (callback != null) {
                                callback.onShowFailed();
                            }
                            notifyClosed(id);
                        }
                    };
                    // The load that the triggering request was waiting for, made with whatever
                    // request id is current when init succeeds.
                    Vungle.loadAd(getAdRequestId(), vungleLoadCallback);
                }

                @Override
                public void onError(Throwable throwable) {
                    notifyFailed();
                }

                @Override
                public void onAutoCacheAdAvailable(String placementId) {

                }
            });
        }

        private void initUnityAds() {
            // The last argument turns test mode off. The listener reports shown, results and
            // errors for every placement through findAdSource's name match.
            UnityAds.initialize(activity, String.valueOf(unityGameId), new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                    AdLog.d("RewardAd", "onUnityAdsReady, placementId = " + placementId);
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    AdLog.d("RewardAd", "onUnityAdsStart, placementId = " + placementId);
                    notifyShown(placementId);
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                    // COMPLETED grants the reward; SKIPPED requests a fresh ad without one; ERROR
                    // reports a show failure. Every case then closes the placement, which destroys
                    // the source.
                    switch (finishState) {
                        case ERROR:
                            AdLog.d("RewardAd", "onUnityAdsFinish, placementId = " + placementId
                                    + "，ERROR");
                            if (callback != null) {
                                callback.onShowFailed();
                            }
                            break;
                        case SKIPPED:
                            AdLog.d("RewardAd", "onUnityAdsFinish, placementId = " + placementId
                                    + "，SKIPPED");
                            AdModuleManager.getInstance().requestAd(virtualId);
                            break;
                        case COMPLETED:
                            AdLog.d("RewardAd", "onUnityAdsFinish, placementId = " + placementId
                                    + "，COMPLETED");
                            notifyRewarded();
                            break;
                    }
                    notifyClosed(placementId);
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                    AdLog.d("RewardAd", "onUnityAdsError, error meg = " + s);
                    notifyFailed();
                }
            }, false);

            UnityAds.setDebugMode(false);
        }

        @Override
        public long getTimeOut() {
            return 15 * 1000;
        }
    }

    /**
     * Methods are called from SDK and module callbacks on whatever thread those use. onLoaded's
     * rightNow is the module's fromCache flag.
     */
    public interface RewardAdCallback {
        void onLoaded(boolean rightNow);

        void onLoadFailed();

        void onShown();

        void onRewarded();

        void onClosed();

        void onClicked();

        void onShowFailed();
    }

    /**
     * Wraps the single ad object in a list keyed by the request id. If no loader request has
     * stored a listener yet, the result is dropped.
     */
    private void notifyLoaded(String requestId, Object adObject) {
        SdkAdSourceAdInfoBean sourceAdInfoBean = new SdkAdSourceAdInfoBean();
        ArrayList<Object> list = new ArrayList<>();
        list.add(adObject);
        sourceAdInfoBean.addAdViewList(requestId, list);

        if (sourceListener != null) sourceListener.onFinish(sourceAdInfoBean);
    }

    private void notifyFailed() {
        // 21 is the same code the loader sends for an unknown source type, so every failure
        // reaches the module the same way.
        if (sourceListener != null) sourceListener.onException(21);
    }

    private void notifyShown(String unitId) {
        // Events whose unit id does not match the cached source are ignored, so callbacks from an
        // older or different placement do not affect the current ad.
        AdSource adSource = findAdSource(unitId);
        if (adSource != null) adSource.notifyShown();
    }

    /**
     * A closed ad has been used: it is destroyed before the close is reported, so the close
     * callback sees no ready ad (and preloads) and the module's release drops it from the cache.
     */
    private void notifyClosed(String unitId) {
        AdSource adSource = findAdSource(unitId);
        if (adSource != null) { adSource.destroy(); adSource.notifyClosed(); }
    }

    private void notifyClicked(String unitId) {
        AdSource adSource = findAdSource(unitId);
        if (adSource != null) adSource.notifyClicked();
    }

    /**
     * Drops a source that cannot be played: it is destroyed and its destruction reported. Unlike
     * release, it does not call expireAd.
     */
    private void cancelShow(String unitId) {
        AdSource adSource = findAdSource(unitId);
        if (adSource != null) { adSource.destroy(); adSource.notifyDestroyed(); }
    }

    /**
     * Looks only at the module's cached ad. Types 38 and 22 match any unit id, since their holders
     * are created without a name. Other known types must have a holder name equal to unitId.
     * Example: a cached type 54 named "X" with unitId "Y" returns null, and the event is dropped.
     * Unknown types return null.
     */
    private AdSource findAdSource(String unitId) {
        final AdSource adSource = AdModuleManager.getInstance().getCachedAd(virtualId);
        if (adSource == null) return null;
        if (adSource.getAdType() == 81) {
            ObjectHolder holder = ((ObjectHolder) adSource.getAdObj());
            if (holder != null && unitId.equals(holder.getName())) {
                return adSource;
            }
        } else if (adSource.getAdType() == 38 ||
                adSource.getAdType() == 22) {
            return adSource;
        } else if (adSource.getAdType() == 54) {
            PlainHolder holder = (PlainHolder) adSource.getAdObj();
            if (holder != null && unitId.equals(holder.getName())) {
                return adSource;
            }
        } else if (adSource.getAdType() == 102) {
            KeyedHolder holder = (KeyedHolder) adSource.getAdObj();
            if (holder != null && unitId.equals(holder.getName())) {
                return adSource;
            }
        } else if (adSource.getAdType() == 134) {
            GenericHolder holder = (GenericHolder) adSource.getAdObj();
            if (holder != null && unitId.equals(holder.getName())) {
                return adSource;
            }
        } else if (adSource.getAdType() == 150) {
            CodeHolder holder = (CodeHolder) adSource.getAdObj();
            if (holder != null && unitId.equals(holder.getName())) {
                return adSource;
            }
        } else if (adSource.getAdType() == 166) {
            TokenHolder holder = (TokenHolder) adSource.getAdObj();
            if (holder != null && unitId.equals(holder.getName())) {
                return adSource;
            }
        } else if (adSource.getAdType() == 118) {
            ExtraHolder holder = (ExtraHolder) adSource.getAdObj();
            if (holder != null && unitId.equals(holder.getName())) {
                return adSource;
            }
        }
        return null;
    }

    /**
     * Every SDK call after the Unity branch goes through here, so SDK objects are created and used
     * on the main thread.
     */
    private void postOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * The reward goes straight to the app callback, not through the AdSource, so it is reported
     * even when findAdSource would find no match.
     */
    private void notifyRewarded() {
        if (callback != null) {
            callback.onRewarded();
        }
    }

    private void readConfig() {
        // The fields are parsed in order inside one try. If reward_virtual_id fails to parse, the
        // Vungle and Unity ids keep their earlier values (null and 0 on the first run). If only
        // unity_game_id fails, the earlier two fields are already updated.
        try {
            // 从ab配置读取虚拟广告id等参数
            virtualId = Integer.parseInt(ABTestManager.getInstance(activity).getConfig(772, "reward_virtual_id"));
            vungleAppId = ABTestManager.getInstance(activity).getConfig(772, "vungle_app_id");
            unityGameId = Integer.parseInt(ABTestManager.getInstance(activity).getConfig(772, "unity_game_id"));

            AdLog.d("RewardAd", "激励视频虚拟id：" + virtualId);
            AdLog.d("RewardAd", "unity game id是：" + unityGameId);
            AdLog.d("RewardAd", "Vungle app id是：" + vungleAppId);
        } catch (Exception e) {
            AdLog.d("RewardAd", "ab信息获取失败");
        }
    }

    /**
     * Kept in a field so that unregisterConfigListener can remove the same object it registered.
     */
    private ABTestManager.DataListener virtualIdListener;

    private void registerConfigListener() {
        // When reward_virtual_id changes, the config is re-read and a load is requested. loadAd
        // creates a module for the new id if none exists; the module for the old id is not
        // destroyed here.
        virtualIdListener = new ABTestManager.DataListener() {
            @Override
            public void onDataChanged(int productId, String key, boolean fromNetLatest) {
               readConfig();
               loadAd();
            }
        };
        ABTestManager.getInstance(activity).addListener(772, "reward_virtual_id", virtualIdListener);
    }

    private void unregisterConfigListener() {
        ABTestManager.getInstance(activity).removeListener(772, "reward_virtual_id", virtualIdListener);
    }
}
