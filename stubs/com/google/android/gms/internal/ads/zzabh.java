/** Stand-in for the Google Mobile Ads SDK (not available here): the class of its internal app-install native ad, which the app's ad-source registry names. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

public abstract class zzabh extends NativeAppInstallAd {
}
