/*
 * Returns one lazily created, shared AdLoader per kind: module type 2 gets a DefaultAdModule and
 * any other value gets an SdkAdModule.
 */
package com.beldafen.advertisingsdk.adsdk.manager;

import com.beldafen.advertisingsdk.SdkConfig;
import com.beldafen.advertisingsdk.adsdk.listener.AdLoader;
import com.beldafen.advertisingsdk.adsdk.module.DefaultAdModule;
import com.beldafen.advertisingsdk.adsdk.module.SdkAdModule;
import com.beldafen.advertisingsdk.log.AdLog;

/**
 * 广告加载接口工场,根据模块类型返回对应的实例
 */
public class AdModuleFactory {

    private static final boolean DEBUG = !AdLog.isLogDisabled();

    private static SdkAdModule sdkModule;
    private static DefaultAdModule defaultModule;

    public static AdLoader create(int moduleType) {
        if (moduleType == 2) {
            if (defaultModule == null) {
                defaultModule = new DefaultAdModule();
            }
            return defaultModule;
        }

        // The application context is read once, on the first call with a type other than 2; later
        // calls return that same instance.
        if (sdkModule == null) {
            sdkModule = new SdkAdModule(SdkConfig.getContext());
        }
        return sdkModule;
    }
}
