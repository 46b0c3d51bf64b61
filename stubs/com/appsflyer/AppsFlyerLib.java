/*
 * Stand-in for the AppsFlyer attribution SDK (not available here). Nothing is sent: the settings
 * are kept and each call is logged with android.util.Log, tag "AppsFlyerLib".
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

/**
 * Keeps the tracking settings and logs the tracked sessions.
 */
public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String outOfStore;

    private boolean collectIMEI;

    private boolean collectAndroidID;

    private int minTimeBetweenSessions;

    private long lastSessionTime;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /** Keeps the name of the store the app was installed from outside Google Play. */
    public synchronized void setOutOfStore(String outOfStore) {
        this.outOfStore = outOfStore;
        Log.i(TAG, "setOutOfStore: " + outOfStore);
    }

    public synchronized void setCollectIMEI(boolean collectIMEI) {
        this.collectIMEI = collectIMEI;
        Log.i(TAG, "setCollectIMEI: " + collectIMEI);
    }

    public synchronized void setCollectAndroidID(boolean collectAndroidID) {
        this.collectAndroidID = collectAndroidID;
        Log.i(TAG, "setCollectAndroidID: " + collectAndroidID);
    }

    /** Keeps the minimum time, in seconds, between two tracked sessions. */
    public synchronized void setMinTimeBetweenSessions(int seconds) {
        this.minTimeBetweenSessions = seconds;
        Log.i(TAG, "setMinTimeBetweenSessions: " + seconds);
    }

    /**
     * Logs a session with the kept settings, or that it was skipped when it comes sooner than the
     * minimum time after the last one.
     */
    public synchronized void reportTrackSession(Context context) {
        long now = System.currentTimeMillis();
        if (lastSessionTime != 0 && now - lastSessionTime < minTimeBetweenSessions * 1000L) {
            Log.i(TAG, "reportTrackSession: skipped, less than " + minTimeBetweenSessions
                    + " s after the last session");
            return;
        }
        lastSessionTime = now;
        Log.i(TAG, "reportTrackSession: outOfStore=" + outOfStore + ", collectIMEI=" + collectIMEI
                + ", collectAndroidID=" + collectAndroidID);
    }
}
