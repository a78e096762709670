/*
 * Wraps an icon so it draws as a square of a given size. It becomes either a rounded-corner crop
 * of the icon or, when the icon has wide transparent margins, the icon inset on a rounded
 * background in the desktop icon colour. The processing runs once: in the two-argument
 * constructor, or on the first bounds change for the one-argument constructor. cropToBitmap
 * renders the icon and trims an even transparent border, buildIconDrawable measures the
 * transparent corners and edges to choose the style, and draw lays out background and icon inside
 * the bounds. The corner radius is size / 4.8 under the iOS theme and size / 2.3 otherwise.
 */
package app.folder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrefen.openlauncher.Application;

import app.launcher.helper.AppSettings;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import app.launcher.helper.Logger;

public class WrappedDrawable extends Drawable {

    private final Paint paint;
    private Drawable icon;
    /**
     * -1 until known; onBoundsChange uses this value to decide whether to process the icon.
     */
    public int size = -1;
    private Rect bounds;
    /**
     * 12.5% of the size on each side, used only when a background is drawn. A size of 96 gives 12.
     */
    private int inset;
    private boolean drawBackground = false;
    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Size and bounds stay unset here; the first onBoundsChange processes the icon.
     */
    public WrappedDrawable(Drawable icon) {
        this.icon = icon;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        backgroundPaint.setColor(AppSettings.get().getDesktopBackgroundIconColor());
    }

    public WrappedDrawable(Drawable icon, int size) {
        this.size = size;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        backgroundPaint.setColor(AppSettings.get().getDesktopBackgroundIconColor());
        bounds = new Rect(0, 0, this.size, this.size);
        inset = (int) (0.125f * this.size);
        // A null or zero-sized icon yields no bitmap, so the original drawable is kept.
        Bitmap iconCropped = cropToBitmap(icon);
        if (iconCropped == null) {
            this.icon = icon;
            return;
        }
        this.icon = buildIconDrawable(iconCropped);
    }

