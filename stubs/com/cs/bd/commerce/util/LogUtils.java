/*
 * Stand-in for the maker's commerce library log switch (the library is not available here).
 */
package com.cs.bd.commerce.util;

/**
 * The commerce library's log switch; the stand-in only keeps it.
 */
public class LogUtils {

    private static volatile boolean showLog;

    private LogUtils() {
    }

    public static void setShowLog(boolean show) {
        showLog = show;
    }
}
