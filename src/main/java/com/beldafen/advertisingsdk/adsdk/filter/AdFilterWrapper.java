/*
 * Decorator base for filters: availability, release and config pass straight to the wrapped
 * delegate, while the status string is kept here and never read from the delegate.
 */
package com.beldafen.advertisingsdk.adsdk.filter;

import com.beldafen.advertisingsdk.adsdk.module.AdConfig;

public class AdFilterWrapper implements AdFilter {

    protected AdFilter delegate;
    /**
     * Null until setStatus runs; NetworkAdFilter sets it when it rejects.
     */
    protected String status;

    public AdFilterWrapper(AdFilter delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isAvailable() {
        return delegate.isAvailable();
    }

    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public void setConfig(AdConfig adConfig) {
        delegate.setConfig(adConfig);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getStatus() {
        return status;
    }

}
