/*
 * Stand-in for the Google Mobile Ads SDK's video controller of a native ad. See README.md.
 */
package com.google.android.gms.ads;

public abstract class VideoController {
}
