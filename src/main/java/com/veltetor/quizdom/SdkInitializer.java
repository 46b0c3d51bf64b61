/*
 * Runs the one-time startup of the third-party SDKs in a fixed order: buy channel, then ad SDK, ad
 * config and game SDK. After those come the statistic alarm, the A/B test fetch and the
 * notification listener, and the current version code is stored last. The ad SDK and ad config
 * both read the buy-channel bean, and both take the first start time from AppPrefs, which
 * initAdSdk writes on a first launch. A listener registered with the buy-channel SDK later pushes
 * channel changes into both ad layers and fetches the A/B test again. Both the application and the
 * main activity call init, and a static flag turns every call after the first into a no-op.
 */
package com.veltetor.quizdom;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.BuyChannelUpdateListener;
import com.cs.bd.buychannel.BuySdkInitParams;
import com.cs.bd.buychannel.core.bean.BuyChannelBean;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.statistic.StatisticsManager;
import com.beldafen.advertisingsdk.AdConfigInfo;
import com.beldafen.advertisingsdk.SdkConfig;
import com.beldafen.advertisingsdk.log.AdLog;
import com.zaltanex.gamesdk.GameSdkApi;
import com.zaltanex.gamesdk.pay.core.PayHelper;
import com.zaltanex.gamesdk.pay.core.PayResult;
import com.veltetor.quizdom.notification.NotificationController;
import com.veltetor.quizdom.statistic.BasicInfoUploader;
import com.veltetor.quizdom.statistic.schedule.StatisticAlarmScheduler;
import com.veltetor.quizdom.support.AbTestManager;
import com.veltetor.quizdom.support.AppPrefs;
import com.veltetor.quizdom.support.CommonUtils;

public class SdkInitializer {

    private static SdkInitializer instance;

    /**
     * Static, and set at the start of init before any SDK work. So any later call returns early,
     * even one made after a first call that threw partway through.
     */
    private static boolean initialized;

    /**
     * Whether this process started on a fresh install. Read when init begins, because init ends
     * by storing the version code, after which CommonUtils.isFirstRun() gives false.
     */
    public static boolean firstRun;

    /**
     * Read when the singleton is built, so getInstance needs GameApplication to have set its
     * static application first.
     */
    private Context context = GameApplication.getContext();

    private Application application = GameApplication.getApplication();

    /**
     * Created on first use by getRequestQueue and kept for the life of the singleton.
     */
    private RequestQueue requestQueue;

    private final AppPrefs appPrefs = AppPrefs.getInstance();

    private SdkInitializer() {
    }

    public static synchronized SdkInitializer getInstance() {
        if (instance == null) {
            synchronized (SdkInitializer.class) {
                if (instance == null) {
                    instance = new SdkInitializer();
                }
            }
        }
        return instance;
    }

    public void init() {
        if (initialized) {
            AdLog.debug("GameApplication", "已经初始化了");
            return;
        }

        initialized = true;
        firstRun = CommonUtils.isFirstRun();

        initBuyChannel();

        // On the very first run, initAdSdk stores the first start time and passes it to
        // ClientParams. initAdConfig, running after, reads the stored value.
        initAdSdk();

        initAdConfig();

        initGameSdk();

        StatisticAlarmScheduler.getInstance(context).start();

        AbTestManager.getInstance().fetchAbTest();

        NotificationController.getInstance().startListening();

        // Kept last because initBuyChannel calls CommonUtils.isFirstRun(), which must still see a
        // first run at that point.
        appPrefs.setVersionCode(CommonUtils.getVersionCode(context));
    }

