/*
 * Stand-in for the Google Mobile Ads SDK's ad request. See README.md.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** No ad was found for the request: the only answer that this stand-in gives. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
