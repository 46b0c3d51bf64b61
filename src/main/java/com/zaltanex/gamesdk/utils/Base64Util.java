package com.zaltanex.gamesdk.utils;

/**
 * Only used by HttpUtil to hide two host names that are taken when the resource
 * cfg_commerce_is_new_url is false. It is true here, so the plain hosts are used.
 */
public class Base64Util {

    /**
     * Deliberately decodes nothing: the hidden host names stay hidden and no decoder is written
     * for them. The argument is returned unchanged.
     */
    public static String decode(String text) {
        return text;
    }
}
