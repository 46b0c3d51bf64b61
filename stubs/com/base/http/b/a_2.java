/*
 * Stand-in for the obfuscated device helper of the maker's HTTP client library com.base.http (not
 * available here): the two members the app's AbTestManager calls, read through DeviceInfoUtils.
 */
package com.base.http.b;

import android.content.Context;

import com.base.http.util.DeviceInfoUtils;

/**
 * Device facts for the AB request.
 */
public class a_2 {

    /**
     * @return the device id (Settings.Secure.ANDROID_ID)
     */
    public static String a(Context context) {
        return DeviceInfoUtils.getDeviceId(context);
    }

    /**
     * @return the device's country (upper case)
     */
    public static String c(Context context) {
        return DeviceInfoUtils.getCountry(context);
    }
}
