package app.launcher.helper;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.adapter.ControlCenterSettingsAdapter;

/**
 * Drag callback that reorders control center settings rows through the adapter.
 */
public class ControlCenterDragCallback extends androidx.recyclerview.widget.f_2.f_3 {
    private ControlCenterSettingsAdapter adapter;

    public ControlCenterDragCallback(ControlCenterSettingsAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public boolean q() {
        return false;
    }

    @Override
    public boolean r() {
        return true;
    }

    @Override
    public int k(RecyclerView recyclerView,
                 RecyclerView.e0_2 viewHolder) {
        return androidx.recyclerview.widget.f_2.f_3.t(3, 0);
    }

    /**
     * Returns true even when the adapter is null, so the move is always reported as done.
     */
    @Override
    public boolean y(RecyclerView recyclerView,
                     RecyclerView.e0_2 source,
                     RecyclerView.e0_2 target) {
        if (adapter != null) {
            adapter.swapItems(source, target);
        }
        return true;
    }

    /**
     * Left empty: a swipe changes nothing.
     */
    @Override
    public void B(RecyclerView.e0_2 viewHolder, int direction) {
    }
}
