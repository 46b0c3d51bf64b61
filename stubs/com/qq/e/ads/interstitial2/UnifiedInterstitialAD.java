/**
 * Stand-in for the Tencent GDT SDK (not available here): an interstitial handed over filled; it
 * shows once, reporting opened then closed, each posted on the main looper.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnifiedInterstitialAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private UnifiedInterstitialADListener listener;
    private boolean shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /** Does nothing once the ad was shown or destroyed. */
    public void show() {
        if (shown) return;
        shown = true;
        handler.post(() -> {
            if (listener != null) listener.onADOpened();
        });
        handler.post(() -> {
            if (listener != null) listener.onADClosed();
        });
    }

    public void destroy() {
        shown = true;
        listener = null;
    }
}
