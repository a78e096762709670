package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.DatabaseHelper;
import com.ralrefen.openlauncher.util.DragInfo;
import com.ralrefen.openlauncher.util.ItemStates;
import com.ralrefen.openlauncher.util.LauncherItemHelper;

import app.folder.ItemViewFactory;
import app.launcher.helper.AppSettings;
import app.recording.HomeTransition;
import listener.ItemDropListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen pages: a pager of CellLayout grids of AppSettings' columns by rows, filled from
 * the item database. It is the drop target of item drags over the pages, and a swipe past the
 * first page pulls in the slide menu, past the last page the App Library.
 */
public class Desktop extends ViewPager implements ItemDropListener, View.OnDragListener {
    private final List<CellLayout> pages = new ArrayList<>();
    private final DesktopAdapter adapter = new DesktopAdapter();
    private boolean swipeEnable = true;
    private boolean dragging = false;

    // the item dragged from a page, its view and the page it came from
    private Item lastItem;
    private View lastView;
    private int lastPage;

    // edge swipes: 1 pulls the slide menu, 2 the App Library, 3 (down) opens the search (if the
    // search bar is on)
    private int edgeSwipe = 0;
    private float downX, downY;
    private final int touchSlop;

    public Desktop(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setAdapter(adapter);
        setOnDragListener(this);
        try {
            // A saved effect index outside the transformers array, or any other failure here,
            // leaves the pager without a page transformer instead of failing construction.
            setPageTransformer(false, ItemStates.transformers[AppSettings.getInstance().getEffectDesktop()].getTransformer());
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the pages from the database: one page per stored page, at least one.
     */
    public void loadItems() {
        pages.clear();
        List<List<Item>> stored = DatabaseHelper.getInstance().getDesktop();
        // Builds at least one page even when the database holds none, so the pager always has a
        // current page.
        int count = Math.max(1, stored.size());
        for (int i = 0; i < count; i++) {
            pages.add(newPage());
        }
        // The pages must be in the adapter before items are added; addItemToPage rejects a page
        // index not yet in the list.
        adapter.notifyDataSetChanged();
        for (int i = 0; i < stored.size(); i++) {
            for (Item item : stored.get(i)) {
                addItemToPage(item, i);
            }
        }
    }

    private CellLayout newPage() {
        CellLayout page = new CellLayout(getContext()) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                // Posted so it runs after this layout pass. updateCellSize returns early while the
                // cell size is still zero or below.
                post(Desktop.this::updateCellSize);
            }
        };
        page.setGridSize(AppSettings.getInstance().getDesktopColumns(), AppSettings.getInstance().getDesktopRows());
        int padding = AppSettings.getInstance().getPaddingHorizontal();
        page.setPadding(padding, 0, padding, 0);
        return page;
    }

    /**
     * Keeps the cell size in pixels (gridColumns by gridRows) and the widget padding on
     * Application for the widget code.
     */
    private void updateCellSize() {
        if (pages.isEmpty()) return;
        CellLayout page = pages.get(0);
        if (page.getCellWidth() <= 0 || page.getCellHeight() <= 0) return;
        Application app = Application.getInstance2();
        // These two fields receive the cell width and height in pixels, not counts.
        app.gridColumns = page.getCellWidth();
        app.gridRows = page.getCellHeight();
        int iconSize = AppSettings.getInstance().getIconSize();
        int spacing = (int) AppSettings.getInstance().getSmallSpacing();
        // Centres the icon in its cell. For example, a 200 px wide cell with 120 px icons gives 40
        // px on each side. With a 220 px tall cell and 10 px spacing, the top padding is (220 -
        // 120 - 10) / 2 = 45 and the bottom is 55.
        app.paddingLeft = Math.max(0, (page.getCellWidth() - iconSize) / 2);
        app.paddingRight = app.paddingLeft;
        app.paddingTop = Math.max(0, (page.getCellHeight() - iconSize - spacing) / 2);
        app.paddingBottom = app.paddingTop + spacing;
    }

    public List<CellLayout> getPages() {
        return pages;
    }

    public CellLayout getCurrentPage() {
        if (pages.isEmpty()) return null;
        // Clamped because the current index can point past the list right after pages were
        // removed.
        return pages.get(Math.min(getCurrentItem(), pages.size() - 1));
    }

    /**
     * Adds an empty page at the end; with showPage the pager moves to it.
     */
    public void addPageRight(boolean showPage) {
        pages.add(newPage());
        adapter.notifyDataSetChanged();
        if (showPage) {
            setCurrentItem(pages.size() - 1);
        }
    }

