/*
 * Shows three kinds of ads for the Unity game activity: a rewarded video, a bottom banner
 * refreshed on a timer, and a full-screen scene ad. The scene ad is offered after a level, on
 * return to the app, on exit and for the scratcher. initAds must run first. It always sets up the
 * reward ad, but sets up the banner and scene ad only while the user has not removed ads. The
 * activity's onPause, onStop and onResume calls drive the return ad and detect a reward play left
 * unfinished. SDK callbacks and the show methods share flags such as adShowing, rewardPending and
 * rewardPlayEnded, and the outcome of each reward attempt reaches Unity as "103:1" or "103:0".
 */
package com.veltetor.quizdom.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.beldafen.advertisingsdk.SceneAdListener;
import com.beldafen.advertisingsdk.SceneConfig;
import com.beldafen.advertisingsdk.SceneConfigCallback;
import com.beldafen.advertisingsdk.SdkConfig;
import com.beldafen.advertisingsdk.banner.BannerAdManager;
import com.beldafen.advertisingsdk.commonscenead.CommonSceneAdManager;
import com.beldafen.advertisingsdk.log.AdLog;
import com.beldafen.advertisingsdk.reward.RewardAd;
import com.veltetor.quizdom.UnityPlayerActivity;
import com.veltetor.quizdom.statistic.StatisticReporter;
import com.veltetor.quizdom.support.AppPrefs;
import com.veltetor.quizdom.support.CommonUtils;
import com.veltetor.quizdom.unityevent.UnityEventHandler;

/**
 * 对广告的管理
 */

public class AdManager {

    /**
     * Taken once in the constructor from UnityPlayerActivity.instance, and used for network
     * checks, the fragment manager and reward SDK init.
     */
    private Activity activity;

    /**
     * Main-looper handler that runs the banner refresh loop, the delayed adShowing reset and the
     * posted reward failure result.
     */
    private Handler handler;

    private static AdManager instance;
    private RewardAd rewardAd;
    private BannerAdManager bannerAd;
    private CommonSceneAdManager sceneAd;
    /**
     * Millisecond timestamps of the last successful level scene ad and return ad. Both start at 0,
     * so the first eligible show always passes the interval check.
     */
    private long lastSceneAdTime;
    private long lastEnterAdTime;

    /**
     * 激励视频是否播完
     */
    private boolean rewardCompleted;
    /**
     * 激励视频是否播放完成
     */
    private boolean rewardPlayEnded = true;
    private AppPrefs appPrefs;
    /**
     * onPause时是否关闭了激励视频loading对话框
     */
    private boolean loadingDialogDismissed;
    /**
     * Created once and reused; whether it is visible decides whether onLoaded plays a freshly
     * loaded reward ad at once.
     */
    private LoadingAdDialogFragment loadingDialog;
    /**
     * 是否点击退出按钮来调用sceneAd
     */
    private boolean exitAfterAdPending;
    /**
     * 是否点击奖励视频按钮来调用reward
     */
    private boolean rewardPending;
    /**
     * Set true on a scene ad load success, and false on a failure or close; every scene ad show
     * path requires it.
     */
    private boolean sceneAdLoaded;
    /**
     * Set by onStop and never cleared, so after the first stop every onResume may try the return
     * ad.
     */
    private boolean stoppedOnce;
    /**
     * Minimum gap in seconds between scene ads, replaced by server config. The level ad and the
     * return ad share it but keep separate timestamps; 90 means 90000 ms.
     */
    private long sceneAdIntervalSeconds = 90;

    /**
     * Built on the first banner schedule and reused, so removeCallbacks can always find the
     * pending refresh.
     */
    private Runnable bannerRunnable;

    /**
     * banner默认的刷新间隔是45秒，由服务器配置更新
     */
    private int bannerRefreshSeconds = 45;
    /**
     * Defaults to 0, so until config arrives any completed level qualifies for the banner.
     */
    private int bannerMinLevel;
    private int sceneAdMinLevel = 5;
    /**
     * Counts consecutive scene ad load failures; a success resets it, and reaching 10 stops
     * retrying.
     */
    private int sceneAdRetryCount;
    /**
     * banner刷新的广告回调.不刷新的更改bannerScheduled的值
     */
    private SceneAdListener bannerCallback;
    /**
     * banner刷新设置
     */
    private boolean bannerScheduled;

