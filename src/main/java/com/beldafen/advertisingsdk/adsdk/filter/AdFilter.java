/*
 * Availability check that takes an AdConfig, reports a status string and can be released.
 */
package com.beldafen.advertisingsdk.adsdk.filter;

import com.beldafen.advertisingsdk.adsdk.module.AdConfig;

public interface AdFilter {

    void setConfig(AdConfig adConfig);

    boolean isAvailable();

    void release();

    String getStatus();
}
