/*
 * Holds a UnifiedBannerView as a type-162 banner source. Show and click events reach the callback,
 * destroy releases the view, and setAutoRefresh turns the flag into a refresh interval.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.beldafen.advertisingsdk.adsdk.AdModule;
import com.beldafen.advertisingsdk.log.AdLog;
import com.qq.e.ads.banner2.UnifiedBannerView;

public class UnifiedBannerSource extends AdSource {
    public UnifiedBannerSource() {
        super.adType = 162;
    }

    public UnifiedBannerView getUnifiedBannerView() {
        return adObj == null ? null : (UnifiedBannerView) adObj;
    }

    @Override
    public Object getAdObj() {
        return getUnifiedBannerView();
    }

    @Override
    public void destroy() {
        super.destroy();

        UnifiedBannerView mAdView = getUnifiedBannerView();
        // With no view stored, destroy only sets the flag.
        if (mAdView == null) {
            return;
        }
        mAdView.destroy();
    }

    @Override
    public void setAutoRefresh(boolean auto) {
        UnifiedBannerView mAdView = getUnifiedBannerView();
        // A missing view makes the call a no-op, with no log line.
        if (mAdView == null) {
            return;
        }

        // When AdModule.DEBUG is on, the requested flag and virtualId are logged before the
        // interval is applied.
        if (AdModule.DEBUG) {
            AdLog.debug("AdSource", "设置是否开启刷新功能=setAutorefreshEnabled=" + auto + "---id==" + virtualId);
        }

        // The refresh interval in seconds (30 to 120): true refreshes every 30 s, 0 turns it off.
        mAdView.setRefresh(auto ? 30 : 0);
    }
}
