package com.beldafen.advertisingsdk.adsdk.listener;

import com.beldafen.advertisingsdk.adsdk.AdModule;

/**
 * Loads the ad of a module and reports the result to the callback.
 */
public interface AdLoader {

    void load(AdModule module, AdCallback callback);
}
