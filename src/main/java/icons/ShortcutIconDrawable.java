/*
 * Pairs a pinned shortcut's icon with its Item, which getItem hands back. Each drawing call,
 * bounds change, alpha and colour filter is passed on to the inner icon when there is one; with a
 * null icon nothing is drawn and no intrinsic size is reported.
 */
package icons;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrefen.openlauncher.model.Item;

/**
 * The icon of a pinned shortcut: the saved shortcut icon (or its app's icon) drawn into the
 * bounds it is given. Draws nothing when there is no icon.
 */
public class ShortcutIconDrawable extends Drawable {
    private final Drawable icon;
    private final Item item;

    public ShortcutIconDrawable(Drawable icon, Item item) {
        this.icon = icon;
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (icon == null) return;
        // Bounds are set again right before drawing, so the icon fills exactly the rect this
        // drawable holds at that moment.
        icon.setBounds(getBounds());
        icon.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (icon != null) icon.setBounds(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        if (icon != null) icon.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (icon != null) icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the inner icon's own opacity is.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is Drawable's value for "no intrinsic size", so a null icon leaves sizing to the
        // layout.
        return icon == null ? -1 : icon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return icon == null ? -1 : icon.getIntrinsicHeight();
    }
}
