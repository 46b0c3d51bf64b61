/*
 * Holds a MaxInterstitialAd as a type-99 source that can show itself; type 99 is skipped by both
 * notifyShown and notifyClicked.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.applovin.mediation.ads.MaxInterstitialAd;

public class MaxInterstitialSource extends AdSource {
    public MaxInterstitialSource() {
        // Type 99 is interstitial; notifyShown and notifyClicked skip it.
        super.adType = 99;
    }

    public MaxInterstitialAd getMaxInterstitialAd() {
        return adObj == null ? null : (MaxInterstitialAd) adObj;
    }

    @Override
    public Object getAdObj() {
        return getMaxInterstitialAd();
    }

    @Override
    public void destroy() {
        super.destroy();

        MaxInterstitialAd mMaxInterstitialAd = getMaxInterstitialAd();
        // With an ad stored, teardown only clears its listener; the flag is already set by
        // super.destroy().
        if (mMaxInterstitialAd == null) {
            return;
        }

        mMaxInterstitialAd.setListener(null);

    }

    @Override
    public boolean show() {
        // Returns false only when no ad is stored; otherwise it returns true once showAd() has
        // been called, with no readiness check.
        MaxInterstitialAd mMaxInterstitialAd = getMaxInterstitialAd();
        if (mMaxInterstitialAd == null) {
            return false;
        }

        mMaxInterstitialAd.showAd();
        return true;
    }
}
