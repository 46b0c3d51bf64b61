/** Stand-in for the AppLovin MAX SDK (not available here): the reward handed to onUserRewarded; no caller reads it. */
package com.applovin.mediation;

public class MaxReward {
}
