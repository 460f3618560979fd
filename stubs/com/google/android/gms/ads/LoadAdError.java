/*
 * Stand-in for the Google Mobile Ads SDK's load error. See README.md.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;

    public LoadAdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
