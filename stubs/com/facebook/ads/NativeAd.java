/**
 * Stand-in for the Facebook Audience Network SDK (not available here): a native ad handed over
 * filled with plain values; it remembers the views registered for interaction until they are
 * unregistered.
 */
package com.facebook.ads;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {

    private final String advertiserName;
    private final String bodyText;
    private final String callToAction;
    private final String iconUrl;
    private View registeredView;
    private MediaView mediaView;
    private ImageView iconView;
    private final List<View> clickableViews = new ArrayList<>();

    public NativeAd(String advertiserName, String bodyText, String callToAction, String iconUrl) {
        this.advertiserName = advertiserName;
        this.bodyText = bodyText;
        this.callToAction = callToAction;
        this.iconUrl = iconUrl;
    }

    /** The icon's URL. */
    public String getAdIcon() {
        return iconUrl;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getAdBodyText() {
        return bodyText;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, ImageView iconView, List<View> clickableViews) {
        unregisterView();
        this.registeredView = view;
        this.mediaView = mediaView;
        this.iconView = iconView;
        this.clickableViews.addAll(clickableViews);
    }

    public void unregisterView() {
        registeredView = null;
        mediaView = null;
        iconView = null;
        clickableViews.clear();
    }

    public void destroy() {
        unregisterView();
    }
}
