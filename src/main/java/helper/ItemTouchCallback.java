package helper;

import com.ralrefen.openlauncher.adapter.ALSettingsAdapter;

import app.launcher.helper.SlideMenuDragCallback;

/**
 * Drag-to-reorder for the App Library category list: rows move up and down only and every step is
 * handed to the adapter, which moves the row and swaps the items.
 */
public class ItemTouchCallback extends SlideMenuDragCallback {
    /**
     * All the drag handling is SlideMenuDragCallback's; this class only binds it to the
     * ALSettingsAdapter type.
     */
    public ItemTouchCallback(ALSettingsAdapter adapter) {
        super(adapter);
    }
}
