/**
 * Stand-in for the Pangle (TouTiao) SDK (not available here): an express ad handed over filled;
 * its express view is a plain View. render reports render success; showing it as an interstitial
 * reports shown, then dismissed to a listener that hears dismissals. Every report is posted on the
 * main looper and goes to the listener set at that time.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View expressAdView;
    private ExpressAdInteractionListener listener;

    public TTNativeExpressAd(Context context) {
        expressAdView = new FrameLayout(context);
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        handler.post(() -> {
            if (listener != null) listener.onRenderSuccess(expressAdView, expressAdView.getWidth(), expressAdView.getHeight());
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        handler.post(() -> {
            if (listener != null) listener.onAdShow(expressAdView, 0);
        });
        handler.post(() -> {
            if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface ExpressAdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {

        void onAdDismiss();
    }
}
