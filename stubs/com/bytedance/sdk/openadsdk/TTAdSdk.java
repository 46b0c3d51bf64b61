/** Stand-in for the Pangle (TouTiao) SDK (not available here): records its initialisation and hands out the one ad manager. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();
    private static volatile String appId;

    private TTAdSdk() {
    }

    /** Records the app id; there is nothing to set up beyond that. */
    public static void init(Context context, String appId) {
        TTAdSdk.appId = appId;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
