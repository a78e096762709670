// Stand-in for com.google.android.gms.ads.identifier.AdvertisingIdClient (play-services-ads-identifier,
// not served here). With no Google Play services on this machine there is no advertising id: the
// lookup fails the way the real client does when the services are missing.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;

/**
 * Reads the device's advertising id from Google Play services.
 */
public class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    /**
     * Always throws, since Google Play services are not installed.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException, GooglePlayServicesNotAvailableException {
        throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
    }

    /**
     * The advertising id and its limit-ad-tracking flag.
     */
    public static final class Info {
        /**
         * Holds only the id; the real Info also answers isLimitAdTrackingEnabled.
         */
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
