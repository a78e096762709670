// Stand-in for com.google.android.gms.location.LocationSettingsRequest (play-services-location, whose
// service cannot run here): the location requests whose settings SettingsClient checks against the
// platform LocationManager.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The location requests that the device settings should allow.
 */
public final class LocationSettingsRequest {
    final List<LocationRequest> requests;

    private LocationSettingsRequest(List<LocationRequest> requests) {
        this.requests = requests;
    }

    /**
     * Collects the requests.
     */
    public static final class Builder {
        /**
         * No setAlwaysShow or addAllLocationRequests here, unlike the real builder.
         */
        private final ArrayList<LocationRequest> requests = new ArrayList<>();

        public Builder addLocationRequest(LocationRequest request) {
            if (request != null) {
                requests.add(request);
            }
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(Collections.unmodifiableList(new ArrayList<>(requests)));
        }
    }
}
