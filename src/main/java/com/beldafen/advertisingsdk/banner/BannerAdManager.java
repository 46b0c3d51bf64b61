/*
 * Runs one banner ad slot. It reads an on/off switch, refresh and show intervals and a virtual id
 * from an A/B config, registers an ad module under that id, and places each loaded ad into a
 * caller-supplied ViewGroup inside an inflated root layout with a close button. Loads go from
 * loadBanner or refresh to AdModuleManager.requestAd; the module calls the inner AdSourceLoader,
 * which drives an AppLovin, MoPub or IronSource banner on the main thread and reports back through
 * the stored outer listener. The module's lifecycle listener then either reports the load to the
 * SceneAdListener or, during a refresh, swaps the new ad into the layout already on screen. The
 * displayed, refreshing, parentView and layoutParams fields are shared by all these paths, and
 * show needs a finished load to have anything to display.
 */
package com.beldafen.advertisingsdk.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.GdtAdCfg;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.beldafen.advertisingsdk.R;
import com.beldafen.advertisingsdk.SceneAdListener;
import com.beldafen.advertisingsdk.SceneConfig;
import com.beldafen.advertisingsdk.SceneConfigCallback;
import com.beldafen.advertisingsdk.SdkConfig;
import com.beldafen.advertisingsdk.abtest.ABTestManager;
import com.beldafen.advertisingsdk.adsdk.AdModule;
import com.beldafen.advertisingsdk.adsdk.AdModuleManager;
import com.beldafen.advertisingsdk.adsdk.module.AdConfig;
import com.beldafen.advertisingsdk.adsdk.filter.NetworkAdFilter;
import com.beldafen.advertisingsdk.adsdk.filter.NullAdFilter;
import com.beldafen.advertisingsdk.adsdk.listener.AdLoadListener;
import com.beldafen.advertisingsdk.adsdk.listener.AdRequestConfigurator;
import com.beldafen.advertisingsdk.adsdk.source.AdSource;
import com.beldafen.advertisingsdk.adsdk.source.CodeHolder;
import com.beldafen.advertisingsdk.adsdk.statistic.CommonAdStatistic;
import com.beldafen.advertisingsdk.adsdk.statistic.NoOpAdEventListener;
import com.beldafen.advertisingsdk.adsdk.util.AdSetFactory;
import com.beldafen.advertisingsdk.adsdk.view.CombinationAdLayout;
import com.beldafen.advertisingsdk.utils.AbTestUtils;
import com.beldafen.advertisingsdk.log.AdLog;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both close buttons, the one in the root layout and the one in the combination layout, use the id
 * ad_close, so this single onClick handles them both.
 */
public class BannerAdManager implements View.OnClickListener {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static BannerAdManager instance;
    /**
     * Static and replaced on every loadBanner call, so show, refresh and the module listener all
     * report to the listener passed most recently.
     */
    private static SceneAdListener callback;
    /**
     * Set only at the end of init, after config loading and module setup have both returned.
     */
    private static boolean initialized;
    private final String tag = "BannerAdManager";

    private Context context;
    private MoPubView mopubBanner;
    private IronSourceBannerLayout ironSourceBanner;
    private MaxAdView appLovinBanner;

    private FrameLayout adContainer;
    private FrameLayout adRootLayout;
    private ImageView closeButton;
    private CombinationAdLayout combinationLayout;
    /**
     * Set after IronSource.init has run, so the SDK is initialised only on the first IronSource
     * load of this manager.
     */
    private boolean ironSourceAppIdSet;

    /**
     * Comes from ad_virtual_id in the config, or from the test file in init. A value of zero or
     * below makes initAdModule skip registration.
     */
    private int virtualId;
    /**
     * True from a refresh request until the next load result. While it is set, success and failure
     * are not reported to callback, and a success is shown in place of the current ad.
     */
    private boolean refreshing;
    //Banner的可见性
    private int visibility = View.VISIBLE;
    //广告开关
    private boolean adEnabled;
    //广告刷新间隔
    private int refreshInterval;
    //广告展示间隔
    private int finishShow;
    /**
     * True once show has added a root layout and false again after close; while true, loadBanner
     * turns into refresh.
     */
    private boolean displayed;
    /**
     * Set when config parsing throws; while it is true, pushConfig sends nothing.
     */
    private boolean configFailed;
    /**
     * Holds the listener from the latest AdSourceLoader.loadAd call. Every network callback
     * reports here, so a newer load takes over the results of older ones.
     */
    private OuterAdLoader.OuterSdkAdSourceListener outerListener;
    /**
     * Kept from the last show call. Refresh requires both this field and layoutParams, and the
     * module listener reuses them to show again after the root has been cleared.
     */
    private ViewGroup parentView;
    private ViewGroup.LayoutParams layoutParams;
    private AdSource currentAd;
    private SceneConfigCallback configCallback;
    private ABTestManager.DataListener configChangeListener;

