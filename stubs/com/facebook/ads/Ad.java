/** Stand-in for the Facebook Audience Network SDK (not available here): what every ad is; events name the ad. */
package com.facebook.ads;

public interface Ad {
}
