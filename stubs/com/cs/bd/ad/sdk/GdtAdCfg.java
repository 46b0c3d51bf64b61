/*
 * Stand-in for the maker's commerce ad SDK (com.cs.bd.ad, not available here): request settings
 * for Tencent GDT ads. The stand-in ad server serves GDT ads only through an OuterAdLoader, so the
 * settings are only kept.
 */
package com.cs.bd.ad.sdk;

/**
 * Request settings for GDT ads.
 */
public class GdtAdCfg {

    private boolean useNativeAdExpress;

    public GdtAdCfg() {
    }

    public void setUseNativeAdExpress(boolean useNativeAdExpress) {
        this.useNativeAdExpress = useNativeAdExpress;
    }

    @Override
    public String toString() {
        return "GdtAdCfg{useNativeAdExpress=" + useNativeAdExpress + "}";
    }
}
