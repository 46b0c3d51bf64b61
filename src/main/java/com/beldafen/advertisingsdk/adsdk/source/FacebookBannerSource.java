/*
 * Holds a Facebook AdView as a type-18 banner source whose show and click events both reach the
 * callback.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.facebook.ads.AdView;

public class FacebookBannerSource extends AdSource {
    public FacebookBannerSource() {
        super.adType = 18;
    }

    public AdView getFacebookBannerView() {
        return adObj == null ? null : (AdView) adObj;
    }

    @Override
    public Object getAdObj() {
        return getFacebookBannerView();
    }

    @Override
    public void destroy() {
        super.destroy();

        AdView mAdView = getFacebookBannerView();
        // With no view stored, destroy only sets the flag. Otherwise the view's listener is
        // detached before the view itself is destroyed.
        if (mAdView == null) {
            return;
        }

        mAdView.setAdListener(null);
        mAdView.destroy();
    }
}
