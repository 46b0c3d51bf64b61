package com.beldafen.advertisingsdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for log text.
 */
public class TimeFormatter {

    /**
     * @param millis a time in milliseconds since the epoch
     * @return the local time as "yyyy-MM-dd HH:mm:ss.SSS"
     */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }
}
