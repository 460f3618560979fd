/*
 * Stand-in for the Facebook Audience Network SDK's ad error: the stand-in only reports no fill.
 * See README.md.
 */
package com.facebook.ads;

public class AdError {
}
