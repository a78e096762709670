// Stand-in for com.google.android.gms.location.SettingsClient (play-services-location, whose service
// cannot run here). It checks the requests against the providers of the platform LocationManager and
// answers with a real Task from play-services-tasks.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Checks whether the device's location settings allow a set of location requests.
 */
public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Succeeds when a provider fit for every request is enabled; otherwise the task fails with an
     * ApiException whose status asks for a settings change (RESOLUTION_REQUIRED).
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (LocationRequest locationRequest : request.requests) {
            if (FusedLocationProviderClient.providerFor(manager, locationRequest) == null) {
                // A plain ApiException, where the real client gives a ResolvableApiException that
                // can show the settings dialog.
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED,
                        "location settings do not allow the request")));
            }
        }
        return Tasks.forResult(new LocationSettingsResponse());
    }
}
