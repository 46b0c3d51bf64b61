/** Stand-in for the IronSource mediation SDK (not available here): the rewarded video listener (obfuscated names). */
package com.ironsource.mediationsdk.f;

import com.ironsource.mediationsdk.d.b_2;
import com.ironsource.mediationsdk.e.l;

public interface t {

    /** Opened. */
    void m_();

    /** Closed. */
    void n_();

    /** Availability changed. */
    void b_(boolean available);

    /** Show failed. */
    void a_(b_2 error);

    /** Rewarded. */
    void a(l placement);

    /** Clicked. */
    void b(l placement);
}
