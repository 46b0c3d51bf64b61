/*
 * Manages one scene interstitial position. init reads this position's entry from an A/B config
 * array, then registers an ad module under a virtual id. The module's configurator installs
 * SceneAdSourceLoader, which loads through AppLovin MAX, MoPub or IronSource on the main thread
 * and reports the result to the module's outer listener. showAd takes the module's cached ad and
 * shows it through the matching SDK instance, lets the source show itself, or renders it in a
 * dialog. SDK callbacks find the cached AdSource by request id and forward show, click and close
 * events to it. init must succeed before loadAd or showAd do anything; the loader reads the
 * activity field, which only loadAd sets.
 */
package com.beldafen.advertisingsdk.commonscenead;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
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
import com.beldafen.advertisingsdk.adsdk.source.KeyedHolder;
import com.beldafen.advertisingsdk.adsdk.statistic.CommonAdStatistic;
import com.beldafen.advertisingsdk.adsdk.statistic.NoOpAdEventListener;
import com.beldafen.advertisingsdk.adsdk.util.AdSetFactory;
import com.beldafen.advertisingsdk.log.AdLog;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提供场景广告展示，外部调用者可控制广告请求时机和展示时机。
 */
public class CommonSceneAdManager implements ABTestManager.DataListener {
    /**
     * Set by loadAd. The module lifecycle bridge reads it when each event fires, so it can be null
     * until then, hence the null checks.
     */
    private SceneAdListener adListener;
    /**
     * Becomes true only at the end of a successful init. It blocks a second init, and loadAd and
     * showAd refuse to work while it is false.
     */
    private boolean initialized;
    /**
     * Always greater than 0 after init. It is the index into the A/B config array and, through
     * offsetId, the module position. For example, position 2 reads array element 2 and registers
     * module position 1003.
     */
    private int position;
    private Context context;

    /**
     * Replaced by each show that renders in a dialog. canShowDialog and the click handler read it
     * to see whether a dialog is on screen.
     */
    private CommonSceneAdDialog sceneDialog;
    private Activity activity;

    //AB配置的开关
    private boolean adSwitch;
    //如果AB没有返回场景卡片的配置，则采用默认配置，为true
    private boolean useDefaultConfig;

    /**
     * Created anew each time the module's configurator runs, and handed to the module as its outer
     * ad loader.
     */
    private SceneAdSourceLoader sourceLoader;
    //广告展示间隔
    private int adSplitInterval;
    //场景卡片广告X关开启
    private int finishShow;
    //虚拟id
    private int virtualAdId;
    //场景广告样式，默认0
    private int layoutStyle = 0;
    private int retryCount;

    /**
     * Gets split interval and finish-show values only after a successful A/B read; see
     * dispatchSceneConfig.
     */
    private SceneConfigCallback sceneListener;
    /**
     * Created on the first AppLovin load and reused for every later one. showAd needs it to be
     * non-null and ready for ad type 102.
     */
    private MaxInterstitialAd applovinAd;

    /**
     * Created on the first MoPub load and reused, so the ad unit id read at creation stays fixed.
     */
    private MoPubInterstitial mopubAd;
    /**
     * Set after loadIronSource has run init and registered its listener, so later IronSource loads
     * only call loadInterstitial.
     */
    private boolean ironSourceReady;

    /**
     * Listener from the most recent loader call. Every SDK load callback reports to whatever this
     * holds when it fires, so results go to the latest request.
     */
    private OuterAdLoader.OuterSdkAdSourceListener sourceListener;

