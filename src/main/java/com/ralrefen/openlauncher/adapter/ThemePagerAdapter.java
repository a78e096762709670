/*
 * Serves a fixed pair of theme-choice pages and switches the selected look between them. Both
 * fragments are created when the adapter is built, and getItem always returns one of those two.
 * updateSelection and selectPage mark one page selected and the other unselected; updateSelection
 * also sets whether each page hides its navigation bar.
 */
package com.ralrefen.openlauncher.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralrefen.openlauncher.fragment.SelectThemeFragment;

public class ThemePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Both pages exist from construction, so the selection methods can call them before the pager
     * shows them.
     */
    private SelectThemeFragment firstFragment = SelectThemeFragment.newInstance(0);
    private SelectThemeFragment secondFragment = SelectThemeFragment.newInstance(1);

    public ThemePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0, including out-of-range ones, maps to the second page.
        if (position == 0) {
            return firstFragment;
        } else {
            return secondFragment;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    public void updateSelection(int pagePosition, boolean saveHomeThemeThenBackToHome) {
        if (firstFragment == null || secondFragment == null) {
            return;
        }
        // The navigation-bar flag goes to both pages before selection changes, so the two always
        // agree.
        firstFragment.setNavigationBarHidden(saveHomeThemeThenBackToHome);
        secondFragment.setNavigationBarHidden(saveHomeThemeThenBackToHome);

        if (pagePosition == 0) {
            firstFragment.showSelected();
            secondFragment.showUnselected();
        } else {
            secondFragment.showSelected();
            firstFragment.showUnselected();
        }
    }

    /**
     * Same selection switch as updateSelection, without changing the navigation-bar state.
     */
    public void selectPage(int which) {
        if (which == 0) {
            firstFragment.showSelected();
            secondFragment.showUnselected();
        } else {
            secondFragment.showSelected();
            firstFragment.showUnselected();
        }
    }
}
