/** Stand-in for the IronSource mediation SDK (not available here): a banner, a plain View as high as its size. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {

    private BannerListener bannerListener;
    private boolean destroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        setMinimumHeight(Math.round(size.height * activity.getResources().getDisplayMetrics().density));
    }

    /** Whether the banner was destroyed. */
    public boolean isDestroyed() {
        return destroyed;
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }

    BannerListener getBannerListener() {
        return bannerListener;
    }

    void destroy() {
        destroyed = true;
        bannerListener = null;
        removeAllViews();
    }
}
