/** Stand-in for the MoPub SDK (not available here): hears that initialisation finished. */
package com.mopub.common;

public interface SdkInitializationListener {

    void onInitializationFinished();
}
