// Stand-in for com.google.android.gms.location.LocationSettingsResponse (play-services-location, whose
// service cannot run here): the success answer of the stand-in SettingsClient.
package com.google.android.gms.location;

/**
 * Answer to a location settings check that the settings allow the requests.
 */
public class LocationSettingsResponse {
    /**
     * Lacks the real response's getLocationSettingsStates.
     */
    LocationSettingsResponse() {
    }
}
