/*
 * Callbacks for a control-center list: one reports a tapped item, the other passes the view holder
 * whose drag should begin.
 */
package com.ralrefen.openlauncher.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.model.ControlCenterItem;

public interface ControlCenterListener {
    void onItemClick(ControlCenterItem item);

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
