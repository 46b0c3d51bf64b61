/*
 * Holds a Google NativeAppInstallAd as a type-36 source. Type 36 is outside both isNativeType's
 * list and notifyClicked's list, so only show, close and destroy events reach the callback.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

public class GoogleNativeAppInstallSource extends AdSource {
    public GoogleNativeAppInstallSource() {
        super.adType = 36;
    }

    public NativeAppInstallAd getGoogleNativeAppInstallAd() {
        return adObj == null ? null : (NativeAppInstallAd) adObj;
    }

    @Override
    public Object getAdObj() {
        return getGoogleNativeAppInstallAd();
    }

    @Override
    public void destroy() {
        super.destroy();

        NativeAppInstallAd mAd = getGoogleNativeAppInstallAd();
        // The ad is released only when one is present; the destroyed flag is already set by
        // super.destroy().
        if (mAd == null) {
            return;
        }

        mAd.destroy();
    }
}
