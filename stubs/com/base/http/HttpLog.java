/*
 * Stand-in for the log of the maker's HTTP client library com.base.http (not available here):
 * writes to the Android log.
 */
package com.base.http;

import android.util.Log;

/**
 * The client's log.
 */
public class HttpLog {

    /**
     * Writes an info line.
     */
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
