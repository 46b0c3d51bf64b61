/** Stand-in for the IronSource mediation SDK (not available here): a banner size in dp (obfuscated name); a is the standard banner. */
package com.ironsource.mediationsdk;

public class q {

    public static final q a = new q(320, 50);

    final int width;
    final int height;

    private q(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
