/*
 * Filter that fails fast when the device has no network connection, recording a status message,
 * and otherwise defers to the wrapped filter.
 */
package com.beldafen.advertisingsdk.adsdk.filter;

import com.beldafen.advertisingsdk.SdkConfig;
import com.beldafen.advertisingsdk.adsdk.AdModule;
import com.beldafen.advertisingsdk.adsdk.util.SdkUtils;
import com.beldafen.advertisingsdk.log.AdLog;

public class NetworkAdFilter extends AdFilterWrapper {

    public NetworkAdFilter(AdFilter delegate) {
        super(delegate);
    }

    @Override
    public boolean isAvailable() {
        if (!SdkUtils.isNetworkConnected(SdkConfig.getContext())) {
            if (AdModule.DEBUG) {
                AdLog.log("AdFilter", "网络有问题");
            }
            // This class never clears the status on a later success, so getStatus keeps the last
            // failure text.
            setStatus("网络存在问题");
            return false;
        }
        return super.isAvailable();
    }
}
