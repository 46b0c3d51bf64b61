/**
 * Stand-in for the Facebook Audience Network SDK (not available here): an interstitial is handed
 * over filled; a show reports displayed then dismissed, each posted on the main looper, and the
 * ad is spent.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean shown;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Returns false, and reports nothing, once the ad was shown or destroyed. */
    public boolean show() {
        if (shown) return false;
        shown = true;
        handler.post(() -> {
            if (listener != null) listener.onInterstitialDisplayed(this);
        });
        handler.post(() -> {
            if (listener != null) listener.onInterstitialDismissed(this);
        });
        return true;
    }

    public void destroy() {
        shown = true;
        listener = null;
    }
}
