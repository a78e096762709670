/*
 * Lets a holder hand itself back to its owner and reports a chosen slide menu item.
 */
package com.ralrefen.openlauncher.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.model.SlideMenuItem;

public interface SlideMenuListener {
    void onHolderAction(RecyclerView.ViewHolder holder);

    void onSlideMenuItemSelected(SlideMenuItem item);
}
