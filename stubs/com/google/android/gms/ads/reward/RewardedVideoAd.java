/**
 * Stand-in for the Google Mobile Ads SDK (not available here): a load fills and reports loaded;
 * a show of a loaded video reports opened, started, completed, rewarded, then closed. Every report
 * is posted on the main looper.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private RewardedVideoAdListener listener;
    private volatile boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        handler.post(() -> {
            loaded = true;
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    /** Does nothing when no video is loaded. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        handler.post(() -> {
            if (listener != null) listener.onRewardedVideoAdOpened();
        });
        handler.post(() -> {
            if (listener != null) listener.onRewardedVideoStarted();
        });
        handler.post(() -> {
            if (listener != null) listener.onRewardedVideoCompleted();
        });
        handler.post(() -> {
            if (listener != null) listener.onRewarded(new RewardItem());
        });
        handler.post(() -> {
            if (listener != null) listener.onRewardedVideoAdClosed();
        });
    }

    /** Nothing plays in the background, so there is nothing to resume. */
    public void resume(Context context) {
    }

    /** Nothing plays in the background, so there is nothing to pause. */
    public void pause(Context context) {
    }

    /** Drops the loaded video and the listener. */
    public void destroy(Context context) {
        loaded = false;
        listener = null;
    }
}
