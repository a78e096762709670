/*
 * Supplies one splash page per wallpaper entry and keeps every page it creates in a position-keyed
 * map. getItem returns the cached fragment for a position, or makes and caches a new one.
 * setCurrentPage then walks the cache to mark one page selected and the rest unselected.
 */
package com.ralrefen.openlauncher.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralrefen.openlauncher.fragment.SplashFragmentV3;
import com.ralrefen.openlauncher.util.WallpaperResources;

import java.util.HashMap;

public class SplashPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Keeps fragments by position so getItem and setCurrentPage reach the same instances; entries
     * are never removed.
     */
    private HashMap<Integer, Fragment> fragmentCache = new HashMap<>();

    public SplashPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // The page count follows the wallpaper table, so adding a wallpaper adds a page.
        return WallpaperResources.wallpapers.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f;
        // A fragment recreated by the pager for a position already seen comes from here, not from
        // a new instance.
        if (fragmentCache.containsKey(position)) {
            f = fragmentCache.get(position);
        } else {
            SplashFragmentV3 splashFragment = SplashFragmentV3.newInstance(position);
            fragmentCache.put(position, splashFragment);
            f = splashFragment;
        }
        return f;
    }

    /**
     * Only pages already created are updated; a position never requested is skipped until getItem
     * creates it.
     */
    public void setCurrentPage(int fragmentPos) {
        for (int i = 0; i < getCount(); i++) {
            // The instanceof check also rejects null, so only built splash pages are touched.
            if (fragmentCache.containsKey(i) && fragmentCache.get(i) != null && fragmentCache.get(i) instanceof SplashFragmentV3) {
                SplashFragmentV3 f = (SplashFragmentV3) fragmentCache.get(i);
                if (i == fragmentPos) {
                    f.showSelected();
                } else {
                    f.showUnselected();
                }
            }
        }
    }
}
