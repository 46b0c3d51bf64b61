/*
 * Wraps a PlainHolder as the ad object for type 54, which counts as native and reaches both the
 * show and click callbacks.
 */
package com.beldafen.advertisingsdk.adsdk.source;

public class PlainSource extends AdSource {
    public PlainSource() {
        super.adType = 54;
    }

    public PlainHolder getHolder() {
        return adObj == null ? null : (PlainHolder) adObj;
    }

    @Override
    public Object getAdObj() {
        return getHolder();
    }
}
