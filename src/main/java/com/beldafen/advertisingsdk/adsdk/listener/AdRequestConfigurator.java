package com.beldafen.advertisingsdk.adsdk.listener;

import com.beldafen.advertisingsdk.adsdk.module.AdConfig;

/**
 * Sets the request config of a module, called once per AdModule.updateConfig.
 */
public interface AdRequestConfigurator {

    void configure(AdConfig adConfig);
}
