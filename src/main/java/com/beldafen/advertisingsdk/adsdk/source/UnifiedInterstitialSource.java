/*
 * Holds a UnifiedInterstitialAD as a type-163 source that shows itself; destroy releases the ad
 * when one is present.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class UnifiedInterstitialSource extends AdSource {
    public UnifiedInterstitialSource() {
        // Type 163 is interstitial; notifyShown and notifyClicked skip it.
        super.adType = 163;
    }

    public UnifiedInterstitialAD getUnifiedInterstitialAd() {
        return adObj == null ? null : (UnifiedInterstitialAD) adObj;
    }

    @Override
    public Object getAdObj() {
        return getUnifiedInterstitialAd();
    }

    @Override
    public void destroy() {
        super.destroy();

        UnifiedInterstitialAD mInterstitialAd = getUnifiedInterstitialAd();
        if (mInterstitialAd == null) {
            return;
        }

        mInterstitialAd.destroy();

    }

    @Override
    public boolean show() {
        // Returns false only when no ad is stored. true means show() was called, not that the ad
        // appeared.
        UnifiedInterstitialAD mInterstitialAd = getUnifiedInterstitialAd();
        if (mInterstitialAd == null) {
            return false;
        }

        mInterstitialAd.show();

        return true;
    }
}
