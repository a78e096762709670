/*
 * Draws a row of page dots for a ViewPager, painting the current item's dot white and the others
 * in the white60 color. setViewPager registers the view as a page-change listener, and each scroll
 * callback invalidates it so onDraw recomputes the dot size from the view height and repaints. A
 * tag of "home" adds one leading dot and shifts the highlighted dot right by one.
 */
package com.ralrefen.openlauncher.widget;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.launcher.launcher2022.R;

import app.launcher.helper.LauncherHelper;

public class PagerIndicator extends View implements ViewPager.OnPageChangeListener {
    private Paint paint;

    private float dotSize;
    private float dotGap;

    private ViewPager viewPager;

    // In home mode one extra leading dot is drawn and the current dot is shifted by one.
    private boolean homeMode = false;

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        try {
            // With no tag set, getTag() returns null and the resulting exception is swallowed, so
            // homeMode stays false.
            if (getTag().equals("home")) {
                homeMode = true;
            }
        } catch (Exception ignored) {
        }


        dotGap = LauncherHelper.dpToPx(4, this.getContext());

        setWillNotDraw(false);

        paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white60));
        paint.setAntiAlias(true);
    }

    /**
     * Only scroll callbacks trigger a redraw; selection and state changes do nothing here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        invalidate();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a height of 20px and a dotGap of 8px give dotSize 10, a slot width of 26px,
        // and dot i centered at 13 + 26i.
        dotSize = getHeight() - dotGap * 1.25f;

        if (this.viewPager != null) {
            // The span covers one slot per adapter page, and the canvas is shifted so that span
            // sits centered in the view.
            final float measuredTotalWidth = (this.viewPager.getAdapter().getCount()) * (dotSize + dotGap * 2);

            canvas.translate(getWidth() / 2f - measuredTotalWidth / 2f, 0);

            for (int i = 0; i < this.viewPager.getAdapter().getCount() + (homeMode ? 1 : 0); i++) {
                // The current item plus the home offset selects the dot to highlight.
                if (this.viewPager.getCurrentItem() + (homeMode ? 1 : 0) == i) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(dotGap + (dotSize / 2) + (dotSize + dotGap * 2) * i, getHeight() / 2, dotSize / 2, paint);
                } else {
                    paint.setColor(ContextCompat.getColor(getContext(), R.color.white60));
                    canvas.drawCircle(dotGap + (dotSize / 2) + (dotSize + dotGap * 2) * i, (getHeight() / 2), dotSize / 2, paint);
                }
            }
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // Uses the same formula as onDraw, from the laid-out height.
        dotSize = getHeight() - dotGap * 1.25f;
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // A null pager detaches this view from the current pager and clears it.
        if (viewPager == null) {
            if (this.viewPager != null) {
                this.viewPager.removeOnPageChangeListener(this);
                this.viewPager = null;
                invalidate();
            }
            return;
        }

        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        invalidate();
    }

}
