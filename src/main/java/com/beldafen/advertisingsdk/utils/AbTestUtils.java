package com.beldafen.advertisingsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.cs.statistic.StatisticsManager;

import java.lang.ref.WeakReference;

/**
 * User ids for ad and AB requests, and the activity in the foreground.
 */
public class AbTestUtils {

    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static boolean tracking;

    /**
     * @return the statistics user id, the id ad networks get as user id
     */
    public static String getUserId(Context context) {
        return StatisticsManager.getUserId(context);
    }

    /**
     * @return the device id (Android ID) sent to the AB center
     */
    public static String getAbTestSid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Starts tracking the foreground activity of the application; later calls do nothing.
     */
    public static synchronized void startActivityTracking(Application application) {
        if (tracking) {
            return;
        }
        tracking = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /**
     * @return the activity last created, started or resumed and not yet destroyed, or null
     */
    public static Activity getActivity() {
        return currentActivity.get();
    }

}
