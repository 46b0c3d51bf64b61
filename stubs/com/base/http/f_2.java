/*
 * Stand-in for the obfuscated log of the maker's HTTP client library com.base.http (not
 * available here): the same log as HttpLog.
 */
package com.base.http;

/**
 * The client's log under its obfuscated name, as HttpUtil calls it.
 */
public class f_2 {

    /**
     * Writes a log line (same as {@link HttpLog#info}).
     */
    public static void a(String tag, String msg) {
        HttpLog.info(tag, msg);
    }
}
