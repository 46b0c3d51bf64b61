/*
 * Stand-in for the maker's commerce ad SDK (com.cs.bd.ad, not available here): the ads an ad
 * source hands back through OuterAdLoader.OuterSdkAdSourceListener.onFinish.
 */
package com.cs.bd.ad.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads returned by one ad source, each wrapped with the key it was returned under.
 */
public class SdkAdSourceAdInfoBean {

    private final List<SdkAdSourceAdWrapper> adViewList = new ArrayList<>();

    /**
     * Adds the ad objects returned under one key.
     *
     * @param appKey     the key, the unit id of the request
     * @param adViewList the ad objects
     */
    public void addAdViewList(String appKey, ArrayList<Object> adViewList) {
        for (Object adObject : adViewList) {
            this.adViewList.add(new SdkAdSourceAdWrapper(appKey, adObject));
        }
    }

    /**
     * @return every ad added so far, in the order added
     */
    public List<SdkAdSourceAdWrapper> getAdViewList() {
        return adViewList;
    }
}
