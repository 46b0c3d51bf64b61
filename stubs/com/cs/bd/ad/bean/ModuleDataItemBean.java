/*
 * Stand-in for the maker's commerce ad SDK (com.cs.bd.ad, not available here): the ad server's
 * answer for one virtual ad module, as AdSdkApi reads it from adserver.properties.
 */
package com.cs.bd.ad.bean;

/**
 * The ad server's answer for a virtual module id: which ad source serves it, the online ad type
 * (2 = interstitial, 4 = rewarded video) and the unit id of that source.
 */
public class ModuleDataItemBean {

    private final int virtualModuleId;

    private final int adSourceType;

    private final int onlineAdvType;

    private final String unitId;

    public ModuleDataItemBean(int virtualModuleId, int adSourceType, int onlineAdvType, String unitId) {
        this.virtualModuleId = virtualModuleId;
        this.adSourceType = adSourceType;
        this.onlineAdvType = onlineAdvType;
        this.unitId = unitId;
    }

    public int getVirtualModuleId() {
        return virtualModuleId;
    }

    public int getAdSourceType() {
        return adSourceType;
    }

    public int getOnlineAdvType() {
        return onlineAdvType;
    }

    public String getUnitId() {
        return unitId;
    }

    @Override
    public String toString() {
        return "ModuleDataItemBean{virtualModuleId=" + virtualModuleId
                + ", adSourceType=" + adSourceType
                + ", onlineAdvType=" + onlineAdvType
                + ", unitId='" + unitId + "'}";
    }
}
