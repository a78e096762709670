/*
 * Models one launchable app entry, identified by package and activity class, and derives its
 * label, icon and search keys lazily. An instance comes either from explicit strings or from a
 * ResolveInfo; missing names are then filled from info.activityInfo on first use. Each derived
 * value is cached in a field until resetEdit clears it. The label comes from the database first,
 * then the package manager, then a fallback string. The icon is a saved custom icon, or else a
 * themed or system default.
 */
package com.ralrefen.openlauncher.model;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import app.folder.ScaledIconDrawable;
import app.folder.WrappedDrawable;
import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.WeatherDetailNewActivity;
import com.ralrefen.openlauncher.activity.settings.SettingsActivity;
import com.ralrefen.openlauncher.util.DatabaseHelper;
import com.ralrefen.openlauncher.util.ItemStates;
import com.launcher.launcher2022.R;

import app.launcher.helper.StringUtils;

public class App {
    private Context context;
    private String label = "";
    private String labelSearch;
    private String firstChar;
    private String packageName = "";
    private String className = "";
    /**
     * Stays -1 until setCategoryId is called.
     */
    private int categoryId = -1;
    private Drawable icon;
    public ResolveInfo info;

    public App(Context context, String label, String packageName, String className) {
        this.context = context;
        this.label = label;
        this.packageName = packageName;
        this.className = className;
    }

    public App(Context context, ResolveInfo info) {
        this.info = info;
        this.context = context;
    }

    /**
     * Resizes a bundled resource to the configured icon size and wraps it in ScaledIconDrawable;
     * package-manager icons use WrappedDrawable instead.
     */
    private Drawable getDrawable(int drawableId) {

        Drawable bitmap = LauncherHelper.resizeDrawable(ResourcesCompat.getDrawable(context.getResources(), drawableId, null), AppSettings.getInstance().getIconSize());
        return new ScaledIconDrawable(bitmap, AppSettings.getInstance().getIconSize());
    }

    @Override
    public boolean equals(Object object) {
        // Two entries match when package and class agree, whatever their labels or icons; hashCode
        // hashes the same pair, so equal entries hash equally.
        return !(object instanceof App app) ? false : getPackageName().equals(app.getPackageName()) && getClassName().equals(app.getClassName());
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getClassName() {
        // An entry from the launcher's own package resolves to SettingsActivity instead of reading
        // info.
        if (className.equals(""))
            if (getPackageName().equals(context.getPackageName()))
                //activity Setting
                className = SettingsActivity.class.getName();
            else
                className = info.activityInfo.name;
        return className;
    }

    public String getFirstChar() {
        if (TextUtils.isEmpty(firstChar)) {
            // Uppercases the label's first character before normalizing it; getLabel falls back to
            // the unknown string when nothing else is found.
            firstChar = StringUtils.normalize(String.valueOf(getLabel().charAt(0)).toUpperCase(), false, false);
        }


        return firstChar;
    }

    public synchronized Drawable getIcon() {
        if (icon == null) {
            // Custom icons are looked up by package and class joined with an underscore, for
            // example "a.b_a.b.Main".
            Drawable loadedIcon = LauncherHelper.loadIcon(context, getPackageName() + "_" + getClassName());
            if (loadedIcon != null) {
                icon = loadedIcon;
                return loadedIcon;
            }
            icon = getIconDefault();
        }
        return icon;
    }

    public synchronized Drawable getIconDefault() {


        // The iOS theme flag decides which of each pair of bundled icons is returned.
        boolean isIosTheme = (((Application) context.getApplicationContext()).isIosTheme());

        // Only entries built without ResolveInfo can be the weather item, matched by its activity
        // class name.
        if (info == null) {

            // if item is app weather
            if (className.equals(WeatherDetailNewActivity.class.getName())) {
                if (isIosTheme)
                    return getDrawable(R.mipmap.ic_ios_weather);
                else
                    return getDrawable(R.mipmap.ic_android_weather);
            }


        }



        // Only the first name in ownPackageNames gets the launcher's own icon.
        if (ItemStates.ownPackageNames.indexOf(getPackageName()) == 0) {
            if (isIosTheme)
                return getDrawable(R.mipmap.ic_app_launcher);
            else
                return getDrawable(R.mipmap.ic_app_launcher_android);
        }


        // Any failure here falls back to the generic default icon, including a null info that is
        // neither the weather item nor the launcher.
        try {
            Drawable bitmap = LauncherHelper.resizeDrawable(info.loadIcon(context.getPackageManager()), AppSettings.getInstance().getIconSize());
            return new WrappedDrawable(bitmap, AppSettings.getInstance().getIconSize());
        } catch (Throwable error) {
            return getDrawable(R.drawable.ic_android_default);
        }


    }

    public String getLabel() {
        if (label.equals("")) {

            // A label stored in the database for this entry's intent takes priority over the
            // system label.
            Item findItem = DatabaseHelper.getInstance().findItem(Item.toIntent(this));
            if (findItem != null) {
                label = findItem.getLabel();
            }
        }

        // Runs only when the database gave no label; the cached result means later calls skip both
        // lookups.
        if (label.equals("")) {
            if ((info != null))
                label = StringUtils.cleanLabel(info.loadLabel(context.getPackageManager()).toString());
        }
        if (TextUtils.isEmpty(label)) {
            label = Application.getInstance2().getString(R.string.unknown);
        }

        return label;
    }

    public String getPackageName() {
        if (packageName.equals("")) {
            packageName = info.activityInfo.packageName;
        }
        return packageName;
    }

    public String get_labelSearch() {
        // Built from the resolved label, so it follows any rename made through resetEdit.
        if (TextUtils.isEmpty(labelSearch)) {
            labelSearch = StringUtils.normalize(getLabel(), true, true);
        }


        return labelSearch;
    }

    @Override
    public int hashCode() {
        return (getPackageName() + "/" + getClassName()).hashCode();
    }

    /**
     * Applies a new label and empties the cached values so that they are rebuilt on next access.
     * The icon is cleared too, so getIcon checks for a custom icon again.
     */
    public void resetEdit(String label) {
        this.label = label;
        // clear derived values so they are rebuilt from the new label
        labelSearch = "";
        firstChar = "";
        icon = null;

        try {
            // Failures during the refresh are ignored, for example when Home.instance is null.
            Home.instance.appLibrary.refresh(true);
        } catch (Exception e) {
        }

    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }


}
