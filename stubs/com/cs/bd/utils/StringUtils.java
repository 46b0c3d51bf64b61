/*
 * Stand-in for the maker's string helper (the library is not available here).
 */
package com.cs.bd.utils;

/**
 * String helpers.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * @return true when the string is null or has no characters
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
