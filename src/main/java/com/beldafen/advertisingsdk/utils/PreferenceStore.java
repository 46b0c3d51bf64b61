/*
 * Wraps one private SharedPreferences file for the advertising SDK, reached through a lazily built
 * singleton whose context comes from SdkConfig, with typed accessors for the first launch time.
 * Writes go through apply, so the in-memory value changes at once and reaches disk later in the
 * background.
 */
package com.beldafen.advertisingsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldafen.advertisingsdk.SdkConfig;

/**
 * The advertising SDK's own preferences. Needs {@link SdkConfig#getContext()}, so it is usable
 * once SdkConfig.init has run.
 */
public class PreferenceStore {

    private static final String PREFS_NAME = "advertising_sdk_prefs";
    private static final String KEY_FIRST_LAUNCH_TIME = "key_sdk_first_launch_time";

    /**
     * Built on the first getInstance call and never replaced, so the store keeps whatever context
     * SdkConfig held at that moment.
     */
    private static PreferenceStore instance;

    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two stores.
     */
    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore(SdkConfig.getContext());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * @return the first launch time in milliseconds, 0 when not recorded
     */
    public long getFirstLaunchTime() {
        // 0 stands for "never recorded", so a caller cannot tell an unset value from a stored time
        // of 0.
        return preferences.getLong(KEY_FIRST_LAUNCH_TIME, 0L);
    }

    public void setFirstLaunchTime(long time) {
        // Goes through putLong, so this write is applied asynchronously like the others.
        putLong(KEY_FIRST_LAUNCH_TIME, time);
    }
}
