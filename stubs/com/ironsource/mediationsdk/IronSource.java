/**
 * Stand-in for the IronSource mediation SDK (not available here). Rewarded videos fill by themselves once that unit is initialised and again after each
 * show; an interstitial fills on each load; a banner fills on load. Every report is posted on the
 * main looper and goes to the listener set at that time.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.EnumSet;
import java.util.Set;

public class IronSource {

    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, BANNER
    }

    private static final Set<AD_UNIT> initializedUnits = EnumSet.noneOf(AD_UNIT.class);
    private static String appKey;
    private static InterstitialListener interstitialListener;
    private static volatile boolean interstitialReady;
    private static RewardedVideoListener rewardedVideoListener;
    private static volatile boolean rewardedVideoAvailable;

    private IronSource() {
    }

    /** A unit initialised for the first time is ready to load; the rewarded video starts filling. */
    public static synchronized void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        IronSource.appKey = appKey;
        for (AD_UNIT unit : adUnits) {
            if (initializedUnits.add(unit) && unit == AD_UNIT.REWARDED_VIDEO) {
                fillRewardedVideo();
            }
        }
    }

    private static synchronized boolean isInitialized(AD_UNIT unit) {
        return initializedUnits.contains(unit);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            if (!isInitialized(AD_UNIT.INTERSTITIAL)) {
                if (interstitialListener != null) interstitialListener.onInterstitialAdLoadFailed(new IronSourceError("interstitial not initialised"));
                return;
            }
            interstitialReady = true;
            if (interstitialListener != null) interstitialListener.onInterstitialAdReady();
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            post(() -> {
                if (interstitialListener != null) interstitialListener.onInterstitialAdShowFailed(new IronSourceError("no interstitial ready"));
            });
            return;
        }
        interstitialReady = false;
        post(() -> {
            if (interstitialListener != null) interstitialListener.onInterstitialAdOpened();
        });
        post(() -> {
            if (interstitialListener != null) interstitialListener.onInterstitialAdShowSucceeded();
        });
        post(() -> {
            if (interstitialListener != null) interstitialListener.onInterstitialAdClosed();
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    /**
     * Reports opened, unavailable, rewarded and closed, then fills again; without an available
     * video it reports the show failed.
     */
    public static void showRewardedVideo() {
        if (!rewardedVideoAvailable) {
            post(() -> {
                if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError("no rewarded video available"));
            });
            return;
        }
        rewardedVideoAvailable = false;
        post(() -> {
            if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAdOpened();
        });
        post(() -> {
            if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
        });
        post(() -> {
            if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
        });
        post(() -> {
            if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAdClosed();
        });
        fillRewardedVideo();
    }

    private static void fillRewardedVideo() {
        post(() -> {
            rewardedVideoAvailable = true;
            if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
        });
    }

    /** Nothing plays in the background, so there is nothing to resume. */
    public static void onResume(Activity activity) {
    }

    /** Nothing plays in the background, so there is nothing to pause. */
    public static void onPause(Activity activity) {
    }

    /** Null without an Activity to show the banner in. */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        if (activity == null) return null;
        return new IronSourceBannerLayout(activity, size);
    }

    /**
     * A banner of an initialised banner unit fills and its listener hears it loaded; otherwise the
     * listener hears the failure: the unit not initialised or the banner destroyed.
     */
    public static void loadBanner(IronSourceBannerLayout banner) {
        final String failure = !isInitialized(AD_UNIT.BANNER) ? "banner not initialised"
                : banner.isDestroyed() ? "banner destroyed" : null;
        final BannerListener listener = banner.getBannerListener();
        post(() -> {
            if (listener == null) return;
            if (failure == null) listener.onBannerAdLoaded();
            else listener.onBannerAdLoadFailed(new IronSourceError(failure));
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroy();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
