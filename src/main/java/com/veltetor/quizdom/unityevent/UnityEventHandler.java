/*
 * Two-way bridge between the Unity game and the Android side. Action calls from Unity are posted
 * to the main looper and fanned out to every observer registered by tag, so observers run on the
 * main thread after the call has returned. Query methods answer synchronously from preferences,
 * device info, the reward ad and buy-channel data. The static send methods pass strings to methods
 * on the Unity object named PlatformToUnity. An observer must be registered before a posted task
 * runs; a task that finds no observers does nothing.
 */
package com.veltetor.quizdom.unityevent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.base.http.util.DeviceInfoUtils;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.model.bean.StrategyBean;
import com.beldafen.advertisingsdk.reward.RewardAd;
import com.beldafen.advertisingsdk.log.AdLog;
import com.veltetor.quizdom.GameApplication;
import com.veltetor.quizdom.SdkInitializer;
import com.veltetor.quizdom.statistic.StatisticReporter;
import com.veltetor.quizdom.support.AppPrefs;
import com.veltetor.quizdom.support.CommonUtils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityEventHandler implements UnityBridge {
    public static final String TAG = "UnityEventHandler";

    private static UnityEventHandler sInstance;
    /**
     * Observers keyed by tag; the map stays null until the first successful registerObserver.
     */
    private HashMap<String, BridgeObservable> mObservers;
    /**
     * Handler on the main looper, so every posted bridge call runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Read once, when the singleton is built.
     */
    public Context mContext = GameApplication.getContext();


    /**
     * Lazily created singleton. The static synchronized method and the inner block both lock on
     * the class object, so they are the same monitor.
     */
    public static synchronized UnityEventHandler getInstance() {
        UnityEventHandler unityEventHandler;
        synchronized (UnityEventHandler.class) {
            if (sInstance == null) {
                sInstance = new UnityEventHandler();
            }
            unityEventHandler = sInstance;
        }
        return unityEventHandler;
    }

    public void registerObserver(String tag, BridgeObservable bridgeObservable) {
        // Null observers and empty tags are ignored silently. Registering an existing tag replaces
        // its observer, since HashMap.put overwrites.
        if (bridgeObservable != null && !TextUtils.isEmpty(tag)) {
            if (mObservers == null) {
                mObservers = new HashMap<>();
            }
            try {
                mObservers.put(tag, bridgeObservable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean unRegisterObserver(String tag) {
        // Returns true only when the tag was registered and its observer was removed; an empty tag
        // or a missing map returns false.
        return (TextUtils.isEmpty(tag) || mObservers == null || mObservers.remove(tag) == null) ? false : true;
    }

    public void clearAllObserver() {
        if (mObservers != null) {
            mObservers.clear();
        }
    }

    /**
     * 向unity发送接收从platform传递的回调值
     */
    public static void sendNotificationToUnity(String message) {
        AdLog.log(TAG, "传递的参数：" + message);
        // UnitySendMessage passes one string to a method on a Unity GameObject found by name, so
        // these names must match the scene object and its script methods.
        UnityPlayer.UnitySendMessage("PlatformToUnity", "Notification", message);
    }

    public static void sendResponseToUnity(String message) {
        AdLog.log(TAG, "传递的参数：" + message);
        UnityPlayer.UnitySendMessage("PlatformToUnity", "Response", message);
    }

    /**
     * 设置默认的金币
     */
    public static void setDefaultCoins(String message) {
        AdLog.log(TAG, "设置默认金币为：" + message);
        UnityPlayer.UnitySendMessage("PlatformToUnity", "GiveCoins", message);
    }

    /**
     * 是不是VIP
     */
    public static void resetVip(boolean isVIP) {
        AdLog.log(TAG, "是不是VIP：" + isVIP);
        // Unity receives "1" for VIP and "0" otherwise.
        UnityPlayer.UnitySendMessage("PlatformToUnity", "ResetVip", String.valueOf(isVIP ? 1 : 0));
    }

    /**
     * 设置使用本地时间
     */
    public static void setUseLocalTime() {
        AdLog.log(TAG, "采用本地时间");
        // Local time is requested by sending 0 to SetUseNetWorkTime, not through a dedicated
        // method.
        UnityPlayer.UnitySendMessage("PlatformToUnity", "SetUseNetWorkTime", String.valueOf(0));
    }

    public static void useTestServer() {
        AdLog.log(TAG, "采用测试服务器");
        // In the same way, the test server is chosen by sending 0 to UseOfficialServer.
        UnityPlayer.UnitySendMessage("PlatformToUnity", "UseOfficialServer", String.valueOf(0));
    }

    /**
     * 是否开启日志
     */
    public static void openUnityLog(boolean isOpen) {
        AdLog.log(TAG, "是否开启日志：" + isOpen);
        UnityPlayer.UnitySendMessage("PlatformToUnity", "UnityLog", isOpen ? "1" : "0");
    }


    /**
     * 传递数据ID给Unity
     */
    public static void setNotificationDataId(String message) {
        AdLog.log(TAG, "启动的数据ID是:" + message);
        UnityPlayer.UnitySendMessage("PlatformToUnity", "AwardSomething", message);
    }

    /**
     * 是否显示GDPR弹窗
     */
    public static void showPrivateDialog(boolean isShow) {
        // Only the fixed text is logged; the isShow value reaches Unity as 1 or 0.
        AdLog.log(TAG, "显示GDPR弹窗:");
        UnityPlayer.UnitySendMessage("PlatformToUnity", "ShowPrivateDialog", isShow ? "1" : "0");
    }

    /**
     * 退出游戏
     */
    public static void exitApp() {
        AdLog.log(TAG, "退出游戏");
        // The exit request carries an empty string because UnitySendMessage always needs a message
        // argument.
        UnityPlayer.UnitySendMessage("PlatformToUnity", "ExitApplication", "");
    }


    @Override
    public void EnterGameBridge() {
        // Posting makes observers run later on the main thread even when Unity calls from its own
        // thread. The set of observers is read when the task runs, not when Unity makes the call.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObservers != null && !mObservers.isEmpty()) {
                    for (BridgeObservable bridgeObservable : mObservers.values()) {
                        bridgeObservable.EnterGameBridge();
                    }
                }
            }
        });

    }

    @Override
    public boolean WatchVideoBridge() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObservers != null && !mObservers.isEmpty()) {
                    for (BridgeObservable bridgeObservable : mObservers.values()) {
                        bridgeObservable.WatchVideoBridge();
                    }
                }
            }
        });
        // Always returns false at once, before any observer has run, so the return value does not
        // report whether a video played.
        return false;
    }


    public boolean IsVideoHasLoadBridge() {
        // Answered synchronously on the calling thread, unlike the action bridges.
        return RewardAd.getInstance().isReady();
    }

    @Override
    public void PlayAdsBridge(final int completedLevels) {
        // completedLevels is final so the posted task sees the value passed in.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObservers != null && !mObservers.isEmpty()) {
                    for (BridgeObservable bridgeObservable : mObservers.values()) {
                        bridgeObservable.PlayAdsBridge(completedLevels);
                    }
                }
            }
        });
    }

    @Override
    public void SetBannerActiveBridge(final boolean isShow) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObservers != null && !mObservers.isEmpty()) {
                    for (BridgeObservable bridgeObservable : mObservers.values()) {
                        bridgeObservable.SetBannerActiveBridge(isShow);
                    }
                }
            }
        });
    }

    @Override
    public void QuitGameBridge() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObservers != null && !mObservers.isEmpty()) {
                    for (BridgeObservable bridgeObservable : mObservers.values()) {
                        bridgeObservable.QuitGameBridge();
                    }
                }
            }
        });
    }

    @Override
    public void ShowScratchCardAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObservers != null && !mObservers.isEmpty()) {
                    for (BridgeObservable bridgeObservable : mObservers.values()) {
                        bridgeObservable.ShowScratchCardAd();
                    }
                }
            }
        });
    }

    @Override
    public void ShareBridge(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObservers != null && !mObservers.isEmpty()) {
                    for (BridgeObservable bridgeObservable : mObservers.values()) {
                        bridgeObservable.ShareBridge(message);
                    }
                }
            }
        });
    }

    public boolean IsFirstInstallBridge() {
        AdLog.log(TAG, "是否是新用户:" + SdkInitializer.firstRun);
        // Reads SdkInitializer's static first-run flag directly, so the answer depends on that
        // flag already being set when Unity asks.
        return SdkInitializer.firstRun;
    }

    public int GetVersionCodeBridge() {
        AdLog.log(TAG, "版本号是:" + CommonUtils.getVersionCode(mContext));
        return CommonUtils.getVersionCode(mContext);
    }

    public String GetVersionNameBridge() {
        AdLog.log(TAG, "版本名称是:" + DeviceInfoUtils.getVersionName(mContext));
        return DeviceInfoUtils.getVersionName(mContext);
    }


    public void Upload103Bridge(final String resultCode, final String currentLevel, final String levelBefore,
                                final String levelAfter, final String remainingCoins) {
        // The log leaves out currentLevel, which is still passed on.
        AdLog.log(TAG, "上传103统计：" + resultCode + "|" + levelBefore + "|" + levelAfter + "|" + remainingCoins);
        // The handler hop only moves the call to the main thread; StatisticReporter then starts
        // its own thread to build and upload the record.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                StatisticReporter.upload103Statistic(resultCode, currentLevel, levelBefore,
                        levelAfter, remainingCoins);
            }
        });

    }

    public String GetDevicesInfoBridge() {
        // The buy-channel data is used only for user_type, the last key written.
        StrategyBean strategyBean = BuyChannelApi.getBuyChannelBean(mContext);

        JSONObject json = new JSONObject();
        try {
            json.put("app_version_number", DeviceInfoUtils.getAppVersionNumber(mContext));//app版本号
            json.put("channel", DeviceInfoUtils.getChannel(mContext));//包渠道
            json.put("country", DeviceInfoUtils.getCountry(mContext));// 国家
            json.put("did", DeviceInfoUtils.getDeviceId(mContext));// 设备id
            json.put("lang", DeviceInfoUtils.getLanguage(mContext));// 当前语言
            json.put("net_type", DeviceInfoUtils.getNetworkType(mContext));// 网络类型
            json.put("phone_model", DeviceInfoUtils.getPhoneModel());// 手机型号
            json.put("system_version_name", DeviceInfoUtils.getSystemVersionName());// 手机系统版本名称
            json.put("user_type", strategyBean.getUserType());
        } catch (JSONException e) {
        }
        AdLog.log(TAG, "设备信息是：" + json);
        return json.toString();
    }

    public String GetTreasureDataBridge() {
        String ab = AppPrefs.getInstance().getTreasureAb();
        AdLog.log(TAG, "六关宝箱的AB是" + ab);
        // Prefers the AB string saved in preferences and falls back to a built-in default when it
        // is empty or null.
        if (TextUtils.isEmpty(ab)) {
            StrategyBean buyChannelBean = BuyChannelApi.getBuyChannelBean(mContext);
            // The two defaults differ only in close_logic: 1 for buy users and 3 for everyone
            // else. The chosen default is not saved back to preferences.
            if (buyChannelBean.isBuyUser()) {
                ab = "{\"cfg_tb_id\":0,\"cfg_id\":12261,\"switch\":\"1\",\"open_when\":1,\"show_interval\":6,\"close_logic\":1}";
            } else {
                ab = "{\"cfg_tb_id\":0,\"cfg_id\":12261,\"switch\":\"1\",\"open_when\":1,\"show_interval\":6,\"close_logic\":3}";
            }
        }
        return ab;
    }

    public String GetPayCardDataBridge() {
        // Pay card, quiz type, subscription and version data pass straight through from AppPrefs;
        // each is read twice, once for the log and once for the return.
        AdLog.log(TAG, "PayCard的AB是" + AppPrefs.getInstance().getPayCard());
        return AppPrefs.getInstance().getPayCard();
    }


    public int GetQuizTypeBridge() {
        AdLog.log(TAG, "QuizType是"+ AppPrefs.getInstance().getQuizTypeCampaign());
        // Returned as an int, unlike the other AB values, which are strings.
        return AppPrefs.getInstance().getQuizTypeCampaign();
    }

    public String GetSubscribeABDataBridge() {
        AdLog.log(TAG, "订阅AB是"+ AppPrefs.getInstance().getSubscribeAbData());
        return AppPrefs.getInstance().getSubscribeAbData();
    }

    public String GetVersionDataBridge(){
        AdLog.log(TAG, "Version AB是"+ AppPrefs.getInstance().getVersionData());
        return AppPrefs.getInstance().getVersionData();
    }
}
