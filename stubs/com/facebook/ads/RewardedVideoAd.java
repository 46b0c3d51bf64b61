/**
 * Stand-in for the Facebook Audience Network SDK (not available here): a load fills and reports
 * onAdLoaded; a show of a loaded video reports the impression, the completion (the reward), then
 * the close. Every report is posted on the main looper.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private RewardedVideoAdListener listener;
    private volatile boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void loadAd() {
        handler.post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    /** Returns false, and reports nothing, when no video is loaded. */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        handler.post(() -> {
            if (listener != null) listener.onLoggingImpression(this);
        });
        handler.post(() -> {
            if (listener != null) listener.onRewardedVideoCompleted();
        });
        handler.post(() -> {
            if (listener != null) listener.onRewardedVideoClosed();
        });
        return true;
    }

    /** Drops the loaded video and the listener. */
    public void destroy() {
        loaded = false;
        listener = null;
    }
}
