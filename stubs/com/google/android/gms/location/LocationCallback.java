// Stand-in for com.google.android.gms.location.LocationCallback (play-services-location, whose
// service cannot run here): told of each update that the stand-in FusedLocationProviderClient gets
// from the platform LocationManager.
package com.google.android.gms.location;

/**
 * Receives location updates requested with FusedLocationProviderClient.requestLocationUpdates.
 */
public class LocationCallback {
    /**
     * Lacks onLocationAvailability, which the real callback has.
     */
    public void onLocationResult(LocationResult result) {
    }
}
