/*
 * Lets a view holder hand itself back to its owner, and reports a category item being selected or
 * long-pressed.
 */
package com.ralrefen.openlauncher.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.al.CategoryItem;

public interface HolderCallback {
    void onHolderAction(RecyclerView.ViewHolder holder);

    void onItemSelected(CategoryItem item);

    void onItemLongPress(CategoryItem item);
}
