/*
 * Stand-in for the maker's commerce ad SDK (com.cs.bd.ad, not available here): text for the
 * failure status codes of an ad load.
 */
package com.cs.bd.ad;

/**
 * Describes the failure status codes of {@link AdSdkApi}.
 */
public class AdSdkLogUtils {

    private AdSdkLogUtils() {
    }

    /**
     * @param statusCode a failure status code
     * @return a description of the code, e.g. "21 (ad source load failed)"
     */
    public static String getFailStatusDescription(int statusCode) {
        String description;
        switch (statusCode) {
            case AdSdkApi.STATUS_CODE_NO_AD_CONFIG:
                description = "no ad configuration for the virtual module";
                break;
            case AdSdkApi.STATUS_CODE_NETWORK_ERROR:
                description = "network not available";
                break;
            case AdSdkApi.STATUS_CODE_TIMEOUT:
                description = "ad source load timed out";
                break;
            case AdSdkApi.STATUS_CODE_NO_FILL:
                description = "ad source returned no ad";
                break;
            case AdSdkApi.STATUS_CODE_NO_LOADER:
                description = "no loader for the ad source";
                break;
            case AdSdkApi.STATUS_CODE_LOAD_FAILED:
                description = "ad source load failed";
                break;
            default:
                description = "unknown";
                break;
        }
        return statusCode + " (" + description + ")";
    }
}
