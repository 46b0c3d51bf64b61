/** Stand-in for the IronSource mediation SDK (not available here): a banner, a plain View as high as its size. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.f.a_2;

public class IronSourceBannerLayout extends FrameLayout {

    private a_2 bannerListener;
    private boolean destroyed;

    IronSourceBannerLayout(Activity activity, q size) {
        super(activity);
        setMinimumHeight(Math.round(size.height * activity.getResources().getDisplayMetrics().density));
    }

    /** Whether the banner was destroyed. */
    public boolean b() {
        return destroyed;
    }

    public void setBannerListener(a_2 listener) {
        bannerListener = listener;
    }

    a_2 getBannerListener() {
        return bannerListener;
    }

    void destroy() {
        destroyed = true;
        bannerListener = null;
        removeAllViews();
    }
}
