package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralrefen.openlauncher.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of equal cells; each child covers spanX by spanY cells from (cellX, cellY) of its
 * LayoutParams. The occupied matrix is indexed [column][row] and follows the children as they are
 * added and removed. Desktop pages, the dock, folder pages, the slide menu (SMChild) and the App
 * Library (CellContainerScroll) are cell layouts.
 */
public class CellLayout extends ViewGroup {
    /**
     * occupied[column][row], sized columnCount by rowCount. It is rebuilt by setGridSize.
     */
    protected boolean[][] occupied;
    /**
     * Starts at 1 so init can build a 1 by 1 matrix and onMeasure never divides by zero before
     * setGridSize.
     */
    protected int columnCount = 1, rowCount = 1;
    protected int cellWidth, cellHeight;
    public boolean animatePage;

    // the dragged item and its view while a drag that started here is in progress
    protected Item lastItem;
    protected View lastView;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called from the constructors; subclasses add their listeners before calling it.
     */
    public void init() {
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        // init is public and may run again; an existing matrix and its marks are kept.
        if (occupied == null) {
            occupied = new boolean[columnCount][rowCount];
        }
    }

    /**
     * Sets the grid and forgets the occupancy; the children are marked again as they are added.
     */
    public void setGridSize(int columns, int rows) {
        // Clamped to at least 1 so the matrix and the divisions in onMeasure stay valid. A request
        // for 0 columns gives 1.
        columnCount = Math.max(1, columns);
        rowCount = Math.max(1, rows);
        occupied = new boolean[columnCount][rowCount];
        // Children whose cells fall outside a smaller grid stay added but mark only the cells
        // inside it.
        for (View child : getAllCells()) {
            markCells(child, true);
        }
        requestLayout();
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void addViewToGrid(View view, int x, int y, int spanX, int spanY) {
        // A view has only one parent, so it is detached first, for example when it moves from
        // another page.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The params are set before addView, so onViewAdded marks the new cells.
        view.setLayoutParams(new LayoutParams(x, y, spanX, spanY));
        addView(view);
    }

    /**
     * A view taken out while it still runs the edit-mode jiggle (an endless animation) would
     * otherwise stay on screen as a disappearing child, so its animation is cleared first.
     */
    @Override
    public void removeView(View view) {
        view.clearAnimation();
        super.removeView(view);
    }

    @Override
    public void removeAllViews() {
        for (View child : getAllCells()) {
            child.clearAnimation();
        }
        super.removeAllViews();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Marking here covers every add and remove path, including those of subclasses.
        markCells(child, true);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        markCells(child, false);
    }

    private void markCells(View child, boolean value) {
        // Children without cell params, or calls before the matrix exists, leave the matrix alone.
        if (!(child.getLayoutParams() instanceof LayoutParams) || occupied == null) return;
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        for (int x = lp.cellX; x < lp.cellX + lp.spanX; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.spanY; y++) {
                // A span running past the edge marks only its part inside the grid.
                if (x >= 0 && y >= 0 && x < occupied.length && y < occupied[x].length) {
                    occupied[x][y] = value;
                }
            }
        }
    }

