/*
 * Draws a folder's icon as a rounded square background with up to nine member icons laid out in a
 * three-by-three grid. The constructor does all sizing and icon resizing once from the folder item
 * and the requested size, and draw only places the cached drawables into fixed cells. When the
 * folder holds ten or more items, the bottom-right cell shows an add icon instead of the ninth
 * item.
 */
package app.folder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.Item;
import com.launcher.launcher2022.R;

import app.launcher.helper.LauncherHelper;

public class FolderPreviewDrawable extends Drawable {
    /**
     * The grid has nine cells; the drawable array is one longer so the tenth slot can show that
     * more items exist.
     */
    public static int maxPreviewItems = 9;
    private Context context;
    
    private Paint backgroundPaint;
    private Paint iconPaint;
    /**
     * Indexed in folder order; slots past the folder's item count stay null and their cells are
     * skipped.
     */
    private Drawable[] itemDrawables;
    private RectF bounds;

    private float size;
    /**
     * Inset from the edge before the first gap; zero in the rounded style.
     */
    private float padding;
    private float gap;
    private int iconSize = 0;
    /**
     * Taken from the application's theme check; it chooses spacing and corner radius.
     */
    private boolean isRounded = true;

    public FolderPreviewDrawable(Context context, Item item, int iconSize) {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF();
        this.context = context;

        Application app = (Application) context.getApplicationContext();
        isRounded = app.isIosTheme();

        itemDrawables = new Drawable[maxPreviewItems + 1];
        size = iconSize;

        if (isRounded) {
            padding = 0f;
            // Rounded style packs icons tighter to the edge, relying on gap alone for spacing.
            gap = this.size / 12.0f;
        } else {
            padding = this.size / 14.0f;
            gap = padding;
        }
        // Three icons plus four gaps and two paddings fill the width, e.g. size 120 rounded gives
        // gap 10 and iconSize (120-40)/3 = 26 after truncation, while the other style gives
        // padding and gap about 8.57 and iconSize 22.
        this.iconSize = (int) ((this.size - (gap * 4) - (padding * 2)) / 3.0f);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setFilterBitmap(true);

        // Stops early once the folder's items run out, so a folder with three items fills only
        // slots 0 to 2.
        for (int i = 0; i < itemDrawables.length; i++) {
            if (i >= item.items.size()) {
                break;
            }
            // Each icon is resized once here to the computed cell size rather than on every draw.
            itemDrawables[i] = LauncherHelper.resizeDrawable(item.items.get(i).getIconNew(), this.iconSize);
        }

        backgroundPaint.setColor(ContextCompat.getColor(Application.getInstance(), R.color.background_folder_icon));
        // The background square always spans the full requested size starting at the origin.
        bounds.set(0.0f, 0.0f, size, size);
    }

