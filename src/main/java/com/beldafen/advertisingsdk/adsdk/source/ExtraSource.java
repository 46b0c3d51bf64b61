/*
 * Wraps an ExtraHolder as the ad object for type 118, which counts as native and reaches both the
 * show and click callbacks.
 */
package com.beldafen.advertisingsdk.adsdk.source;

public class ExtraSource extends AdSource {
    public ExtraSource() {
        super.adType = 118;
    }

    public ExtraHolder getExtraHolder() {
        return adObj == null ? null : (ExtraHolder) adObj;
    }

    @Override
    public Object getAdObj() {
        return getExtraHolder();
    }
}