    // Renders the drawable to a bitmap and trims the transparent margin found along the middle lines
    private Bitmap cropToBitmap(Drawable d) {
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            Bitmap bitmap = null;
            // A BitmapDrawable's bitmap is used as is; any other drawable is rendered at its
            // intrinsic size.
            if (d instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) d).getBitmap();
            } else {
                bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                d.draw(canvas);
            }
            try {
                // end is half the shorter side minus one and serves as the middle probe line. A 96
                // by 96 bitmap gives 47.
                int end = (bitmap.getWidth() < bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight()) / 2 - 1;
                int maxLeft = 0;
                // Walks down the middle column from the top. maxLeft becomes the index of the
                // first non-transparent pixel minus one, so a first opaque pixel at row 6 gives 5.
                // If none is found, maxLeft stays 0.
                for (int i = 0; i < end; ++i) {
                    if (bitmap.getPixel(end, i) != 0) {
                        maxLeft = i - 1;
                        break;
                    }
                }
                // The next three scans probe inward from the right, the bottom and the left along
                // the middle lines. Each lowers maxLeft to the smallest margin found, so the trim
                // never cuts into any side. Top 5 and right 3 give 3.
                int index = 0;
                while (true) {
                    final int n8 = end;
                    if (index >= n8) {
                        break;
                    }
                    if (bitmap.getPixel(bitmap.getWidth() - 1 - index, n8) != 0) {
                        if ((index -= 1) < maxLeft) {
                            maxLeft = index;
                        }
                        break;
                    }
                    ++index;
                }
                int index2 = 0;
                while (true) {
                    final int n9 = end;
                    if (index2 >= n9) {
                        break;
                    }
                    if (bitmap.getPixel(n9, bitmap.getHeight() - 1 - index2) != 0) {
                        if ((index2 -= 1) < maxLeft) {
                            maxLeft = index2;
                        }
                        break;
                    }
                    ++index2;
                }
                int index3 = 0;
                while (true) {
                    final int n10 = end;
                    if (index3 >= n10) {
                        break;
                    }
                    if (bitmap.getPixel(index3, n10) != 0) {
                        if ((index3 -= 1) < maxLeft) {
                            maxLeft = index3;
                        }
                        break;
                    }
                    ++index3;
                }
                // Trims the same amount from all four sides: 96 by 96 with maxLeft 3 becomes 90 by
                // 90 starting at (3, 3). Zero or negative keeps the whole bitmap.
                if (maxLeft > 0) {
                    bitmap = Bitmap.createBitmap(bitmap, maxLeft, maxLeft, bitmap.getWidth() - 2 * maxLeft, bitmap.getHeight() - 2 * maxLeft);
                }
                return bitmap;
            } catch (Exception ex) {
                // After logging, the untrimmed bitmap is returned.
                Logger.logException("getIconBitmap", ex);
            }
            return bitmap;
        }
        return null;
    }

    private Drawable buildIconDrawable(Bitmap bitmap) {
        try {
            // The four diagonal scans walk in from each corner. maxPadding ends as the deepest
            // transparent index reached, so a first opaque pixel at step 10 gives 9.
            int end = (bitmap.getWidth() < bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight()) / 2 - 1;
            int maxPadding = 0;
            for (int i = 0; i <= end &&0 == bitmap.getPixel(i, i); ++i) {
                if (maxPadding < i) {
                    maxPadding = i;
                }
            }
            for (int i = 0; i < end && 0 == bitmap.getPixel(bitmap.getWidth() - 1 - i, i); i++) {
                if (maxPadding < i) {
                    maxPadding = i;
                }

            }
            for (int i = 0; i < end && 0 == bitmap.getPixel(bitmap.getWidth() - 1 - i, bitmap.getHeight() - 1 - i); i++) {
                if (maxPadding < i) {
                    maxPadding = i;
                }

            }
            for (int i = 0; i < end && 0 == bitmap.getPixel(i, bitmap.getHeight() - 1 - i); i++) {
                if (maxPadding < i) {
                    maxPadding = i;
                }

            }
            // Same measurement from the middle of each edge, giving padding, the deepest
            // transparent run inward from any edge midpoint.
            int padding = 0;
            for (int i = 0; i < end && 0 == bitmap.getPixel(end, i); i++) {
                if (padding < i) {
                    padding = i;
                }

            }
            for (int i = 0; i < end && 0 == bitmap.getPixel(bitmap.getWidth() - 1 - i, end); i++) {
                if (padding < i) {
                    padding = i;
                }

            }
            for (int i = 0; i < end && 0 == bitmap.getPixel(end, bitmap.getHeight() - 1 - i); i++) {
                if (padding < i) {
                    padding = i;
                }

            }
            for (int i = 0; i < end && 0 == bitmap.getPixel(i, end); i++) {
                if (padding < i) {
                    padding = i;
                }

            }
            // Large transparent corners or edges: keep the bitmap as is and draw a background behind it
            boolean detectBackground = (float) maxPadding / (float) (bitmap.getWidth() - 1) >= 0.12574850299401197f || (float) padding / (float) (bitmap.getWidth() - 1) > 0.10526316f;
            if (detectBackground) {
                drawBackground = true;
                // Kept uncropped; draw insets it over the background.
                return new BitmapDrawable(Application.getInstance().getResources(), bitmap);
            }
            RoundedBitmapDrawable cornerBitmapDrawable;
            // Near full-bleed icons pass when padding is at most width / 96 and maxPadding at most
            // 9% of width; for width 96 that means padding up to 1 and maxPadding up to 8. They
            // are kept whole and scaled to size only if larger.
            if ((float) padding <= (float) bitmap.getWidth() / 96.0f && (float) maxPadding <= (float) bitmap.getWidth() * 0.09f) {
                if (bitmap.getWidth() <= size && bitmap.getHeight() <= size) {
                    cornerBitmapDrawable = RoundedBitmapDrawableFactory.create(Application.getInstance().getResources(), bitmap);
                } else {
                    Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, size, size, true);
                    cornerBitmapDrawable = RoundedBitmapDrawableFactory.create(Application.getInstance().getResources(), bitmapResized);
                }
            } else {
                // Otherwise 70% of padding + maxPadding is cut from each side: padding 4 and
                // maxPadding 10 give a cut of 9, turning 96 into 78. Scaling checks the uncropped
                // dimensions against size.
                int cut = (int) (0.7f * (padding + maxPadding));
                Bitmap bitmapCropped = Bitmap.createBitmap(bitmap, cut, cut, bitmap.getWidth() - 2 * cut, bitmap.getHeight() - 2 * cut);
                Bitmap bitmapResized = null;
                if (bitmap.getWidth() > size || bitmap.getHeight() > size) {
                    bitmapResized = Bitmap.createScaledBitmap(bitmapCropped, size, size, true);
                }

                if (bitmapResized != null) {
                    cornerBitmapDrawable = RoundedBitmapDrawableFactory.create(Application.getInstance().getResources(), bitmapResized);
                } else {
                    cornerBitmapDrawable = RoundedBitmapDrawableFactory.create(Application.getInstance().getResources(), bitmapCropped);
                }
            }

            if (Application.getInstance2().isIosTheme()) {
                cornerBitmapDrawable.setCornerRadius((float) size / 4.8f);
            } else {
                cornerBitmapDrawable.setCornerRadius((float) size / 2.3f);
            }

            // draw resets these bounds on every call.
            cornerBitmapDrawable.setBounds(0, 0, size, size);

            return cornerBitmapDrawable;
        } catch (Exception ex) {
            // On any exception the plain bitmap is used, with no background.
            Logger.logException("getIconDrawable", ex);
        }
        return new BitmapDrawable(Application.getInstance().getResources(), bitmap);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The background fills the bounds with the same corner radius that rounded icons use.
        if (drawBackground) {
            if (Application.getInstance2().isIosTheme()) {
                RectF rectF = new RectF(bounds);
                canvas.drawRoundRect(rectF, (float) size / 4.8f, (float) size / 4.8f, backgroundPaint);
            } else {
                RectF rectF = new RectF(bounds);
                canvas.drawRoundRect(rectF, (float) size / 2.3f, (float) size / 2.3f, backgroundPaint);
            }
            if (icon != null) {
                // With bounds from 0 to 96 and an inset of 12, the icon occupies 12 to 84.
                icon.setBounds(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
            }
        } else if (icon != null) {
            // Without a background, the icon fills the bounds.
            icon.setBounds(bounds);
        }
        if (icon != null) {
            icon.setFilterBitmap(true);
            icon.setAlpha(paint.getAlpha());
            icon.draw(canvas);
        }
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
        // Only the first bounds arriving while the size is unknown trigger processing; later bound
        // changes skip this block.
        if (this.size == -1) {
            this.size = bounds.right - bounds.left;
            this.bounds = bounds;
            inset = (int) (0.125f * this.size);

            // If cropping yields nothing, the unprocessed icon stays and no background is drawn.
            Bitmap iconCropped = cropToBitmap(icon);
            if (iconCropped == null) {
                return;
            }
            icon = buildIconDrawable(iconCropped);
        }
    }
}