    /**
     * Drops empty pages after the first, keeping the current one while a drag is in flight.
     */
    public void updatePages() {
        boolean changed = false;
        // Walks backwards so that removing page i does not shift pages not yet checked. Page 0 is
        // never removed.
        for (int i = pages.size() - 1; i > 0; i--) {
            // While a drag runs, the empty current page survives so the item can still be dropped
            // onto it.
            if (pages.get(i).getChildCount() == 0 && !(dragging && i == getCurrentItem())) {
                pages.remove(i);
                changed = true;
                // items of later pages move one page down
                for (int j = i; j < pages.size(); j++) {
                    for (View view : pages.get(j).getAllCells()) {
                        if (view.getTag() instanceof Item) {
                            Item item = (Item) view.getTag();
                            // Each later page has just moved down one index, so every item is
                            // stored again with its new page number j.
                            DatabaseHelper.getInstance().saveItem(item, j, ItemStates.DesktopType.Desktop);
                        }
                    }
                }
            }
        }
        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Places the item in the first free cell, from the page given onwards (a new page when all
     * are full), stores it and shows it.
     */
    public void addItem(Item item, int page) {
        // A page index past the end starts the search at the last page, and a negative one starts
        // at page 0.
        int start = Math.max(0, Math.min(page, pages.size() - 1));
        for (int i = start; i < pages.size(); i++) {
            Point point = pages.get(i).findFreeCell(item.getSpanX(), item.getSpanY());
            if (point != null) {
                placeItem(item, i, point);
                return;
            }
        }
        addPageRight(false);
        // Cell (0, 0) of the page just added is free.
        placeItem(item, pages.size() - 1, new Point(0, 0));
    }

    private void placeItem(Item item, int page, Point point) {
        item.setX(point.x);
        item.setY(point.y);
        DatabaseHelper.getInstance().saveItem(item, page, ItemStates.DesktopType.Desktop);
        addItemToPage(item, page);
    }

    /**
     * Shows a stored item on the page at its cell; false when its view can't be built or the
     * page does not exist.
     */
    public boolean addItemToPage(Item item, int page) {
        if (page < 0 || page >= pages.size()) return false;
        View view = ItemViewFactory.createItemView(getContext(), item, AppSettings.getInstance().isDesktopShowLabel(), this, AppSettings.getInstance().getIconSize());
        if (view == null) return false;
        pages.get(page).addViewToGrid(view, item.getX(), item.getY(), item.getSpanX(), item.getSpanY());
        return true;
    }

    /**
     * Shows the item at its cell on its own page (the current page when it has none).
     */
    @Override
    public boolean addItemToCell(Item item, int x, int y) {
        item.setX(x);
        item.setY(y);
        // An item with no valid page, such as a negative one, goes on the page currently shown.
        int page = item.getPage() >= 0 && item.getPage() < pages.size() ? item.getPage() : getCurrentItem();
        return addItemToPage(item, page);
    }

    @Override
    public void removeItemView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Takes the views of the item (same id) off every page.
     */
    public void removeItem(Item item) {
        for (CellLayout page : pages) {
            for (View view : page.getAllCells()) {
                if (view.getTag() instanceof Item && view.getTag().equals(item)) {
                    page.removeView(view);
                }
            }
        }
    }

    /**
     * Takes every app and shortcut of the package off the pages and out of the database,
     * folders included.
     */
    public void removeByPackage(String packageName) {
        for (CellLayout page : pages) {
            for (View view : page.getAllCells()) {
                if (!(view.getTag() instanceof Item)) continue;
                Item item = (Item) view.getTag();
                if (item.getType() == Item.Type.GROUP) {
                    List<Item> removed = new ArrayList<>();
                    for (Item child : item.getGroupItems()) {
                        if (packageName.equals(child.getPackageName())) {
                            removed.add(child);
                        }
                    }
                    if (!removed.isEmpty()) {
                        for (Item child : removed) {
                            item.getGroupItems().remove(child);
                            DatabaseHelper.getInstance().deleteItem(child, false);
                        }
                        DatabaseHelper.getInstance().saveItem(item, pages.indexOf(page), ItemStates.DesktopType.Desktop);
                        // The folder view is rebuilt so its icon reflects the children that
                        // remain.
                        page.removeView(view);
                        addItemToPage(item, pages.indexOf(page));
                    }
                } else if (item.getType() != Item.Type.WIDGET && packageName.equals(item.getPackageName())) {
                    page.removeView(view);
                    DatabaseHelper.getInstance().deleteItem(item, false);
                }
            }
        }
    }

    public void refresh() {
        for (CellLayout page : pages) {
            page.refresh();
        }
    }

    public void refreshLayout() {
        for (CellLayout page : pages) {
            page.requestLayout();
        }
        requestLayout();
    }

    @Override
    public void setLastItem(Object... items) {
        lastItem = (Item) items[0];
        lastView = (View) items[1];
        // Remembers the page the drag started on, so an item that is not dropped returns there.
        // Its view leaves the grid at once, so its own cells count as free for the drop.
        lastPage = getCurrentItem();
        dragging = true;
        removeItemView(lastView);
    }

    /**
     * A folder child dragged out of its folder: its view is not on a page yet.
     */
    public void addItemForDrag(Item item, View view) {
        lastItem = item;
        lastView = view;
        lastPage = getCurrentItem();
        dragging = true;
    }

    public void resetLastItem() {
        lastItem = null;
        lastView = null;
    }

    /**
     * Puts an item whose drag ended without a drop back on its page: at its old cell when that is
     * still free, otherwise in the first free cell.
     */
    private void revertLastItem() {
        if (lastItem == null || lastView == null) return;
        Item item = lastItem;
        View view = lastView;
        // Clamped to the last page.
        int page = Math.min(lastPage, pages.size() - 1);
        // Cleared before placing, so a second DRAG_ENDED does not place the item twice.
        resetLastItem();
        // A view that already has a parent was placed by a drop and is left alone.
        if (view.getParent() == null && !pages.get(page).checkOccupied(new Point(item.getX(), item.getY()), item.getSpanX(), item.getSpanY())) {
            pages.get(page).addViewToGrid(view, item.getX(), item.getY(), item.getSpanX(), item.getSpanY());
            DatabaseHelper.getInstance().saveItem(item, page, ItemStates.DesktopType.Desktop);
        } else if (view.getParent() == null) {
            // When the old cell is taken, addItem builds a new view in the first free cell from
            // this page onwards. The held view is not reused.
            addItem(item, page);
        }
    }

    @Override
    public void onDragOver(DragEvent event) {
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Returning false for drags that carry no DragInfo means this view gets no further
                // events for them.
                if (!(event.getLocalState() instanceof DragInfo)) return false;
                dragging = true;
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                onDragOver(event);
                return true;
            case DragEvent.ACTION_DROP: {
                Object dragged = LauncherItemHelper.getDraggedObject(event);
                if (!(dragged instanceof Item) || getCurrentPage() == null) return false;
                return dropItem((Item) dragged, getCurrentPage(), getCurrentItem(), ItemStates.DesktopType.Desktop, this, (int) event.getX(), (int) event.getY());
            }
            case DragEvent.ACTION_DRAG_ENDED:
                // Clears dragging before updatePages, so an empty current page is no longer kept.
                dragging = false;
                if (event.getLocalState() instanceof DragInfo && ((DragInfo) event.getLocalState()).listener != null && lastView != null) {
                    ((DragInfo) event.getLocalState()).listener.onEnd(lastView);
                }
                // Runs before updatePages so that the page the item returns to has a child and is
                // not removed as empty.
                revertLastItem();
                updatePages();
                return true;
        }
        return true;
    }

