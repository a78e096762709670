/*
 * Lets notification rows be swiped away left or right while title rows for groups and older
 * notifications stay fixed; reordering is off. A completed swipe is handed to
 * NotificationAdapterNew.onSwiped, which has to update its data for the row to go.
 */
package app.launcher.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.adapter.NotificationAdapterNew;
import com.ralrefen.openlauncher.model.SbnExtNew;

public class NotificationSwipeCallback extends ItemTouchHelper.Callback {

    private NotificationAdapterNew adapter;

    public NotificationSwipeCallback(NotificationAdapterNew adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        if (viewHolder.getItemViewType() != SbnExtNew.ITEM_TYPE.TITLE_OLD.ordinal() && viewHolder.getItemViewType() != SbnExtNew.ITEM_TYPE.TITLE_GROUP.ordinal())
        {
            dragFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        // The first argument holds drag directions and the second holds swipe directions, so
        // dragFlags here are really swipe directions. Title rows get 0 and cannot be swiped at
        // all.
        return makeMovementFlags(0, dragFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        if (adapter != null)
            adapter.onSwiped(viewHolder);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
