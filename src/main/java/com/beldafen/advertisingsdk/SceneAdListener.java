package com.beldafen.advertisingsdk;

/**
 * Load and close events of a banner or scene ad.
 */
public interface SceneAdListener {

    void onAdLoaded();

    void onAdFailed();

    default void onAdClosed() {
    }
}
