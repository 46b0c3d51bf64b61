/*
 * Implements every AdEventListener method with an empty body, so a subclass such as
 * CommonAdStatistic overrides only the events it handles and inherits no-ops for the rest,
 * including onInit and onDestroy. An instance used directly ignores every event it receives.
 */
package com.beldafen.advertisingsdk.adsdk.statistic;

import com.beldafen.advertisingsdk.adsdk.listener.AdEventListener;
import com.beldafen.advertisingsdk.adsdk.module.AdConfig;
import com.beldafen.advertisingsdk.adsdk.source.AdSource;

public class NoOpAdEventListener implements AdEventListener {
    @Override
    public void onInit() {

    }

    @Override
    public void onAdInfoFinish(int status, AdSource adSource, boolean fromCache, AdConfig adConfig) {

    }

    @Override
    public void onAdLoadResult(int ret, String statusCode, AdConfig adConfig) {

    }

    @Override
    public void onAdShowed(AdConfig adConfig, AdSource adSource) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onAdLoadFail(int ret, String statusCode, AdConfig adConfig) {

    }

    @Override
    public void onAdClicked(AdConfig adConfig, AdSource adSource) {

    }

    @Override
    public void onAdClosed(AdConfig adConfig, AdSource adSource) {

    }

}