    /**
     * 是否在看广告状态下，此状态不显示enter广告
     */
    public boolean adShowing;

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * The handler is bound to the main looper, so everything it posts runs on the UI thread.
     */
    public AdManager() {
        handler = new Handler(Looper.getMainLooper());
        appPrefs = AppPrefs.getInstance();
        activity = UnityPlayerActivity.instance;
    }


    /**
     * 判断是否是去除广告了
     */
    private boolean isAdRemoved() {
        // Either the permanent or the monthly removal flag is enough to suppress banner and scene
        // ads.
        if (appPrefs.isRemoveAd() || appPrefs.isMonthRemoveAd()) {
            AdLog.warn("AdManager", "You had removed the ads, don't load the ads.");
            return true;
        }
        return false;
    }


    /**
     * 初始化广告
     */
    private boolean initialized;
    /**
     * Guarded by initialized, so repeat calls do nothing. The reward ad is set up even when ads
     * are removed, because the user still asks for rewarded videos.
     */
    public void initAds() {
        if (initialized) {
            AdLog.info("AdManager", "已经初始化了！");
            return;
        }
        //初始化激励视频广告
        initRewardAd();
        loadRewardAd();

        if (!isAdRemoved()) {
            //初始化banner广告
            loadBannerAd();

            //初始化SceneAd广告
            initSceneAd();
            loadSceneAd();
        }
        initialized = true;
    }

    /**
     * Dismissing the loading dialog also cancels its 10 s timeout. The loadingDialogDismissed flag
     * lets onResume send the failure result instead.
     */
    public void onPause() {
        if (rewardAd != null) {
            rewardAd.onPause();
        }
        if (loadingDialog != null && loadingDialog.isAdded() && loadingDialog.isVisible()) {
            loadingDialogDismissed = true;
            loadingDialog.dismiss();
        }
    }

    public void onStop() {
        stoppedOnce = true;
    }

