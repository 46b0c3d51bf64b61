/** Stand-in for the MoPub SDK (not available here): the failure reasons; every load fills here, so there are none. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
