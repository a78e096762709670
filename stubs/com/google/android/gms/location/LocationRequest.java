// Stand-in for com.google.android.gms.location.LocationRequest (play-services-location, whose
// service cannot run here): the wanted update interval and accuracy, read by the stand-in
// FusedLocationProviderClient, which hands the request on to the platform LocationManager.
package com.google.android.gms.location;

/**
 * How often and how accurately location updates are wanted.
 */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval = 60 * 60 * 1000;
    long fastestInterval = interval / 6;
    int priority = 102;

    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    /**
     * Takes any value, while the real request throws for an unknown priority.
     */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
