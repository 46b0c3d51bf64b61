/** Stand-in for the Tencent GDT SDK (not available here): a banner, a plain View. */
package com.qq.e.ads.banner2;

import android.content.Context;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {

    private int refreshSeconds;

    public UnifiedBannerView(Context context) {
        super(context);
    }

    /** The refresh interval in seconds; 0 turns refreshing off. */
    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    /** Releases the banner: it refreshes no more. */
    public void destroy() {
        refreshSeconds = 0;
    }
}
