/*
 * Turns two edge views into zones that page the home desktop while an item is dragged over them.
 * When a drag of a listed item type starts, each zone's listener fades its view in. On entry it
 * posts a runnable that moves one page and reposts itself every second. On exit or drag end it
 * removes every pending post and fades the view out. Both zones share one Handler, and static
 * flags stop a repeated entry from starting a second loop.
 */
package app.folder;

import android.os.Handler;
import android.view.DragEvent;
import android.view.View;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.util.DragInfo;

import app.launcher.helper.Logger;

public class DragNavigationControl {
    /**
     * Static, so the flags are shared across every call to setupDragNavigation. True means no
     * paging loop is running toward that side.
     */
    private static boolean canScrollRight = true;
    private static boolean canScrollLeft = true;

    public static void setupDragNavigation(final Home home, final View left, final View right) {
        // The no-argument Handler binds to the calling thread's Looper, so setup has to run on a
        // thread that has one.
        Handler handler = new Handler();
        final Runnable runnableRight = new Runnable() {
            @Override
            public void run() {
                // Moves one page right until the last page is reached, then appends a page
                // instead. With 3 pages and current item 2, addPageRight runs.
                if (home.desktop.getCurrentItem() < home.desktop.getPages().size() - 1) {
                    home.desktop.setCurrentItem(home.desktop.getCurrentItem() + 1);
                } else if (home.desktop.getCurrentItem() == home.desktop.getPages().size() - 1) {
                    Logger.log("addPageRight DragNavigationControl");
                    home.desktop.addPageRight(true);
                }
                // The runnable reposts itself, so paging repeats every second until the callbacks
                // are removed.
                handler.postDelayed(this, 1000L);
            }

        };

        final Runnable runnableLeft = new Runnable() {
            public void run() {
                // At page 0 the position stays put, but the loop keeps reposting while the drag
                // stays inside.
                if (home.desktop.getCurrentItem() > 0) {
                    home.desktop.setCurrentItem(home.desktop.getCurrentItem() - 1);
                } else {
                    home.desktop.getCurrentItem();
                }
                handler.postDelayed(this, 1000L);
            }

        };

        left.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED: {
                        // Returning false here means this view gets no further events for this
                        // drag. That happens for a drag without local state and for a type not
                        // listed below.
                        if (event.getLocalState() == null) return false;
                        // The local state is cast to DragInfo, so any drag with non-null local
                        // state must carry a DragInfo.
                        switch (((DragInfo) event.getLocalState()).type) {
                            case APP:
                            case WIDGET:
                            case APP_DRAWER:
                            case GROUP:
                            case SHORTCUT:
                            case ACTION:
                                left.animate().alpha(1f);
                                return true;
                        }
                        return false;
                    }
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // The flag is cleared before posting, so repeated ENTERED events cannot
                        // start a second loop.
                        if (canScrollLeft) {
                            canScrollLeft = false;
                            handler.post(runnableLeft);
                        }
                        return true;
                    case DragEvent.ACTION_DRAG_EXITED:
                        // Passing null removes every pending post on the shared handler, which
                        // stops both directions. Both flags are then reset.
                        handler.removeCallbacksAndMessages(null);
                        canScrollRight = true;
                        canScrollLeft = true;
                        return true;

                    case DragEvent.ACTION_DRAG_ENDED:
                        handler.removeCallbacksAndMessages(null);
                        canScrollRight = true;
                        canScrollLeft = true;
                        left.animate().alpha(0.0F);
                        return true;
                    // Location updates need no action, because paging is driven by the timer.
                    case DragEvent.ACTION_DRAG_LOCATION:
                        return true;
                    default:
                        return false;
                }

            }
        });

        // Mirrors the left listener, using runnableRight and canScrollRight.
        right.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                switch (dragEvent.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED: {
                        if (dragEvent.getLocalState() == null) return false;
                        switch (((DragInfo) dragEvent.getLocalState()).type) {
                            case APP:
                            case WIDGET:
                            case APP_DRAWER:
                            case GROUP:
                            case SHORTCUT:
                            case ACTION:
                                right.animate().alpha(1f);
                                return true;
                        }
                        return false;
                    }
                    case DragEvent.ACTION_DRAG_ENTERED:
                        if (canScrollRight) {
                            canScrollRight = false;
                            handler.post(runnableRight);
                        }
                        return true;
                    case DragEvent.ACTION_DRAG_EXITED:
                        handler.removeCallbacksAndMessages(null);
                        canScrollRight = true;
                        canScrollLeft = true;
                        return true;
                    case DragEvent.ACTION_DRAG_ENDED:
                        handler.removeCallbacksAndMessages(null);
                        canScrollRight = true;
                        canScrollLeft = true;
                        right.animate().alpha(0.0F);
                        return true;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        return true;
                    default:
                        return false;
                }
            }
        });
    }
}
