/*
 * Gives the game SDK one private SharedPreferences file through a lazily built singleton, with
 * boolean reads and asynchronous writes. The stored context is reduced to the application context,
 * so no activity is kept alive by it.
 */
package com.zaltanex.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game SDK's own preferences.
 */
public class PreferencesManagerUtils {

    private static final String PREFERENCES_NAME = "zaltanex_gamesdk";

    private static PreferencesManagerUtils sInstance;

    private final SharedPreferences preferences;

    private PreferencesManagerUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used. Later calls ignore their argument and return the same
     * instance.
     */
    public static synchronized PreferencesManagerUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesManagerUtils(context);
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
