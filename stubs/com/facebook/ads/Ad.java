/*
 * Stand-in for the Facebook Audience Network SDK's ad. See README.md.
 */
package com.facebook.ads;

public interface Ad {
}
