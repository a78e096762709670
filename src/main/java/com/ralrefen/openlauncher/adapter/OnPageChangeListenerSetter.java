/*
 * Hands the implementer a ViewPager.PageTransformer through setOnPageChangeListener.
 */
package com.ralrefen.openlauncher.adapter;

import androidx.viewpager.widget.ViewPager;

public interface OnPageChangeListenerSetter {
    void setOnPageChangeListener(ViewPager.PageTransformer onPageChangeListener);
}
