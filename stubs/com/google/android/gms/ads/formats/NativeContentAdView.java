/** Stand-in for the Google Mobile Ads SDK (not available here): the wrapper that holds a content ad's asset views. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Setters only store the views and the ad; the SDK registers them to track clicks and impressions.
 */
public class NativeContentAdView extends FrameLayout {

    private View headlineView;
    private View bodyView;
    private View logoView;
    private View callToActionView;
    private View imageView;
    private MediaView mediaView;
    private NativeContentAd nativeAd;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setLogoView(View view) {
        logoView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setNativeAd(NativeContentAd ad) {
        nativeAd = ad;
    }
}
