/** Stand-in for the MoPub SDK (not available here): the reward handed to onRewardedVideoCompleted; no caller reads it. */
package com.mopub.common;

public class MoPubReward {
}
