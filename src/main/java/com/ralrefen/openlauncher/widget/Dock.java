/*
 * Holds the single row of icons shown under the pages. loadItems rebuilds it from the database,
 * and addItem places new icons. A drag that starts in the dock goes through setLastItem, which
 * frees the icon's cell. When the drag ends, revertLastItem restores the icon unless
 * Desktop.dropItem placed it somewhere and cleared the drag record. Every icon here takes one
 * cell.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.DatabaseHelper;
import com.ralrefen.openlauncher.util.DragInfo;
import com.ralrefen.openlauncher.util.ItemStates;
import com.ralrefen.openlauncher.util.LauncherItemHelper;

import app.folder.ItemViewFactory;
import app.launcher.helper.AppSettings;
import listener.ItemDropListener;

/**
 * The row of icons under the pages: one row of AppSettings' column count, without labels, kept
 * in the item database as DesktopType.Dock.
 */
public class Dock extends CellLayout implements ItemDropListener, View.OnDragListener {

    public Dock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        setOnDragListener(this);
        super.init();
    }

    public void loadItems() {
        // Clearing first keeps a reload from stacking duplicate views; the grid is resized to the
        // current column setting each time.
        removeAllViews();
        setGridSize(AppSettings.getInstance().getDesktopColumns(), 1);
        for (Item item : DatabaseHelper.getInstance().getDock()) {
            // Uses the stored cell and writes nothing back, so loading never changes the database.
            addItemToCell(item, item.getX(), item.getY());
        }
    }

    /**
     * Places the item in the first free cell; false when the dock is full.
     */
    public boolean addItem(Item item) {
        // Only single cells are searched because addItemToCell always lays views out as 1 by 1.
        Point point = findFreeCell(1, 1);
        if (point == null) return false;
        item.setX(point.x);
        item.setY(point.y);
        DatabaseHelper.getInstance().saveItem(item, 0, ItemStates.DesktopType.Dock);
        return addItemToCell(item, point.x, point.y);
    }

    @Override
    public boolean addItemToCell(Item item, int x, int y) {
        item.setX(x);
        item.setY(y);
        // Passing false means dock icons never show labels.
        View view = ItemViewFactory.createItemView(getContext(), item, false, this, AppSettings.getInstance().getIconSize());
        if (view == null) return false;
        addViewToGrid(view, x, y, 1, 1);
        return true;
    }

    @Override
    public void removeItemView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void removeItem(Item item) {
        for (View view : getAllCells()) {
            if (view.getTag() instanceof Item && view.getTag().equals(item)) {
                removeView(view);
            }
        }
    }

    @Override
    public void setLastItem(Object... items) {
        // items[0] must be the Item and items[1] its View; removing the view frees the cell so the
        // drop can land on it.
        lastItem = (Item) items[0];
        lastView = (View) items[1];
        removeItemView(lastView);
    }

    /**
     * Puts an item whose drag ended without a drop back in its cell, or the first free one.
     */
    private void revertLastItem() {
        if (lastItem == null || lastView == null) return;
        Item item = lastItem;
        View view = lastView;
        resetLastItem();
        if (view.getParent() != null) return;
        if (!checkOccupied(new Point(item.getX(), item.getY()), 1, 1)) {
            addViewToGrid(view, item.getX(), item.getY(), 1, 1);
            DatabaseHelper.getInstance().saveItem(item, 0, ItemStates.DesktopType.Dock);
        } else if (!addItem(item) && Home.instance != null) {
            Home.instance.desktop.addItem(item, 0);
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Returning false for widget drags stops further events for that drag, so widgets
                // can never be dropped here.
                return event.getLocalState() instanceof DragInfo
                        && ((DragInfo) event.getLocalState()).type != DragInfo.DragSource.WIDGET;
            case DragEvent.ACTION_DRAG_LOCATION:
                onDragOver(event);
                return true;
            case DragEvent.ACTION_DROP: {
                Object dragged = LauncherItemHelper.getDraggedObject(event);
                if (!(dragged instanceof Item)) return false;
                return Desktop.dropItem((Item) dragged, this, 0, ItemStates.DesktopType.Dock, this, (int) event.getX(), (int) event.getY());
            }
            case DragEvent.ACTION_DRAG_ENDED:
                // This also runs after a successful drop, but dropItem has already cleared the
                // drag record, so nothing is restored twice.
                revertLastItem();
                return true;
        }
        return true;
    }
}
