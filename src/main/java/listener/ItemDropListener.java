package listener;

import android.view.DragEvent;
import android.view.View;

import com.ralrefen.openlauncher.model.Item;

/**
 * A place items are dropped on and taken from: the desktop, the dock and the slide menu grid.
 */
public interface ItemDropListener {
    void removeItemView(View view);

    /**
     * Shows the item at cell (x, y) of the place.
     */
    default void addItem(Item item, int x, int y) {
        // The default discards the boolean that addItemToCell returns.
        addItemToCell(item, x, y);
    }

    boolean addItemToCell(Item item, int x, int y);

    /**
     * items[0] is the dragged Item, items[1] its view.
     */
    void setLastItem(Object... items);

    void onDragOver(DragEvent event);
}
