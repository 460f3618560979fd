/*
 * Stand-in for the Facebook Audience Network SDK's native ad view. The stand-in NativeAd never
 * loads, so this is never reached in this app; it gives an empty view. See README.md.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
