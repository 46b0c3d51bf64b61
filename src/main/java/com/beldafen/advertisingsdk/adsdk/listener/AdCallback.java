package com.beldafen.advertisingsdk.adsdk.listener;

import com.beldafen.advertisingsdk.adsdk.source.AdSource;

/**
 * Load, error and lifecycle notifications for individual ad objects.
 */
public interface AdCallback {

    void onError(int errCode);

    void onAdLoaded(AdSource adSource);

    void onAdAdded(Object ad);

    void onAdStatus(boolean isLoaded, AdSource adSource);

    void onAdRemoved(Object ad);

    void onAdExpired(Object ad);

    void onAdReleased(Object ad);
}
