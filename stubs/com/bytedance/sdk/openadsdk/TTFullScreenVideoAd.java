/**
 * Stand-in for the Pangle (TouTiao) SDK (not available here): a full-screen video handed over
 * filled; it shows once, reporting shown, video complete, then closed, each posted on the main
 * looper.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Does nothing once the video was shown. */
    public void showFullScreenVideoAd(Activity activity) {
        if (shown) return;
        shown = true;
        handler.post(() -> {
            if (listener != null) listener.onAdShow();
        });
        handler.post(() -> {
            if (listener != null) listener.onVideoComplete();
        });
        handler.post(() -> {
            if (listener != null) listener.onAdClose();
        });
    }

    public interface FullScreenVideoAdInteractionListener {

        void onAdShow();

        void onVideoComplete();

        void onAdClose();
    }
}
