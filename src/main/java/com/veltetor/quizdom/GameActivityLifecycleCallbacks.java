/*
 * Counts the activities that are between start and stop across the whole app, and keeps the one
 * that is currently resumed. When that count goes from zero to one, it calls
 * GameSdkApi.upStatic().
 */
package com.veltetor.quizdom;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.beldafen.advertisingsdk.log.AdLog;
import com.zaltanex.gamesdk.GameSdkApi;

public class GameActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Goes up in onActivityStarted and down in onActivityStopped.
     */
    private int activityCount;
    /**
     * Set on resume and cleared on pause, so it is null whenever no activity is resumed.
     */
    private Activity currentActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        activityCount++;
        AdLog.debug("GameActivityLifecycleCallbacks", "onActivityStarted = " + activity.getLocalClassName() + "，mcount = " + activityCount);
        // Only the step from 0 to 1 matches. If a second activity starts before the first one
        // stops, the count goes from 1 to 2 and upStatic is not called again.
        if (activityCount == 1) {
            GameSdkApi.upStatic();
        }
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        AdLog.debug("GameActivityLifecycleCallbacks", "onActivityResumed = " + activity.getLocalClassName());
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        currentActivity = null;
        AdLog.debug("GameActivityLifecycleCallbacks", "onActivityPaused = " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        AdLog.debug("GameActivityLifecycleCallbacks", "onActivityStopped  " + activity + "，mCount= " + activityCount);
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        AdLog.debug("GameActivityLifecycleCallbacks", "onActivitySaveInstanceState = " + activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
