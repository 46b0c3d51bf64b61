/*
 * Stand-in for the maker's statistics SDK (not available here). Nothing is sent: each record is
 * logged with android.util.Log, tag "StatisticsManager", as "<function id>: <record>" (e.g.
 * "103: 103||..." and "105: <fields joined by ||>"), so a run or a test (Robolectric ShadowLog)
 * can read them. getUserId makes one id and keeps it in SharedPreferences.
 */
package com.cs.statistic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

/**
 * Statistics records and the statistics user id.
 */
public class StatisticsManager {

    private static final String TAG = "StatisticsManager";

    private static final String PREFS_NAME = "statistics_sdk";

    private static final String KEY_USER_ID = "user_id";

    private static volatile StatisticsManager instance;

    private static String sProcessName;

    private static String sChannel;

    private static String sProviderAuthority;

    private final Context context;

    private boolean jobSchedulerEnable;

    private boolean logEnabled;

    private StatisticsManager(Context context) {
        this.context = context;
    }

    public static StatisticsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    Context appContext = context.getApplicationContext();
                    instance = new StatisticsManager(appContext != null ? appContext : context);
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the basic information the records are made for.
     */
    public static void initBasicInfo(String processName, String channel, String providerAuthority) {
        sProcessName = processName;
        sChannel = channel;
        sProviderAuthority = providerAuthority;
        Log.i(TAG, "initBasicInfo: process=" + processName + ", channel=" + channel
                + ", provider=" + providerAuthority);
    }

    /**
     * Records that application-state statistics are enabled, leaving out the given activities.
     * The app passes null as the second argument; the stand-in does not use it.
     */
    public static void enableApplicationStateStatistic(Application application, Object extra,
                                                       Class[] excludedActivities) {
        Log.i(TAG, "enableApplicationStateStatistic: excluded=" + Arrays.toString(excludedActivities));
    }

    public void setJobSchedulerEnable(boolean enable) {
        jobSchedulerEnable = enable;
    }

    /**
     * Keeps the SDK's own debug-log switch. Records are logged either way.
     */
    public void enableLog(boolean enable) {
        logEnabled = enable;
    }

    /**
     * Logs the basic-info (105) record: the seven fields joined by "||".
     *
     * @param funId   the 105 function id
     * @param channel the package channel
     * @param isNew   whether this is a first run
     */
    public void upLoadBasicInfoStaticData(String funId, String channel, boolean flag1, boolean flag2,
                                          String extra1, boolean isNew, String extra2) {
        Log.i(TAG, "105: " + funId + "||" + channel + "||" + flag1 + "||" + flag2 + "||" + extra1
                + "||" + isNew + "||" + extra2);
    }

    /**
     * Logs a record whose fields are already joined by "||"; its first field is the function id.
     */
    public void upLoadStaticData(String data) {
        int end = data.indexOf("||");
        String functionId = end >= 0 ? data.substring(0, end) : data;
        Log.i(TAG, functionId + ": " + data);
    }

    /**
     * @return the statistics user id: made once (a random UUID without dashes) and kept
     */
    public static String getUserId(Context context) {
        synchronized (StatisticsManager.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String userId = prefs.getString(KEY_USER_ID, null);
            if (userId == null) {
                userId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_USER_ID, userId).commit();
            }
            return userId;
        }
    }

    /**
     * @return the Google advertising id; no device here has Google Play services, so there is
     * none and the result is ""
     */
    public static String getGoogleAdID(Context context) {
        return "";
    }
}
