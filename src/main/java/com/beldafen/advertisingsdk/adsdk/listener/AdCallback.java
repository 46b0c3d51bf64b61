/*
 * Callbacks reporting an int error code, image and load status with an AdSource, and show, click,
 * close and destroy events with the raw ad object.
 */
package com.beldafen.advertisingsdk.adsdk.listener;

import com.beldafen.advertisingsdk.adsdk.source.AdSource;

public interface AdCallback {

    void onError(int errCode);

    void onImageFinish(AdSource adSource);

    void onAdShowed(Object ad);

    void onAdStatus(boolean isLoaded, AdSource adSource);

    void onAdClicked(Object ad);

    void onAdClosed(Object ad);

    void onAdDestroyed(Object ad);
}
