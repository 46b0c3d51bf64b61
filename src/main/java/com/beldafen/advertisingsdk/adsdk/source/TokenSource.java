/*
 * Wraps a TokenHolder as the ad object for type 166, which counts as native and reaches both the
 * show and click callbacks.
 */
package com.beldafen.advertisingsdk.adsdk.source;

public class TokenSource extends AdSource {
    public TokenSource() {
        super.adType = 166;
    }

    public TokenHolder getTokenHolder() {
        return adObj == null ? null : (TokenHolder) adObj;
    }

    @Override
    public Object getAdObj() {
        return getTokenHolder();
    }
}
