/*
 * Holds a Google InterstitialAd as a type-35 source that can show itself. Type 35 is skipped by
 * both notifyShown and notifyClicked, so its shows and clicks never reach the callback.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.google.android.gms.ads.InterstitialAd;

public class GoogleInterstitialSource extends AdSource {
    public GoogleInterstitialSource() {
        // Type 35 is interstitial; notifyShown and notifyClicked skip it.
        super.adType = 35;
    }

    public InterstitialAd getGoogleInterstitialAd() {
        return adObj == null ? null : (InterstitialAd) adObj;
    }

    @Override
    public Object getAdObj() {
        return getGoogleInterstitialAd();
    }

    @Override
    public void destroy() {
        super.destroy();

        InterstitialAd mInterstitialAd = getGoogleInterstitialAd();
        // Teardown here is limited to clearing the ad's listener when an ad is stored.
        if (mInterstitialAd == null) {
            return;
        }

        mInterstitialAd.setAdListener(null);
    }

    @Override
    public boolean show() {
        // Returns false only when adObj is null. Otherwise it returns true right after the call,
        // because no load state is checked first.
        InterstitialAd mInterstitialAd = getGoogleInterstitialAd();
        if (mInterstitialAd == null) {
            return false;
        }

        mInterstitialAd.show();

        return true;
    }
}
