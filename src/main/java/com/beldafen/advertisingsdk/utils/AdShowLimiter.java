package com.beldafen.advertisingsdk.utils;

/**
 * Refuses a show that follows the previous one too closely, e.g. a double tap on the show button.
 */
public class AdShowLimiter {

    /** minimum gap between two shows, in milliseconds */
    public static final long MIN_SHOW_INTERVAL = 1000L;

    private long lastShowTime;

    /**
     * Checks and records a show.
     *
     * @return true when the previous show was less than {@link #MIN_SHOW_INTERVAL} ago; the show is
     * then not recorded
     */
    public boolean isLimited() {
        long now = System.currentTimeMillis();
        if (lastShowTime != 0L && now - lastShowTime < MIN_SHOW_INTERVAL) {
            return true;
        }
        lastShowTime = now;
        return false;
    }
}
