/*
 * Stand-in for the device-info helper of the maker's HTTP client library com.base.http (not
 * available here): reads everything from Android's own APIs.
 */
package com.base.http.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Device and app facts for statistics and the Unity side.
 */
public class DeviceInfoUtils {

    /**
     * @return the app's version name, "" when it cannot be read
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * @return the app's version code, 0 when it cannot be read
     */
    public static int getAppVersionNumber(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * @return the app's channel: the string resource {@code cfg_commerce_channel}, "" when absent
     */
    public static String getChannel(Context context) {
        int id = context.getResources().getIdentifier("cfg_commerce_channel", "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * @return the SIM's country (upper case), or the locale's country when there is no SIM country
     */
    public static String getCountry(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getSimCountryIso();
        if (country == null || country.isEmpty()) {
            return getRegion(context);
        }
        return country.toUpperCase(Locale.US);
    }

    /**
     * @return the country of the locale the app runs in (upper case, may be "")
     */
    public static String getRegion(Context context) {
        return context.getResources().getConfiguration().locale.getCountry().toUpperCase(Locale.US);
    }

    /**
     * @return the device id: Settings.Secure.ANDROID_ID, "" when there is none
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * @return the language of the default locale (e.g. "en")
     */
    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    /**
     * @return "WIFI", "MOBILE", another network type name, or "NONE" without a connected network
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * @return the phone model (Build.MODEL)
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * @return the Android version name (Build.VERSION.RELEASE)
     */
    public static String getSystemVersionName() {
        return Build.VERSION.RELEASE;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
