package helper;

import android.content.Context;

import app.launcher.helper.AppSettings;
import com.ralrefen.openlauncher.service.OverlayService;

/**
 * Keeps the overlay lock screen in place while it is hidden.
 */
public class LockScreenHelper {
    /**
     * Called on each minute tick while the overlay lock screen is hidden. With the screen off and
     * the lock screen enabled, the lock screen is put back, as the screen-off broadcast does, so it
     * is in place when the screen comes on again.
     */
    public static void restore(Context context) {
        // The null check must come first, because addLockScreen is called on overlayService. With
        // the screen on nothing is done, so the lock screen is never put over a screen in use.
        if (OverlayService.overlayService != null && AppSettings.getInstance().isLockScreenEnable()
                && !OverlayService.isScreenOn(context)) {
            OverlayService.overlayService.addLockScreen(false);
        }
    }
}
