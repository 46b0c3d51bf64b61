/**
 * Stand-in for the Pangle (TouTiao) SDK (not available here): a rewarded video load fills and
 * reports the loaded ad, then that it is cached, each posted on the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        handler.post(() -> listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot.getCodeId())));
        handler.post(listener::onRewardVideoCached);
    }

    public interface RewardVideoAdListener {

        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
