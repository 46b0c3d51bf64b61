/**
 * Stand-in for the AppLovin MAX SDK (not available here): a load fills and reports loaded; a
 * show of a ready ad reports displayed then hidden. Every report is posted on the main looper.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final MaxAd ad;
    private MaxAdListener listener;
    private volatile boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.activity = activity;
        this.ad = new MaxAd(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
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
            if (listener != null) listener.onAdHidden(ad);
        });
    }
}
