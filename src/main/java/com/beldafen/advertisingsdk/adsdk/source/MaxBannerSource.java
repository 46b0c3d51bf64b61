/*
 * Holds a MaxAdView as a type-98 banner source whose show and click events reach the callback, and
 * lets callers start or stop the view's automatic refresh.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.applovin.mediation.ads.MaxAdView;
import com.beldafen.advertisingsdk.adsdk.AdModule;
import com.beldafen.advertisingsdk.log.AdLog;

public class MaxBannerSource extends AdSource {
    public MaxBannerSource() {
        super.adType = 98;
    }

    public MaxAdView getMaxBannerView() {
        return adObj == null ? null : (MaxAdView) adObj;
    }

    @Override
    public Object getAdObj() {
        return getMaxBannerView();
    }

    @Override
    public void destroy() {
        super.destroy();

        MaxAdView mAdView = getMaxBannerView();
        if (mAdView == null) {
            return;
        }
    }

    @Override
    public void setAutoRefresh(boolean auto) {
        // With no view stored the call does nothing, and nothing is logged either.
        MaxAdView mAdView = getMaxBannerView();
        if (mAdView == null) {
            return;
        }

        // The log line records the requested state together with virtualId, and is written only
        // while AdModule.DEBUG is on.
        if (AdModule.DEBUG) {
            AdLog.debug("AdSource", "设置是否开启刷新功能=setAutorefreshEnabled=" + auto + "---id==" + virtualId);
        }

        // The boolean maps to two separate calls: true starts the view's refresh and false stops
        // it.
        if (auto) {
            mAdView.startAutoRefresh();
        } else {
            mAdView.stopAutoRefresh();
        }
    }
}
