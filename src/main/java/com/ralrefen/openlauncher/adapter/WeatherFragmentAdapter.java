/*
 * Pages one FragmentWeather per saved location, reading the location list from the app database on
 * construction and again on each notifyDataSetChanged. Fragments are kept in a map keyed by
 * position, so a page is built only once per load. getCurrentIndex maps the stored last location
 * id to its page, so the pager can open on that location.
 */
package com.ralrefen.openlauncher.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.fragment.FragmentWeather;
import com.ralrefen.openlauncher.model.LocationWeather;

import app.launcher.helper.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class WeatherFragmentAdapter extends FragmentStatePagerAdapter {

    private HashMap<Integer, Fragment> fragmentCache = new HashMap<>();
    private ArrayList<LocationWeather> locations = new ArrayList<>();

    public WeatherFragmentAdapter(FragmentManager fm) {
        super(fm);

        // Loading here means getCount is correct before the pager's first layout.
        locations.addAll(Application.getInstance2().database.getLocationWeathers());
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    public ArrayList<LocationWeather> getLocations() {
        return locations;
    }

    @Override
    public void notifyDataSetChanged() {
        // The list and the cache are replaced before the super call, because that call makes the
        // pager read getCount and the pages again.
        locations.clear();
        locations.addAll(Application.getInstance2().database.getLocationWeathers());
        fragmentCache.clear();

        super.notifyDataSetChanged();
    }

    /**
     * Fragments are cached by position and evicted when locations are reloaded.
     */
    @Override
    public Fragment getItem(int position) {
        if (fragmentCache.containsKey(position)) {
            return fragmentCache.get(position);
        } else {
            Fragment fragment = FragmentWeather.newInstance(locations.get(position));
            fragmentCache.put(position, fragment);
            return fragment;
        }
    }

    /**
     * Returns the index of the first location whose id equals the stored last location id, or 0 if
     * none matches or the list is empty; e.g. ids a, b, c with b stored gives 1.
     */
    public int getCurrentIndex() {
        for (LocationWeather location : locations) {
            if (location.getId().equals(AppSettings.getInstance().getLocationLastLong())) {
                return locations.indexOf(location);
            }
        }
        return 0;
    }
}
