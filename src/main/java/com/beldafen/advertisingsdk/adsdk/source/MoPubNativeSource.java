/*
 * Holds a MoPub NativeAd as a type-49 source whose show and click events never reach the callback.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.mopub.nativeads.NativeAd;

public class MoPubNativeSource extends AdSource {
    public MoPubNativeSource() {
        // Type 49 is skipped by notifyShown but is not in the native list.
        super.adType = 49;
    }

    public NativeAd getMoPubNativeAd() {
        return adObj == null ? null : (NativeAd) adObj;
    }

    @Override
    public Object getAdObj() {
        return getMoPubNativeAd();
    }

    @Override
    public void destroy() {
        super.destroy();

        NativeAd moPubNativeAd = getMoPubNativeAd();
        // With an ad stored, its event listener is cleared before the ad is destroyed; with none,
        // only the flag is set.
        if (moPubNativeAd == null) {
            return;
        }

        moPubNativeAd.setMoPubNativeEventListener(null);
        moPubNativeAd.destroy();
    }

}
