/*
 * A FrameLayout that paints one overlay colour as a plain or rounded rectangle behind its
 * children. The colour and radius come from XML attributes. When reading them fails, the defaults
 * are AppSettings' white-30 colour and the _22sdp dimension.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.launcher.launcher2022.R;

import styles.BlurViewStyleable;

import app.launcher.helper.AppSettings;

public class BlurViewColor extends FrameLayout {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public int overlayColor = 0;
    public float cornerRadius = 0.0f;

    public BlurViewColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, BlurViewStyleable.styleableArray);
            setAttributes(typedArray);
            typedArray.recycle();
        }
        // Without attrs no defaults are applied, so the colour and radius stay 0 until
        // setOverlayColor is called.
        initPaint();
    }

    private void setAttributes(TypedArray typedArray) {
        try {
            // Index 1 gives the colour and index 0 the radius. Any exception resets both to the
            // defaults.
            overlayColor = typedArray.getColor(1, AppSettings.getInstance().getWhite30Color());
            cornerRadius = typedArray.getDimension(0, getContext().getResources().getDimension(R.dimen._22sdp));
        } catch (Exception e) {
            overlayColor = AppSettings.getInstance().getWhite30Color();
            cornerRadius = getContext().getResources().getDimension(R.dimen._22sdp);
        }
    }

    public void initPaint() {
        paint.setAntiAlias(true);
        paint.setColor(overlayColor);
        // ViewGroups skip onDraw by default, so this is needed for the rectangle to be painted at
        // all.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.right = getWidth();
        rect.bottom = getHeight();
        // A radius of exactly 0 draws a square-cornered rectangle. Any other value rounds the
        // corners.
        if (cornerRadius == 0.0f) {
            canvas.drawRect(rect, paint);
        } else {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        // The paint holds its own copy of the colour, so it is updated here as well as the field.
        paint.setColor(overlayColor);
        invalidate();
    }
}
