/*
 * Keeps the first-splash flag behind a lazily created single instance, using the helpers inherited
 * from AppStateManager.
 */
package app.launcher.helper;

import com.launcher.launcher2022.R;

import app.launcher.helper.AppStateManager;

public class SplashSettings extends AppStateManager {
    private static SplashSettings instance;

    public static SplashSettings getInstance() {
        if (instance == null)
            instance = new SplashSettings();
        return instance;
    }

    public void resetFirstSplash() {
        putBoolean(R.string.pref_key_first_splash, false);
    }

    public boolean isFirstSplash() {
        // True until resetFirstSplash writes false.
        return (getBoolean(R.string.pref_key_first_splash, true));
    }
}
