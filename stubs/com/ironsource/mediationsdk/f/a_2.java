/** Stand-in for the IronSource mediation SDK (not available here): the banner listener (obfuscated names); each event does nothing unless overridden. */
package com.ironsource.mediationsdk.f;

import com.ironsource.mediationsdk.d.b_2;

public abstract class a_2 {

    /** Loaded. */
    public void a() {
    }

    /** Load failed. */
    public void a(b_2 error) {
    }
}
