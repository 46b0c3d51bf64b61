/*
 * Wraps a CodeHolder as the ad object for type 150, which counts as native and reaches both the
 * show and click callbacks.
 */
package com.beldafen.advertisingsdk.adsdk.source;

public class CodeSource extends AdSource {
    public CodeSource() {
        super.adType = 150;
    }

    public CodeHolder getCodeHolder() {
        return adObj == null ? null : (CodeHolder) adObj;
    }

    @Override
    public Object getAdObj() {
        return getCodeHolder();
    }
}
