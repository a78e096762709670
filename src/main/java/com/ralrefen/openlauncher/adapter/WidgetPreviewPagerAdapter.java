/*
 * Pages one FragmentWidgetPreview per AppWidgetProviderInfo in widgetInfos. It keeps one cached
 * fragment per position and gives it the current info on each getItem call. Callers fill the list
 * through getWidgetInfos, and the page count follows its size.
 */
package com.ralrefen.openlauncher.adapter;

import android.appwidget.AppWidgetProviderInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralrefen.openlauncher.fragment.FragmentWidgetPreview;

import java.util.ArrayList;
import java.util.HashMap;

public class WidgetPreviewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Cache keyed by page position, so a position keeps the same fragment instance even after its
     * info changes.
     */
    private HashMap<Integer, Fragment> fragments = new HashMap<>();
    private ArrayList<AppWidgetProviderInfo> widgetInfos = new ArrayList<>();

    public WidgetPreviewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return widgetInfos.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (fragments.containsKey(position)) {
            fragment = fragments.get(position);

        } else {
            fragment = new FragmentWidgetPreview();
            fragments.put(position, fragment);
        }
        ((FragmentWidgetPreview) fragment).setWidgetInfo(widgetInfos.get(position));
        return fragment;
    }

    /**
     * Returns the list itself; as PagerAdapter requires, callers must call notifyDataSetChanged
     * after changing it.
     */
    public ArrayList<AppWidgetProviderInfo> getWidgetInfos() {
        return widgetInfos;
    }
}
