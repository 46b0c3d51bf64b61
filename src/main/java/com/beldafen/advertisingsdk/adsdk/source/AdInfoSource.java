/*
 * Wraps an AdInfoBean as the ad object of an AdSource with type 65, whose show and click events
 * both reach the callback.
 */
package com.beldafen.advertisingsdk.adsdk.source;

import com.cs.bd.ad.bean.AdInfoBean;

public class AdInfoSource  extends AdSource {
    public AdInfoSource() {
        super.adType = 65;
    }

    public AdInfoBean getAdInfoBean() {
        return adObj == null ? null : (AdInfoBean) adObj;
    }

    @Override
    public Object getAdObj() {
        return getAdInfoBean();
    }
}
