/*
 * Lays out slide-menu items on a grid that grows and shrinks by whole rows, and keeps the occupied
 * matrix, the child views and the database in step. Items arrive through loadItems, addWidget or a
 * drop, and placements made by addWidget, drops, drag reshuffles and compaction save x, y and the
 * SlideMenu desktop type through DatabaseHelper. A drag that starts here goes through setLastItem
 * first. Then onDragOver moves widgets around the dragged item's old rows, and either handleDrop
 * keeps the new spot or ACTION_DRAG_ENDED puts the view back through revertLastItem. After
 * removals and reverts, compactGrid pulls rows up and trimTrailingColumns drops empty bottom rows.
 */
package com.ralrefen.openlauncher.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.DatabaseHelper;
import com.ralrefen.openlauncher.util.DragInfo;
import com.ralrefen.openlauncher.util.ItemStates;
import com.ralrefen.openlauncher.util.LauncherItemHelper;
import com.ralrefen.openlauncher.widgets.receiver.Battery11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Battery21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Weather11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Weather21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Weather22Provider;

import app.folder.ItemViewFactory;
import listener.ItemDropListener;
import listener.SwipeListener;
import app.launcher.helper.Logger;
import app.launcher.helper.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The inherited occupied matrix is indexed [column][row]: occupied.length is the column count and
 * occupied[0].length the row count, and the methods here read it that way.
 */
public class SMChild extends CellLayout implements View.OnDragListener, ItemDropListener {
    /**
     * The item being dragged out of this grid and its view, set by setLastItem and cleared by
     * resetLastItem or revertLastItem; onDragOver does nothing while lastItem is null.
     */
    public Item lastItem;
    public View lastView;
    /**
     * Set when the default photo widget is requested in addDefaultWidgets; nothing in this class
     * sets it back to false.
     */
    public boolean photoWidgetPending = false;
    private PositionListener smChildListener;
    private float touchStartX;
    private float touchStartY;
    /**
     * Widgets whose rows overlapped the dragged item's rows when the drag began; onDragOver moves
     * them as a group.
     */
    private ArrayList<View> lastCells = new ArrayList<>();
    /**
     * Scratch list of the widgets in the target row band, refilled on each onDragOver pass that
     * uses it.
     */
    private ArrayList<View> pendingCells = new ArrayList<>();
    private SwipeListener swipeListener;
    /**
     * Time of the last handled drag-over pass, compared against the current time to throttle
     * onDragOver.
     */
    private long lastDragTime = 0;

