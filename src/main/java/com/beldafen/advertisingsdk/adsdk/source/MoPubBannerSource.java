/*
 * Holds a MoPubView as a type-50 banner source. Show and click events reach the callback, destroy
 * only sets the flag, and auto-refresh is handed straight to the view.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.beldafen.advertisingsdk.adsdk.AdModule;
import com.beldafen.advertisingsdk.log.AdLog;
import com.mopub.mobileads.MoPubView;

public class MoPubBannerSource extends AdSource {
    public MoPubBannerSource() {
        super.adType = 50;
    }

    public MoPubView getMoPubView() {
        return adObj == null ? null : (MoPubView) adObj;
    }

    @Override
    public Object getAdObj() {
        return getMoPubView();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void setAutoRefresh(boolean auto) {
        MoPubView mAdView = getMoPubView();
        // A missing view makes the call a no-op, with no log line.
        if (mAdView == null) {
            return;
        }

        if (AdModule.DEBUG) {
            AdLog.debug("AdSource", "设置是否开启刷新功能=setAutorefreshEnabled=" + auto + "---id==" + virtualId);
        }

        // The flag is passed on unchanged, where the other banner sources turn it into start/stop
        // calls or a refresh interval.
        mAdView.setAutorefreshEnabled(auto);

    }


}
