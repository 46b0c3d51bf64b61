/** Stand-in for the IronSource mediation SDK (not available here): its error under the obfuscated name used by RewardAd and BannerAdManager. */
package com.ironsource.mediationsdk.d;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class b_2 extends IronSourceError {

    public b_2(String errorMessage) {
        super(errorMessage);
    }
}