    /**
     * Bound to the main looper. The loader posts its work here so SDK instances are created and
     * loaded on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The two argument checks run before the already-initialized check, so a bad call still throws
     * after a successful init. Order matters: position first, then context, then the listener, the
     * A/B read, the test-id override and finally the module.
     */
    public void init(int pos) {
        if (!SdkConfig.isInit()) {
            throw new IllegalStateException("advertising sdk has not init");
        }

        if (pos <= 0) {
            throw new IllegalArgumentException("position must >0 !");
        }
        AdLog.warn("CommonSceneAdManager", "广告位置是：" + pos);

        if (initialized) {
            AdLog.warn("CommonSceneAdManager", "已经初始化了，不需要再次初始化！");
            return;
        }
        // Must be stored before applyAbConfig, which uses it as the array index.
        position = pos;

        context = SdkConfig.getContext();

        // Registered before the first read, so later A/B changes reach onDataChanged and are read
        // again.
        registerConfigListener();

        // 先尝试从AB测试中获取
        applyAbConfig();

        // 检查是否有调试的虚拟广告id
        String id = AdLog.readTestFile("sceneId-" + position + ".txt");
        // A test file's id overrides the A/B virtual id. Integer.valueOf throws
        // NumberFormatException on non-numeric content, and init does not catch it.
        if (id != null) {
            virtualAdId = Integer.valueOf(id);
            AdLog.debug("CommonSceneAdManager", "场景广告采用测试id = " + id);
        }

        // If virtualAdId is still 0 or less, no module is registered, but initialized still
        // becomes true below.
        initSceneModule();
        initialized = true;
    }

