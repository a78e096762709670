package listener;

/**
 * Told when a swipe over a grid ends or moves; direction 0 with false means the touch ended.
 */
public interface SwipeListener {
    /**
     * Only (0, false) has a fixed meaning here; other direction values are up to the callers.
     */
    void onSwipe(int direction, boolean swiping);
}
