/*
 * Groups widget providers under one label for a chooser list. The provider-info constructor stores
 * that provider, puts its info in the list and takes the label from the app list, falling back to
 * the widget's own label. The string constructor makes a label-only entry with no provider.
 * getSearchName() lazily caches a normalized form of the label for matching.
 */
package com.ralrefen.openlauncher.model;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.os.Build;
import android.text.TextUtils;

import app.base.BaseApplication;

import com.ralrefen.openlauncher.util.AppManager;

import app.launcher.helper.StringUtils;

import java.util.ArrayList;

public class WidgetChooseItem {
    private String label = "";
    private String searchName;
    private ComponentName provider;
    private ArrayList<AppWidgetProviderInfo> list = new ArrayList<>();

    public WidgetChooseItem(String label) {
        this.label = label;
    }

    public WidgetChooseItem(AppWidgetProviderInfo appWidgetProviderInfo) {
        this.provider = appWidgetProviderInfo.provider;
        list.add(appWidgetProviderInfo);

        try {
            // Any failure here, including getApp() returning null, falls through to the widget's
            // own label.
            label = AppManager.getInstance(BaseApplication.getInstance()).getApp(provider.getPackageName()).getLabel();
        } catch (Exception ignored) {
            // loadLabel() exists from API 21; older versions read the raw label field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                label = list.get(0).loadLabel(BaseApplication.getInstance().getPackageManager());
            } else {
                label = list.get(0).label;
            }
        }
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<AppWidgetProviderInfo> getList() {
        return list;
    }

    public ComponentName getProvider() {
        return provider;
    }

    public String getSearchName() {
        // Computed once and cached. setLabel() does not clear the cache, and if normalize yields
        // an empty string it is recomputed on every call.
        if (TextUtils.isEmpty(searchName)) {
            searchName = StringUtils.normalize(getLabel(), true, true);
        }
        return searchName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProvider(ComponentName provider) {
        this.provider = provider;
    }
}
