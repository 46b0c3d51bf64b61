/*
 * Stand-in for the maker's commerce ad SDK (com.cs.bd.ad, not available here): request settings
 * for TouTiao (Pangle) ads. The stand-in ad server serves TouTiao ads only through an
 * OuterAdLoader, so the settings are only kept.
 */
package com.cs.bd.ad.sdk;

import com.bytedance.sdk.openadsdk.AdSlot;

/**
 * Request settings for TouTiao ads: the ad slot and whether express templates are used.
 */
public class TouTiaoAdCfg {

    private final AdSlot adSlot;

    private boolean useBannerAdExpress;

    private boolean useInterstitialAdExpress;

    public TouTiaoAdCfg(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setUseBannerAdExpress(boolean useBannerAdExpress) {
        this.useBannerAdExpress = useBannerAdExpress;
    }

    public void setUseInterstitialAdExpress(boolean useInterstitialAdExpress) {
        this.useInterstitialAdExpress = useInterstitialAdExpress;
    }

    @Override
    public String toString() {
        return "TouTiaoAdCfg{adSlot=" + adSlot
                + ", useBannerAdExpress=" + useBannerAdExpress
                + ", useInterstitialAdExpress=" + useInterstitialAdExpress + "}";
    }
}
