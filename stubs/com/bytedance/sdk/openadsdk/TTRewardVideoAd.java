/**
 * Stand-in for the Pangle (TouTiao) SDK (not available here): a loaded rewarded video shows once:
 * it reports shown, video complete, reward verified, then closed, each posted on the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String codeId;
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Does nothing once the video was shown. */
    public void showRewardVideoAd(Activity activity) {
        if (shown) return;
        shown = true;
        handler.post(() -> {
            if (listener != null) listener.onAdShow();
        });
        handler.post(() -> {
            if (listener != null) listener.onVideoComplete();
        });
        handler.post(() -> {
            if (listener != null) listener.onRewardVerify(true, 0, "");
        });
        handler.post(() -> {
            if (listener != null) listener.onAdClose();
        });
    }

    public interface RewardAdInteractionListener {

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
