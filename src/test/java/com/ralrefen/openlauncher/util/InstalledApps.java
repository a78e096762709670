package com.ralrefen.openlauncher.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Installs launchable apps in Robolectric's package manager for the tests.
 */
public final class InstalledApps {
    private InstalledApps() {
    }

    /**
     * An app whose Main activity answers MAIN/LAUNCHER, with the given label (or none).
     */
    public static ComponentName install(Context context, String packageName, String label) {
        // Apps installed this way are in no category group of the App Library.
        return install(context, packageName, label, ApplicationInfo.CATEGORY_UNDEFINED);
    }

    /**
     * The same with the system category (ApplicationInfo.category) the App Library groups by.
     */
    public static ComponentName install(Context context, String packageName, String label, int category) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.category = category;
        // The label is both the app name and the activity label; a null label leaves both unset.
        app.name = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        // The launcher activity is always <package>.Main, e.g. com.example.app.Main, and that
        // component is what is returned.
        activity.name = packageName + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = app;
        activity.exported = true;
        shadowOf(context.getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName main = new ComponentName(packageName, activity.name);
        // Without this MAIN/LAUNCHER filter the activity is installed but not returned by a query
        // for launcher activities.
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
        return main;
    }
}
