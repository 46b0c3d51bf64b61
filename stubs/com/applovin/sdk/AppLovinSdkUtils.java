/** Stand-in for the AppLovin SDK (not available here): dp to pixels. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {

    private AppLovinSdkUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
