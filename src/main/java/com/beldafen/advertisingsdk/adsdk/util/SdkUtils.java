/*
 * Static helpers for opening a URL, reading a country code, checking connectivity and counting
 * days since first launch. getSimCountry takes the SIM country and falls back to getLocaleCountry
 * when it is blank, unreadable or unusable. The first launch time kept in PreferenceStore drives
 * both getCDays and getDaysSinceFirstLaunch. getDaysSinceFirstLaunch also stores that time when
 * none is set, so its first call has a side effect.
 */
package com.beldafen.advertisingsdk.adsdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cs.bd.ad.AdSdkApi;
import com.beldafen.advertisingsdk.SdkConfig;
import com.beldafen.advertisingsdk.utils.PreferenceStore;

import java.util.Calendar;

public class SdkUtils {

    /**
     * Returns true only when startActivity returns without throwing; a null context, an empty url
     * or any exception from the launch gives false.
     */
    public static boolean openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        boolean success = false;
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Without FLAG_ACTIVITY_NEW_TASK, Android refuses to start an activity from a context
            // that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                success = true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                success = false;
            }catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }
        return success;
    }

    // Falls back to the locale's country when the SIM reports none
    public static String getSimCountry(Context context) {
        // Starting from an empty string means that an exception from getSystemService or
        // getSimCountryIso leads to the locale fallback below.
        String result = "";
        try {
            result = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        } catch (Exception e) {
        }

        if (result == null || "".equals(result.trim())) {
            result = getLocaleCountry(context);
        } else {
            // Examples: "us,ca" gives "us", ",ca" gives "ca", and " , " falls back to the locale
            // country.
            if (result.contains(",")) {
                String[] split = result.split(",");
                if (split != null && split.length > 1) {
                    if (split[0] != null && !"".equals(split[0].trim())) {
                        result = split[0];
                    } else if (split[1] != null && !"".equals(split[1].trim())) {
                        result = split[1];
                    } else {
                        result = getLocaleCountry(context);
                    }
                }
            }
        }
        return result;
    }

    public static String getLocaleCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * Returns false for a null context, a missing service, no active network, a network that is
     * not connected, or any exception.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        if (context != null) {
            try {
                ConnectivityManager connectivity = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivity != null) {
                    NetworkInfo ni = connectivity.getActiveNetworkInfo();
                    if (ni != null && ni.isConnected()) {
                        connected = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return connected;
    }

    public static void showAdChoices() {
        // The result of openUrl is discarded, so a failed launch is only printed as a stack trace.
        SdkUtils.openUrl(SdkConfig.getContext(), "https://m.facebook.com/ads/ad_choices");
    }

    public static int getCDays(Context c) {
        int result;
        try {
            // Any exception from AdSdkApi, including one from reading the stored time, switches to
            // the local day count.
            result = AdSdkApi.calculateCDays(c, PreferenceStore.getInstance().getFirstLaunchTime());
        } catch (Exception e) {
            result = getDaysSinceFirstLaunch();
        }
        return result;
    }

    // Whole days since the first launch, counting the first day as 1
    public static int getDaysSinceFirstLaunch() {
        int result = 0;
        long firstLanuchTime = PreferenceStore.getInstance().getFirstLaunchTime();
        // When no first launch time is stored (0), the current time is saved and result stays 0,
        // so the call returns 1.
        if (firstLanuchTime == 0L) {
            PreferenceStore.getInstance().setFirstLaunchTime(System.currentTimeMillis());
        } else {
            Calendar firstLaunchCalendar = Calendar.getInstance();
            firstLaunchCalendar.setTimeInMillis(firstLanuchTime);
            // Moving both times to midnight counts calendar days: a first launch at 23:00 and a
            // call at 01:00 the next day differ by one day, so the method returns 2.
            firstLaunchCalendar.set(Calendar.HOUR_OF_DAY, 0);
            firstLaunchCalendar.set(Calendar.MINUTE, 0);
            firstLaunchCalendar.set(Calendar.SECOND, 0);
            firstLaunchCalendar.set(Calendar.MILLISECOND, 0);

            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(System.currentTimeMillis());
            nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
            nowCalendar.set(Calendar.MINUTE, 0);
            nowCalendar.set(Calendar.SECOND, 0);
            nowCalendar.set(Calendar.MILLISECOND, 0);
            result = (int) ((nowCalendar.getTime().getTime() - firstLaunchCalendar.getTime().getTime()) / (1000L * 60L * 60L * 24L));
            // A stored time later than now, for example after the clock moved back, gives a
            // negative difference that is clamped to 0.
            if (result <= 0) {
                result = 0;
            }
        }
        result++;
        return result;
    }
}
