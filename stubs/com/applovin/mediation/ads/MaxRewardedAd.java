/**
 * Stand-in for the AppLovin MAX SDK (not available here): one rewarded ad per ad unit id; a load
 * fills and reports loaded; a show of a ready ad reports displayed, video started, video
 * completed, user rewarded, then hidden. Every report is posted on the main looper.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {

    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final MaxAd ad;
    private MaxRewardedAdListener listener;
    private volatile boolean ready;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        this.activity = activity;
        this.ad = new MaxAd(adUnitId);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd rewardedAd = instances.get(adUnitId);
        if (rewardedAd == null) {
            rewardedAd = new MaxRewardedAd(adUnitId, activity);
            instances.put(adUnitId, rewardedAd);
        }
        return rewardedAd;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = true;
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Does nothing when no ad is ready. */
    public void showAd() {
        if (!ready) return;
        ready = false;
        handler.post(() -> {
            if (listener != null) listener.onAdDisplayed(ad);
        });
        handler.post(() -> {
            if (listener != null) listener.onRewardedVideoStarted(ad);
        });
        handler.post(() -> {
            if (listener != null) listener.onRewardedVideoCompleted(ad);
        });
        handler.post(() -> {
            if (listener != null) listener.onUserRewarded(ad, new MaxReward());
        });
        handler.post(() -> {
            if (listener != null) listener.onAdHidden(ad);
        });
    }
}
