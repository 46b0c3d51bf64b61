/*
 * Stand-in for the maker's commerce ad SDK (com.cs.bd.ad, not available here): the loader a module
 * gives the SDK for ad sources the app loads itself. AdSdkApi.loadAdModule sets the ad server's
 * answer on it before calling loadAd.
 */
package com.cs.bd.ad.params;

import com.cs.bd.ad.bean.ModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

/**
 * Loads the ad source the ad server named and reports the result through the listener.
 */
public abstract class OuterAdLoader {

    private int adSourceType;

    private String adRequestId;

    private ModuleDataItemBean adSourceInfo;

    /**
     * Loads the ad source named by {@link #getAdSourceType()} with the unit id
     * {@link #getAdRequestId()}, and answers once through the listener.
     */
    public abstract void loadAd(OuterSdkAdSourceListener listener);

    /**
     * @return how long the SDK waits for the answer of {@link #loadAd}, in milliseconds
     */
    public abstract long getTimeOut();

    public int getAdSourceType() {
        return adSourceType;
    }

    public void setAdSourceType(int adSourceType) {
        this.adSourceType = adSourceType;
    }

    /**
     * @return the unit id of the ad source
     */
    public String getAdRequestId() {
        return adRequestId;
    }

    public void setAdRequestId(String adRequestId) {
        this.adRequestId = adRequestId;
    }

    /**
     * @return the ad server's answer for the request, with its online ad type
     */
    public ModuleDataItemBean getAdSourceInfo() {
        return adSourceInfo;
    }

    public void setAdSourceInfo(ModuleDataItemBean adSourceInfo) {
        this.adSourceInfo = adSourceInfo;
    }

    /**
     * Answer of one {@link #loadAd} call.
     */
    public interface OuterSdkAdSourceListener {

        void onFinish(SdkAdSourceAdInfoBean adInfoBean);

        void onException(int statusCode);
    }
}
