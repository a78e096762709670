/*
 * Lets users reorder the control center settings list by long-pressing a row and dragging it up or
 * down, with swiping turned off. Each move is passed to the adapter's swapItems along with the
 * dragged and target holders.
 */
package app.launcher.helper;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.adapter.ControlCenterSettingsAdapter;

public class ControlCenterDragCallback extends androidx.recyclerview.widget.ItemTouchHelper.Callback {
    private ControlCenterSettingsAdapter adapter;

    public ControlCenterDragCallback(ControlCenterSettingsAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                 RecyclerView.ViewHolder viewHolder) {
        // Drag flags 3 are ItemTouchHelper UP (1) plus DOWN (2), so rows move only vertically;
        // swipe flags 0 allow no swipe.
        return androidx.recyclerview.widget.ItemTouchHelper.Callback.makeMovementFlags(3, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                     RecyclerView.ViewHolder source,
                     RecyclerView.ViewHolder target) {
        if (adapter != null) {
            adapter.swapItems(source, target);
        }
        // Returning true reports the move as done, even when no adapter is set.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
