/** Stand-in for the IronSource mediation SDK (not available here): the placement a rewarded video event is about (obfuscated name); no caller reads it. */
package com.ironsource.mediationsdk.e;

public class l {
}
