/*
 * Filter that accepts everything and ignores config and release, so it can end a wrapper chain;
 * its status is the literal text null, not a null reference.
 */
package com.beldafen.advertisingsdk.adsdk.filter;

import com.beldafen.advertisingsdk.adsdk.module.AdConfig;

public class NullAdFilter implements AdFilter {

    public NullAdFilter() {
    }

    @Override
    public void setConfig(AdConfig adConfig) {
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void release() {

    }

    @Override
    public String getStatus() {
        return "null";
    }
}