    /**
     * Float edges are truncated to int bounds, and the drawable takes the paint's alpha, so shared
     * drawables have their bounds changed each call.
     */
    private void drawIcon(Canvas canvas, Drawable preview, float left, float top, float right, float bottom, Paint paint) {
        preview.setBounds((int) left, (int) top, (int) right, (int) bottom);
        preview.setFilterBitmap(true);
        preview.setAlpha(paint.getAlpha());
        preview.draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        if (isRounded) {
            // For size 120 the radius is 25 here versus about 52 in the other style, which is
            // close to half the width and so nearly circular.
            canvas.drawRoundRect(new RectF(bounds), size / 4.8f, size / 4.8f, backgroundPaint);
        } else {
            canvas.drawRoundRect(new RectF(bounds), size / 2.3f, size / 2.3f, backgroundPaint);
        }

        canvas.save();

        if (itemDrawables[0] != null) {
            drawIcon(
                    canvas,
                    itemDrawables[0], 
                    (float)(gap + padding),
                    (float)(gap + padding),
                    iconSize + gap + padding,
                    iconSize + gap + padding,
                    iconPaint
            );
        }
        if (itemDrawables[1] != null) {
            drawIcon(
                    canvas,
                    itemDrawables[1], 
                    (float) (iconSize + gap * 2 + padding),
                    (float) (gap + padding),
                    (float) (iconSize * 2 + gap * 2 + padding),
                    (float) (iconSize + gap + padding),
                    iconPaint
            );
        }
        // Right-column cells end at size minus gap and padding, so any width lost to truncating
        // iconSize goes to this column.
        if (itemDrawables[2] != null) {
            drawIcon(
                    canvas,
                    itemDrawables[2], 
                    (float)(iconSize * 2 + gap * 3 + padding),
                    (float)(gap + padding),
                    (float)(size - gap - padding),
                    (float)(iconSize + gap + padding),
                    iconPaint
            );
        }
        if (itemDrawables[3] != null) {
            drawIcon(
                    canvas,
                    itemDrawables[3], 
                    (float)(gap + padding),
                    (float)(iconSize + gap * 2 + padding),
                    (float)(iconSize + gap + padding),
                    (float)((iconSize + gap) * 2 + padding),
                    iconPaint
            );
        }
        if (itemDrawables[4] != null) {
            drawIcon(
                    canvas, 
                    itemDrawables[4], 
                    (float)(iconSize + gap * 2 + padding),
                    (float)(iconSize + gap * 2 + padding),
                    (float)(iconSize * 2 + gap * 2 + padding),
                    (float)((iconSize + gap) * 2 + padding),
                    iconPaint
            );
        }
        if (itemDrawables[5] != null) {
            drawIcon(
                    canvas, 
                    itemDrawables[5], 
                    (float)(iconSize * 2 + gap * 3 + padding),
                    (float)(iconSize + gap * 2 + padding),
                    (float)(size - gap - padding),
                    (float)((iconSize + gap) * 2 + padding),
                    iconPaint
            );
        }
        // Bottom row starts after two icons and three gaps, mirroring the right-column formula
        // vertically.
        if (itemDrawables[6] != null) {
            drawIcon(
                    canvas, 
                    itemDrawables[6], 
                    (float)(gap + padding),
                    (float)(iconSize * 2 + gap * 3 + padding),
                    (float)(iconSize + gap + padding),
                    (float)(size - gap - padding),
                    iconPaint
            );
        }
        if (itemDrawables[7] != null) {
            drawIcon(
                    canvas, 
                    itemDrawables[7], 
                    (float)(iconSize + gap * 2 + padding),
                    (float)(iconSize * 2 + gap * 3 + padding),
                    (float)(iconSize * 2 + gap * 2 + padding),
                    (float)(size - gap - padding),
                    iconPaint
            );
        }
        // A tenth item means the folder holds more than fits; the last cell shows an add icon instead
        if (itemDrawables[9] != null) {
            // Loaded on each draw rather than cached with the other icons.
            Drawable addDrawable = ContextCompat.getDrawable(context, R.drawable.ic_add_black_48dp);
            drawIcon(
                    canvas,
                    addDrawable,
                    (float)(iconSize * 2 + gap * 3 + padding),
                    (float)(iconSize * 2 + gap * 3 + padding),
                    (float)(size - gap - padding),
                    (float)(size - gap - padding),
                    iconPaint
            );
        } else if (itemDrawables[8] != null) {
            drawIcon(
                    canvas, 
                    itemDrawables[8], 
                    (float)(iconSize * 2 + gap * 3 + padding),
                    (float)(iconSize * 2 + gap * 3 + padding),
                    (float)(size - gap - padding),
                    (float)(size - gap - padding),
                    iconPaint
            );
        }
        canvas.restore();
    }

    /**
     * The alpha passed here is not stored; icons use iconPaint's alpha, which this class never
     * changes.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * -2 is PixelFormat.TRANSLUCENT, since the rounded background leaves transparent corners.
     */
    @Override
    public int getOpacity() {
        return -2;
    }
}
