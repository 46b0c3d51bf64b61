/** Stand-in for the MoPub SDK (not available here): records that the SDK was initialised and reports it to the listener, if one is given, on the main looper. */
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {

    private static volatile boolean sdkInitialized;
    private static SdkConfiguration configuration;

    private MoPub() {
    }

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, SdkInitializationListener listener) {
        configuration = sdkConfiguration;
        sdkInitialized = true;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
        }
    }
}
