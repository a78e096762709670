// Stand-in for com.applovin.sdk.AppLovinSdkConfiguration (AppLovin SDK, not served here): the
// configuration handed to SdkInitializationListener; it carries nothing.
package com.applovin.sdk;

/**
 * Configuration the SDK received when it finished initialising.
 */
public class AppLovinSdkConfiguration {
    /**
     * Carries nothing here; the SDK's configuration has getters.
     */
    AppLovinSdkConfiguration() {
    }
}
