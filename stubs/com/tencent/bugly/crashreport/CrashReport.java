/*
 * Stand-in for the Bugly crash-report SDK (not available here). Nothing is sent: the set-up is
 * logged with android.util.Log, tag "CrashReport".
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Crash reporting set-up.
 */
public class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("CrashReport", "initCrashReport: appId=" + appId + ", debug=" + debug);
    }
}
