/*
 * Ad lifecycle events: init and destroy, ad info arrival (noting whether it came from cache), load
 * results and failures with status codes, and show, click and close, each with its AdConfig.
 */
package com.beldafen.advertisingsdk.adsdk.listener;

import com.beldafen.advertisingsdk.adsdk.module.AdConfig;
import com.beldafen.advertisingsdk.adsdk.source.AdSource;

public interface AdEventListener {

    void onInit();

    void onAdInfoFinish(int status, AdSource adSource, boolean fromCache, AdConfig adConfig);

    void onAdLoadResult(int ret, String statusCode, AdConfig adConfig);

    void onAdShowed(AdConfig adConfig, AdSource adSource);

    void onDestroy();

    void onAdLoadFail(int ret, String statusCode, AdConfig adConfig);

    void onAdClicked(AdConfig adConfig, AdSource adSource);

    void onAdClosed(AdConfig adConfig, AdSource adSource);
}