    public SMChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        setOnDragListener(this);
        super.init();
    }

    @Override
    public void setLastItem(Object... items) {
        // items[0] must be the Item and items[1] its View. The view leaves the grid at once, and
        // lastCells collects every widget overlapping rows y to y+spanY-1; for example, y 2 with
        // spanY 2 gives rows 2 to 3.
        View view = (View) items[1];
        Item item = (Item) items[0];
        lastView = view;
        lastItem = item;
        removeView(view);
        lastCells.clear();
        lastCells.addAll(getViewsInRowRange(lastItem.y, lastItem.y + lastItem.spanY - 1));
        notifyLayoutChanged();
    }

    public void setSmChildListener(PositionListener smChildListener) {
        this.smChildListener = smChildListener;
    }

    private void notifyLayoutChanged() {
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * With reverse set, it takes the bottom-most spot from findFreeSpace; otherwise it takes
     * whatever findFreeCell returns. The chosen position is saved before the view is re-added.
     */
    private void placeViewAtFreeSpace(View view, boolean reverse) {
        // A view whose tag is not an Item is left out of the grid; it is not added back.
        if (view.getTag() instanceof Item) {
            Item item = (Item) view.getTag();
            while (true) {
                Point point;
                if (reverse) {
                    point = findFreeSpace(item.spanX, item.spanY);
                } else {
                    Logger.debug("findFreeSpace " + item.spanX + "  " + item.spanY);
                    point = findFreeCell(item.spanX, item.spanY);
                }
                if (point != null) {
                    item.x = point.x;
                    item.y = point.y;
                    item.setDesktop(ItemStates.DesktopType.SlideMenu.ordinal());
                    DatabaseHelper.getInstance().saveItem(item, 0, ItemStates.DesktopType.SlideMenu);
                    addViewToGrid(view, item.x, item.y, item.spanX, item.spanY);
                    Logger.warn("addViewWidgetAutoIncreaseY " + item.x + "  -  " + item.y + "    nguoc " + reverse);
                    return;
                }
                Logger.error("free point addViewWidgetAutoIncreaseY = null");
                // When no spot fits the span, one empty row is appended at the bottom and the
                // search runs again.
                addColumn();
            }
        }
    }

    /**
     * Requests this app's default widgets in stages read from AppSettings: stage 0 is
     * Photo11Provider, 1 is Battery11Provider and 2 is Weather22Provider. Each stage is claimed
     * with a true call before its request. The three checks run in order within one call.
     * addWidget calls this method again after placing a widget.
     */
    public void addDefaultWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(Application.getInstance2().getApplicationContext());
        try {
            // The value read with false picks the stage; only a matching stage runs its block.
            if (AppSettings.getInstance().consumeSmchildAddWidgetDefault(false) == 0) {
                AppSettings.getInstance().consumeSmchildAddWidgetDefault(true);
                for (AppWidgetProviderInfo info :
                        appWidgetManager.getInstalledProviders()) {
                    // Only a provider from this app's own package with the Photo11Provider class
                    // matches; the loop keeps scanning when requestAddWidget returns false.
                    if (info.provider != null && info.provider.getPackageName().equals(getContext().getPackageName()) && info.provider.getClassName().equals(Photo11Provider.class.getName())) {
                        photoWidgetPending = true;
                        // A true result ends the method here, so later stages wait for a later
                        // call.
                        if (Home.instance.requestAddWidget(info, true)) {
                            Logger.debug("cần bind hoặc settings widget default 0, break");
                            return;
                        }
                    }
                }
            }
            if (AppSettings.getInstance().consumeSmchildAddWidgetDefault(false) == 1) {
                AppSettings.getInstance().consumeSmchildAddWidgetDefault(true);
                for (AppWidgetProviderInfo info :
                        appWidgetManager.getInstalledProviders()) {
                    if (info.provider != null && info.provider.getPackageName().equals(getContext().getPackageName()) && info.provider.getClassName().equals(Battery11Provider.class.getName())) {
                        if (Home.instance.requestAddWidget(info, true)) {
                            Logger.debug("cần bind hoặc settings widget default 1, break");
                            return;
                        }
                    }
                }
            }
            if (AppSettings.getInstance().consumeSmchildAddWidgetDefault(false) == 2) {
                AppSettings.getInstance().consumeSmchildAddWidgetDefault(true);
                for (AppWidgetProviderInfo info :
                        appWidgetManager.getInstalledProviders()) {
                    if (info.provider != null && info.provider.getPackageName().equals(getContext().getPackageName()) && info.provider.getClassName().equals(Weather22Provider.class.getName())) {
                        if (Home.instance.requestAddWidget(info, true)) {
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while querying providers or requesting a widget is logged and swallowed.
            Logger.logException("addDefault widget sm child", e);
        }
    }

    /**
     * Forces page 0 and attaches a new view at the item's stored cell. Nothing is saved on
     * success.
     */
    public boolean addItem(Item item, int yNotUse) {
        item.setPage(0);
        View view = ItemViewFactory.createItemView(getContext(), item, AppSettings.getInstance().isAdsEnabled(), this, AppSettings.getInstance().getIconSize());
        if (view != null) {
            addViewToGrid(view, item.getX(), item.getY(), item.getSpanX(), item.getSpanY());
            return true;
        }
        // If no view can be built, the item is deleted from the database rather than only skipped.
        DatabaseHelper.getInstance().deleteItem(item, true);
        return false;
    }

    /**
     * touchX and touchY are stored as cell coordinates with no conversion. Unlike addItem, a
     * failed view build leaves the database alone.
     */
    @Override
    public boolean addItemToCell(Item item, int touchX, int touchY) {
        item.setX(touchX);
        item.setY(touchY);
        View view = ItemViewFactory.createItemView(getContext(), item, AppSettings.getInstance().isAdsEnabled(), this, AppSettings.getInstance().getIconSize());
        if (view != null) {
            addViewToGrid(view, item.getX(), item.getY(), item.getSpanX(), item.getSpanY());
            return true;
        }
        return false;
    }

    /**
     * Turns a pixel point into cell layout params for the item's span. The item takes those cell
     * coordinates, and the view is attached with the params directly. Nothing is saved here;
     * handleDrop saves on success. Any exception gives false.
     */
    public boolean addItemToPoint(final Item item, int x, int y) {
        try {
            CellLayout.LayoutParams cellPos = coordinateToLayoutParams(x, y, item.getSpanX(), item.getSpanY());

            if (cellPos != null) {
                item.setX(cellPos.cellX);
                item.setY(cellPos.cellY);
                View view = ItemViewFactory.createItemView(getContext(), item, AppSettings.getInstance().isAdsEnabled(), this, AppSettings.getInstance().getIconSize());
                if (view != null) {
                    view.setLayoutParams(cellPos);
                    addView(view);
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logException("addItemToPoint sm child", e);
        }
        return false;
    }

    public void addWidget(int appWidgetId) {
        if (appWidgetId == -1) {
            return;
        }
        AppWidgetProviderInfo appWidgetInfo = AppWidgetManager.getInstance(getContext().getApplicationContext()).getAppWidgetInfo(appWidgetId);
        Item item = Item.newWidgetItem(appWidgetId, appWidgetInfo);
        // Widgets from this app get fixed spans, with the width capped at columnCount: 2x2 for the
        // "11" providers, 4x2 for the "21" providers, and 4x4 for any other.
        if (appWidgetInfo.provider != null && appWidgetInfo.provider.getPackageName().equals(getContext().getPackageName())) {
            // own widgets have fixed sizes
            String className = appWidgetInfo.provider.getClassName();
            if (className.equals(Battery11Provider.class.getName())
                    || className.equals(Weather11Provider.class.getName())
                    || className.equals(Photo11Provider.class.getName())) {
                item.setSpanX(Math.min(2, columnCount));
                item.setSpanY(2);
            } else if (className.equals(Battery21Provider.class.getName())
                    || className.equals(Weather21Provider.class.getName())
                    || className.equals(Photo21Provider.class.getName())) {
                item.setSpanX(Math.min(4, columnCount));
                item.setSpanY(2);
            } else {
                item.setSpanX(Math.min(4, columnCount));
                item.setSpanY(4);
            }
        } else {
            // For widgets from other packages, spans come from the minimum size plus the app-wide
            // padding, rounded up. For example, minWidth 250 with paddings 10 and 10 over a
            // cellWidth of 100 gives ceil(2.7) = 3 columns.
            float widthWithPadding = (float) appWidgetInfo.minWidth + Application.getInstance2().paddingLeft + Application.getInstance2().paddingRight;
            float heightWithPadding = (float) appWidgetInfo.minHeight + Application.getInstance2().paddingTop + Application.getInstance2().paddingBottom;
            int spanX = (int) Math.ceil(widthWithPadding / cellWidth);
            int spanY = (int) Math.ceil(heightWithPadding / cellHeight);
            // scale down keeping the aspect ratio when the widget is larger than the grid
            if (spanX > columnCount || spanY > rowCount) {
                // The larger ratio wins. For example, spans 6 by 3 on a 4-column, 5-row grid give
                // ratioX 1.5 over ratioY 0.6, so spanY becomes round(3 / 1.5) = 2 and spanX
                // becomes 4.
                float ratioX = (float) spanX / columnCount;
                float ratioY = (float) spanY / rowCount;
                if (ratioX >= ratioY) {
                    spanY = Math.round(spanY / ratioX);
                    spanX = columnCount;
                } else {
                    spanX = Math.round(spanX / ratioY);
                    spanY = rowCount;
                }
            }
            // The final clamp keeps each span between 1 and the grid size. For example, spanY 1
            // divided by a ratio of 3 rounds to 0 and becomes 1.
            item.setSpanX(Math.max(1, Math.min(columnCount, spanX)));
            item.setSpanY(Math.max(1, Math.min(rowCount, spanY)));
        }
        // Rows are appended until findFreeCell finds room for the span, and the position is saved
        // before addItem builds the view.
        while (true) {
            Point point = findFreeCell(item.getSpanX(), item.getSpanY());
            if (point != null) {
                item.setX(point.x);
                item.setY(point.y);
                item.setPage(0);
                item.setDesktop(ItemStates.DesktopType.SlideMenu.ordinal());
                DatabaseHelper.getInstance().saveItem(item, 0, ItemStates.DesktopType.SlideMenu);
                addItem(item, 0);
                Home home = Home.instance;
                if (home.isWidgetPending) {
                    home.onWidgetAdded();
                }
                notifyLayoutChanged();
                // While the stage value is at most 3, addDefaultWidgets runs again, so each placed
                // widget can lead to the next default request.
                if (AppSettings.getInstance().consumeSmchildAddWidgetDefault(false) <= 3) {
                    addDefaultWidgets();
                }
                // After 600 ms the slide menu's scroll view is sent to its bottom; any exception
                // from that chain is ignored.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Home.instance.slideMenuNew.scrollView.fullScroll(View.FOCUS_DOWN);
                        } catch (Exception e) {
                        }
                    }
                }, 600);
                return;
            }
            addColumn();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Tracks the gesture but leaves the interception decision to the base class.
        handleSwipeTouch(event, false);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleSwipeTouch(event, true);
        return super.onTouchEvent(event);
    }

    /**
     * Runs from both interception and onTouchEvent, so one gesture can pass through it twice.
     * isReady becomes true on press, and false once the pointer moves more than 50 px on either
     * axis or on release or cancel. getAction is not masked, so secondary-pointer actions match no
     * case.
     */
    private void handleSwipeTouch(MotionEvent event, boolean isTouch) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                Application.getInstance2().isReady = true;             //false ->khi mà phone scroll, ko cho phép drag
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - touchStartX;
                float dy = event.getY() - touchStartY;
                // For example, a press at (100, 100) and a move to (130, 160) gives dy 60, which
                // is over 50, so isReady turns false.
                if (Math.abs(dx) > 50 || Math.abs(dy) > 50) {
                    Application.getInstance2().isReady = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swipeListener != null) swipeListener.onSwipe(0, false);
                Application.getInstance2().isReady = false;             //false ->khi mà phone scroll, ko cho phép drag
                break;
        }
    }

    /**
     * The argument indexes the second dimension of occupied, a row. The result is true when any
     * column is set in it, and also for any index past the last row.
     */
    public boolean isColumnOccupied(int column) {
        notifyLayoutChanged();
        if (column >= occupied[0].length) {
            return true;
        }

        for (int i = 0; i < occupied.length; i++) {
            if (occupied[i][column]) {
                return true;
            }
        }

        return false;
    }

    // searches from the last row upwards
    public Point findFreeSpace(int spanX, int spanY) {
        // Within each row, columns are tried left to right. A cell qualifies only when it is empty
        // and checkOccupied reports false for the whole span; null means nothing qualifies.
        for (int row = occupied[0].length - 1; row >= 0; row--) {
            for (int col = 0; col < occupied.length; col++) {
                if (!occupied[col][row] && !checkOccupied(new Point(col, row), spanX, spanY)) {
                    return new Point(col, row);
                }
            }
        }
        return null;
    }

    /**
     * Moves every widget whose rows reach index column or beyond down by one. For example, with
     * column 3, a widget at cellY 2 with spanY 2 (2 + 2 > 3) moves, but one at cellY 1 with spanY
     * 2 does not.
     */
    public void shiftWidgetsDown(int column) {
        ArrayList<View> viewsToMove = new ArrayList<>();

        // Tìm tất cả các view cần dịch chuyển xuống
        for (View cell : getAllCells()) {
            if (cell instanceof WidgetContainer && cell.getTag() instanceof Item) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) cell.getLayoutParams();
                if (lp.cellY + lp.spanY > column) {
                    viewsToMove.add(cell);
                }
            }
        }

        // Remove các view cần dịch chuyển
        for (View view : viewsToMove) {
            // All are removed before any is re-added, so re-adding never meets a widget still
            // waiting to move.
            removeView(view);
        }

        // Cập nhật vị trí mới và thêm lại view
        for (View view : viewsToMove) {
            if (view.getTag() instanceof Item) {
                Item item = (Item) view.getTag();
                item.y++;
                item.setDesktop(ItemStates.DesktopType.SlideMenu.ordinal());
                DatabaseHelper.getInstance().saveItem(item, 0, ItemStates.DesktopType.SlideMenu);
                addViewToGrid(view, item.x, item.y, item.spanX, item.spanY);
            }
        }
    }

    /**
     * Re-places the dragged view wherever findFreeCell points, which need not be its old cell.
     * Compaction and trimming run even when no drag was pending.
     */
    public void revertLastItem() {
        Logger.debug("--------- revertLastItem");
        if (lastView != null) {
            placeViewAtFreeSpace(lastView, false);
            lastItem = null;
            lastView = null;
            lastCells.clear();
        }
        compactGrid();
        trimTrailingColumns();
    }

    /**
     * Forgets the drag without touching any view. handleDrop calls it after a drop so that
     * ACTION_DRAG_ENDED does not re-add the old view.
     */
    public void resetLastItem() {
        lastItem = null;
        lastView = null;
        lastCells.clear();
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                try {
                    // A local state that is not a DragInfo, or that is null, ends up in the catch
                    // and still accepts the drag. Only a DragInfo from a source other than WIDGET
                    // is refused.
                    DragInfo clipData = (DragInfo) event.getLocalState();
                    if (clipData.type != DragInfo.DragSource.WIDGET)
                        return false;
                } catch (Exception e) {
                }
                return true;
            // Each location event reports the raw pixel position to the listener before the
            // throttled rearrangement.
            case DragEvent.ACTION_DRAG_LOCATION:
                if (smChildListener != null) smChildListener.onPositionChanged(event.getX(), event.getY());
                onDragOver(event);                					//ở trong drag event

                return true;
            case DragEvent.ACTION_DROP:
                // handleDrop's result is not passed on. A failed drop is undone later, when
                // ACTION_DRAG_ENDED reverts.
                handleDrop(event);
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
                revertLastItem();
                return true;
        }
        // Other actions, such as entered and exited, are accepted and do nothing.
        return true;
    }

    @Override
    public void removeItemView(View v) {
        removeView(v);
    }

    /**
     * The dragged object is cast to Item without a check. The drop point is in this view's pixel
     * coordinates, and addItemToPoint turns it into a cell.
     */
    public boolean handleDrop(DragEvent event) {
        Item dragItem = (Item) LauncherItemHelper.getDraggedObject(event);
        dragItem.setPage(0);
        Logger.info("drop item to smChild " + event.getX() + "-" + event.getY() + "   " + dragItem.getSpanX() + " - " + dragItem.getSpanY());
        notifyLayoutChanged();
        if (addItemToPoint(dragItem, (int) event.getX(), (int) event.getY())) {
            // The dropped item now has a fresh view, so the desktop, dock and slide-menu grid
            // forget their pending drag item. Otherwise revertLastItem here would add the old view
            // back as well.
            Home.instance.desktop.resetLastItem();
            Home.instance.dock.resetLastItem();
            Home.instance.slideMenuNew.getSmChild().resetLastItem();

            dragItem.setPage(0);
            dragItem.setDesktop(ItemStates.DesktopType.SlideMenu.ordinal());
            DatabaseHelper.getInstance().saveItem(dragItem, 0, ItemStates.DesktopType.SlideMenu);
            return true;
        }
        Logger.warn("addItemToPoint false. revertLastItem");
        // On failure lastView stays set, so ACTION_DRAG_ENDED puts the original view back.
        return false;
    }

    //runs at most once every 400 ms while dragging
    @Override
    public void onDragOver(DragEvent event) {
        if (System.currentTimeMillis() - lastDragTime < 400) return;
        lastDragTime = System.currentTimeMillis();

        // Get the target view under the drag point
        Point dragPoint = touchPosToCoordinate((int) event.getX(), (int) event.getY(), 1, 1, false);
        // The pointer is mapped to one 1 by 1 cell and then to the child covering it. A miss at
        // either step, a child without layout params, or no drag from this grid ends the pass.
        if (dragPoint == null)
            return;

        //find target cell view
        View targetView = coordinateToChildView(dragPoint);
        if (targetView == null)
            return;

        CellLayout.LayoutParams targetLp = (CellLayout.LayoutParams) targetView.getLayoutParams();
        if (targetLp == null) {
            return;
        }

        if (lastItem == null) {
            return;
        }

        //drag trong cùng hàng
        if (lastCells.contains(targetView)) {

            // The target shares rows with the dragged item's old rows, so only the target moves,
            // to the first free cell for its own span, and the move is saved.
            Point newPoint = findFreeCell(targetLp.spanX, targetLp.spanY);
            if (newPoint == null)
                return;

            if (targetView.getTag() instanceof Item) {
                removeView(targetView);
                Item item = (Item) targetView.getTag();
                item.x = newPoint.x;
                item.y = newPoint.y;
                item.setDesktop(ItemStates.DesktopType.SlideMenu.ordinal());
                DatabaseHelper.getInstance().saveItem(item, 0, ItemStates.DesktopType.SlideMenu);
                addViewToGrid(targetView, item.x, item.y, item.spanX, item.spanY);
            }

        } else { //kéo ra ngoài cùng hàng
                 //update position
            final Point newPosition = findFreeCell(lastItem.spanX, lastItem.spanY);
            //full không có chỗ trống
            if (newPosition == null)
                return;

            // newPosition is where the dragged item would fit now. Comparing its row with the
            // target's row picks the branch; equal rows change nothing.
            if (newPosition.y < targetLp.cellY) { //kéo lên trên
                //old cell nhảy bỏ đi
                if (lastCells.size() > 0) {
                    for (View viewR :
                            lastCells) {
                        removeView(viewR);
                    }
                }

                //target row appear
                pendingCells.clear();
                // The band starts at the target's row and is as tall as the taller of the target
                // and the dragged item. For example, a target at row 3 with span 1 and a 2-row
                // dragged item give rows 3 to 4.
                pendingCells.addAll(getViewsInRowRange(targetLp.cellY, targetLp.cellY + Math.max(targetLp.spanY - 1, lastItem.spanY - 1)));

                if (pendingCells.size() > 0) {
                    for (View viewR :
                            pendingCells) {
                        removeView(viewR);
                    }
                }

                //add lại các item đã bỏ đi lên
                if (pendingCells.size() > 0) {
                    // Band widgets are re-placed first, so they take the earliest free cells; the
                    // old row-mates follow.
                    for (View viewR :
                            pendingCells) {
                        placeViewAtFreeSpace(viewR, false);
                    }
                }

                if (lastCells.size() > 0) {
                    for (View viewR :
                            lastCells) {
                        placeViewAtFreeSpace(viewR, false);
                    }
                }

            } else if (newPosition.y > targetLp.cellY) { //kéo xuống dưới
                //old cells lên
                if (lastCells.size() > 0) {
                    for (View viewR :
                            lastCells) {
                        removeView(viewR);
                    }
                }

                //target row appear
                pendingCells.clear();
                pendingCells.addAll(getViewsInRowRange(targetLp.cellY, targetLp.cellY + Math.max(targetLp.spanY - 1, lastItem.spanY - 1)));

                if (pendingCells.size() > 0) {
                    for (View viewR :
                            pendingCells) {
                        removeView(viewR);
                    }
                }

                //add lại các item đã bỏ đi lên
                if (pendingCells.size() > 0) {
                    for (View viewR :
                            pendingCells) {
                        // Here band widgets take the bottom-most free spots through findFreeSpace,
                        // while the old row-mates still go through findFreeCell.
                        placeViewAtFreeSpace(viewR, true);
                    }
                }

                if (lastCells.size() > 0) {
                    for (View viewR :
                            lastCells) {
                        placeViewAtFreeSpace(viewR, false);
                    }
                }
            }
        }
    }

    /**
     * Height follows rowCount, not the measure spec. Each row counts gridRows minus a quarter of
     * the top and bottom padding, using integer division. For example, gridRows 200, paddings 16
     * and 8, and 3 rows give 3 * (200 - 4 - 2) = 582.
     */
    @Override
    protected void onMeasure(int desiredWidth, int desiredHeight) {
        ViewGroup.getDefaultSize(getSuggestedMinimumHeight(), desiredHeight);
        int height = rowCount * (Application.getInstance2().gridRows
                - Application.getInstance2().paddingTop / 4
                - Application.getInstance2().paddingBottom / 4);
        // The new height is written into the layout params. super.onMeasure then runs with the
        // original specs.
        getLayoutParams().height = height;
        int widthSize = ViewGroup.getDefaultSize(getSuggestedMinimumWidth(), desiredWidth);
        setMeasuredDimension(widthSize, height);
        super.onMeasure(desiredWidth, desiredHeight);
    }

    /**
     * The argument is a row index. Each column set in that row maps to its child view, and the id
     * check lists a widget spanning several columns only once. Only WidgetContainer views tagged
     * with an Item count.
     */
    public ArrayList<View> getViewsInColumn(int column) {
        ArrayList<View> views = new ArrayList<>();
        ArrayList<Object> addedIds = new ArrayList<>();

        for (int i = 0; i < occupied.length; i++) {
            if (occupied[i][column]) {
                View view = coordinateToChildView(new Point(i, column));
                if (view instanceof WidgetContainer && view.getTag() instanceof Item) {
                    Item item = (Item) view.getTag();
                    if (!addedIds.contains(item.getId())) {
                        addedIds.add(item.getId());
                        views.add(view);
                    }
                }
            }
        }

        return views;
    }

    public ArrayList<View> getViewsInRowRange(int startRow, int endRow) {
        ArrayList<View> rows = new ArrayList<>();
        for (View v :
                getAllCells()) {
            if (v instanceof WidgetContainer && v.getTag() instanceof Item) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
                if (lp != null) {
                    // Inclusive overlap test. For example, a widget at row 2 with span 2 overlaps
                    // the range 3 to 5, since 2 <= 5 and 3 >= 3.
                    if (lp.cellY <= endRow && (lp.cellY + lp.spanY - 1) >= startRow) {
                        rows.add(v);
                    }
                }
            }
        }
        return rows;
    }

    /**
     * Appends one empty row at the bottom, because the second index of occupied is the row, and
     * keeps the existing flags. A null matrix becomes all empty. requestLayout lets onMeasure grow
     * the height.
     */
    public void addColumn() {
        // Tạo mảng tạm thời để lưu trạng thái hiện tại
        boolean[][] temp = new boolean[columnCount][rowCount];
        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                if (occupied != null) {
                    temp[i][j] = occupied[i][j];
                } else {
                    temp[i][j] = false;
                }
            }
        }

        // Tăng số hàng
        rowCount++;

        // Khởi tạo lại mảng cho hàng mới
        occupied = new boolean[columnCount][rowCount];

        // Copy dữ liệu từ mảng tạm thời vào mảng mới, trừ hàng cuối
        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                if (j == rowCount - 1) {
                    // Hàng mới luôn trống
                    occupied[i][j] = false;
                } else {
                    // Copy dữ liệu cũ
                    occupied[i][j] = temp[i][j];
                }
            }
        }

        // Thông báo layout cần được cập nhật
        requestLayout();
    }

    /**
     * Grid height is the lowest bottom edge among the saved items, at least 1. For example, items
     * at y 0 with span 2 and at y 3 with span 1 give 4 rows.
     */
    public void loadItems() {
        int gridW = AppSettings.getInstance().getDesktopColumns();
        int maxY = 1;
        List<Item> items = DatabaseHelper.getInstance().getSlideMenuItems(true);
        for (Item item :
                items) {
            if (item.getY() + item.getSpanY() > maxY) {
                maxY = item.getY() + item.getSpanY();
            }
        }
        setGridSize(gridW, maxY);
        // Old views are cleared after resizing. Items with x at or beyond the desktop column count
        // are not shown but stay in the database, and addItem deletes any whose view cannot be
        // built.
        removeAllViews();
        for (final Item item :
                items) {
            int cellX = item.getX();
            if (cellX < gridW) {
                addItem(item, 0);
            }
        }
        //add default widget
        addDefaultWidgets();
        notifyLayoutChanged();
    }

    /**
     * Non-widget items return at once. Every child showing a widget with the same id is removed;
     * compaction runs only after a removal, and empty bottom rows are trimmed either way.
     */
    public void removeWidgetItem(final Item item) {
        if (item.getType() != Item.Type.WIDGET)
            return;
        boolean removeSuccess = false;
        for (View v :
                getAllCells()) {
            if (v.getTag() == null) continue;
            if (v.getTag() instanceof Item) {

                Item itemPresented = (Item) v.getTag();
                if (itemPresented.getType() == Item.Type.WIDGET && itemPresented.getId().equals(item.getId())) {
                    removeView(v);
                    removeSuccess = true;
                }
            }
        }

        if (removeSuccess)
            compactGrid();

        trimTrailingColumns();
    }

    /**
     * Drops empty rows from the bottom and keeps at least one. It stops at the first bottom row
     * holding any flag. For example, with 5 rows where rows 3 and 4 are empty, rowCount becomes 3
     * and occupied keeps the top 3 rows.
     */
    public void trimTrailingColumns() {
        // Tạo bản sao của matrix hiện tại
        boolean[][] tempMatrix = new boolean[columnCount][rowCount];
        for (int x = 0; x < columnCount; x++) {
            for (int y = 0; y < rowCount; y++) {
                tempMatrix[x][y] = occupied[x][y];
            }
        }

        // Kiểm tra từ cột cuối cùng
        boolean canTrim = true;
        while (canTrim && rowCount > 1) {
            // Kiểm tra cột cuối cùng có trống không
            for (int x = 0; x < columnCount; x++) {
                if (tempMatrix[x][rowCount - 1]) {
                    canTrim = false;
                    break;
                }
            }

            // Nếu cột cuối trống, giảm số hàng
            if (canTrim) {
                rowCount--;
            }
        }

        // Tạo matrix mới với kích thước đã trim
        boolean[][] newMatrix = new boolean[columnCount][rowCount];
        for (int x = 0; x < columnCount; x++) {
            for (int y = 0; y < rowCount; y++) {
                newMatrix[x][y] = tempMatrix[x][y];
            }
        }

        // Cập nhật matrix
        occupied = newMatrix;

        // Yêu cầu vẽ lại
        requestLayout();
    }

    /**
     * Closes one gap per call, then recurses until none is left. The gap is the first empty row
     * among all rows but the last, and the widgets of the next row holding any take that row as
     * their y and are saved. For example, with row 0 filled, rows 1 and 2 empty and a widget at
     * row 3, the widget moves to y 1.
     */
    public void compactGrid() {
        // Bước 1: Tìm hàng trống đầu tiên
        int firstEmptyRow = -1;
        for (int row = 0; row < rowCount - 1; row++) {
            boolean isEmpty = true;
            for (int col = 0; col < columnCount; col++) {
                if (occupied[col][row]) {
                    isEmpty = false;
                    break;
                }
            }
            if (isEmpty) {
                firstEmptyRow = row;
                break;
            }
        }

        // No empty row above the last one means nothing can move up.
        if (firstEmptyRow == -1) return;

        // Bước 2: Tìm hàng đầy tiếp theo sau hàng trống
        int fullRowStart = firstEmptyRow + 1;
        boolean foundFullRow = false;
        while (fullRowStart < rowCount) {
            ArrayList<View> viewsInColumn = getViewsInColumn(fullRowStart);
            if (viewsInColumn.size() > 0) {
                foundFullRow = true;
                break;
            }
            fullRowStart++;
        }

        if (!foundFullRow) return;

        // Bước 3: Tìm tất cả các đối tượng trong hàng đầy và di chuyển chúng lên
        ArrayList<View> viewsInColumn = getViewsInColumn(fullRowStart);
        for (View v : viewsInColumn) {
            removeView(v);
            Item item = (Item) v.getTag();
            item.y = firstEmptyRow;
            item.setPage(0);
            item.setDesktop(ItemStates.DesktopType.SlideMenu.ordinal());
            DatabaseHelper.getInstance().saveItem(item, 0, ItemStates.DesktopType.SlideMenu);
            addViewToGrid(v, item.x, item.y, item.spanX, item.spanY);
        }

        // Gọi đệ quy để tiếp tục compact
        compactGrid();
    }
}