    /**
     * 初始化场景广告模块，虚拟id不合法时不初始化
     */
    private void initSceneModule() {
        // Copies virtualAdId so the module is registered under the value current at this call,
        // even if an A/B change rewrites the field later.
        final int virtualId = virtualAdId;
        if (virtualId <= 0) {
            AdLog.warn("CommonSceneAdManager", "虚拟id不合法，不初始化模块！");
            return;
        }
        AdLog.debug("CommonSceneAdManager", "初始化Scene模块！");
        // Bridges module lifecycle events to the caller's SceneAdListener. Load success maps to
        // onAdLoaded, load failure to onAdFailed, and close to onAdClosed.
        final NoOpAdEventListener listener = new NoOpAdEventListener() {

            @Override
            public void onAdInfoFinish(int status, AdSource usedAd, boolean fromCache, AdConfig config) {
                AdLog.debug("CommonSceneAdManager", "广告请求成功：" + usedAd);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdLoadFail(int status, String code, AdConfig config) {
                AdLog.debug("CommonSceneAdManager", "广告请求失败，原因：" + code);
                if (adListener != null) {
                    adListener.onAdFailed();
                }
            }

            @Override
            public void onAdClicked(AdConfig config, AdSource usedAd) {
                AdLog.debug("CommonSceneAdManager", "广告被点击");
                // A click dismisses the scene dialog only while it is showing. Ads shown by an SDK
                // instance never create the dialog.
                if (sceneDialog != null && sceneDialog.isShowing()) {
                    sceneDialog.dismiss();
                }
            }

            @Override
            public void onAdClosed(AdConfig config, AdSource usedAd) {
                AdLog.debug("CommonSceneAdManager", "广告关闭");
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        };
        // 再加载场景广告模块
        AdModuleManager.getInstance().loadModule(offsetId(position), virtualId, new AdLoadListener() {
            @Override
            public void onModuleInitialized(AdModule module) {
                module.addLifecycleListener(new CommonAdStatistic());
                module.addLifecycleListener(listener);

                // 配置广告来源、过滤器等
                module.updateConfig(new AdRequestConfigurator() {
                    @Override
                    public void configure(AdConfig config) {

                        // Sets an interstitial ad set and this class's outer loader. Caching and
                        // preload are turned on so showAd can take a ready cached ad.
                        config.setAdSet(AdSetFactory.createInterstitialAdSet());
                        sourceLoader = new SceneAdSourceLoader();
                        config.setOuterAdLoader(sourceLoader);
                        // Captures adSwitch as it is when configure runs. applyAbConfig updates
                        // the field but does not call updateConfig.
                        config.setEnabled(adSwitch);
                        config.setCacheEnabled(true);
                        config.setPreload(true);

                        if (SdkConfig.isTouTiaoEnabled()) {
                            AdLog.debug("CommonSceneAdManager", "插屏支持TouTiao");

                            // Asks for a single express ad with an accepted express size of 1080
                            // by 0 and an accepted image size of 640 by 320.
                            AdSlot adSlot = new AdSlot.Builder().
                                    setSupportDeepLink(true).
                                    setAdCount(1).
                                    setExpressViewAcceptedSize(1080, 0).
                                    setImageAcceptedSize(640, 320).
                                    build();

                            TouTiaoAdCfg touTiaoAdCfg = new TouTiaoAdCfg(adSlot);
                            touTiaoAdCfg.setUseInterstitialAdExpress(true);
                            config.setTouTiaoAdCfg(touTiaoAdCfg);
                        }

                        if (SdkConfig.isGdtEnabled()) {
                            AdLog.debug("CommonSceneAdManager", "插屏支持Gdt");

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
            }
        });
    }

    /**
     * 传入广告监听器策略监听器
     */
    public void loadAd(SceneAdListener listener, Activity activity) {
        if (!initialized) {
            AdLog.warn("CommonSceneAdManager", "loadAd()--场景广告未初始化成功");
            // The listener is called without a null check, so a null listener throws here.
            listener.onAdFailed();
            return;
        }

        if (!adSwitch) {
            AdLog.warn("CommonSceneAdManager", "ab开关为关，不加载广告");
            return;
        }

        this.activity = activity;
        this.adListener = listener;
        // 开始执行请求广告的逻辑
        AdLog.debug("CommonSceneAdManager", "开始请求广告");

        // Registers the module again if it is missing, for example after an A/B change set a new
        // virtualAdId. requestAd looks up that same id.
        checkSceneModule();
        AdModuleManager.getInstance().requestAd(virtualAdId);
    }


    /**
     * 检测场景模块是否为空
     */
    private void checkSceneModule() {
        AdModule module = AdModuleManager.getInstance().getModule(virtualAdId);
        if (module == null) {
            AdLog.debug("CommonSceneAdManager", "Scene模块为空，初始化scene模块");
            initSceneModule();
        }
    }

    /**
     * 展示场景广告
     */
    public boolean showAd() {
        if (!initialized) {
            AdLog.warn("CommonSceneAdManager", "showAd--场景广告未初始化成功");
            return false;
        }

        // 检测是否可以展示，如果已经存在正在展示的广告弹窗，则不展示
        if (!canShowDialog()) {
            AdLog.warn("CommonSceneAdManager", "当前正在展示场景弹窗");
            return false;
        }

        // 检测是否有缓存广告，如果无则停止本次流程
        final AdSource adSource = AdModuleManager.getInstance().getAd(virtualAdId);
        // Branches on ad type. Type 102 uses the applovinAd instance, type 150 uses IronSource's
        // interstitial, and every other type first tries adSource.show() and then a dialog.
        if (adSource != null) {
            if (adSource.getAdType() == 102) {
                AdLog.debug("CommonSceneAdManager", "播放Applovin的插屏！");
                if (applovinAd != null && applovinAd.isReady()) {
                    applovinAd.showAd();
                    return true;
                } else {
                    AdLog.debug("CommonSceneAdManager", "Applovin实例为空或者广告未准备好");
                    // The cached source can't be shown, so it is reported closed and then
                    // consumed. This stops the next showAd from picking the same entry.
                    notifyAdDismissed(((KeyedHolder) adSource.getAdObj()).getName());
                    consumeAd(adSource);
                    return false;
                }
            } else if (adSource.getAdType() == 150) {
                AdLog.debug("CommonSceneAdManager", "播放IronSource的插屏");
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();

                    return true;
                } else {
                    AdLog.debug("CommonSceneAdManager", "IronSource实例为空或者广告未准备好");
                    notifyAdDismissed(((CodeHolder) adSource.getAdObj()).getName());
                    consumeAd(adSource);
                    return false;
                }
            } else {
                // A true result means the source displays itself. A false result falls through to
                // rendering in a dialog.
                if (adSource.show()) {
                    // For type 135 the ad object is cast to TTNativeExpressAd. Its callbacks are
                    // mapped the same way as in the SDK loaders below: display goes to
                    // notifyShown and dismiss goes to notifyClosed.
                    if (adSource.getAdType() == 135) {
                        TTNativeExpressAd ttAd = (TTNativeExpressAd) adSource.getAdObj();
                        ttAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                            @Override
                            public void onAdDismiss() {
                                adSource.notifyClosed();
                            }

                            @Override
                            public void onAdClicked(View view, int type) {
                                adSource.notifyClicked();
                            }

                            @Override
                            public void onAdShow(View view, int i) {
                                adSource.notifyShown();
                            }

                            @Override
                            public void onRenderFail(View view, String s, int i) {
                            }

                            @Override
                            public void onRenderSuccess(View view, float v, float v1) {
                            }
                        });
                    }
                    return true;
                } else {
                    // The dialog route needs a live activity. If it is null or finishing, the
                    // method drops to the final false.
                    if (activity != null && !activity.isFinishing()) {
                        sceneDialog = new CommonSceneAdDialog(activity);
                        // The layout comes from layoutStyle, which stays 0 unless changed, so
                        // style one is used. retryCount is passed through unchanged.
                        AdModuleManager.tryShowAd(adSource,
                                sceneDialog, retryCount, getLayoutRes(layoutStyle));
                        return true;
                    }

                }
            }
        }

        return false;
    }

    /**
     * Wraps the ad object in a one-element list keyed by the source id, the form onFinish takes.
     * Nothing is delivered if no loader call has set sourceListener.
     */
    private void reportAdLoaded(String sourceId, Object adObj) {
        SdkAdSourceAdInfoBean adInfoBean = new SdkAdSourceAdInfoBean();
        ArrayList<Object> adList = new ArrayList<>();
        adList.add(adObj);
        adInfoBean.addAdViewList(sourceId, adList);

        if (sourceListener != null) {
            sourceListener.onFinish(adInfoBean);
        }
    }

    /**
     * Uses the same code, 21, that the loader sends for a source type it does not handle.
     */
    private void reportAdFailed() {
        if (sourceListener != null) {
            sourceListener.onException(21);
        }
    }

    /**
     * The mapping here is shared by every SDK callback: shown calls notifyShown, dismissed calls
     * notifyClosed, clicked calls notifyClicked.
     */
    private void notifyAdShown(String sourceId) {
        AdSource adSource = findAdBySourceId(sourceId);
        if (adSource != null) {
            adSource.notifyShown();
        }
    }

    /**
     * A dismissed interstitial has been used: it is destroyed before the dismissal is reported, so
     * the module's release drops it and the next show does not meet it again.
     */
    private void notifyAdDismissed(String sourceId) {
        AdSource adSource = findAdBySourceId(sourceId);
        if (adSource != null) {
            adSource.destroy();
            adSource.notifyClosed();
        }
    }

    private void notifyAdClicked(String sourceId) {
        AdSource adSource = findAdBySourceId(sourceId);
        if (adSource != null) {
            adSource.notifyClicked();
        }
    }

    /**
     * Looks only at the module's current cached ad. Types 102 and 150 match when the holder's name
     * equals sourceId, type 51 matches any non-null MoPubInterstitial whatever its id, and all
     * other types give null. Callbacks that find no match change nothing.
     */
    private AdSource findAdBySourceId(String sourceId) {
        AdSource adSource = AdModuleManager.getInstance().getCachedAd(virtualAdId);
        if (adSource == null) {
            return null;
        }

        if (adSource.getAdType() == 102) {
            KeyedHolder wrapper = (KeyedHolder) adSource.getAdObj();
            if (wrapper != null && sourceId.equals(wrapper.getName())) {
                return adSource;
            }
        } else if (adSource.getAdType() == 51) {
            MoPubInterstitial interstitial = (MoPubInterstitial) adSource.getAdObj();
            if (interstitial != null) {
                return adSource;
            }
        } else if (adSource.getAdType() == 150) {
            CodeHolder holder = (CodeHolder) adSource.getAdObj();
            if (holder != null && sourceId.equals(holder.getName())) {
                return adSource;
            }
        }

        return null;
    }

    /**
     * Order: destroy the source, expire it in the module under virtualAdId, then notify that it
     * was destroyed.
     */
    private void consumeAd(AdSource adSource) {
        adSource.destroy();
        AdModuleManager.getInstance().expireAd(virtualAdId);
        adSource.notifyDestroyed();
    }

    /**
     * Only style 2 picks layout two. Any other value, including the default 0, picks layout one.
     */
    private int getLayoutRes(int style) {
        if (style == 2) {
            return R.layout.adsdk_scene_ad_layout_style_two;
        }

        return R.layout.adsdk_scene_ad_layout_style_one;
    }

    /**
     * Returns false only while the dialog from an earlier show is still on screen.
     */
    private boolean canShowDialog() {
        if (sceneDialog != null && sceneDialog.isShowing()) {
            AdLog.debug("CommonSceneAdManager", "场景广告正在展示，此次不需要展示");
            return false;
        }
        return true;
    }

    /**
     * Reads feature 772, key "ad_config", as a JSON array and takes the element at position. For
     * example, {"ad_switch":1,"ad_virtual_id":5,"ad_split":3,"ad_finish_show":2} gives switch on,
     * virtual id 5, interval 3 and finish-show 2. optInt returns 0 for a missing key, so a missing
     * ad_switch means off. A parse failure or an index past the end of the array goes to the
     * catch.
     */
    private void applyAbConfig() {
        // ab获取
        try {
            String msg = ABTestManager.getInstance(context).
                    getConfig(772, "ad_config");
            JSONArray array = new JSONArray(msg);
            JSONObject scenePositionConfig = array.getJSONObject(position);

            adSwitch = scenePositionConfig.optInt("ad_switch") == 1;
            virtualAdId = scenePositionConfig.optInt("ad_virtual_id");
            adSplitInterval = scenePositionConfig.optInt("ad_split");
            finishShow = scenePositionConfig.optInt("ad_finish_show");

            AdLog.debug("CommonSceneAdManager", "场景广告开关状态：" + adSwitch);
            AdLog.debug("CommonSceneAdManager", "广告虚拟ID是：" + virtualAdId);
            AdLog.debug("CommonSceneAdManager", "场景广告展示间隔：" + adSplitInterval);
            AdLog.debug("CommonSceneAdManager", "场景卡片广告X关开启：" + finishShow);

            useDefaultConfig = false;
            // Called right after useDefaultConfig is cleared, so a registered scene listener gets
            // the new values at once.
            dispatchSceneConfig();
        } catch (Exception e) {
            AdLog.debug("CommonSceneAdManager", "ab获取失败，采用默认配置");
            // Only the switch and the default flag are reset on failure. virtualAdId,
            // adSplitInterval and finishShow keep whatever an earlier successful read stored.
            adSwitch = false;
            useDefaultConfig = true;
        }
    }

    private void registerConfigListener() {
        ABTestManager.getInstance(context).
                addListener(772, "ad_config", this);
    }

    /**
     * Any change to the registered feature runs the read again; the arguments are ignored. A new
     * virtualAdId only gets a module when loadAd next runs checkSceneModule.
     */
    @Override
    public void onDataChanged(int featureId, String key, boolean connected) {
        applyAbConfig();
    }

    /**
     * Sends the config at once if a successful read has already happened. Otherwise the next
     * successful read delivers it.
     */
    public void setSceneListener(SceneConfigCallback sceneListener) {
        this.sceneListener = sceneListener;
        dispatchSceneConfig();
    }

    /**
     * Does nothing when there is no listener or when the defaults are in use after a failed read.
     */
    private void dispatchSceneConfig() {
        if (sceneListener != null && !useDefaultConfig) {
            sceneListener.onConfigReady(new SceneConfig.SceneConfigBuilder().
                    setSplitInterval(adSplitInterval).
                    setFinishShow(finishShow).build()
            );
        }
    }

    /**
     * The outer loader the module calls to fetch one interstitial. All of its work is posted to
     * the main handler, and results return through reportAdLoaded or reportAdFailed.
     */
    class SceneAdSourceLoader extends OuterAdLoader {
        @Override
        public void loadAd(final OuterSdkAdSourceListener listener) {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Stored before branching. Listeners registered on earlier loads call
                    // reportAdLoaded, so they deliver to this request's listener.
                    sourceListener = listener;
                    // Source 50 loads through AppLovin, 39 through MoPub and 37 through
                    // IronSource. Any other value fails at once with code 21.
                    int sourceType = getAdSourceType();
                    AdLog.debug("CommonSceneAdManager", "当前的source是:" + sourceType);
                    if (sourceType == 50) {
                        AdLog.debug("CommonSceneAdManager", "加载Applovin的插屏!");
                        // AppLovin verbose logging is on exactly when AdLog logging is on.
                        AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(!AdLog.isLogDisabled());

                        // Only the first AppLovin load builds the instance and its listener, so
                        // the ad unit id read then is kept for later loads.
                        if (applovinAd == null) {
                            loadApplovin();
                        }
                        applovinAd.loadAd();
                    } else if (sourceType == 39) {
                        AdLog.debug("CommonSceneAdManager", "加载Mopub的插屏!");
                        if (mopubAd == null) {
                            loadMopub();
                        }
                        mopubAd.load();
                    } else if (sourceType == 37) {
                        AdLog.debug("CommonSceneAdManager", "加载IronSource的插屏!");
                        // Looks up the string resource "ironsource_app_id" by name. A result of 0
                        // means it is missing, so the failure is reported and the method returns.
                        int res = activity.getResources().getIdentifier(
                                "ironsource_app_id", "string",
                                activity.getApplicationContext().getPackageName());
                        if (res == 0) {
                            AdLog.warn("CommonSceneAdManager", "IronSource的AppID未在String中配置，请在String中配置ironsource_app_id字段");
                            reportAdFailed();
                            return;
                        }

                        // Init and listener registration run once per manager; after that, each
                        // load only calls loadInterstitial.
                        if (!ironSourceReady) {
                            loadIronSource(res);
                        }

                        IronSource.loadInterstitial();
                    } else {
                        listener.onException(21);
                    }
                }
            });
        }

        /**
         * Initializes IronSource for interstitials only. Each ready callback wraps a new
         * CodeHolder named with the current request id, which findAdBySourceId later matches by
         * name.
         */
        private void loadIronSource(int res) {
            final String appId = activity.getResources().getString(res);
            IronSource.init(activity, appId, IronSource.AD_UNIT.INTERSTITIAL);

            IronSource.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialAdReady() {
                    AdLog.debug("CommonSceneAdManager", "IronSource onInterstitialAdReady");
                    CodeHolder ad = new CodeHolder();
                    ad.setName(getAdRequestId());
                    reportAdLoaded(getAdRequestId(), ad);
                }

                @Override
                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                    AdLog.debug("CommonSceneAdManager", "IronSource onInterstitialAdLoadFailed:" + ironSourceError);
                    reportAdFailed();
                }

                @Override
                public void onInterstitialAdOpened() {
                    AdLog.debug("CommonSceneAdManager", "IronSource onInterstitialAdOpened");
                    notifyAdShown(getAdRequestId());
                }

                @Override
                public void onInterstitialAdClosed() {
                    AdLog.debug("CommonSceneAdManager", "IronSource onInterstitialAdClosed");
                    notifyAdDismissed(getAdRequestId());
                }

                @Override
                public void onInterstitialAdShowSucceeded() {
                    AdLog.debug("CommonSceneAdManager", "IronSource onInterstitialAdShowSucceeded");
                }

                @Override
                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                    AdLog.debug("CommonSceneAdManager", "IronSource onInterstitialAdShowFailed:" + ironSourceError);
                    // A failed show is handled like a dismissal, so the cached source still
                    // receives notifyClosed.
                    notifyAdDismissed(getAdRequestId());
                }

