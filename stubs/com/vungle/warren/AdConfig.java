/** Stand-in for the Vungle SDK (not available here): play settings; callers pass none. */
package com.vungle.warren;

public class AdConfig {
}
