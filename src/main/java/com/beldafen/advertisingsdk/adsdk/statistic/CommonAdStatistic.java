/*
 * Event listener that logs load, info, failure and close events when logging is enabled, and on
 * show and click reports statistics through AdSdkApi using the ad source and the config's
 * position. Events it does not override fall back to NoOpAdEventListener's empty bodies.
 */
package com.beldafen.advertisingsdk.adsdk.statistic;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.AdSdkLogUtils;
import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.beldafen.advertisingsdk.SdkConfig;
import com.beldafen.advertisingsdk.adsdk.module.AdConfig;
import com.beldafen.advertisingsdk.adsdk.source.AdSource;
import com.beldafen.advertisingsdk.log.AdLog;

public class CommonAdStatistic extends NoOpAdEventListener {

    /**
     * Evaluated once when the class initializes.
     */
    public static final boolean DEBUG = !AdLog.isLogDisabled();

    @Override
    public void onAdLoadResult(int ret, String statusCode, AdConfig adConfig) {
        if (adConfig != null) {
            if (DEBUG) {
                AdLog.log("CommonAdStatistic", String.format("[vid:%d] loadAdBean--[ret:%s]", adConfig.getVirtualId(), ret + ""));
            }
        }
    }

    @Override
    public void onAdInfoFinish(int status, AdSource adSource, boolean fromCache, AdConfig adConfig) {
        if (adSource != null && adConfig != null) {
            if (DEBUG) {
                AdLog.log("CommonAdStatistic", String.format("[position:%d] onAdInfoFinish--[vmId:%d]", adConfig.getPosition(), adSource.getVirtualId()));
            }
        }
    }

    @Override
    public void onAdLoadFail(int errorType, String errorMessage, AdConfig adConfig) {
        if (DEBUG) {
            // Runs only with logging on; then adConfig must be non-null and errorMessage must be a
            // decimal integer string, or parseInt throws NumberFormatException.
            AdLog.log("CommonAdStatistic", String.format("[vid:%d] onAdFail--statusCode:%s", adConfig.getVirtualId(), AdSdkLogUtils.getFailStatusDescription(Integer.parseInt(errorMessage))));
        }
    }

    @Override
    public void onAdShowed(AdConfig adConfig, AdSource adSource) {
        if (adConfig != null && adSource != null) {
            // 统计上传展示数据
            if (DEBUG) {
                AdLog.log("CommonAdStatistic", String.format("[position:%d] onAdShowed--上传展示统计--[vmId:%d]", adConfig.getPosition(), adConfig.getVirtualId()));
            }
            // The cast runs before the ad type test, so the extra object must be an
            // AdModuleInfoBean or null even on the type 65 path.
            AdModuleInfoBean adModuleInfoBean = (AdModuleInfoBean) adSource.getExtraObj();
            // 65 is the code AdSourceManager pairs with AdInfoSource, the adapter for AdInfoBean
            // objects; that path reports the ad object and unit id instead of the module data
            // item.
            if (adSource.getAdType() == 65) {
                AdSdkApi.showAdvert(SdkConfig.getContext(), (AdInfoBean) adSource.getAdObj(), adConfig.getPosition() + "", adSource.getUnitId());
            } else {
                AdSdkApi.sdkAdShowStatistic(SdkConfig.getContext(), adModuleInfoBean.getModuleDataItemBean(), adSource.getAdWrapper(), adConfig.getPosition() + "");
            }
        }
    }

    @Override
    public void onAdClicked(AdConfig adConfig, AdSource adSource) {
        if (adConfig != null && adSource != null) {
            if (DEBUG) {
                AdLog.log("CommonAdStatistic", String.format("[position:%d] onAdClicked--上传点击统计--[vmId:%d]", adConfig.getPosition(), adConfig.getVirtualId()));
            }
            // Same cast as in onAdShowed but with no type 65 branch, so clicks on every ad type
            // report the module data item.
            AdModuleInfoBean adModuleInfoBean = (AdModuleInfoBean) adSource.getExtraObj();
            // 统计上传点击数据
            AdSdkApi.sdkAdClickStatistic(SdkConfig.getContext(), adModuleInfoBean.getModuleDataItemBean(), adSource.getAdWrapper(), adConfig.getPosition() + "");
        }
    }

    @Override
    public void onAdClosed(AdConfig adConfig, AdSource adSource) {
        if (adSource != null) {
            if (DEBUG) {
                // adConfig is read here though only adSource is checked, so it must be non-null
                // when DEBUG is on.
                AdLog.log("CommonAdStatistic", String.format("[position:%d] onAdClosed--[vmId:%d]", adConfig.getPosition(), adConfig.getVirtualId()));
            }
        }
    }
}
