/**
 * Stand-in for the MoPub SDK (not available here): one listener for all rewarded videos; a load
 * fills the ad unit and reports success; a show of a loaded unit reports started, completed (the
 * reward), then closed. Every report is posted on the main looper.
 */
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {

    private static final Set<String> loadedAdUnitIds = Collections.synchronizedSet(new HashSet<String>());
    private static MoPubRewardedVideoListener listener;

    private MoPubRewardedVideos() {
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        post(() -> {
            loadedAdUnitIds.add(adUnitId);
            if (listener != null) listener.onRewardedVideoLoadSuccess(adUnitId);
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loadedAdUnitIds.contains(adUnitId);
    }

    /** Does nothing when the unit has no video loaded. */
    public static void showRewardedVideo(String adUnitId) {
        if (!loadedAdUnitIds.remove(adUnitId)) return;
        post(() -> {
            if (listener != null) listener.onRewardedVideoStarted(adUnitId);
        });
        post(() -> {
            if (listener != null) listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
        });
        post(() -> {
            if (listener != null) listener.onRewardedVideoClosed(adUnitId);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
