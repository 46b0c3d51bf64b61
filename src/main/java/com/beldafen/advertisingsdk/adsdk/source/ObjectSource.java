/*
 * Wraps an ObjectHolder for type 81, which counts as native and reaches the show callback but not
 * the click callback.
 */
package com.beldafen.advertisingsdk.adsdk.source;

public class ObjectSource extends AdSource {
    public ObjectSource() {
        super.adType = 81;
    }

    public ObjectHolder getObjectHolder() {
        return adObj == null ? null : (ObjectHolder) adObj;
    }

    @Override
    public Object getAdObj() {
        return getObjectHolder();
    }
}
