/**
 * Stand-in for the MoPub SDK (not available here): a native ad handed over filled; its view is
 * inflated from the layout it was made with, and the view given to prepare reports its clicks to
 * the event listener.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {

    private final int layoutResId;
    private MoPubNativeEventListener eventListener;

    /** layoutResId: the layout its ad view is inflated from. */
    public NativeAd(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        eventListener = listener;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutResId, parent, false);
    }

    /** The inflated layout already is the ad's content, so there is nothing more to fill. */
    public void renderAdView(View view) {
    }

    /** The view (which may be null) reports its clicks to the event listener. */
    public void prepare(View view) {
        if (view == null) return;
        view.setOnClickListener(v -> {
            if (eventListener != null) eventListener.onClick(v);
        });
    }

    public void destroy() {
        eventListener = null;
    }

    public interface MoPubNativeEventListener {

        void onClick(View view);
    }
}
