package helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Icon files: icons are kept as PNG files named after their key in files/icons/, where
 * LauncherHelper.loadIcon reads them back.
 */
public class Tool {

    /**
     * files/icons/NAME.png, where the icon saved under the name is kept.
     */
    public static File iconFile(Context context, String name) {
        // For the name "abc" this is files/icons/abc.png. The folder is not created here; saveIcon
        // makes it before writing.
        return new File(new File(context.getFilesDir(), "icons"), name + ".png");
    }

    /**
     * Writes the bitmap as files/icons/NAME.png; a null bitmap or a write failure stores nothing.
     */
    public static void saveIcon(Context context, Bitmap icon, String name) {
        if (icon == null) return;
        File file = iconFile(context, name);
        // Without the folder the FileOutputStream would throw, and the icon would be dropped by
        // the catch below.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored and the icon's transparency is
            // kept.
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception ignored) {
        }
    }

    /**
     * The drawable drawn into a bitmap of its intrinsic size (1x1 when it has none).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        // The drawable's own bitmap is returned, not a copy, so drawing on the result changes the
        // drawable too.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no size, such as plain colours, report -1. Math.max keeps the bitmap at
        // least 1x1, because createBitmap rejects sizes of 0 or below.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This changes the drawable's own bounds, which its other users will also see.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
