/*
 * Holds a Facebook NativeAd as a type-17 source. Type 17 is in neither isNativeType's list nor
 * notifyClicked's, so only show, close and destroy events reach the callback.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.facebook.ads.NativeAd;

public class FacebookNativeSource extends AdSource {
    public FacebookNativeSource() {
        super.adType = 17;
    }

    public NativeAd getFacebookNativeAd() {
        return adObj == null ? null : (NativeAd) adObj;
    }

    @Override
    public Object getAdObj() {
        return getFacebookNativeAd();
    }

    @Override
    public void destroy() {
        super.destroy();

        NativeAd mAd = getFacebookNativeAd();
        if (mAd == null) {
            return;
        }

        mAd.unregisterView();
        mAd.destroy();
    }
}