                @Override
                public void onInterstitialAdClicked() {
                    AdLog.debug("CommonSceneAdManager", "IronSource onInterstitialAdClicked");
                    notifyAdClicked(getAdRequestId());
                }
            });

            ironSourceReady = true;
        }

        /**
         * The request id is used as the id for SDK initialization and as the interstitial's ad
         * unit. Initialization runs only if MoPub is not already initialized. The log level is
         * DEBUG under a debug config and INFO otherwise.
         */
        private void loadMopub() {
            if (!MoPub.isSdkInitialized()) {
                SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(getAdRequestId());
                if (SdkConfig.getAdConfigInfo().isDebug()) {
                    configBuilder.withLogLevel(MoPubLog.LogLevel.DEBUG);
                } else {
                    configBuilder.withLogLevel(MoPubLog.LogLevel.INFO);
                }
                MoPub.initializeSdk(activity, configBuilder.build(), null);
            }

            mopubAd = new MoPubInterstitial(activity, getAdRequestId());
            mopubAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    AdLog.debug("CommonSceneAdManager", "MoPubInterstitial onInterstitialLoaded");
                    // Reports the MoPubInterstitial itself rather than a named holder, which is
                    // why findAdBySourceId's type-51 branch does not compare names.
                    reportAdLoaded(getAdRequestId(), interstitial);
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    AdLog.debug("CommonSceneAdManager", "MoPubInterstitial onInterstitialFailed" + errorCode);
                    reportAdFailed();
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    AdLog.debug("CommonSceneAdManager", "MoPubInterstitial onInterstitialShown");
                    notifyAdShown(getAdRequestId());
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    AdLog.debug("CommonSceneAdManager", "MoPubInterstitial onInterstitialClicked");
                    notifyAdClicked(getAdRequestId());
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    AdLog.debug("CommonSceneAdManager", "MoPubInterstitial onInterstitialDismissed");
                    notifyAdDismissed(getAdRequestId());
                }
            });
        }

        /**
         * The KeyedHolder reported on load carries only the request id as its name. showAd
         * displays through this applovinAd field, not through the holder.
         */
        private void loadApplovin() {
            applovinAd = new MaxInterstitialAd(getAdRequestId(), activity);
            applovinAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    AdLog.debug("CommonSceneAdManager", "Applovin Interstitial Ad loaded");
                    KeyedHolder code = new KeyedHolder();
                    code.setName(getAdRequestId());
                    reportAdLoaded(getAdRequestId(), code);
                }

                @Override
                public void onAdLoadFailed(String s, int i) {
                    AdLog.debug("CommonSceneAdManager", "Applovin Interstitial Ad fail loaded");
                    reportAdFailed();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    AdLog.debug("CommonSceneAdManager", "Applovin Interstitial Ad Started");
                    notifyAdShown(getAdRequestId());
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    AdLog.debug("CommonSceneAdManager", "Applovin Interstitial Ad  Dismissed");
                    notifyAdDismissed(getAdRequestId());
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    AdLog.debug("CommonSceneAdManager", "Applovin Interstitial Ad  Click");
                    notifyAdClicked(getAdRequestId());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int i) {
                    // A display failure is handled the same way as the ad being hidden.
                    notifyAdDismissed(getAdRequestId());
                }
            });
        }

        /**
         * Returns 15 * 1000 = 15000 as this loader's time limit.
         */
        @Override
        public long getTimeOut() {
            return 15 * 1000;
        }
    }

    /**
     * Shifts the position by 1001; for example, position 1 gives 1002.
     */
    private int offsetId(int baseId) {
        return 1001 + baseId;
    }
}
