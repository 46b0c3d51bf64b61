/*
 * Holds a TTFullScreenVideoAd as a type-136 interstitial source that shows itself on the activity
 * returned by AbTestUtils.getActivity().
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.beldafen.advertisingsdk.utils.AbTestUtils;

public class TTFullScreenVideoSource extends AdSource {
    public TTFullScreenVideoSource() {
        // Type 136 is interstitial; notifyShown and notifyClicked skip it.
        super.adType = 136;
    }

    public TTFullScreenVideoAd getTTFullScreenVideoAd() {
        return adObj == null ? null : (TTFullScreenVideoAd) adObj;
    }

    @Override
    public Object getAdObj() {
        return getTTFullScreenVideoAd();
    }

    @Override
    public void destroy() {
        super.destroy();

        TTFullScreenVideoAd mTTFullScreenVideoAd = getTTFullScreenVideoAd();
        // With an ad stored, teardown only clears its interaction listener.
        if (mTTFullScreenVideoAd == null) {
            return;
        }

        mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(null);
    }

    @Override
    public boolean show() {
        // Returns false only when no ad is stored. The activity is fetched at call time and passed
        // on as is, so the ad opens on whichever activity AbTestUtils returns at that moment.
        TTFullScreenVideoAd mTTFullScreenVideoAd = getTTFullScreenVideoAd();
        if (mTTFullScreenVideoAd == null) {
            return false;
        }

        mTTFullScreenVideoAd.showFullScreenVideoAd(AbTestUtils.getActivity());

        return true;
    }
}
