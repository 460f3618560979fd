/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: no ad is ever served.
 * Only the members that this app calls. See README.md.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
