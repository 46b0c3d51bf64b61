/*
 * Holds a Google Mobile Ads AdView as a type-34 banner source; type 34 reaches the callback from
 * notifyShown but not from notifyClicked.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.google.android.gms.ads.AdView;

public class GoogleBannerSource extends AdSource {
    public GoogleBannerSource() {
        super.adType = 34;
    }

    public AdView getGoogleBannerView() {
        return adObj == null ? null : (AdView) adObj;
    }

    @Override
    public Object getAdObj() {
        return getGoogleBannerView();
    }

    @Override
    public void destroy() {
        super.destroy();

        AdView mAdView = getGoogleBannerView();
        // The view is destroyed only when one was stored; super.destroy() has already set the flag
        // either way.
        if (mAdView == null) {
            return;
        }

        mAdView.destroy();
    }
}
