/*
 * Wraps a KeyedHolder as the ad object for type 102, which counts as native and reaches both the
 * show and click callbacks.
 */
package com.beldafen.advertisingsdk.adsdk.source;

public class KeyedSource extends AdSource {
    public KeyedSource() {
        super.adType = 102;
    }

    public KeyedHolder getKeyedHolder() {
        return adObj == null ? null : (KeyedHolder) adObj;
    }

    @Override
    public Object getAdObj() {
        return getKeyedHolder();
    }
}
