// Stand-in for com.google.android.gms.location.LocationResult (play-services-location, whose service
// cannot run here): the locations of one update, delivered by the stand-in
// FusedLocationProviderClient from the platform LocationManager.
package com.google.android.gms.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

/**
 * The locations of one location update, oldest first.
 */
public final class LocationResult {
    /**
     * No getLocations here, which the real result offers.
     */
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations == null ? Collections.<Location>emptyList() : locations);
    }

    /**
     * The newest location, or null when the result holds none.
     */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
