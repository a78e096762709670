package styles;

import com.launcher.launcher2022.R;

/**
 * The attributes BlurViewColor reads: index 0 its corner radius, index 1 its overlay colour. They
 * are BlurView's attributes; a layout that sets neither gets BlurViewColor's defaults.
 */
public final class BlurViewStyleable {
    /**
     * The order of this array fixes the indexes BlurViewColor reads. Swapping the entries would
     * swap the radius and the colour.
     */
    public static final int[] styleableArray = new int[]{R.attr.realtimeCornerRadius, R.attr.realtimeOverlayColor};

    private BlurViewStyleable() {
    }
}
