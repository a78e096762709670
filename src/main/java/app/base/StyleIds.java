/*
 * Holds styleValue, which BaseApplication.onCreate passes to FirebaseRemoteConfig.setDefaultsAsync
 * for defaults.
 */
package app.base;

public final class StyleIds {
    public static final int styleValue = 2131951619;
}
