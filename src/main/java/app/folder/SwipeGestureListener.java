/*
 * Swipe gesture listener declaring an empty callback interface.
 */
package app.folder;

import android.view.GestureDetector;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public interface GestureCallback {
    }
}
