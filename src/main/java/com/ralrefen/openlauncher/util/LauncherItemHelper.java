package com.ralrefen.openlauncher.util;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.view.DragEvent;
import android.view.View;

import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.widget.LauncherIconView;

import app.folder.HomeDragShadow;

/**
 * Starts item drags and reads the dragged item back in the drop targets.
 */
public class LauncherItemHelper {

    /**
     * Starts a system drag of the view with a DragInfo as local state; the shadow is the view
     * itself, held at the last touch point.
     */
    public static void startDrag(View view, Item item, DragInfo.DragSource source, LauncherIconView.DragListener listener) {
        Intent intent = new Intent();
        // The clip carries only the item id. The Item itself travels as local state, which only
        // this app's views can read.
        intent.putExtra("item_id", item.getId());
        ClipData data = ClipData.newIntent("item", intent);
        DragInfo info = new DragInfo(source, item, listener);
        // startDragAndDrop exists from API 24; older releases use startDrag. Flags 0 keep the drag
        // inside this app.
        if (Build.VERSION.SDK_INT >= 24) {
            view.startDragAndDrop(data, new HomeDragShadow(view), info, 0);
        } else {
            view.startDrag(data, new HomeDragShadow(view), info, 0);
        }
    }

    /**
     * The object a drag carries (an Item), or null when the drag is not an item drag.
     */
    public static Object getDraggedObject(DragEvent event) {
        // Drags with other or no local state yield null.
        if (event.getLocalState() instanceof DragInfo) {
            return ((DragInfo) event.getLocalState()).item;
        }
        return null;
    }
}
