/** Stand-in for the MoPub SDK (not available here): its log levels. */
package com.mopub.common.logging;

public class MoPubLog {

    private MoPubLog() {
    }

    public enum LogLevel {
        DEBUG, INFO
    }
}
