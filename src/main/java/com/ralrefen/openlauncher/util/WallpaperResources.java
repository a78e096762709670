package com.ralrefen.openlauncher.util;

import com.launcher.launcher2022.R;

/**
 * The wallpapers shipped with the launcher (the splash pager and the wallpaper settings index
 * them by page) and the settings screens SettingsActivity opens by name.
 */
public class WallpaperResources {

    /**
     * Indexed by page, so any page index must stay below wallpapers.length (4).
     */
    public static final int[] wallpapers = {
            R.drawable.wallpaper_1,
            R.drawable.wallpaper_2,
            R.drawable.wallpaper_3,
            R.drawable.wallpaper_4
    };

    /**
     * The same wallpapers under the name SplashActivityV3 uses.
     */
    public static final int[] ids = wallpapers;

    /**
     * Screens are opened by these names, so renaming a constant breaks callers that pass the old
     * name.
     */
    public enum SettingsTarget {
        LS,
        HIDE_APP,
        SYSTEM_LS,
        APP_LOCK,
        WALLPAPER,
        DEFAULT_APP,
        WEATHER,
        OTHER,
        FONT_STYLE,
        SCROLL,
        DESKTOP,
        THEME,
        XHOMEBAR,
        CC,
        ASS_TOUCH,
        AL,
        NC
    }
}