    /**
     * Drops the item on the grid at (x, y): into a free cell, into the folder under it, or onto
     * an app or shortcut, which makes a new folder of the two. The new place is stored. Shared by
     * the desktop pages and the dock.
     */
    public static boolean dropItem(Item item, CellLayout grid, int page, ItemStates.DesktopType type, ItemDropListener owner, int x, int y) {
        Point point = grid.touchPosToCoordinate(x, y, item.getSpanX(), item.getSpanY(), false);
        if (point == null) return false;
        View target = grid.coordinateToChildView(point);
        Context context = grid.getContext();
        boolean iconItem = item.getType() == Item.Type.APP || item.getType() == Item.Type.SHORTCUT;
        // Dropping onto the item's own cell counts as dropping into a free cell, not as making a
        // folder.
        if (target != null && target.getTag() instanceof Item && !target.getTag().equals(item)) {
            Item targetItem = (Item) target.getTag();
            // Only single-cell apps and shortcuts can go into a folder; widgets and multi-cell
            // items are refused.
            if (!iconItem || item.getSpanX() != 1 || item.getSpanY() != 1) return false;
            Item group;
            if (targetItem.getType() == Item.Type.GROUP) {
                group = targetItem;
            } else if (targetItem.getType() == Item.Type.APP || targetItem.getType() == Item.Type.SHORTCUT) {
                group = Item.newGroupItem();
                // The counter goes up after use, so "Folder 3" leaves the next folder named
                // "Folder 4".
                group.setLabel("Folder " + AppSettings.getInstance().getFolderNamePosition());
                AppSettings.getInstance().incrementFolderNamePosition();
                // The new folder takes the target's cell, which the target's view gives up in the
                // removeView call below.
                group.setX(targetItem.getX());
                group.setY(targetItem.getY());
                group.getGroupItems().add(targetItem);
            } else {
                return false;
            }
            group.getGroupItems().add(item);
            DatabaseHelper.getInstance().saveItem(group, page, type);
            grid.removeView(target);
            View groupView = ItemViewFactory.createItemView(context, group, AppSettings.getInstance().isDesktopShowLabel(), owner, AppSettings.getInstance().getIconSize());
            grid.addViewToGrid(groupView, group.getX(), group.getY(), 1, 1);
        } else if (!grid.checkOccupied(point, item.getSpanX(), item.getSpanY())) {
            item.setX(point.x);
            item.setY(point.y);
            item.setState(ItemStates.ItemState.Visible.ordinal());
            DatabaseHelper.getInstance().saveItem(item, page, type);
            View view = ItemViewFactory.createItemView(context, item, type == ItemStates.DesktopType.Desktop && AppSettings.getInstance().isDesktopShowLabel(), owner, AppSettings.getInstance().getIconSize());
            if (view == null) return false;
            grid.addViewToGrid(view, point.x, point.y, item.getSpanX(), item.getSpanY());
        } else {
            return false;
        }
        // the item is placed: nobody puts it back where it came from
        if (Home.instance != null) {
            Home.instance.desktop.resetLastItem();
            Home.instance.dock.resetLastItem();
            if (Home.instance.slideMenuNew != null && Home.instance.slideMenuNew.getSmChild() != null) {
                Home.instance.slideMenuNew.getSmChild().resetLastItem();
            }
        }
        return true;
    }

