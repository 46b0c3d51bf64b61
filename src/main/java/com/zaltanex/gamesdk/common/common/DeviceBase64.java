package com.zaltanex.gamesdk.common.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device description that the account and pay servers expect with each request: a JSON
 * object, sent either as it is or Base64-encoded as the "device" parameter.
 */
public class DeviceBase64 {

    /**
     * @return the device description, read from Android's own APIs
     */
    public static JSONObject device(Context context) throws JSONException {
        Locale locale = Locale.getDefault();
        JSONObject device = new JSONObject();
        device.put("did", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        device.put("pkg", context.getPackageName());
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            device.put("app_version_name", packageInfo.versionName);
            device.put("app_version_code", packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
        device.put("os", "android");
        device.put("os_version", Build.VERSION.RELEASE);
        device.put("sdk_int", Build.VERSION.SDK_INT);
        device.put("brand", Build.BRAND);
        device.put("model", Build.MODEL);
        device.put("lang", locale.getLanguage());
        device.put("country", locale.getCountry());
        device.put("timezone", TimeZone.getDefault().getID());
        return device;
    }

    /**
     * @return the Base64 form (no line breaks) of {@link #device(Context)}, or of an empty object
     * when it cannot be built
     */
    public static String base64(Context context) {
        String json;
        try {
            json = device(context).toString();
        } catch (JSONException e) {
            json = new JSONObject().toString();
        }
        return Base64.encodeToString(json.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
