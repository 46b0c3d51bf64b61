/**
 * Stand-in for the Vungle SDK (not available here). init reports success and from then on the SDK
 * is initialised; a load before that fails, a load after it fills the placement and reports it
 * loaded (a null callback hears nothing, the placement still fills); playing a loaded placement
 * reports start, then end with the reward, and the placement is spent; playing one that is not
 * loaded reports an error. Every report is posted on the main looper.
 */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Vungle {

    private static final Set<String> loadedPlacements = Collections.synchronizedSet(new HashSet<String>());
    private static volatile boolean initialized;
    private static String appId;

    private Vungle() {
    }

    public static void init(String appId, Context context, InitCallback callback) {
        Vungle.appId = appId;
        post(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        post(() -> {
            if (!initialized) {
                if (callback != null) callback.onError(placementId, new IllegalStateException("Vungle is not initialised"));
                return;
            }
            loadedPlacements.add(placementId);
            if (callback != null) callback.onAdLoad(placementId);
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loadedPlacements.contains(placementId);
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!loadedPlacements.remove(placementId)) {
            post(() -> {
                if (callback != null) callback.onError(placementId, new IllegalStateException("no ad loaded for " + placementId));
            });
            return;
        }
        post(() -> {
            if (callback != null) callback.onAdStart(placementId);
        });
        post(() -> {
            if (callback != null) callback.onAdEnd(placementId, true, false);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
