/*
 * Holds a Google NativeContentAd as a type-37 source. Type 37 is outside both isNativeType's list
 * and notifyClicked's list, so only show, close and destroy events reach the callback.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.google.android.gms.ads.formats.NativeContentAd;

public class GoogleNativeContentSource extends AdSource {
    public GoogleNativeContentSource() {
        super.adType = 37;
    }

    public NativeContentAd getGoogleNativeContentAd() {
        return adObj == null ? null : (NativeContentAd) adObj;
    }

    @Override
    public Object getAdObj() {
        return getGoogleNativeContentAd();
    }

    @Override
    public void destroy() {
        super.destroy();

        NativeContentAd mAd = getGoogleNativeContentAd();
        // The ad is released only when one is present; the flag is set beforehand by
        // super.destroy().
        if (mAd == null) {
            return;
        }

        mAd.destroy();
    }
}
