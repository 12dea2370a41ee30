/*
 * Stand-in for the AdMob SDK's entry point, which is not served here: there is no ad service to
 * start, so initialize does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
