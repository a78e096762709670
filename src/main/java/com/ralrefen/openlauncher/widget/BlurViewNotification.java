/*
 * Crops a slice of a shared bitmap held by Application at this view's raw screen position, and
 * draws it with rounded corners under an overlay colour. Callers drive it through resetBlur or
 * updateBlur. A true flag uses blurredBitmap and corrects for the notification centre's vertical
 * translation. A false flag prefers thumbnailBitmap and falls back to blurredBitmap. The fields
 * are public, so subclasses draw from the same slice, colour and radius.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.base.StyleableIds;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.service.OverlayService;
import com.launcher.launcher2022.R;

import app.launcher.helper.Logger;

public class BlurViewNotification extends View {
    public int overlayColor;
    public Paint paint;
    public float cornerRadius = 0.0f;
    public Bitmap blurBitmap = null;
    public int lastX;
    public int lastY;

    public BlurViewNotification(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.styleableArray);
            setAttributes(typedArray);
            typedArray.recycle();
        }
        initPaint();
    }

    /**
     * When the chosen source is null, the cached slice is recycled and cleared so only the overlay
     * is drawn. Otherwise renderBlur crops using the same flag.
     */
    public void updateBlur(boolean type) {
        Bitmap bitmapTemp = type ? Application.getInstance2().blurredBitmap : (Application.getInstance2().thumbnailBitmap != null ? Application.getInstance2().thumbnailBitmap : Application.getInstance2().blurredBitmap);
        if (bitmapTemp == null) {
            if (blurBitmap != null) {
                if (!blurBitmap.isRecycled()) {
                    blurBitmap.recycle();
                }
                blurBitmap = null;
            }
            invalidate();
            return;
        }
        renderBlur(type);
    }

    private void setAttributes(TypedArray typedArray) {
        if (typedArray.hasValue(3)) {
            cornerRadius = typedArray.getDimension(3, 0.0f);
        }
        if (typedArray.hasValue(2)) {
            overlayColor = typedArray.getColor(2, ContextCompat.getColor(getContext(), R.color.realtime_blur_view_bg_default));
        }
    }

    public void initPaint() {
        paint = new Paint();
    }

    /**
     * Always returns true. With reset set and the overlay service present, the notification
     * centre's translationY is subtracted from y. For example, a view at y = 500 with a
     * translation of -300 crops from y = 800.
     */
    public boolean renderBlur(boolean reset) {
        Bitmap imageTemp = reset ? Application.getInstance2().blurredBitmap : (Application.getInstance2().thumbnailBitmap != null ? Application.getInstance2().thumbnailBitmap : Application.getInstance2().blurredBitmap);
        try {
            int[] location = new int[2];
            getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            if (reset && OverlayService.overlayService != null && OverlayService.overlayService.notificationCenter != null) {
                y -= OverlayService.overlayService.notificationCenter.getTranslationY();
            }
            // Vertical moves of 2 px or less do not trigger a new crop, so small shifts reuse the
            // current slice.
            if (x == lastX && Math.abs(y - lastY) <= 2) {
                return true;
            }
            // Horizontally the view must fit completely. Vertically it may overflow, and the crop
            // is then clipped.
            if (x >= 0 && getWidth() + x <= imageTemp.getWidth() && getWidth() > 1 && getHeight() > 1) {
                if (y < 0 || y + getHeight() > imageTemp.getHeight()) {
                    // Crop to the part of the view that lies inside the bitmap
                    int height = getHeight();
                    // For example, with a 200 px view: y = -40 gives top 0 and height 160. y = 900
                    // on a 1000 px bitmap gives height 100. lastY still stores the unclipped y.
                    int top = y;
                    if (y < 0) {
                        height += y;
                        top = 0;
                    }
                    if (top + height > imageTemp.getHeight()) {
                        height = imageTemp.getHeight() - top;
                    }
                    // When no row of the view overlaps the bitmap, the previous slice is kept. A
                    // clipped slice is later stretched over the full view height.
                    if (height > 0) {
                        blurBitmap = Bitmap.createBitmap(imageTemp, x, top, getWidth(), height);
                        lastX = x;
                        lastY = y;
                    }
                } else {
                    blurBitmap = Bitmap.createBitmap(imageTemp, x, y, getWidth(), getHeight());
                    lastX = x;
                    lastY = y;
                }
                invalidate();
            }
        } catch (Throwable e) {
            // Catching Throwable also covers errors such as OutOfMemoryError from createBitmap.
            // They are logged and the old slice stays.
            Logger.logThrowable("render blurView notification", e);
        }
        return true;
    }

    /**
     * Setting -1 forces the next renderBlur call past its unchanged-position check.
     */
    public void resetBlur(boolean type) {
        lastX = -1;
        lastY = -1;
        updateBlur(type);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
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
     * onDraw reads overlayColor on every draw, so invalidating is enough to apply the new colour.
     */
    public void setmOverlayColor(int i) {
        overlayColor = i;
        invalidate();
    }
}
