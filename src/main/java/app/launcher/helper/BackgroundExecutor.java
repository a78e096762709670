package app.launcher.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread. The pool grows as needed, so tasks that block (network, disk)
 * run side by side instead of queueing behind each other.
 */
public class BackgroundExecutor {
    /**
     * Idle threads end after 60 seconds. The pool itself is never shut down.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