    public List<View> getAllCells() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            views.add(getChildAt(i));
        }
        return views;
    }

    /**
     * The first cell, row by row from the top left, where the span fits; null when none does.
     */
    public Point findFreeCell(int spanX, int spanY) {
        // Row by row. On an empty 4-column grid a 1 by 1 span gets (0, 0); with the first row full
        // it gets (0, 1).
        for (int y = 0; y < rowCount; y++) {
            for (int x = 0; x < columnCount; x++) {
                Point point = new Point(x, y);
                if (!checkOccupied(point, spanX, spanY)) {
                    return point;
                }
            }
        }
        return null;
    }

    /**
     * True when any cell of the span is taken or lies outside the grid.
     */
    public boolean checkOccupied(Point start, int spanX, int spanY) {
        // Bounds are checked first, so the loops below never index outside the matrix.
        if (start.x < 0 || start.y < 0 || start.x + spanX > columnCount || start.y + spanY > rowCount) {
            return true;
        }
        for (int x = start.x; x < start.x + spanX; x++) {
            for (int y = start.y; y < start.y + spanY; y++) {
                if (occupied[x][y]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Layout params for a span placed under the touch point, or null when it does not fit there.
     */
    public LayoutParams coordinateToLayoutParams(int x, int y, int spanX, int spanY) {
        Point point = touchPosToCoordinate(x, y, spanX, spanY, true);
        if (point == null) {
            return null;
        }
        return new LayoutParams(point.x, point.y, spanX, spanY);
    }

    /**
     * The top-left cell of a span centred under the touch point, kept inside the grid. With
     * checkAvailability the result is null when the span is not free there.
     */
    public Point touchPosToCoordinate(int x, int y, int spanX, int spanY, boolean checkAvailability) {
        // Cell sizes are 0 until the first measure; returning null avoids dividing by zero.
        if (getCellWidth() <= 0 || getCellHeight() <= 0) {
            return null;
        }
        // Cell under the touch, moved back by half the extra span so the span is centred. With 200
        // px cells, x = 450 gives cell 2; spanX 3 then starts at 1 and covers 1 to 3.
        int cx = (x - getPaddingLeft()) / getCellWidth() - (spanX - 1) / 2;
        int cy = (y - getPaddingTop()) / getCellHeight() - (spanY - 1) / 2;
        // Keeps the span inside the grid: with 4 columns and spanX 3 the start is at most 1. A
        // span wider than the grid gets 0 and checkOccupied then reports it.
        cx = Math.max(0, Math.min(columnCount - spanX, cx));
        cy = Math.max(0, Math.min(rowCount - spanY, cy));
        Point point = new Point(cx, cy);
        if (checkAvailability && checkOccupied(point, spanX, spanY)) {
            return null;
        }
        return point;
    }

    /**
     * The child covering the cell, or null.
     */
    public View coordinateToChildView(Point point) {
        if (point == null) return null;
        for (View child : getAllCells()) {
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (point.x >= lp.cellX && point.x < lp.cellX + lp.spanX
                        && point.y >= lp.cellY && point.y < lp.cellY + lp.spanY) {
                    return child;
                }
            }
        }
        return null;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    /**
     * Keeps the dragged item and its view, and takes the view out of the grid so its cells are
     * free while the drag lasts. items[0] is the Item, items[1] the View.
     */
    public void setLastItem(Object... items) {
        // items[0] must be an Item and items[1] a View; anything else throws.
        lastItem = (Item) items[0];
        lastView = (View) items[1];
        // Only removed when it is this grid's child. removeView clears its animation, and
        // onViewRemoved frees its cells.
        if (lastView.getParent() == this) {
            removeView(lastView);
        }
    }

    public Item getLastItem() {
        return lastItem;
    }

    public View getLastView() {
        return lastView;
    }

    public void resetLastItem() {
        // Only drops the references; the view is not added back.
        lastItem = null;
        lastView = null;
    }

    /**
     * Called while a drag moves over the grid; the plain grid does nothing.
     */
    public void onDragOver(DragEvent event) {
    }

    /**
     * Redraws every child, e.g. after the edit mode or the badges changed.
     */
    public void refresh() {
        for (View child : getAllCells()) {
            child.invalidate();
        }
        invalidate();
    }

    /**
     * Entrance animation step from HomeTransition: 1080 (start) down to 0 (at rest). The rows
     * slide up into place, lower rows from further away.
     */
    public void setPageProgress(float progress) {
        for (View child : getAllCells()) {
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // At progress 1080 with 300 px cells, row 0 starts 150 px low and row 3 starts 600
                // px low. At progress 0 every row is in place.
                child.setTranslationY(progress / 1080f * (lp.cellY + 1) * getCellHeight() / 2f);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // inside a scroll view the height comes from the layout params a subclass has set
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                && getLayoutParams() != null && getLayoutParams().height > 0) {
            height = getLayoutParams().height;
        }
        // Integer division: 1080 px over 4 columns gives 270; 1000 px over 3 gives 333, leaving 1
        // px unused at the right.
        cellWidth = (width - getPaddingLeft() - getPaddingRight()) / columnCount;
        cellHeight = (height - getPaddingTop() - getPaddingBottom()) / rowCount;
        setMeasuredDimension(width, height);
        for (View child : getAllCells()) {
            if (child.getVisibility() == GONE || !(child.getLayoutParams() instanceof LayoutParams)) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Children are sized exactly to their span, whatever their own width and height say.
            child.measure(MeasureSpec.makeMeasureSpec(lp.spanX * getCellWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.spanY * getCellHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (View child : getAllCells()) {
            if (child.getVisibility() == GONE || !(child.getLayoutParams() instanceof LayoutParams)) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Uses the same integer cell size as onMeasure, so children fill the space they were
            // measured for.
            int left = getPaddingLeft() + lp.cellX * getCellWidth();
            int top = getPaddingTop() + lp.cellY * getCellHeight();
            child.layout(left, top, left + lp.spanX * getCellWidth(), top + lp.spanY * getCellHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A child added without params takes the top-left single cell and marks it.
        return new LayoutParams(0, 0, 1, 1);
    }

    /**
     * Cell position and span of a child.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX, cellY, spanX, spanY;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            // The size is never read; a child's size comes from its span.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }
}
