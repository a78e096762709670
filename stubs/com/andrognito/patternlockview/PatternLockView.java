// Stand-in for com.andrognito.patternlockview.PatternLockView (PatternLockView library, not served
// here): a 3x3 grid of dots on which the user draws a pattern with a finger. It reports the drawing
// to its PatternLockViewListeners and shows the result in the colour of its view mode.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pattern lock view: takes a drawn pattern from touch and reports it.
 */
public class PatternLockView extends View {
    private static final int DOT_COUNT = 3;
    private static final int COLOR_NORMAL = Color.WHITE;
    private static final int COLOR_WRONG = 0xFFF4511E;

    /**
     * How the current pattern is shown: as drawn, or marked wrong.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PatternViewMode {
        int CORRECT = 0;
        int AUTO_DRAW = 1;
        int WRONG = 2;
    }

    /**
     * One dot of the grid, by row and column from the top left.
     */
    public static class Dot {
        private static final Dot[][] DOTS = new Dot[DOT_COUNT][DOT_COUNT];

        static {
            for (int row = 0; row < DOT_COUNT; row++) {
                for (int column = 0; column < DOT_COUNT; column++) {
                    DOTS[row][column] = new Dot(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * A row or column outside 0 to 2 fails here with ArrayIndexOutOfBoundsException from the
         * array, whereas the library checks the range itself and throws IllegalArgumentException.
         */
        public static Dot of(int row, int column) {
            return DOTS[row][column];
        }

        public int getId() {
            return row * DOT_COUNT + column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(Row = " + row + ", Col = " + column + ")";
        }
    }

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final ArrayList<Dot> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[DOT_COUNT][DOT_COUNT];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int viewMode = PatternViewMode.CORRECT;
    private boolean inProgress;
    private float touchX;
    private float touchY;

    public PatternLockView(Context context) {
        this(context, null);
    }

    /**
     * attrs reach only View here; this stub reads none of the library's own layout attributes, so
     * the 3x3 grid, the white and orange-red colours and the dot and line sizes are fixed, while
     * the library takes its dot count, state colours and sizes from the layout.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(3 * density);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        setClickable(true);
    }

    public int getDotCount() {
        return DOT_COUNT;
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    /**
     * Shows the current pattern as drawn (CORRECT) or in the wrong colour (WRONG).
     */
    public void setViewMode(@PatternViewMode int mode) {
        viewMode = mode;
        invalidate();
    }

    /**
     * Removes the pattern, back to the correct mode, and tells the listeners.
     */
    public void clearPattern() {
        resetPattern();
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    private void resetPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        viewMode = PatternViewMode.CORRECT;
        inProgress = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square unless the height is fixed: the grid's cells stay square.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(width, heightSize);
        } else {
            height = width;
        }
        setMeasuredDimension(width, height);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DOT_COUNT;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) DOT_COUNT;
    }

    private float centerX(int column) {
        return getPaddingLeft() + (column + 0.5f) * cellWidth();
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellHeight();
    }

    /**
     * The dot whose hit circle (60% of a cell) holds the point, or null.
     */
    private Dot dotAt(float x, float y) {
        float radius = Math.min(cellWidth(), cellHeight()) * 0.3f;
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Dot.of(row, column);
                }
            }
        }
        return null;
    }

    /**
     * Adds the dot under the point, first adding a dot passed over on the way (as from one
     * corner to the opposite one), and reports the progress.
     */
    private boolean addHit(float x, float y) {
        Dot dot = dotAt(x, y);
        if (dot == null || selected[dot.getRow()][dot.getColumn()]) {
            return false;
        }
        if (!pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            int rowGap = dot.getRow() - last.getRow();
            int columnGap = dot.getColumn() - last.getColumn();
            if ((Math.abs(rowGap) == 2 || rowGap == 0) && (Math.abs(columnGap) == 2 || columnGap == 0)) {
                int row = last.getRow() + rowGap / 2;
                int column = last.getColumn() + columnGap / 2;
                if (!selected[row][column]) {
                    select(Dot.of(row, column));
                }
            }
        }
        select(dot);
        List<Dot> progress = new ArrayList<>(pattern);
        for (PatternLockViewListener listener : listeners) {
            listener.onProgress(progress);
        }
        return true;
    }

    private void select(Dot dot) {
        selected[dot.getRow()][dot.getColumn()] = true;
        pattern.add(dot);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetPattern();
                if (dotAt(touchX, touchY) != null) {
                    inProgress = true;
                    for (PatternLockViewListener listener : listeners) {
                        listener.onStarted();
                    }
                    addHit(touchX, touchY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                moveTo(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(touchX, touchY);
                if (!pattern.isEmpty()) {
                    inProgress = false;
                    List<Dot> complete = new ArrayList<>(pattern);
                    for (PatternLockViewListener listener : listeners) {
                        listener.onComplete(complete);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
            default:
                return false;
        }
    }

    /**
     * A move that starts away from the dots begins the pattern at the first dot it reaches.
     */
    private void moveTo(float x, float y) {
        if (!inProgress) {
            if (dotAt(x, y) == null) {
                return;
            }
            inProgress = true;
            for (PatternLockViewListener listener : listeners) {
                listener.onStarted();
            }
        }
        addHit(x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = viewMode == PatternViewMode.WRONG ? COLOR_WRONG : COLOR_NORMAL;
        float unit = Math.min(cellWidth(), cellHeight());
        if (!pattern.isEmpty()) {
            path.rewind();
            Dot first = pattern.get(0);
            path.moveTo(centerX(first.getColumn()), centerY(first.getRow()));
            for (int i = 1; i < pattern.size(); i++) {
                Dot dot = pattern.get(i);
                path.lineTo(centerX(dot.getColumn()), centerY(dot.getRow()));
            }
            if (inProgress) {
                path.lineTo(touchX, touchY);
            }
            pathPaint.setColor(color);
            pathPaint.setAlpha(160);
            canvas.drawPath(path, pathPaint);
        }
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                boolean on = selected[row][column];
                dotPaint.setColor(on ? color : COLOR_NORMAL);
                canvas.drawCircle(centerX(column), centerY(row), unit * (on ? 0.12f : 0.07f), dotPaint);
            }
        }
    }
}