    /**
     * Order matters here. The return ad check reads adShowing before the delayed reset clears it
     * one second later, so an ad that just closed suppresses the return ad.
     */
    public void onResume() {
        if (rewardAd != null) {
            rewardAd.onResume();
        }
        if (adShowing) {
            AdLog.info("AdManager","是从广告回来，本次不展示广告！");
        }

        // The enter ad is tried only after the app has once been stopped and is not returning from
        // an ad.
        if (stoppedOnce && !adShowing) {
            showEnterAd();
        }
        //延时1秒置 adShowing 为false
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adShowing = false;
            }
        }, 1000);
        // The play was started by showRewardAd, and no reward or close callback ended it. Coming
        // back to the activity in that state counts as a failed reward.
        if (rewardPending && !rewardPlayEnded) {
            //奖励失败了.
            sendAdResult(false);
            //本次广告完成
            rewardPlayEnded = true;
            rewardPending = false;
        }

        if (loadingDialogDismissed) {
            //loading对话框在onPause时被关闭，发送失败结果
            sendAdResult(false);
            loadingDialogDismissed = false;
        }
    }

    /**
     * Unity expects "103:1" for a completed reward and "103:0" for any failure.
     */
    private void sendAdResult(boolean success) {
        //发送是否成功给Unity
        UnityEventHandler.sendResponseToUnity("103:" + (success ? 1 : 0));
    }

    /**
     * 弹出广告展示但未加载出的反馈
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingAdDialogFragment();
        }
        // When show throws, the load still goes on, but onLoaded plays the ad only when the dialog
        // is visible, so Unity is told the play failed.
        try {
            // The guard avoids adding the same fragment twice when the user requests a reward
            // again while it is still loading.
            if (!loadingDialog.isAdded() && !loadingDialog.isVisible()) {
                loadingDialog.show(activity.getFragmentManager(), "LoadingAdDialogFragment");
            }
        } catch (Exception e) {
            sendAdResult(false);
        }
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        // Clearing bannerScheduled allows the next onLevelCompleted to load the banner and start
        // the refresh loop again.
        if (rewardAd != null) {
            rewardAd.destroy();
        }
        // The next level completion schedules the banner refresh again.
        if (bannerRunnable != null) {
            handler.removeCallbacks(bannerRunnable);
        }
        bannerScheduled = false;
    }

    /**
     * 加载banner
     */
    private void loadBannerAd() {

        // Only registers for config here; the banner itself is first loaded in onLevelCompleted.
        bannerAd = BannerAdManager.getInstance();
        bannerAd.setConfigCallback(new SceneConfigCallback() {
            @Override
            public void onConfigReady(SceneConfig adConfig) {
                bannerRefreshSeconds = adConfig.getRefreshSeconds();
                bannerMinLevel = adConfig.getMinLevel();
                AdLog.info("AdManager", "Banner的刷新间隔是：" + bannerRefreshSeconds + "需要过" + bannerMinLevel + "关再展示");
            }
        });
    }


    /**
     * 当前完成的关卡数
     *
     * @param currentCompleteLevel 当前完成了哪一关
     */
    public void onLevelCompleted(int currentCompleteLevel) {
        AdLog.info("AdManager", "当前完成的关卡数是：" + currentCompleteLevel);
        // bannerScheduled makes the load and schedule happen once, until a load fails or onDestroy
        // runs.
        if(isAdRemoved() || bannerAd == null || bannerScheduled) return;
        if (currentCompleteLevel < bannerMinLevel) {
            //完成的关卡数不满足要求。不展示banner
            AdLog.info("AdManager", "完成关卡不满足，不展示banner，需完成的关卡数是：" + bannerMinLevel);
            return;
        }
        // Created once and passed to every loadBanner call.
        if (bannerCallback == null) {
            bannerCallback = new SceneAdListener() {
                @Override
                public void onAdLoaded() {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    // Places the banner at the bottom centre over the Unity player view.
                    bannerAd.show(UnityPlayerActivity.instance.unityPlayer, params);
                }

                @Override
                public void onAdFailed() {
                    // Lets the next level completion retry the load and restart the schedule.
                    bannerScheduled = false;
                }
            };
        }
        //广告加载
        bannerAd.loadBanner(bannerCallback);
        //定时刷新
        if (bannerRunnable == null) {
            bannerRunnable = new Runnable() {
                @Override
                public void run() {
                    if (appPrefs.isMonthRemoveAd() || appPrefs.isRemoveAd()) {
                        AdLog.info("AdManager","已经去除广告，不需要刷新Banner！");
                        return;
                    }
                    if (CommonUtils.isNetworkConnected(activity)) {
                        if (UnityPlayerActivity.instance.hasWindowFocus()) {
                            bannerAd.refresh();
                        } else {
                            AdLog.info("AdManager", "当前应用不是前台界面，不刷新Banner！");
                        }
                    } else {
                        AdLog.info("AdManager", "无网络，不请求广告！");
                    }
                    // The refresh reschedules itself also offline and in the background, only
                    // skipping the refresh there.
                    handler.postDelayed(this, bannerRefreshSeconds * 1000);
                }
            };
        }
        // Removing first keeps at most one refresh pending. For example, with a 45 s interval the
        // next refresh runs 45000 ms later.
        handler.removeCallbacks(bannerRunnable);
        handler.postDelayed(bannerRunnable, bannerRefreshSeconds * 1000);
        //banner完成初始化
        bannerScheduled = true;
    }

    /**
     * 从游戏中退出来时调用
     */
    public void showExitAd() {
        // Every path exits the game. It exits at once when no ad is shown, and otherwise exits
        // from onAdClosed because exitAfterAdPending is set. The level count comes from the last
        // showSceneAd call, and the interval is not checked.
        AdLog.info("AdManager", "显示退出游戏的插屏");
        if (isAdRemoved() || sceneAd == null) {
            exitGame();
            return;
        }
        if (appPrefs.getCompleteTotalLevel() < sceneAdMinLevel) {
            //完成关卡数不满足要求。不展示广告
            AdLog.warn("AdManager", "完成关卡数不满足，需要完成" + sceneAdMinLevel);
            exitGame();
            return;
        }
        if (sceneAdLoaded) {
            StatisticReporter.upload103Statistic("lqf_screen_plan", "", "openscreen", "", "");
            if(!sceneAd.showAd()){
                AdLog.warn("AdManager", "显示退出游戏的插屏展示广告失败.");
                StatisticReporter.upload103Statistic("lqf_adshow_faild", "", "openscreen", "", "");
                exitGame();
            }else {
                adShowing = true;
                exitAfterAdPending = true;
            }
        } else {
            AdLog.warn("AdManager", "退出游戏广告未加载好.");
            exitGame();
        }
    }

    private void exitGame() {
        UnityEventHandler.exitApp();
    }

    /**
     * 初始化激励视频广告
     */
    private void initRewardAd() {
        // The callback below is the only place where a play started through the loading dialog is
        // actually shown.
        RewardAd.init(activity);
        rewardAd = RewardAd.getInstance();

        if (rewardAd != null) {
            rewardAd.setCallback(new RewardAd.RewardAdCallback() {
                // Plays at once only while the user waits on the loading dialog; otherwise the
                // loaded ad stays ready for the next showRewardAd.
                @Override
                public void onLoaded(boolean success) {
                    //激励视频加载成功,读取中...
                    AdLog.info("AdManager", "激励视频加载成功！");
                    rewardCompleted = false;
                    if (loadingDialog != null && loadingDialog.isAdded() && loadingDialog.isVisible()) {
                        adShowing = true;
                        //移除激励视频加载等待框
                        loadingDialog.dismiss();
                        //播放激励视频
                        rewardAd.showAd();
                    }
                }

                @Override
                public void onLoadFailed() {
                    rewardCompleted = false;
                    AdLog.info("AdManager", "激励视频加载失败！");
                    //没网不允许去加载激励视频
                    if (!rewardAd.isReady() && CommonUtils.isNetworkConnected(activity)) {
                        rewardAd.loadAd();
                    } else {
                        //发送播放失败
                        sendAdResult(false);
                        AdLog.info("AdManager", "网络错误不请求广告！");
                    }
                }

                @Override
                public void onShown() {
                    //激励视频开始播放
                    AdLog.info("AdManager", "激励视频开始播放！");
                    rewardCompleted = false;
                    adShowing = true;
                    //本次广告播放开始
                    rewardPlayEnded = false;
                }

                @Override
                public void onClicked() {
                    //激励视频被点击
                    AdLog.info("AdManager", "激励视频点击！");
                }

                // This is the only place that sends a success result to Unity.
                @Override
                public void onRewarded() {
                    //激励视频播放结束
                    AdLog.info("AdManager", "激励视频播放结束!");
                    rewardCompleted = true;
                    rewardPending = false;
                    // Sends success only once per play. After this, rewardPlayEnded is true, so
                    // the close branch does not treat the play as unfinished.
                    if (!rewardPlayEnded) {
                        sendAdResult(true);
                        rewardPlayEnded = true;
                    }
                }

                @Override
                public void onShowFailed() {
                    //激励视频播放错误!!!
                    AdLog.info("AdManager", "激励视频播放异常!");
                    rewardPlayEnded = true;
                    adShowing = false;
                    sendAdResult(false);
                }

                // rewardPending is cleared so onResume does not report this play a second time.
                @Override
                public void onClosed() {
                    AdLog.info("AdManager", "激励视频关闭！");
                    rewardPending = false;
                    //预加载下一个激励视频
                    if (!rewardAd.isReady()) {
                        rewardAd.loadAd();
                    }
                    //视频未完成
                    if (!rewardPlayEnded) {
                        // The failure is posted to the main handler, so it is sent after this
                        // callback returns.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                AdLog.info("AdManager", "未播放完激励视频！");
                                //发送是否播放失败
                                sendAdResult(false);
                            }
                        });
                        //本次广告完成
                        rewardPlayEnded = true;
                    }
                }
            });
        } else {
            AdLog.warn("AdManager", "RewardAd 没有初始化！请先初始化 RewardAd.initialize(Activity activity)。");
        }
    }

    /**
     * 加载激励视频
     */
    private void loadRewardAd() {
        if (rewardAd != null) {
            AdLog.info("AdManager", "开始加载RewardAd广告");
            rewardAd.loadAd();
        } else {
            AdLog.warn("AdManager", "RewardAd 没有初始化！请先初始化 RewardAd.initialize(Activity activity)。");
        }
    }

    /**
     * 播放激励视频，并发送反馈激励视频的播放是否成功（是否播完）
     */
    public boolean showRewardAd() {
        AdLog.info("AdManager", "播放激励视频");
        if (rewardAd == null) {
            AdLog.warn("AdManager", "RewardAd 没有初始化！请先初始化 RewardAd.initialize(Activity activity)。");
            return false;
        }
        if (rewardAd.isReady()) {
            adShowing = true;
            if (rewardAd.showAd()) {
                //播放激励视频
                rewardPending = true;
                //正在播放
                rewardPlayEnded = false;
            } else {
                adShowing = false;
                StatisticReporter.upload103Statistic("lqf_adshow_faild", "", "rewardvideo", "", "");
                //发送播放失败
                sendAdResult(false);
            }
        } else {
            if (!CommonUtils.isNetworkConnected(activity)) {
                AdLog.info("AdManager", "网络错误不请求广告！");
                //发送播放失败
                sendAdResult(false);
                return false;
            }
            //没准备好，直接请求下一个激励视频
            rewardAd.loadAd();
            showLoadingDialog();
        }
        AdLog.info("AdManager", "反馈激励视频是否播放成功: " + rewardCompleted);
        return rewardCompleted;
    }

    /**
     * 初始化SceneAd广告
     */
    private void initSceneAd() {
        // On each config update the interval and minimum level are replaced, and a new load is
        // started.
        sceneAd = SdkConfig.createCommonSceneAd("SceneAd", 1);
        if (sceneAd != null) {
            sceneAd.setSceneListener(new SceneConfigCallback() {
                @Override
                public void onConfigReady(SceneConfig adConfig) {
                    sceneAdIntervalSeconds = adConfig.getInterval();
                    AdLog.info("AdManager", "Scene广告的广告间隔是:" + sceneAdIntervalSeconds);
                    sceneAdMinLevel = adConfig.getMinLevel();
                    AdLog.info("AdManager", "Scene广告的开启的时间是:" + sceneAdMinLevel);
                    loadSceneAd();
                }
            });
        }
    }

    /**
     * 加载SceneAd广告
     */
    private void loadSceneAd() {
        AdLog.info("AdManager", "开始加载SceneAd广告");
        if (isAdRemoved() || sceneAd == null) {
            AdLog.info("AdManager", "SceneAd未初始化");
            return;
        }

        sceneAd.loadAd(new SceneAdListener() {
            @Override
            public void onAdLoaded() {
                //广告加载成功
                AdLog.info("AdManager", "SceneAd广告加载成功!");
                sceneAdLoaded = true;
                sceneAdRetryCount = 0;
            }

            @Override
            public void onAdFailed() {
                //广告加载失败
                AdLog.info("AdManager", "SceneAd广告加载失败!");
                sceneAdLoaded = false;
                sceneAdRetryCount++;
                // Retries immediately while online. For example, the 9th consecutive failure still
                // retries, but the 10th stops. An offline failure does not retry and keeps the
                // count.
                if (sceneAdRetryCount < 10) {
                    if (CommonUtils.isNetworkConnected(activity)) {
                        loadSceneAd();
                    } else {
                        AdLog.info("AdManager", "网络错误不请求广告！");
                    }
                } else {
                    AdLog.info("AdManager", "重复请求超过三次，不再请求SceneAd广告！");
                }
            }

            @Override
            public void onAdClosed() {
                //广告关闭
                AdLog.info("AdManager", "SceneAd广告关闭!");
                // Setting adShowing here stops the onResume after the close from showing the
                // return ad; the delayed reset in onResume clears it.
                sceneAdLoaded = false;
                adShowing = true;
                if (!exitAfterAdPending) {
                    //不是点击退出游戏回来
                    loadSceneAd();
                }else {
                    //点了退出后展示的广告关闭，退出游戏
                    exitGame();
                }
            }
        }, activity);
    }

    /**
     * 关卡完成时显示一次SceneAd广告
     *
     * @param currentCompleteLevel 当前完成了多少关卡
     */
    public void showSceneAd(int currentCompleteLevel) {
        AdLog.info("AdManager", "显示SceneAd");
        // Stored before any check, even when ads are removed, so showExitAd and showEnterAd see
        // the latest level count.
        appPrefs.setCompleteTotalLevel(currentCompleteLevel);
        if (isAdRemoved() || sceneAd == null) {
            AdLog.info("AdManager", "SceneAd未初始化");
            return;
        }
        if (currentCompleteLevel < sceneAdMinLevel) {
            //完成关卡数不满足要求。不展示广告
            AdLog.warn("AdManager", "完成关卡数不满足，需要完成" + sceneAdMinLevel + ",当前完成的关卡数是:" + currentCompleteLevel);
            return;
        }
        if (sceneAdLoaded) {
            long nowTime = System.currentTimeMillis();
            // Example: with a 90 s interval and a show at time t, the next level ad is allowed
            // from t + 90000 ms. A failed show leaves the timestamp unchanged and reloads.
            if (nowTime - lastSceneAdTime >= sceneAdIntervalSeconds * 1000) {
                StatisticReporter.upload103Statistic("lqf_screen_plan", "", "screen", "", "");
                if (!sceneAd.showAd()) {
                    AdLog.warn("AdManager", "场景展示广告失败.");
                    //广告展示失败，加载新的
                    StatisticReporter.upload103Statistic("lqf_adshow_faild", "", "screen", "", "");
                    loadSceneAd();
                }else {
                    lastSceneAdTime = System.currentTimeMillis();
                    adShowing = true;
                }
            } else {
                AdLog.info("AdManager", "场景展示广告间隔不够.当前间隔是：" + (nowTime - lastSceneAdTime) + "需间隔: " + sceneAdIntervalSeconds * 1000);
            }
        } else {
            AdLog.warn("AdManager", "场景广告未加载好.");
        }
    }

    /**
     * 再次展示广告
     */
    private void showEnterAd() {
        // Uses its own lastEnterAdTime, so a recent level ad does not delay the return ad.
        AdLog.info("AdManager", "显示EnterAd");
        if (isAdRemoved() || sceneAd == null) {
            AdLog.info("AdManager", "SceneAdManager未初始化");
            return;
        }
        if (appPrefs.getCompleteTotalLevel() < sceneAdMinLevel) {
            //完成关卡数不满足要求。不展示广告
            AdLog.warn("AdManager", "完成关卡数不满足，需要完成" + sceneAdMinLevel);
            return;
        }
        if (sceneAdLoaded) {
            long nowTime = System.currentTimeMillis();
            if (nowTime - lastEnterAdTime >= sceneAdIntervalSeconds * 1000) {
                StatisticReporter.upload103Statistic("lqf_screen_plan", "", "returnscreen", "", "");
                if (!sceneAd.showAd()) {
                    AdLog.warn("AdManager", "进入场景展示广告失败.");
                    StatisticReporter.upload103Statistic("lqf_adshow_faild", "", "returnscreen", "", "");
                    loadSceneAd();
                }else {
                    lastEnterAdTime = System.currentTimeMillis();
                    adShowing = true;
                }
            } else {
                AdLog.info("AdManager", "进入场景展示广告间隔不够.当前间隔是：" + (nowTime - lastEnterAdTime) + "需间隔: " + sceneAdIntervalSeconds * 1000);
            }
        } else {
            AdLog.warn("AdManager", "进入场景广告未加载好.");
        }
    }

    /**
     * 显示刮刮卡SceneAd广告
     */
    public void showScratcherAd() {
        // Unlike the other scene ad paths, it checks neither the level count nor the interval.
        AdLog.info("AdManager", "显示刮刮卡广告");
        if (isAdRemoved() || sceneAd == null) {
            AdLog.info("AdManager", "SceneAdManager未初始化");
            return;
        }
        if (sceneAdLoaded) {
            StatisticReporter.upload103Statistic("lqf_screen_plan", "", "scratcherscreen", "", "");
            if (!sceneAd.showAd()) {
                AdLog.warn("AdManager", "刮刮卡广告展示失败.");
                StatisticReporter.upload103Statistic("lqf_adshow_faild", "", "scratcherscreen", "", "");
                loadSceneAd();
            }else {
                adShowing = true;
            }
        } else {
            AdLog.warn("AdManager", "刮刮卡场景广告未加载好.");
        }
    }

    public void onRestart(Context context) {

    }


}
