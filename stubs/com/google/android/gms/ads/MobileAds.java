// Stand-in for com.google.android.gms.ads.MobileAds (play-services-ads, not served here). It starts
// no ads SDK and shows no ad; the calling code simply goes on.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Entry point of the mobile ads SDK; here initialising does nothing.
 */
public class MobileAds {
    private MobileAds() {
    }

    /**
     * Starts nothing, unlike the real SDK.
     */
    public static void initialize(Context context) {
    }
}
