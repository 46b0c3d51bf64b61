/** Stand-in for the Tencent GDT SDK (not available here): interstitial events. */
package com.qq.e.ads.interstitial2;

public interface UnifiedInterstitialADListener {

    void onADOpened();

    void onADClosed();
}
