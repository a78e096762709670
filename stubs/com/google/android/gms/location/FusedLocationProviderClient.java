// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location,
// whose fused location service cannot run here). It hands the calls on to the platform
// LocationManager and answers with real Tasks from play-services-tasks.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives the device location: the last known one, and updates as they come.
 */
public class FusedLocationProviderClient {
    /**
     * Platform listeners by callback, shared by all clients as the fused service is.
     */
    private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The enabled provider that best fits the request: GPS first for high accuracy, the network
     * provider first otherwise; null when none of them is enabled.
     */
    static String providerFor(LocationManager manager, LocationRequest request) {
        String[] order = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        for (String provider : order) {
            if (manager != null && manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                return provider;
            }
        }
        return null;
    }

    /**
     * The newest location any provider knows, or null when there is none; the task fails when
     * the location permission is missing.
     */
    public Task<Location> getLastLocation() {
        Location best = null;
        try {
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(best);
    }

    /**
     * Asks the fitting platform provider for updates at the request's interval and passes each
     * one to the callback on the looper's thread.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        String provider = providerFor(manager, request);
        if (provider == null) {
            return Tasks.forException(new IllegalStateException("no location provider is enabled"));
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            synchronized (listeners) {
                LocationListener old = listeners.remove(callback);
                if (old != null) {
                    manager.removeUpdates(old);
                }
                // Only the interval reaches the platform; fastestInterval goes unused, while the
                // fused service lets updates come that often.
                manager.requestLocationUpdates(provider, request.interval, 0f, listener,
                        looper != null ? looper : Looper.getMainLooper());
                listeners.put(callback, listener);
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        if (listener != null && manager != null) {
            manager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
