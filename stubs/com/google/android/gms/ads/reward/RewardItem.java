/** Stand-in for the Google Mobile Ads SDK (not available here): the reward handed to onRewarded; no caller reads it. */
package com.google.android.gms.ads.reward;

public class RewardItem {
}
