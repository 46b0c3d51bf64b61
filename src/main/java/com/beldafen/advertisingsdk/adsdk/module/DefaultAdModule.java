package com.beldafen.advertisingsdk.adsdk.module;

import com.beldafen.advertisingsdk.adsdk.AdModule;
import com.beldafen.advertisingsdk.adsdk.listener.AdCallback;
import com.beldafen.advertisingsdk.adsdk.listener.AdLoader;
import com.beldafen.advertisingsdk.log.AdLog;
import com.cs.bd.ad.AdSdkApi;

/**
 * Loader for modules without an ad source (factory id 2): it has no ad to give, so every load
 * ends in "no fill".
 */
public class DefaultAdModule implements AdLoader {

    @Override
    public void load(AdModule module, AdCallback callback) {
        AdLog.d("DefaultAdModule", String.format("[vid:%d] no ad source", module.getVid()));
        callback.onError(AdSdkApi.STATUS_CODE_NO_FILL);
    }
}
