// Stand-in for com.applovin.sdk.AppLovinSdkSettings (AppLovin SDK, not served here): takes the test
// device ids and does nothing with them, since no ad is ever loaded.
package com.applovin.sdk;

import java.util.List;

/**
 * Settings of the AppLovin SDK.
 */
public class AppLovinSdkSettings {
    AppLovinSdkSettings() {
    }

    /**
     * The ids are dropped here; AppLovin keeps them for test ads.
     */
    public void setTestDeviceAdvertisingIds(List<String> testDeviceAdvertisingIds) {
    }
}
