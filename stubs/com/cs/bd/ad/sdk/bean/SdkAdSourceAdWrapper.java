/*
 * Stand-in for the maker's commerce ad SDK (com.cs.bd.ad, not available here): one ad object
 * returned by an ad source, with the key it was returned under.
 */
package com.cs.bd.ad.sdk.bean;

/**
 * One ad object and the key (the unit id of the request) it was returned under.
 */
public class SdkAdSourceAdWrapper {

    private final String appKey;

    private final Object adObject;

    public SdkAdSourceAdWrapper(String appKey, Object adObject) {
        this.appKey = appKey;
        this.adObject = adObject;
    }

    public String getAppKey() {
        return appKey;
    }

    public Object getAdObject() {
        return adObject;
    }

    @Override
    public String toString() {
        return "SdkAdSourceAdWrapper{appKey='" + appKey + "', adObject=" + adObject + "}";
    }
}
