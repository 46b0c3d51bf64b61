/**
 * Stand-in for the Unity Ads SDK (not available here). Once initialised, every placement is
 * filled and ready, except while it is being shown. A show reports start, then finish COMPLETED
 * (the reward), then the placement filled again (ready); showing a placement that is not ready
 * reports finish ERROR. Every report is posted on the main looper to the listener given to
 * initialize.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    /** The error kinds; no error arises here, so there are none. */
    public enum UnityAdsError {
    }

    private static final Set<String> showingPlacements = Collections.synchronizedSet(new HashSet<String>());
    private static volatile boolean initialized;
    private static String gameId;
    private static IUnityAdsListener listener;
    private static boolean testMode;
    private static boolean debugMode;

    private UnityAds() {
    }

    /** The stand-in runs on every device. */
    public static boolean isSupported() {
        return true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.gameId = gameId;
        UnityAds.listener = listener;
        UnityAds.testMode = testMode;
        initialized = true;
    }

    public static void setDebugMode(boolean debugMode) {
        UnityAds.debugMode = debugMode;
    }

    public static boolean isReady(String placementId) {
        return initialized && !showingPlacements.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            post(() -> {
                if (listener != null) listener.onUnityAdsFinish(placementId, FinishState.ERROR);
            });
            return;
        }
        showingPlacements.add(placementId);
        post(() -> {
            if (listener != null) listener.onUnityAdsStart(placementId);
        });
        post(() -> {
            if (listener != null) listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
        post(() -> {
            showingPlacements.remove(placementId);
            if (listener != null) listener.onUnityAdsReady(placementId);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
