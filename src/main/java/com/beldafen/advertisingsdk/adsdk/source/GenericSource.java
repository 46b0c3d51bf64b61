/*
 * Wraps a GenericHolder as the ad object for type 134, which counts as native and reaches both the
 * show and click callbacks.
 */
package com.beldafen.advertisingsdk.adsdk.source;

public class GenericSource extends AdSource {
    public GenericSource() {
        super.adType = 134;
    }

    public GenericHolder getGenericHolder() {
        return adObj == null ? null : (GenericHolder) adObj;
    }

    @Override
    public Object getAdObj() {
        return getGenericHolder();
    }
}
