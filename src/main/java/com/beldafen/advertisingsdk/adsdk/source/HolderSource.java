/*
 * Wraps a HolderAdObject as the ad object for type 38, which counts as native and reaches both the
 * show and click callbacks.
 */
package com.beldafen.advertisingsdk.adsdk.source;

public class HolderSource extends AdSource {
    public HolderSource() {
        super.adType = 38;
    }

    public HolderAdObject getAdHolder() {
        return adObj == null ? null : (HolderAdObject) adObj;
    }

    @Override
    public Object getAdObj() {
        return getAdHolder();
    }
}