    /**
     * False while an item is dragged or the pages are scrolling, so icon taps are ignored then.
     */
    public boolean canHandleTouch() {
        // edgeSwipe stays nonzero from the intercepted move until ACTION_UP or ACTION_CANCEL.
        return !dragging && edgeSwipe == 0;
    }

    public boolean isInteractive() {
        return canHandleTouch();
    }

    /**
     * A widget's long press: the pager must not turn it into a page swipe.
     */
    public void onItemLongPressed() {
        requestDisallowInterceptTouchEvent(true);
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnable) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                edgeSwipe = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Horizontal movement is checked first. On a single page both edges apply:
                // rightward pulls the slide menu, leftward the App Library.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && Home.instance != null && !Home.instance.editMode) {
                    if (dx > 0 && getCurrentItem() == 0) {
                        edgeSwipe = 1;
                        // Intercepting sends the rest of the gesture to onTouchEvent, where the
                        // panel follows the finger.
                        return true;
                    } else if (dx < 0 && getCurrentItem() == pages.size() - 1) {
                        edgeSwipe = 2;
                        return true;
                    }
                } else if (dy > touchSlop * 2 && dy > Math.abs(dx) && Home.instance != null && !Home.instance.editMode && AppSettings.getInstance().isEnableSearchBar()) {
                    edgeSwipe = 3;
                    return true;
                }
                break;
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // paging is off while a panel is dragged in (HomeTransition), not the drag itself
        if (!swipeEnable && edgeSwipe == 0) return false;
        // a touch no page took comes here without passing onInterceptTouchEvent again
        if (edgeSwipe == 0 && event.getActionMasked() == MotionEvent.ACTION_MOVE) onInterceptTouchEvent(event);
        if (edgeSwipe != 0 && Home.instance != null) {
            float dx = event.getX() - downX;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (edgeSwipe == 1) {
                        // The slide menu follows only rightward movement and the App Library only
                        // leftward; movement back past the start point is clamped to 0.
                        HomeTransition.moveSlideMenu(Math.max(0, dx));
                    } else if (edgeSwipe == 2) {
                        HomeTransition.dragAppLibrary(Math.min(0, dx));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // past a third of the width the panel opens, otherwise it goes back
                    boolean open = Math.abs(dx) > getWidth() / 3f;
                    if (edgeSwipe == 3) {
                        // Opens the search whatever the distance moved.
                        Home.instance.showSearch();
                    } else if (edgeSwipe == 1) {
                        if (open) Home.instance.showSlideMenu(true);
                        else Home.instance.hideSlideMenu(true);
                    } else {
                        if (open) Home.instance.showAppLibrary(true);
                        else Home.instance.hideAppLibrary(true);
                    }
                    edgeSwipe = 0;
                    return true;
            }
            return true;
        }
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Serves the pages in order; pages removed from the list are dropped from the pager.
     */
    private class DesktopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CellLayout page = pages.get(position);
            // The same CellLayout instances are given to the pager again, and a view already in a
            // parent cannot be added to another.
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            int index = pages.indexOf(object);
            // POSITION_NONE makes the pager destroy a removed page. Pages still present report
            // their new index, so they keep their place after a shift.
            return index < 0 ? POSITION_NONE : index;
        }
    }
}
