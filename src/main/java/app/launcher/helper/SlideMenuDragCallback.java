/*
 * Lets the rows of a list be reordered by long-press dragging up or down, with swiping turned off.
 * Each step of a drag passes the dragged and target holders to ItemMover.moveItem, whose
 * implementation moves both its data and the row.
 */
package app.launcher.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SlideMenuDragCallback extends ItemTouchHelper.Callback {
    /**
     * The list whose rows are dragged: it moves the row and its item.
     */
    public interface ItemMover {
        void moveItem(RecyclerView.ViewHolder from, RecyclerView.ViewHolder to);
    }

    private ItemMover adapter;

    public SlideMenuDragCallback(ItemMover adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (adapter != null) {
            adapter.moveItem(viewHolder, target);
        }
        // Returning true tells ItemTouchHelper the move happened, even when adapter is null and
        // nothing moved.
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
