/**
 * Stand-in for the Tencent GDT SDK (not available here): a load fills and reports loaded, then
 * cached; the loaded video stays valid for VALID_MILLIS and shows once, reporting shown, exposed,
 * video complete, reward, then closed. Every report is posted on the main looper.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class RewardVideoAD {

    /** How long a loaded video may still be shown: 30 minutes. */
    private static final long VALID_MILLIS = 30 * 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;
    private volatile boolean loaded;
    private volatile boolean shown;
    private volatile long expireTimestamp;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            loaded = true;
            shown = false;
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
            listener.onADLoad();
        });
        handler.post(listener::onVideoCached);
    }

    public boolean hasShown() {
        return shown;
    }

    /** In SystemClock.elapsedRealtime() time; 0 before the first load. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    /** Does nothing when no video is loaded or it was shown already. */
    public void showAD() {
        if (!loaded || shown) return;
        shown = true;
        loaded = false;
        handler.post(listener::onADShow);
        handler.post(listener::onADExpose);
        handler.post(listener::onVideoComplete);
        handler.post(listener::onReward);
        handler.post(listener::onADClose);
    }
}
