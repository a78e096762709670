package com.ralrefen.openlauncher;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for work the app does on its background executor and hands back to the main thread.
 */
final class Waits {
    private Waits() {
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Wall-clock time, since the work runs on real background threads; each pass runs the main
        // looper to deliver what they posted back.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // A null result counts as not yet.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
