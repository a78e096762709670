package app.base;

/**
 * Called once a base config refresh has finished, whether or not the request succeeded.
 */
public interface AppReadyListener {
    /**
     * Also called after a failed request, so it must not assume new config.
     */
    void onReady();
}
