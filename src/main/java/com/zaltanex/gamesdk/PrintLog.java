package com.zaltanex.gamesdk;

import android.util.Log;

/**
 * Log output of the game SDK. Nothing is written unless the log has been switched on through
 * {@link GameSdkApi#enableLog(boolean)}.
 */
public class PrintLog {

    private static final String TAG = "GameSdk";

    private static boolean sLogEnabled;

    static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void d(String msg) {
        if (sLogEnabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sLogEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