    /**
     * Volley.newRequestQueue also starts the queue it creates, so the first caller pays for that
     * start.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /**
     * Any exception from game SDK setup is caught and logged, so the steps after it in init still
     * run. The setup listener is set before GameSdkApi.init, and both of its callbacks do nothing.
     */
    private void initGameSdk() {
        try {
            GameSdkApi.enableLog(false);
            GameSdkApi.setOnIabSetupFinishedListener(new PayHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(PayResult result) {
                }

                @Override
                public void onServiceDisconnected() {
                }
            });
            GameSdkApi.init(application);
        } catch (Exception e) {
            AdLog.debug("GameApplication", "初始化游戏SDK失败！");
            e.printStackTrace();
        }
    }

    /**
     * Integer.parseInt on the cid resource throws NumberFormatException if that string is not a
     * decimal integer, and nothing here catches it. The first start time is already non-zero here,
     * because initAdSdk runs first.
     */
    private void initAdConfig() {
        long firstStartTime = appPrefs.getFirstStartAppTime();
        BuyChannelBean buyChannelBean = BuyChannelApi.getBuyChannelBean(context);
        String buyChannel = buyChannelBean.getBuyChannel();
        int useFrom = buyChannelBean.getUseFrom();
        SdkConfig.init(context, new AdConfigInfo.Builder()
            .setCid(Integer.parseInt(context.getString(R.string.cfg_commerce_cid)))
            .setStatisticId(context.getResources().getInteger(R.integer.cfg_commerce_statistic_id_105))
            .setBuyChannel(buyChannel)
            .setUseFrom(useFrom)
            .setVersionChanged(CommonUtils.isVersionChanged(context))
            .setFirstStartTime(firstStartTime)
            .setDebugMode(false)
            .setTtAppId(context.getString(R.string.tt_app_id))
            .setGdtAppId(context.getString(R.string.gdt_app_id))
            .build()
        );
    }

    private void initAdSdk() {
        AdSdkApi.setEnableLog(false);
        BuyChannelBean buyChannelBean = BuyChannelApi.getBuyChannelBean(context);
        String buyChannel = buyChannelBean.getBuyChannel();
        int useFrom = buyChannelBean.getUseFrom();
        long firstStartTime = appPrefs.getFirstStartAppTime();
        // Zero means no time is stored yet. On a first launch at time T, T is saved and passed on.
        // Later launches read T back and skip this branch.
        if (firstStartTime == 0L) {
            firstStartTime = System.currentTimeMillis();
            appPrefs.setFirstStartAppTime(firstStartTime);
        }
        ClientParams params =
                new ClientParams(buyChannel, firstStartTime, CommonUtils.isVersionChanged(context));
        // The bean gives useFrom as an int, but ClientParams takes a string. For example, 3
        // becomes "3".
        params.setUseFrom("" + useFrom);
        AdSdkApi.initSDK(
                context,
                CommonUtils.getCurrentProcessName(context),
                StatisticsManager.getUserId(context),
                StatisticsManager.getGoogleAdID(context),
                context.getResources().getString(R.string.cfg_commerce_channel),
                params);
    }


    /**
     * The protocol handler uploads basic info each time the buy SDK calls uploadProtocal19. The
     * channel, function id, cid and the two request keys all come from string resources.
     */
    private void initBuyChannel() {
        BuySdkInitParams.Builder mBuilder =
                new BuySdkInitParams.Builder(
                        "" + context.getResources().getString(R.string.cfg_commerce_channel),
                        Integer.parseInt(context.getString(R.string.zaltanex_45function_id)),
                        context.getString(R.string.cfg_commerce_cid),
                        new BuySdkInitParams.IProtocal19Handler() {
                            @Override
                            public void uploadProtocal19() {
                                BasicInfoUploader.uploadBasicInfo();
                            }
                        },
                        false,
                        context.getString(R.string.cfg_commerce_ad_request_product_key),
                        context.getString(R.string.cfg_commerce_ad_request_access_key));
        mBuilder.isApkUpLoad45(true);
        mBuilder.upLoad45Imediately(true);
        // Entered while hasUsedBuySdk() returns false. If this is not a first run, the user is
        // flagged as an old user with an empty old channel.
        if (!AppPrefs.getInstance().hasUsedBuySdk()) {
            // Marked before the first-run check, so later launches find the flag set and skip this
            // branch. On a fresh install the user is not flagged as old.
            appPrefs.markBuySdkUsed();
            if (!CommonUtils.isFirstRun()) {
                mBuilder.isOldUserWithoutSdk(true);
                mBuilder.oldBuyChannel("");
            }
        }
        BuyChannelApi.init(application, mBuilder.build());
        BuyChannelApi.registerBuyChannelListener(
                context,
                new BuyChannelUpdateListener() {
                    @Override
                    public void onBuyChannelUpdate(String buyChannel) {
                        AdLog.info("GameApplication", "onBuyChannelUpdate buyChannel:" + buyChannel);
                        BuyChannelBean buyChannelBean = BuyChannelApi.getBuyChannelBean(context);
                        String channel = buyChannelBean.getBuyChannel();
                        int useFrom = buyChannelBean.getUseFrom();
                        ClientParams params =
                                new ClientParams(
                                        channel,
                                        appPrefs.getFirstStartAppTime(),
                                        CommonUtils.isVersionChanged(context));
                        params.setUseFrom("" + useFrom);
                        AdSdkApi.setClientParams(context, params);
                        SdkConfig.updateBuyChannel(channel, useFrom);


                        AbTestManager.getInstance().fetchAbTest();
                    }
                });

        LogUtils.setShowLog(false);
    }
}
