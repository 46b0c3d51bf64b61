/** Stand-in for the Google Mobile Ads SDK (not available here): its internal content native ad, holding plain values. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.List;

public class zzabl extends NativeContentAd {

    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final NativeAd.Image logo;
    private final List<NativeAd.Image> images;

    public zzabl(CharSequence headline, CharSequence body, CharSequence callToAction, NativeAd.Image logo, List<NativeAd.Image> images) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.logo = logo;
        this.images = images;
    }

    @Override
    public CharSequence getHeadline() {
        return headline;
    }

    @Override
    public CharSequence getBody() {
        return body;
    }

    @Override
    public CharSequence getCallToAction() {
        return callToAction;
    }

    @Override
    public NativeAd.Image getLogo() {
        return logo;
    }

    @Override
    public List<NativeAd.Image> getImages() {
        return images;
    }

    /** Holds nothing that needs releasing. */
    @Override
    public void destroy() {
    }
}
