/*
 * Wraps one private SharedPreferences file, named after the app's package, behind a process-wide
 * singleton with typed getters and setters for each stored setting. The generic put and get
 * methods do the actual reads and writes. Each named accessor pairs a key constant with a default
 * that callers get when nothing was stored, such as 0 for the version code or an empty string for
 * cached A/B data. AbTestManager writes A/B test results here as JSON strings. CommonUtils reads
 * the version code and first start time to decide first run, upgrades and day counts.
 */
package com.veltetor.quizdom.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldafen.advertisingsdk.log.AdLog;
import com.veltetor.quizdom.GameApplication;

/**
 * Android本地存储
 */

@SuppressWarnings("all")
public class AppPrefs
{
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppPrefs instance;
    // 保存首次启动的时间
    private static final String KEY_FIRST_START_APP = "KEY_FIRST_START_APP";
    // 保存现在的内部版本号
    private static final String key_version_code = "key_version_code";
    // 保存是否已去除广告
    private static final String remove_ad = "remove_ad";
    // 闯关总数
    private static final String complete_total_level = "complete_total_level";
    // 月卡是否去除广告
    private static final String key_month_remove_ad = "key_month_remove_ad";


    // 打开应用的时间
    private static final String key_start_app_time = "key_start_app_time";
    // 服务器时间戳
    private static final String key_time_for_server = "key_time_for_server";
    // 当前应用是否是首次使用buy_sdk
    private static final String key_first_use_buy_sdk = "key_first_use_buy_sdk";
    // 统计数据上一次上报时间
    private static final String statistic_last_upload_time = "statistic_last_upload_time";
    // 宝箱位置AB测试key
    private static final String key_treasure_ab = "key_treasure_ab";
    // 通知数据
    private static final String key_notification_data = "key_notification_data";
    // 每次本地推送的数据index
    private static final String key_notification_data_index = "key_notification_data_index";
    // 是否循环使用通知数据
    private static final String key_notification_data_use_circle = "key_notification_data_use_circle";
    // 稍后按钮的点击次数
    private static final String key_notification_later_show_times = "key_notification_later_show_times";
    // 是否弹出应用内通知框
    private static final String key_notification_show_again = "key_notification_show_again";
    // 点击稍后的时间
    private static final String key_notification_later_time = "key_notification_later_time";
    // 上一次展示桌面通知的时间
    private static final String key_last_show_notification_time = "key_last_show_notification_time";
    // 购买卡片
    private static final String key_pay_card = "key_pay_card";
    // 进入界面界面显示的Campaign
    private static final String key_quiz_type_campaign = "key_quiz_type_campaign";
    // 订阅活动数据
    private static final String key_subscribe_ab_data = "key_subscribe_ab_data";
    // mini活动数据缓存
    private static final String key_mini_activity_data = "key_mini_activity_data";
    // mini活动数据index
    private static final String key_mini_data_index = "key_mini_data_index";
    // 版本数据
    private static final String key_version_data = "key_version_data";

    /**
     * Opened once in the constructor; every accessor reads and writes through it.
     */
    private SharedPreferences prefs;

