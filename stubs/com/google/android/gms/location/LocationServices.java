// Stand-in for com.google.android.gms.location.LocationServices (play-services-location, whose service
// cannot run here): hands out the stand-in clients, which work through the platform LocationManager.
package com.google.android.gms.location;

import android.app.Activity;

/**
 * Entry point of the location APIs.
 */
public class LocationServices {
    private LocationServices() {
    }

    /**
     * Activity only; the real class also takes a Context.
     */
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
