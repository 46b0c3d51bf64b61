/** Stand-in for the IronSource mediation SDK (not available here): a banner size in dp; BANNER is the standard banner. */
package com.ironsource.mediationsdk;

public class ISBannerSize {

    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);

    final int width;
    final int height;

    private ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
