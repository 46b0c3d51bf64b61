/** Stand-in for the IronSource mediation SDK (not available here): its facade under the obfuscated name used by RewardAd and BannerAdManager; each call goes to IronSource, so both names share one state. */
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.f.t;

public class w {

    /** The ad units. */
    public enum a_2 {
        REWARDED_VIDEO, BANNER
    }

    private w() {
    }

    /** Initialises the given units. */
    public static void a(Activity activity, String appKey, a_2... adUnits) {
        IronSource.AD_UNIT[] units = new IronSource.AD_UNIT[adUnits.length];
        for (int i = 0; i < adUnits.length; i++) {
            units[i] = IronSource.AD_UNIT.valueOf(adUnits[i].name());
        }
        IronSource.init(activity, appKey, units);
    }

    /** Sets the rewarded video listener. */
    public static void a(t listener) {
        IronSource.setRewardedVideoListener(listener);
    }

    /** Whether a rewarded video is available. */
    public static boolean b() {
        return IronSource.isRewardedVideoAvailable();
    }

    /** Shows the rewarded video. */
    public static void a() {
        IronSource.showRewardedVideo();
    }

    /** onResume. */
    public static void a(Activity activity) {
        IronSource.onResume(activity);
    }

    /** onPause. */
    public static void b(Activity activity) {
        IronSource.onPause(activity);
    }

    /** Creates a banner; null without an Activity. */
    public static IronSourceBannerLayout a(Activity activity, q size) {
        return IronSource.createBanner(activity, size);
    }

    /** Loads the banner. */
    public static void a(IronSourceBannerLayout banner) {
        IronSource.loadBanner(banner);
    }

    /** Destroys the banner. */
    public static void b(IronSourceBannerLayout banner) {
        IronSource.destroyBanner(banner);
    }
}
