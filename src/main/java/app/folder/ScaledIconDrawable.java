/*
 * Draws another drawable stretched into a fixed square of size by size at the origin, whatever
 * bounds it is given. The size comes from the constructor. onBoundsChange adopts the width of the
 * first bounds only when the size is -1.
 */
package app.folder;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScaledIconDrawable extends Drawable {

    private final Paint paint;
    private Drawable icon;
    /**
     * -1 marks an unknown size.
     */
    public int size = -1;
    private Rect bounds;

    public ScaledIconDrawable(Drawable icon,int size) {
        this.icon = icon;
        this.size = size;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        bounds = new Rect(0, 0, this.size, this.size);
    }
    @Override
    public void draw(@NonNull Canvas canvas) {
        // The wrapped icon's bounds are set to the stored square on every draw.
        icon.setBounds(bounds);
        icon.setFilterBitmap(true);
        icon.setAlpha(paint.getAlpha());
        icon.draw(canvas);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Only applies if a caller passed -1. The size then becomes the bounds width, so bounds
        // from 10 to 58 give 48.
        if (this.size == -1) {
            this.size = bounds.right - bounds.left;
            this.bounds = bounds;
        }
    }
}
