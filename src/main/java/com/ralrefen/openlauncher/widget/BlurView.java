/*
 * Shows the part of a shared pre-blurred bitmap (Application.getInstance2().blurredBitmap) that
 * lies behind this view, with rounded corners and an overlay colour on top. While the view is
 * attached, a pre-draw listener on the activity's decor view recomputes the view's offset inside
 * that decor view. It re-crops the bitmap only when the offset has changed. resetBlur forces a
 * re-crop, or drops the cached slice when no shared bitmap exists. setRender pauses the per-frame
 * updates.
 */
package com.ralrefen.openlauncher.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.base.BaseApplication;
import app.base.StyleableIds;

import com.ralrefen.openlauncher.Application;
import com.launcher.launcher2022.R;

import app.launcher.helper.Logger;

public class BlurView extends View {
    /**
     * Runs before each frame of the decor view's tree. It always returns true, so drawing is never
     * cancelled. It does nothing while rendering is off, the view is hidden or the shared bitmap
     * is null.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (renderEnabled && isShown() && Application.getInstance2().blurredBitmap != null) {
                return renderBlur(false);
            }
            return true;
        }
    };
    private int overlayColor;
    private Paint paint;
    private View decorView;
    private float cornerRadius = 0.0f;
    private boolean decorViewDifferent = false;
    /**
     * The crop currently drawn. While it is null, onDraw paints only the overlay.
     */
    private Bitmap blurBitmap = null;
    /**
     * Offset of the last crop, used to skip identical re-crops. resetBlur sets both to -1 so the
     * next comparison cannot match.
     */
    private int lastX;
    private int lastY;
    private boolean renderEnabled = true;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.styleableArray);
            setAttributes(typedArray);
            typedArray.recycle();
        }
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
    }

    private void updateBlur() {
        if (Application.getInstance2().blurredBitmap == null) {
            if (blurBitmap != null) {
                if (!blurBitmap.isRecycled()) {
                    blurBitmap.recycle();
                }
                blurBitmap = null;
            }
            invalidate();
            return;
        }
        renderBlur(true);
    }

    /**
     * Finds the view's position in decor-view coordinates: its screen position minus the decor
     * view's screen position. For example, a decor view at (0, 80) and a view at (40, 380) give a
     * crop origin of (40, 300). The crop is made only when the whole view fits inside the shared
     * bitmap and is wider and taller than 1 px; otherwise the old slice stays. The method always
     * returns true.
     */
    private boolean renderBlur(boolean reset) {
        try {
            int[] location = new int[2];
            // Without a decor view there is nothing to measure against, so no crop is made.
            if (decorView == null) {
                return true;
            }
            decorView.getLocationOnScreen(location);
            int x = -location[0];
            int y = -location[1];

            getLocationOnScreen(location);
            x += location[0];
            y += location[1];
            // An unchanged offset skips the crop unless reset forces it.
            if (x == lastX && y == lastY && !reset) {
                return true;
            }
            // On a forced reset, a negative x is shifted by one screen width. For example, x =
            // -200 on a 1080 px screen becomes 880.
            if (reset && x < 0) {
                x = x + BaseApplication.getInstance().getScreenWidth();
            }
            // If any part of the view falls outside the bitmap, the previous slice is kept rather
            // than a partial one.
            if (x >= 0 && y >= 0 && getWidth() + x <= Application.getInstance2().blurredBitmap.getWidth() && getHeight() + y <= Application.getInstance2().blurredBitmap.getHeight() && getWidth() > 1 && getHeight() > 1) {
                if (blurBitmap != null) {
                    blurBitmap = null;
                }
                blurBitmap = Bitmap.createBitmap(Application.getInstance2().blurredBitmap, x, y, getWidth(), getHeight());
                lastX = x;
                lastY = y;
                invalidate();
            }
        } catch (Exception e) {
            // Failures are only logged, and the frame still proceeds.
            Logger.logError("render blurView", e);
        }
        return true;
    }

    /**
     * Attribute index 3 gives the corner radius and index 2 the overlay colour. When they are
     * absent the radius stays 0 and the colour stays 0, which is fully transparent.
     */
    private void setAttributes(TypedArray typedArray) {
        if (typedArray.hasValue(3)) {
            cornerRadius = typedArray.getDimension(3, 0.0f);
        }
        if (typedArray.hasValue(2)) {
            overlayColor = typedArray.getColor(2, ContextCompat.getColor(getContext(), R.color.realtime_blur_view_bg_default));
        }
    }

    public void resetBlur() {
        lastX = -1;
        lastY = -1;
        updateBlur();
    }

    /**
     * Unwraps at most four ContextWrapper layers looking for the hosting Activity, and returns
     * null if none is found by then.
     */
    protected View getActivityDecorView() {
        Context context = getContext();
        for (int i = 0; i < 4 && context != null && !(context instanceof Activity) && (context instanceof ContextWrapper); i++) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return ((Activity) context).getWindow().getDecorView();
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is removed from this same decor view in onDetachedFromWindow.
        decorView = getActivityDecorView();
        if (decorView != null) {
            decorView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            decorViewDifferent = decorView.getRootView() != getRootView();
            // When this view's root differs from the decor view, the decor view is invalidated so
            // that a traversal there fires the pre-draw listener.
            if (decorViewDifferent) {
                decorView.postInvalidate();
            }
            return;
        }
        decorViewDifferent = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The blurred slice is drawn first, then the overlay over it with the same corner radius.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), blurBitmap);
            roundedDrawable.setCornerRadius(cornerRadius);
            roundedDrawable.setBounds(0, 0, getWidth(), getHeight());
            roundedDrawable.draw(canvas);
        }
        paint.setColor(overlayColor);
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    }

    /**
     * False only stops the pre-draw updates. resetBlur still re-crops.
     */
    public void setRender(boolean z) {
        renderEnabled = z;
    }
}
