/*
 * Stand-in for the maker's commerce ad SDK (com.cs.bd.ad, not available here): the result of one
 * module load, handed to AdSdkApi.ModuleLoadListener.
 */
package com.cs.bd.ad.bean;

import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

/**
 * One loaded ad module: the ad server's answer it was loaded for and the ads the source returned.
 */
public class AdModuleInfoBean {

    private final ModuleDataItemBean moduleDataItemBean;

    private final SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean;

    public AdModuleInfoBean(ModuleDataItemBean moduleDataItemBean, SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean) {
        this.moduleDataItemBean = moduleDataItemBean;
        this.sdkAdSourceAdInfoBean = sdkAdSourceAdInfoBean;
    }

    /**
     * @return the ad server's answer, which the show and click statistics report
     */
    public ModuleDataItemBean getModuleDataItemBean() {
        return moduleDataItemBean;
    }

    /**
     * @return the ads the source returned
     */
    public SdkAdSourceAdInfoBean getSdkAdSourceAdInfoBean() {
        return sdkAdSourceAdInfoBean;
    }
}
