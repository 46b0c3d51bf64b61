/*
 * Holds a Facebook InterstitialAd as a type-19 source that can show itself. destroy detaches the
 * ad's listener and destroys the ad. show returns false only when no ad is stored.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.facebook.ads.InterstitialAd;

public class FacebookInterstitialSource extends AdSource {
    public FacebookInterstitialSource() {
        // Type 19 is interstitial; notifyShown and notifyClicked skip it.
        super.adType = 19;
    }

    public InterstitialAd getFacebookInterstitialAd() {
        return adObj == null ? null : (InterstitialAd) adObj;
    }

    @Override
    public Object getAdObj() {
        return getFacebookInterstitialAd();
    }

    @Override
    public void destroy() {
        super.destroy();

        InterstitialAd mInterstitialAd = getFacebookInterstitialAd();
        if (mInterstitialAd == null) {
            return;
        }

        mInterstitialAd.setAdListener(null);
        mInterstitialAd.destroy();
    }

    @Override
    public boolean show() {
        // The result only says an ad object was present; show() returns nothing that could report
        // success, so true follows any call made on a stored ad.
        InterstitialAd mInterstitialAd = getFacebookInterstitialAd();
        if (mInterstitialAd == null) {
            return false;
        }

        mInterstitialAd.show();

        return true;
    }
}
