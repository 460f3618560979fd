/*
 * Stand-in for the Google Mobile Ads SDK's native ad, with its members as this app calls them.
 * The stand-in loader never delivers one. See README.md.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class UnifiedNativeAd {

    /** Releases the ad. */
    public abstract void a();

    /** The advertiser. */
    public abstract String b();

    /** The body text. */
    public abstract String c();

    /** The call to action. */
    public abstract String d();

    /** The headline. */
    public abstract String e();

    /** The icon. */
    public abstract Image f();

    /** The price. */
    public abstract String h();

    /** The star rating. */
    public abstract Double i();

    /** The store. */
    public abstract String j();

    /** Records that the ad was shown. */
    public abstract void k();

    public abstract static class Image {
        /** The image's drawable. */
        public abstract Drawable a();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
