/*
 * Holds a MoPubInterstitial as a type-51 source that can show itself. Unlike most interstitial
 * types, 51 is not skipped, so its show and click events reach the callback.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialSource extends AdSource {
    public MoPubInterstitialSource() {
        super.adType = 51;
    }

    public MoPubInterstitial getMoPubInterstitial() {
        return adObj == null ? null : (MoPubInterstitial) adObj;
    }

    @Override
    public Object getAdObj() {
        return getMoPubInterstitial();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean show() {
        // Returns false only when no ad is stored; otherwise it returns true after show() is
        // called.
        MoPubInterstitial moPubInterstitial = getMoPubInterstitial();
        if (moPubInterstitial == null) {
            return false;
        }

        moPubInterstitial.show();

        return true;
    }
}