    /**
     * Network banner views are created and loaded through this handler, so that work runs on the
     * main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private BannerAdManager(Context context) {
        this.context = context;
        init();
    }

    /**
     * The first call builds the manager with SdkConfig's context. If init throws because the SDK
     * is not ready, instance stays null and the next call tries again.
     */
    public static BannerAdManager getInstance() {
        if (instance == null) {
            synchronized (BannerAdManager.class) {
                if (instance == null) {
                    instance = new BannerAdManager(SdkConfig.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * The order matters: the config must set virtualId before the test override, and initAdModule
     * must run only after virtualId is final.
     */
    private void init() {
        if (!SdkConfig.isInit()) {
            throw new IllegalStateException("advertising sdk has not init");
        }
        // 注册ab监听
        registerConfigListener();
        // 加载配置
        loadConfig();
        // 查看是否开启测试id,优先采用测试id
        String id = AdLog.readTestFile("bannerId.txt");
        // The test file must hold a decimal integer, because Integer.valueOf throws on any other
        // text.
        if (id != null) {
            virtualId = Integer.valueOf(id);
            AdLog.d(tag, "banner广告采用测试id = " + id);
        }
        initAdModule();
        initialized = true;
    }

    public void loadBanner(SceneAdListener loadListener) {
        callback = loadListener;
        if (!initialized) {
            loadListener.onAdFailed();
            AdLog.d(tag, "Banner初始化未完成");
            return;
        }

        // A repeated request while a banner is on screen does not start a second plain load; it
        // refreshes in place instead.
        if (displayed) {
            AdLog.d(tag, "Banner请求重复调用，刷新Banner");
            refresh();
            return;
        }


        // When ads are switched off, the call returns without calling the listener, so the caller
        // gets neither a load nor a failure.
        if (!isAdEnabled()) {
            return;
        }

        AdLog.d(tag, "开始加载Banner广告");
        //请求广告
        AdModule module = AdModuleManager.getInstance().getModule(virtualId);
        // If the module is missing it is registered here, and requestAd is then issued in either
        // case.
        if (module == null) {
            AdLog.d(tag, "Banner模块为空，初始化Banner模块");
            initAdModule();
        }
        AdModuleManager.getInstance().requestAd(virtualId);
    }

    /**
     * Fetches a replacement ad for a banner already shown. Without a stored parent and layout
     * params it falls back to loadBanner with the last callback, or does nothing if loadBanner has
     * never been called.
     */
    public void refresh() {
        if (!initialized) {
            AdLog.d(tag, "Banner初始化未完成");
            if (callback != null) {
                callback.onAdFailed();
            }
            return;
        }

        if (parentView == null || layoutParams == null) {
            AdLog.e(tag, "没有成功展示过Banner,不能刷新Banner！");
            if (callback != null) {
                AdLog.d(tag, "加载过Banner，重新加载Banner！");
                loadBanner(callback);
            } else {
                AdLog.d(tag, "没有加载过Banner,不能刷新！");
            }
            return;
        }

        if (!isAdEnabled()) {
            return;
        }
        //清除缓存
        AdSource ad = AdModuleManager.getInstance().getAd(virtualId);
        // The ad currently held for this id is flagged destroyed before the new request is sent.
        if (ad != null) {
            ad.setDestroyed(true);
        }
        AdLog.d(tag, "开始加载刷新Banner广告");
        // 重新请求广告
        AdModule module = AdModuleManager.getInstance().getModule(virtualId);
        if (module == null) {
            AdLog.d(tag, "Banner模块为空，初始化Banner模块");
            initAdModule();
        }
        AdModuleManager.getInstance().requestAd(virtualId);
        // The module listener reads this flag to tell a refresh result from a first load.
        refreshing = true;
    }

    private boolean isAdEnabled() {
        if (!adEnabled) {
            AdLog.d(tag, "ab开关为关，不开启广告");
            return false;
        }
        return true;
    }

    /**
     * Stores the parent and params before checking for an ad, so a later load can call show again
     * with them. Other ad types are drawn by combinationLayout; type 150 reuses the IronSource
     * view directly.
     */
    public void show(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams) {
        if (!initialized) {
            AdLog.d(tag, "Banner初始化未完成");
            return;
        }

        this.parentView = viewGroup;
        this.layoutParams = layoutParams;

        //摧毁上一次展示的广告
        if (adRootLayout != null) {
            adRootLayout.removeAllViews();
            adRootLayout.setVisibility(View.GONE);
            adRootLayout = null;
        }

        AdSource ad = AdModuleManager.getInstance().getAd(virtualId);
        // When displayed is still true from an earlier show, loadBanner becomes refresh. Because
        // adRootLayout was just cleared, the listener then takes its second branch and calls show
        // again with the stored parent.
        if (ad == null) {
            AdLog.d(tag, "banner广告数据为空，重新加载广告");
            loadBanner(callback);
            return;
        }

        AdLog.d(tag, "显示banner广告");
        currentAd = ad;
        // The root is inflated without a parent; the caller's layoutParams are applied when it is
        // added at the end of show.
        adRootLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.adsdk_ad_root_layout, null);
        adContainer = adRootLayout.findViewById(R.id.ad_root_container);
        closeButton = adRootLayout.findViewById(R.id.ad_close);
        closeButton.setOnClickListener(this);
        // The root stays hidden while its content is filled in, and only afterwards gets the
        // stored visibility.
        adRootLayout.setVisibility(View.GONE);

        if (currentAd.getAdType() == 150) {
            if (ironSourceBanner != null) {
                // A banner shown before is still in the container of the previous root.
                CombinationAdLayout.removeFromParent(ironSourceBanner);
                adContainer.addView(ironSourceBanner);
            }
        } else {
            // One combination layout is reused across shows until a close sets it back to null.
            if (combinationLayout == null) {
                combinationLayout = (CombinationAdLayout) LayoutInflater.from(context).inflate(R.layout.adsdk_banner_ad_style1_layout, null);
                View combinationCloseButton = combinationLayout.findViewById(R.id.ad_close);
                combinationCloseButton.setOnClickListener(this);
            }
            combinationLayout.showAd(currentAd, null, adContainer, R.id.ad_container);
        }
        updateCloseButton(currentAd.getAdType());
        adRootLayout.setVisibility(visibility);
        viewGroup.addView(adRootLayout, layoutParams);
        notifyAdShown(currentAd);
        displayed = true;
    }

    /**
     * The type is read from currentAd, not from the argument, so callers must set currentAd to the
     * same ad before calling this.
     */
    private void notifyAdShown(AdSource adSource) {
        AdLog.d(tag, "当前的Banner：" + (visibility == View.VISIBLE ? "可见" : "不可见"));
        int adSourceType = currentAd.getAdType();
        // Only these ad types are passed to notifyShown. Any other type is just logged.
        if (adSourceType == 17
                || adSourceType == 37
                || adSourceType == 36
                || adSourceType == 34
                || adSourceType == 50
                || adSourceType == 18
                || adSourceType == 98
                || adSourceType == 135
                || adSourceType == 150
                || adSourceType == 162) {
            adSource.notifyShown();
        } else {
            AdLog.d(tag, "数据源不支持，adSource=" + adSourceType);
        }
    }

    /**
     * The value is stored even when no banner exists and is applied at the next show; for example,
     * setVisible(View.GONE) called before show adds the root already hidden.
     */
    public void setVisible(int visibility) {
        this.visibility = visibility;
        AdLog.d(tag, "设置Banner是否可见：" + (visibility == View.VISIBLE ? "可见" : "不可见"));
        if (parentView == null || adRootLayout == null) {
            AdLog.e(tag, "Banner不存在，不能隐藏与显示！");
            return;
        }
        adRootLayout.setVisibility(visibility);
    }

    private void updateCloseButton(int adSourceType) {
        // Types 17, 37, 36 and 162 hide the close button and every other type shows it; for
        // example, type 150 shows it.
        if (adSourceType == 17
                || adSourceType == 37
                || adSourceType == 36
                || adSourceType == 162) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Closing resets combinationLayout so the next show inflates a new one, clears displayed
        // so the next loadBanner is a fresh load rather than a refresh, and removes the cached ad.
        // parentView and layoutParams are kept, so a later refresh can still show again.
        if (v.getId() == R.id.ad_close) {
            if (currentAd != null) {
                currentAd.notifyClosed();
            }
            currentAd = null;

            adRootLayout.removeAllViews();
            adRootLayout.setVisibility(View.GONE);
            adRootLayout = null;
            combinationLayout = null;
            displayed = false;
            AdModuleManager.getInstance().removeAd(virtualId);
        }
    }

    /**
     * Registers the module with its two lifecycle listeners, request settings and filter. When
     * virtualId is not positive it returns without doing anything, and later requests rely on the
     * module manager.
     */
    private void initAdModule() {
        if (virtualId <= 0) {
            AdLog.e(tag, "虚拟id不合法，不初始化模块！");
            return;
        }
        AdLog.d(tag, "初始化Banner模块！");
        NoOpAdEventListener listener = new NoOpAdEventListener() {

            @Override
            public void onAdInfoFinish(int status, final AdSource adSource, boolean fromCache, AdConfig adConfig) {
                AdLog.d(tag, "Banner广告加载成功");

                // Only a first load is reported; refresh results are handled below without telling
                // the caller.
                if (callback != null && !refreshing) {
                    callback.onAdLoaded();
                }

                // The in-place swap needs both a live root and a combination layout. If the root
                // has been cleared after a close, or was never paired with a combination layout
                // because the first show was type 150, the else branch calls show again instead.
                if (refreshing && combinationLayout != null && adRootLayout != null) {
                    AdLog.d(tag, "Banner View显示的刷新");

                    currentAd = adSource;
                    if (currentAd.getAdType() == 150) {
                        if (ironSourceBanner != null) {
                            // The loader hides the root before it destroys the previous IronSource
                            // banner, so visibility is restored here.
                            adRootLayout.setVisibility(visibility);
                            // The banner may already be in this container.
                            CombinationAdLayout.removeFromParent(ironSourceBanner);
                            adContainer.addView(ironSourceBanner);
                        }
                    } else {
                        combinationLayout.showAd(adSource, null, adContainer, R.id.ad_container);
                    }
                    updateCloseButton(adSource.getAdType());
                    // Cleared before expireAd and the shown notice, so the next result is treated
                    // as a plain load.
                    refreshing = false;

                    AdModuleManager.getInstance().expireAd(virtualId);

                    notifyAdShown(currentAd);
                } else if (refreshing && parentView != null && layoutParams != null) {
                    AdLog.d(tag, "Banner View已关闭的刷新");
                    // show reads the ad from the module manager again, which is the ad just
                    // loaded.
                    show(parentView, layoutParams);
                    refreshing = false;
                }
            }

            @Override
            public void onAdLoadFail(int status, String msg, AdConfig adConfig) {
                AdLog.e(tag, "Banner广告加载失败！");
                // A failed refresh is not reported; it ends the refresh, so later loads are.
                if (callback != null && !refreshing) {
                    callback.onAdFailed();
                }
                refreshing = false;
            }

            @Override
            public void onAdClicked(AdConfig adConfig, AdSource adSource) {
                // A click on the ad starts a refresh, so a new ad replaces the clicked one while
                // the banner stays on screen.
                refresh();
            }

            @Override
            public void onAdClosed(AdConfig adConfig, AdSource adSource) {
                AdLog.e(tag, "广告被关闭！");
                if (callback != null) {
                    callback.onAdClosed();
                }
            }
        };

        AdModuleManager.getInstance().loadModule(3001, virtualId, new AdLoadListener() {
            @Override
            public void onModuleInitialized(AdModule module) {

                // The statistics listener is added before this manager's listener.
                module.addLifecycleListener(new CommonAdStatistic());
                module.addLifecycleListener(listener);
                module.updateConfig(new AdRequestConfigurator() {
                    @Override
                    public void configure(AdConfig config) {
                        // 广告开关
                        config.setEnabled(adEnabled);

                        // 预加载
                        config.setPreload(true);
                        // Each outer source the module requests is loaded through a new
                        // AdSourceLoader, which reports back through outerListener.
                        config.setRetry(true);
                        config.setOuterAdLoader(new AdSourceLoader());
                        config.setAdSet(AdSetFactory.createAdSet());
                        if (SdkConfig.isTouTiaoEnabled()) {
                            AdLog.d(tag, "Banner支持TouTiao");
                            // Requests one ad with deep-link support, an express view of 600 by
                            // 50, and images accepted at 640 by 320.
                            AdSlot slot = new AdSlot.Builder().setSupportDeepLink(true)
                                    .setAdCount(1)
                                    .setExpressViewAcceptedSize(600, 50)
                                    .setImageAcceptedSize(640, 320)
                                    .build();
                            TouTiaoAdCfg touTiaoAdCfg = new TouTiaoAdCfg(slot);
                            touTiaoAdCfg.setUseBannerAdExpress(true);
                            config.setTouTiaoAdCfg(touTiaoAdCfg);
                        }
                        if (SdkConfig.isGdtEnabled()) {
                            AdLog.d(tag, "Banner支持Gdt");
                            GdtAdCfg gdtAdCfg = new GdtAdCfg();
                            gdtAdCfg.setUseNativeAdExpress(true);
                            config.setGdtAdCfg(gdtAdCfg);
                        }
                    }
                });

                module.setFilter(new NetworkAdFilter(new NullAdFilter()));
            }

            @Override
            public void onModuleUpdated(AdModule module) {
                // Only the on/off switch is reapplied when the module already exists. The full
                // setup happens in onModuleInitialized.
                module.updateConfig(new AdRequestConfigurator() {
                    @Override
                    public void configure(AdConfig config) {
                        // 广告开关
                        config.setEnabled(adEnabled);
                    }
                });
            }
        });
    }

    /**
     * Wraps the single loaded view or holder in a one-element list under adId. If no loader has
     * run yet there is no listener, and the result is dropped.
     */
    private void notifyAdLoaded(String adId, Object object) {
        SdkAdSourceAdInfoBean info = new SdkAdSourceAdInfoBean();
        ArrayList<Object> adObject = new ArrayList<>();
        adObject.add(object);
        info.addAdViewList(adId, adObject);
        if (outerListener != null) {
            outerListener.onFinish(info);
        }
    }

    /**
     * Uses the same exception code that loadAd sends for a source type it does not handle.
     */
    private void notifyLoadFailed() {
        if (outerListener != null) {
            outerListener.onException(21);
        }
    }

    /**
     * The network expand, collapse and click events are passed on only when findAdBySource finds a
     * matching cached ad; otherwise they are ignored.
     */
    private void expandAd(String adId) {
        AdSource ad = findAdBySource(adId);
        if (ad != null) {
            ad.notifyShown();
        }
    }

    private void collapseAd(String adId) {
        AdSource ad = findAdBySource(adId);
        if (ad != null) {
            ad.notifyClosed();
        }
    }

    private void clickAd(String adId) {
        AdSource ad = findAdBySource(adId);
        if (ad != null) {
            ad.notifyClicked();
        }
    }

    /**
     * Looks at the cached ad for virtualId. For example, a type 150 ad whose holder name is "r1"
     * is returned for adId "r1" and gives null for "r2"; a type 39 ad always gives null.
     */
    private AdSource findAdBySource(String adId) {
        AdSource adSource = AdModuleManager.getInstance().getCachedAd(virtualId);
        if (adSource == null) {
            return null;
        }

        // For types 98 and 50 the ad id is not compared; a non-null ad object is enough. For type
        // 150 the holder's name must equal adId. Every other type gives null.
        if (adSource.getAdType() == 98) {
            if (adSource.getAdObj() != null) {
                return adSource;
            }
        } else if (adSource.getAdType() == 50) {
            if (adSource.getAdObj() != null) {
                return adSource;
            }
        } else if (adSource.getAdType() == 150) {
            // The ad object of a type 150 ad must be a CodeHolder; the IronSource load path stores
            // one whose name is the request id.
            CodeHolder codeHolder = (CodeHolder) adSource.getAdObj();
            if (codeHolder == null) {
                return null;
            }
            String name = codeHolder.getName();
            if (adId.equals(name)) {
                return adSource;
            }
        }
        return null;
    }

    /**
     * Reads the first object of the JSON array stored under ad_config. optInt gives 0 for a
     * missing key, so a missing ad_switch means off and a missing ad_virtual_id means 0. For
     * example, [{"ad_switch":1,"ad_refresh_split":30,"ad_virtual_id":12}] gives enabled, interval
     * 30, finish show 0 and id 12.
     */
    private void loadConfig() {
        try {
            String jsonString = ABTestManager.getInstance(context).getConfig(772, "ad_config");
            JSONArray jsonArray = new JSONArray(jsonString);
            JSONObject jsonObject = jsonArray.getJSONObject(0);

            int adSwitch = jsonObject.optInt("ad_switch");
            adEnabled = adSwitch == 1;

            refreshInterval = jsonObject.optInt("ad_refresh_split");

            finishShow = jsonObject.optInt("ad_finish_show");

            // A reload started by the config listener overwrites virtualId as well, including a
            // test id set in init.
            virtualId = jsonObject.optInt("ad_virtual_id");

            AdLog.d(tag, "广告开关状态：" + adEnabled);
            AdLog.d(tag, "刷新间隔：" + refreshInterval);
            AdLog.d(tag, "开启广告间隔：" + finishShow);
            AdLog.d(tag, "广告虚拟id是：" + virtualId);
            configFailed = false;
            pushConfig();
        } catch (Exception e) {
            AdLog.d(tag, "ab信息获取失败");
            adEnabled = false;
            configFailed = true;
        }
    }

    /**
     * Sends the settings only after a successful parse and only when a callback is set.
     * setConfigCallback therefore gets the current values at once, and each later successful
     * reload sends them again.
     */
    private void pushConfig() {
        if (configCallback != null && !configFailed) {
            configCallback.onConfigReady(new SceneConfig.SceneConfigBuilder()
                    .setRefreshInterval(refreshInterval)
                    .setFinishShow(finishShow)
                    .build());
        }
    }

    private void registerConfigListener() {
        // Every config change re-runs loadConfig, which updates the switch and the intervals but
        // does not register the module again.
        configChangeListener = new ABTestManager.DataListener() {
            @Override
            public void onDataChanged(int formulaId, String key, boolean test) {
                loadConfig();
            }
        };
        ABTestManager.getInstance(context).addListener(772, "ad_config", configChangeListener);
    }

    public void setConfigCallback(SceneConfigCallback callback) {
        this.configCallback = callback;
        pushConfig();
    }

    /**
     * Inner class, so it reads and writes the manager's banner views, outerListener and handler
     * directly.
     */
    class AdSourceLoader extends OuterAdLoader {

        @Override
        public long getTimeOut() {
            return 15000;
        }

        @Override
        public void loadAd(final OuterSdkAdSourceListener listener) {
            outerListener = listener;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    int adSourceType = getAdSourceType();
                    AdLog.d(tag, "当前的source是:" + adSourceType);

                    if (adSourceType == 50) {
                        AdLog.d(tag, "加载Applovin的Banner!");
                        AppLovinSdk.getInstance(context).getSettings().setVerboseLogging(!AdLog.isLogDisabled());
                        // The AppLovin view is created once and reused. When no Activity is
                        // available it stays null, this load fails, and the next load tries again.
                        if (appLovinBanner == null) {
                            initApplovinBanner();
                        }
                        // 没有可用的Activity时无法创建Banner
                        if (appLovinBanner == null) {
                            notifyLoadFailed();
                            return;
                        }
                        appLovinBanner.loadAd();
                    } else if (adSourceType == 39) {
                        AdLog.d(tag, "加载Mopub banner");
                        // The MoPub view is also created once and reused on later loads.
                        if (mopubBanner == null) {
                            initMopubBanner();
                        }
                        mopubBanner.loadAd();
                    } else if (adSourceType == 37) {
                        AdLog.d(tag, "加载IronSource的Banner!");
                        // Looks up the string resource by name; 0 means the app defines no
                        // ironsource_app_id.
                        int appId = context.getResources().getIdentifier("ironsource_app_id",
                                "string",
                                context.getApplicationContext().getPackageName());

                        if (appId == 0) {
                            AdLog.e(tag, "IronSource的AppID未在String中配置，请在String中配置ironsource_app_id字段");
                            notifyLoadFailed();
                            return;
                        }

                        if (!ironSourceAppIdSet) {
                            registerIronSourceApp(appId);
                        }

                        // Only a banner not yet destroyed is handed to destroyBanner.
                        if (ironSourceBanner != null && !ironSourceBanner.isDestroyed()) {
                            // The root is hidden before the previous banner is passed to destroyBanner.
                            if (adRootLayout != null) {
                                adRootLayout.setVisibility(View.GONE);
                            }
                            IronSource.destroyBanner(ironSourceBanner);
                        }

                        // A new IronSource banner is created on every load.
                        ironSourceBanner = IronSource.createBanner(AbTestUtils.getActivity(), ISBannerSize.BANNER);
                        if (ironSourceBanner == null) {
                            AdLog.e(tag, "IronSource的banner数据为空");
                            notifyLoadFailed();
                            return;
                        }
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                                AdLog.d(tag, "IronSource onBannerAdLoaded");
                                CodeHolder holder = new CodeHolder();
                                // The holder's name is set to the request id, so that
                                // findAdBySource can match a type 150 ad against the same id.
                                holder.setName(getAdRequestId());
                                notifyAdLoaded(getAdRequestId(), holder);
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                AdLog.d(tag, "IronSource onBannerAdLoadFailed:" + error);
                                notifyLoadFailed();
                            }

                        });
                        IronSource.loadBanner(ironSourceBanner);
                    } else {
                        listener.onException(21);
                    }
                }
            });
        }

        private void registerIronSourceApp(int id) {
            IronSource.init(AbTestUtils.getActivity(), context.getString(id), IronSource.AD_UNIT.BANNER);
            ironSourceAppIdSet = true;
        }

        /**
         * Initialises the MoPub SDK only if it is not already running. It uses the request id as
         * the configuration's ad unit and picks the log level from the debug flag.
         */
        private void initMopubBanner() {
            if (!MoPub.isSdkInitialized()) {
                SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(getAdRequestId());
                if (SdkConfig.getAdConfigInfo().isDebug()) {
                    configBuilder.withLogLevel(MoPubLog.LogLevel.DEBUG);
                } else {
                    configBuilder.withLogLevel(MoPubLog.LogLevel.INFO);
                }

                MoPub.initializeSdk(context, configBuilder.build(), null);
            }

            mopubBanner = new MoPubView(context);
            mopubBanner.setAdUnitId(getAdRequestId());

            mopubBanner.setBannerAdListener(new MoPubView.BannerAdListener() {

                @Override
                public void onBannerLoaded(MoPubView banner) {
                    AdLog.d(tag, "Mopub Banner onBannerLoaded");
                    notifyAdLoaded(getAdRequestId(), banner);
                }

                @Override
                public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                    AdLog.d(tag, "Mopub Banner onBannerFailed");
                    notifyLoadFailed();
                }

                @Override
                public void onBannerClicked(MoPubView banner) {
                    AdLog.d(tag, "Mopub Banner onBannerClicked");
                    clickAd(getAdRequestId());
                }

                @Override
                public void onBannerExpanded(MoPubView banner) {
                    AdLog.d(tag, "Mopub Banner onBannerExpanded");
                    expandAd(getAdRequestId());
                }

                @Override
                public void onBannerCollapsed(MoPubView banner) {
                    AdLog.d(tag, "Mopub Banner onBannerCollapsed");
                    collapseAd(getAdRequestId());
                }
            });
        }

        /**
         * Needs the current Activity; without one it returns and leaves appLovinBanner null for
         * the caller to check.
         */
        private void initApplovinBanner() {
            Activity activity = AbTestUtils.getActivity();
            if (activity == null) {
                return;
            }

            appLovinBanner = new MaxAdView(getAdRequestId(), activity);
            appLovinBanner.setListener(new MaxAdViewAdListener() {

                @Override
                public void onAdExpanded(MaxAd ad) {
                    AdLog.d(tag, "Applovin Banner onAdExpanded");
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                    AdLog.d(tag, "Applovin Banner onAdCollapsed");
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    AdLog.d(tag, "Applovin Banner onAdLoaded");
                    // Passes the field itself, so the reused view is what the module receives.
                    notifyAdLoaded(getAdRequestId(), appLovinBanner);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    AdLog.d(tag, "Applovin Banner onAdLoadFailed");
                    notifyLoadFailed();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    AdLog.d(tag, "Applovin Banner onAdDisplayed");
                    expandAd(getAdRequestId());
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    AdLog.d(tag, "Applovin Banner onAdHidden");
                    collapseAd(getAdRequestId());
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    AdLog.d(tag, "Applovin Banner onAdClicked");
                    clickAd(getAdRequestId());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                    AdLog.d(tag, "Applovin Banner onAdDisplayFailed");
                }
            });
            // The view fills the container's width at a height of 50 dp, converted to pixels for
            // this device.
            int heightPx = AppLovinSdkUtils.dpToPx(context, 50);

            appLovinBanner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        }
    }
}
