/** Stand-in for the IronSource mediation SDK (not available here): the placement a rewarded video event is about; no caller reads it. */
package com.ironsource.mediationsdk.model;

public class Placement {
}
