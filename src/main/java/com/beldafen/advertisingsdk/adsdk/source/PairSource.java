/*
 * Wraps a PairHolder as the ad object for type 22, which counts as native and reaches both the
 * show and click callbacks.
 */
package com.beldafen.advertisingsdk.adsdk.source;

public class PairSource extends AdSource {
    public PairSource() {
        super.adType = 22;
    }

    public PairHolder getPairHolder() {
        return adObj == null ? null : (PairHolder) adObj;
    }

    @Override
    public Object getAdObj() {
        return getPairHolder();
    }
}
