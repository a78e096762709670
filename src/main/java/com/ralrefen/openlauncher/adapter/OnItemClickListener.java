/*
 * Receives a clicked row's position; HideAppSelectAdapter checks its bounds before calling.
 */
package com.ralrefen.openlauncher.adapter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
