/*
 * Draws up to four app icons as one square drawable, in a two-by-two grid sized to the configured
 * icon size. The constructor takes apps from index 3 of the given list onward and resizes their
 * icons to one cell. draw then places each icon in its quadrant. Slots without an app keep a
 * transparent filler.
 */
package app.folder;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrefen.openlauncher.model.App;

import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class AppGridDrawable extends Drawable {

    private final int size;
    private final float spacing;
    private final Paint paint;
    /**
     * Four slots in row order: top-left, top-right, bottom-left, bottom-right.
     */
    private final Drawable[] icons = new Drawable[4];
    private final int cellSize;

    public AppGridDrawable(ArrayList<App> apps) {
        // Every slot starts with one shared transparent drawable, so slots left without an app
        // draw nothing visible.
        Arrays.fill(icons, new ColorDrawable(Color.TRANSPARENT));
        size = AppSettings.get().getIconSize();
        // Example: an icon size of 100 gives a spacing of 10 and a cellSize of 45, so two cells
        // plus the gap span 100.
        spacing = size / 10F;
        cellSize = (int) (spacing * 4.5F);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        ArrayList<App> newApps = new ArrayList<>();
        // Copying starts at index 3, so lists of three or fewer apps give no icons. The loop stops
        // once five apps are collected, and only the first four are used below.
        for (int i = 3; i < apps.size(); i++) {
            newApps.add(apps.get(i));
            if (newApps.size() > 4) {
                break;
            }
        }

        // Slots past the number of collected apps keep the transparent filler.
        for (int a = 0; a < icons.length; a++) {
            if (a < newApps.size()) {
                icons[a] = LauncherHelper.resizeDrawable(newApps.get(a).getIcon(), cellSize);
            }
        }
    }

    private void drawCell(Canvas canvas, Drawable drawable, float left, float top, float right, float bottom, Paint paint) {
        drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
        drawable.setFilterBitmap(true);
        // Nothing in this class changes the paint's alpha, so icons draw at the new paint's
        // default alpha.
        drawable.setAlpha(paint.getAlpha());
        drawable.draw(canvas);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // On each axis a cell starts at 0 or at cellSize + spacing. With cellSize 45 and spacing
        // 10, the right and bottom cells span 55 to 100.
        if (icons[0] != null)
            drawCell(canvas, icons[0], 0, 0, cellSize, cellSize, paint);
        if (icons[1] != null)
            drawCell(canvas, icons[1], cellSize + spacing, 0, cellSize + spacing + cellSize, cellSize, paint);
        if (icons[2] != null)
            drawCell(canvas, icons[2], 0, cellSize + spacing, cellSize, cellSize + spacing + cellSize, paint);
        if (icons[3] != null)
            drawCell(canvas, icons[3], cellSize + spacing, cellSize + spacing, cellSize + spacing + cellSize, cellSize + spacing + cellSize, paint);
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

    /**
     * The intrinsic size is the full configured icon size, which the grid derived in the
     * constructor fills.
     */
    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }
}
