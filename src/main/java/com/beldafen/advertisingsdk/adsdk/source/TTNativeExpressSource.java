/*
 * Holds a TTNativeExpressAd as a type-135 source that isInterstitialType counts as interstitial.
 * Unlike the other interstitial types, it is not skipped, so its show and click events reach the
 * callback.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.beldafen.advertisingsdk.utils.AbTestUtils;

public class TTNativeExpressSource extends AdSource {
    public TTNativeExpressSource() {
        super.adType = 135;
    }

    public TTNativeExpressAd getTTNativeExpressAd() {
        return adObj == null ? null : (TTNativeExpressAd) adObj;
    }

    @Override
    public Object getAdObj() {
        return getTTNativeExpressAd();
    }

    @Override
    public void destroy() {
        super.destroy();

        TTNativeExpressAd mTTNativeExpressAd = getTTNativeExpressAd();
        // With an ad stored, its express interaction listener is cleared before the ad is
        // destroyed.
        if (mTTNativeExpressAd == null) {
            return;
        }

        mTTNativeExpressAd.setExpressInteractionListener(null);
        mTTNativeExpressAd.destroy();
    }

    @Override
    public boolean show() {
        // Each show renders the ad and then displays it on the activity from
        // AbTestUtils.getActivity(). False is returned only when no ad is stored.
        TTNativeExpressAd mTTNativeExpressAd = getTTNativeExpressAd();
        if (mTTNativeExpressAd == null) {
            return false;
        }

        mTTNativeExpressAd.render();
        mTTNativeExpressAd.showInteractionExpressAd(AbTestUtils.getActivity());

        return true;
    }
}
