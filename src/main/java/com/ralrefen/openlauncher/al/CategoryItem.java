/*
 * Holds one app-library category: a numeric type, its list of apps, and a title and display order
 * that are fetched lazily from the application database by type when they are not set. getIconRes
 * maps the type to a drawable, and getGroup builds a grid drawable of the apps once and caches it.
 */
package com.ralrefen.openlauncher.al;

import android.text.TextUtils;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.App;
import com.launcher.launcher2022.R;

import app.folder.AppGridDrawable;

import java.util.ArrayList;

public class CategoryItem {

    private int type;
    private String title = "";
    private ArrayList<App> apps = new ArrayList<>();
    private int order = -1;

    /**
     * The drawable is built from the app list on the first call and kept, so apps added afterwards
     * do not appear in it.
     */
    public AppGridDrawable getGroup() {
        if (null == cachedGroup) {
            cachedGroup = new AppGridDrawable(getApps());
        }
        return cachedGroup;
    }
    private AppGridDrawable cachedGroup;

    /**
     * Types 0 to 8, 100 and 101 have their own icons; any other value, negatives included, falls
     * back to the others icon.
     */
    public int getIconRes() {
        switch (type) {
            case 0:
                return R.drawable.al_ic_games;
            case 1:
                return R.drawable.al_ic_music;
            case 2:
                return R.drawable.al_ic_entertainment;
            case 3:
                return R.drawable.al_ic_creativity;
            case 4:
                return R.drawable.al_ic_social;
            case 5:
                return R.drawable.al_ic_information;
            case 6:
                return R.drawable.al_ic_travel;
            case 7:
                return R.drawable.al_ic_productivity;
            case 8:
                return R.drawable.al_ic_utilities;
            case 100:
                return R.drawable.al_ic_recent_added;
            case 101:
                return R.drawable.al_ic_suggestion;
            default:
                return R.drawable.al_ic_others;
        }
    }

    public int getType() {
        return type;
    }

    public ArrayList<App> getApps() {
        return apps;
    }

    /**
     * An empty title causes a database lookup on every call until a non-empty name comes back and
     * is stored.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            title = Application.getInstance2().database.getCategoryName(type);
        }
        return title;
    }

    /**
     * -1 marks an order that is not loaded yet. If the database itself answers -1, the lookup
     * repeats on each call.
     */
    public int getOrder() {
        if (order == -1) {
            order = Application.getInstance2().database.getCategoryPosition(type);
        }
        return order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CategoryItem(int type) {
        this.type = type;
    }

    public CategoryItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public CategoryItem(int type, ArrayList<App> apps) {
        this.type = type;
        this.apps = apps;
    }
}
