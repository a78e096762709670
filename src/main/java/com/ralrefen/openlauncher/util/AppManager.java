package com.ralrefen.openlauncher.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.WeatherDetailNewActivity;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.launcher.launcher2022.R;

import app.database.CategoryDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the list of launchable activities installed on the device. It is loaded from the
 * PackageManager on first use and updated from the package broadcasts PackageReceiver passes to
 * processIntent.
 */
public class AppManager {
    private static AppManager instance;

    /**
     * The application context, so the singleton never holds on to an activity.
     */
    private final Context context;
    private final ArrayList<App> apps = new ArrayList<>();
    /**
     * Called on whichever thread runs processIntent.
     */
    private final List<AppListener> listeners = new ArrayList<>();

    /**
     * Told after the app list changed for a package broadcast.
     */
    public interface AppListener {
        default void onAppAdded(String packageName) {
        }

        default void onAppRemoved(String packageName) {
        }
    }

    private AppManager(Context context) {
        this.context = context.getApplicationContext();
        // Loading runs in the constructor, so the first getInstance call queries the
        // PackageManager on the caller's thread.
        loadApps();
    }

    public static synchronized AppManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppManager(context);
        }
        return instance;
    }

    /**
     * The same singleton as getInstance.
     */
    public static AppManager get(Context context) {
        return getInstance(context);
    }

    public void addListener(AppListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AppListener listener) {
        listeners.remove(listener);
    }

    private List<ResolveInfo> queryLaunchable(String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A null package queries every installed package.
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        PackageManager pm = context.getPackageManager();
        return pm.queryIntentActivities(intent, 0);
    }

    /**
     * Every launchable activity, plus the launcher's own weather screen listed as an app of its
     * own (it has no ResolveInfo).
     */
    private synchronized void loadApps() {
        apps.clear();
        for (ResolveInfo info : queryLaunchable(null)) {
            App app = new App(context, info);
            // Duplicates, as App.equals judges them, are listed once.
            if (!apps.contains(app)) {
                apps.add(app);
            }
        }
        // Added after the query, so after a full load it is the last entry.
        apps.add(new App(context, context.getString(R.string.widget_choose_title_weather),
                context.getPackageName(), WeatherDetailNewActivity.class.getName()));
        setCategories(apps);
    }

    /**
     * Gives each app the App Library category the user chose, or else the system's one.
     */
    private void setCategories(List<App> list) {
        CategoryDatabase categories = new CategoryDatabase(context);
        Map<String, Integer> stored = categories.getCategoryIds();
        // The map is read once and the database closed before the loop.
        categories.close();
        for (App app : list) {
            // The key is "package/class", e.g. "com.example/com.example.Main".
            Integer categoryId = stored.get(app.getPackageName() + "/" + app.getClassName());
            app.setCategoryId(categoryId != null ? categoryId : CategoryDatabase.getDefaultCategoryId(app));
        }
    }

    /**
     * The live list, not a copy; a caller iterating it should hold this manager's lock, because
     * processIntent changes it under that lock.
     */
    public synchronized ArrayList<App> getApps() {
        return apps;
    }

    /**
     * The first app of the package, or null.
     */
    public synchronized App findApp(String packageName) {
        if (packageName == null) {
            return null;
        }
        for (App app : apps) {
            if (app.getPackageName().equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    public synchronized App findApp(String packageName, String className) {
        if (packageName == null || className == null) {
            return null;
        }
        for (App app : apps) {
            if (app.getPackageName().equals(packageName) && app.getClassName().equals(className)) {
                return app;
            }
        }
        return null;
    }

    public App getApp(String packageName) {
        return findApp(packageName);
    }

    public App findAppByPackage(String packageName) {
        return findApp(packageName);
    }

    /**
     * The app an item starts: by package and class, or by package alone for shortcuts and
     * widgets that name no activity of a launchable app.
     */
    public App findAppForItem(Item item) {
        App app = findApp(item.getPackageName(), item.getClassName());
        return app != null ? app : findApp(item.getPackageName());
    }

    /**
     * Handles PACKAGE_ADDED, PACKAGE_REMOVED and PACKAGE_CHANGED: the package's entries are
     * dropped and, unless it was removed, read again from the PackageManager.
     */
    public void processIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Uri data = intent.getData();
        // Package broadcasts carry "package:<name>", and the scheme-specific part is the name.
        String packageName = data == null ? null : data.getSchemeSpecificPart();
        if (packageName == null) {
            return;
        }
        String action = intent.getAction();
        // FULLY_REMOVED also counts as removed, and REPLACED as added.
        boolean removed = Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action);
        boolean added = Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_CHANGED.equals(action)
                || Intent.ACTION_PACKAGE_REPLACED.equals(action);
        if (!removed && !added) {
            return;
        }
        synchronized (this) {
            // Walks backwards so a removal does not shift entries still to be checked.
            for (int i = apps.size() - 1; i >= 0; i--) {
                // entries without ResolveInfo (the weather screen) are not the system's to drop
                if (apps.get(i).info != null && apps.get(i).getPackageName().equals(packageName)) {
                    apps.remove(i);
                }
            }
            if (added) {
                List<App> newApps = new ArrayList<>();
                for (ResolveInfo info : queryLaunchable(packageName)) {
                    App app = new App(context, info);
                    // Skips apps already listed and repeats within this query.
                    if (!apps.contains(app) && !newApps.contains(app)) {
                        newApps.add(app);
                    }
                }
                // Categories are set before the new apps join the list, still within the lock.
                setCategories(newApps);
                apps.addAll(newApps);
            }
        }
        // EXTRA_REPLACING is true for an update, so only a first install is marked as recently
        // added.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // status "1": the App Library's "Recently added"
            Application.getInstance2().database.addRecentAppWithStatus(packageName, "1");
        }
        // Iterates a copy, so a listener may add or remove listeners while being told; this runs
        // outside the lock.
        for (AppListener listener : new ArrayList<>(listeners)) {
            // CHANGED and REPLACED are reported as added.
            if (removed) {
                listener.onAppRemoved(packageName);
            } else {
                listener.onAppAdded(packageName);
            }
        }
    }
}
