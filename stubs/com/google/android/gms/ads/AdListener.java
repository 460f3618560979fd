/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: no ad is ever served. Only the
 * members that this app calls. See README.md.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The error-object form; by default it hands on to the error-code form. */
    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
