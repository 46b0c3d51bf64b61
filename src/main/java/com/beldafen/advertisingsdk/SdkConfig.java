package com.beldafen.advertisingsdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.beldafen.advertisingsdk.abtest.ABTestManager;
import com.beldafen.advertisingsdk.commonscenead.CommonSceneAdManager;
import com.beldafen.advertisingsdk.log.AdLog;
import com.beldafen.advertisingsdk.utils.AbTestUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Global set-up of the advertising SDK. {@link #init(Context, AdConfigInfo)} must run before any
 * ad manager is used.
 */
public class SdkConfig {

    private static final String TAG = "SdkConfig";

    private static Context context;
    private static AdConfigInfo adConfigInfo;
    private static boolean initialized;

    /**
     * Keeps the application context and the config, starts tracking the foreground activity,
     * sets up TouTiao when its app id is set and starts the SDK's AB config fetch (whose fallback
     * is assets/default_data).
     */
    public static void init(Context ctx, AdConfigInfo info) {
        context = ctx.getApplicationContext();
        adConfigInfo = info;
        initialized = true;
        AdLog.d(TAG, "init: " + info);

        if (context instanceof Application) {
            AbTestUtils.startActivityTracking((Application) context);
        }
        if (isTouTiaoEnabled()) {
            TTAdSdk.init(context, info.getTtAppId());
        }
        ABTestManager.getInstance(context).requestData();
    }

    /**
     * Keeps the new buy channel and user source in the config.
     */
    public static void updateBuyChannel(String buyChannel, int useFrom) {
        adConfigInfo.setBuyChannel(buyChannel);
        adConfigInfo.setUseFrom(useFrom);
        AdLog.d(TAG, "updateBuyChannel: " + buyChannel + ", useFrom=" + useFrom);
    }

    public static boolean isInit() {
        return initialized;
    }

    /**
     * @return the application context given to init
     */
    public static Context getContext() {
        return context;
    }

    public static AdConfigInfo getAdConfigInfo() {
        return adConfigInfo;
    }

    /**
     * @return true when the GDT app id is set
     */
    public static boolean isGdtEnabled() {
        return adConfigInfo != null && !TextUtils.isEmpty(adConfigInfo.getGdtAppId());
    }

    /**
     * @return true when the TouTiao app id is set
     */
    public static boolean isTouTiaoEnabled() {
        return adConfigInfo != null && !TextUtils.isEmpty(adConfigInfo.getTtAppId());
    }

    /**
     * @return true when the SDK takes part in AB tests, that is once it is initialized
     */
    public static boolean isAbTestEnabled() {
        return initialized;
    }

    /**
     * @return a scene ad manager initialized for the position, or null when that fails
     */
    public static CommonSceneAdManager createCommonSceneAd(String name, int position) {
        CommonSceneAdManager sceneAdManager = new CommonSceneAdManager();
        try {
            sceneAdManager.init(position);
        } catch (Exception e) {
            AdLog.w(TAG, "createCommonSceneAd " + name + " failed: " + e);
            return null;
        }
        return sceneAdManager;
    }
}