    private AppPrefs()
    {
        // The file is named after the app's package and opened in private mode, so only this app
        // can read it.
        prefs = GameApplication.getContext().getSharedPreferences(GameApplication.getContext().getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance lazily. The whole method is synchronized, so concurrent first calls
     * cannot build two instances.
     */
    public static synchronized AppPrefs getInstance()
    {
        if (instance == null)
        {
            synchronized (AppPrefs.class)
            {
                if (instance == null)
                    instance = new AppPrefs();
            }
        }
        return instance;
    }

    /**
     * Each putX opens its own editor and applies a single key. Writing several keys means several
     * separate commits.
     */
    public void putBoolean(String key, boolean value)
    {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def)
    {
        // Returns def when the key is absent. A key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return prefs.getBoolean(key, def);
    }

    public void putString(String key, String value)
    {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String def)
    {
        return prefs.getString(key, def);
    }

    public void putLong(String key, long value)
    {
        prefs.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long def)
    {
        return prefs.getLong(key, def);
    }

    public void putInt(String key, int value)
    {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int def)
    {
        return prefs.getInt(key, def);
    }

    public long getFirstStartAppTime()
    {
        // 0 means no first start time is stored yet; getDaysSinceFirstStart records the current
        // time in that case.
        return getLong(KEY_FIRST_START_APP, 0L);
    }

    public void setFirstStartAppTime(long time)
    {
        putLong(KEY_FIRST_START_APP, time);
    }

    public int getVersionCode()
    {
        // 0 stands for no stored version; isFirstRun and isVersionChanged both treat it that way.
        return getInt(key_version_code, 0);
    }

    public void setVersionCode(int versionCode)
    {
        putInt(key_version_code, versionCode);
    }

    public boolean isRemoveAd()
    {
        // False when the key has never been written.
        return getBoolean(remove_ad, false);
    }

    public void setCompleteTotalLevel(int total)
    {
        putInt(complete_total_level, total);
    }

    public int getCompleteTotalLevel()
    {
        return getInt(complete_total_level, 0);
    }

    public boolean isMonthRemoveAd()
    {
        return getBoolean(key_month_remove_ad, false);
    }

    public void setStartAppTime(long time)
    {
        // Every call also writes a debug log under the NotificationMessage tag.
        AdLog.debug("NotificationMessage", "设置打开应用的时间!");
        putLong(key_start_app_time, time);
    }

    public long getStartAppTime()
    {
        return getLong(key_start_app_time, 0);
    }

    public void setTimeForServer(long time)
    {
        // Holds whatever syncServerTime passes: the server's currentTime, or the local clock in
        // debug mode.
        putLong(key_time_for_server, time);
    }


    public boolean hasUsedBuySdk()
    {
        // False until markBuySdkUsed runs; nothing in this class sets it back.
        return getBoolean(key_first_use_buy_sdk, false);
    }

    public void markBuySdkUsed()
    {
        putBoolean(key_first_use_buy_sdk, true);
    }

    public void setStatisticLastUploadTime(long time)
    {
        putLong(statistic_last_upload_time, time);
    }

    public long getStatisticLastUploadTime()
    {
        // Defaults to -1 rather than 0 when no upload time was stored.
        return getLong(statistic_last_upload_time, -1);
    }

    public void setTreasureAb(String ab)
    {
        putString(key_treasure_ab, ab);
    }

    public String getTreasureAb()
    {
        // Empty string until AbTestManager caches a config for slot 728, so callers must check for
        // it before parsing JSON.
        return getString(key_treasure_ab, "");
    }


    public void setNotificationData(String data)
    {
        putString(key_notification_data, data);
    }

    public String getNotificationData()
    {
        // Fallback used until AbTestManager stores a list for slot 446. It has four entries whose
        // copy_ordinal values run 1 to 4 in order. That matches the layout of the stored list,
        // where index i holds copy_ordinal i + 1.
        String default_data = "[" +
                "{\"cfg_tb_id\":0,\"cfg_id\":13415,\"copy_ordinal\":\"1\",\"title_copy\":\"Win Real Money!!!\",\"content_copy\":\"You almost win $10!. Keep " +
                "playing and redeem it!\",\"push_time\":\"0\",\"circle\":\"1\"}," +
                "{\"cfg_tb_id\":0,\"cfg_id\":13414,\"copy_ordinal\":\"2\",\"title_copy\":\"What are you waiting for?\",\"content_copy\":\"Come and get REAL " +
                "MONEY!\",\"push_time\":\"0\",\"circle\":\"1\"}," +
                "{\"cfg_tb_id\":0,\"cfg_id\":13434,\"copy_ordinal\":\"3\",\"title_copy\":\"Don't forget your daily reward! " +
                "<emoji>1F60E<emoji>\",\"content_copy\":\"Enter the game to claim! <emoji>1F917<emoji>\",\"push_time\":\"0\",\"circle\":\"0\"}," +
                "{\"cfg_tb_id\":0,\"cfg_id\":13435,\"copy_ordinal\":\"4\",\"title_copy\":\"Wanna know how well-knowledge are you? " +
                "<emoji>1F9D0<emoji>\",\"content_copy\":\"Play the game and get answer! <emoji>1F606<emoji>\",\"push_time\":\"0\",\"circle\":\"0\"}" +
                "]";

        return getString(key_notification_data, default_data);
    }

    public void setNotificationDataIndex(int index)
    {
        putInt(key_notification_data_index, index);
    }

    public int getNotificationDataIndex()
    {
        // 0 picks the first entry when no index was stored; AbTestManager sets a random index on
        // first run.
        return getInt(key_notification_data_index, 0);
    }

    public void setNotificationDataUseCircle(boolean circle)
    {
        putBoolean(key_notification_data_use_circle, circle);
    }

    public boolean isNotificationDataUseCircle()
    {
        return getBoolean(key_notification_data_use_circle, false);
    }

    public void setNotificationLaterShowTimes(int times)
    {
        putInt(key_notification_later_show_times, times);
    }

    public int getNotificationLaterShowTimes()
    {
        return getInt(key_notification_later_show_times, 0);
    }

    public void setNotificationShowAgain(boolean again)
    {
        putBoolean(key_notification_show_again, again);
    }

    public boolean isNotificationShowAgain()
    {
        return getBoolean(key_notification_show_again, false);
    }

    public void setNotificationLaterTime(long time)
    {
        putLong(key_notification_later_time, time);
    }

    public long getNotificationLaterTime()
    {
        // 0 when no later time was stored.
        return getLong(key_notification_later_time, 0L);
    }


    // 最后一次弹出通知框的时间
    public void setLastShowNotificationTime(long time)
    {
        putLong(key_last_show_notification_time, time);
    }

    public long getLastShowNotificationTime()
    {
        return getLong(key_last_show_notification_time, 0L);
    }


    // 购买卡片
    public void setPayCard(String card)
    {
        putString(key_pay_card, card);
    }

    public String getPayCard()
    {
        // Empty string until a slot 785 config is cached.
        return getString(key_pay_card, "");
    }

    // 关卡卡片位置
    public void setQuizTypeCampaign(int quizType)
    {
        putInt(key_quiz_type_campaign, quizType);
    }

    public int getQuizTypeCampaign()
    {
        // 0 until AbTestManager finds a slot 796 entry whose campaign matches the current one.
        return getInt(key_quiz_type_campaign, 0);
    }

    // 订阅活动
    public void setSubscribeAbData(String data)
    {
        putString(key_subscribe_ab_data, data);
    }

    public String getSubscribeAbData()
    {
        // Empty until slot 688 data arrives; it then holds a single JSON object.
        return getString(key_subscribe_ab_data, "");
    }


    // mini活动
    public void setMiniActivityData(String data)
    {
        putString(key_mini_activity_data, data);
    }

    public String getMiniActivityData()
    {
        // Empty until slot 449 data arrives; it then holds a JSON array, unlike the single object
        // stored for slot 688.
        return getString(key_mini_activity_data, "");
    }

    // mini活动数据index
    public void setMiniDataIndex(int index)
    {
        putInt(key_mini_data_index, index);
    }

    public int getMiniDataIndex()
    {
        // Defaults to 1, while the notification index defaults to 0.
        return getInt(key_mini_data_index, 1);
    }

    // 版本数据
    public void setVersionData(String data)
    {
        putString(key_version_data, data);
    }

    public String getVersionData()
    {
        // Empty until slot 857 data arrives; it then holds the full cfgs array as JSON.
        return getString(key_version_data, "");
    }
}
