/*
 * Maps each method to an android.util.Log level. log, debug and logDebug go to d, verbose to v,
 * info and logInfo to i, and warn to w. Every error, exception and throwable variant goes to e.
 */
package app.launcher.helper;

import android.util.Log;

/**
 * The app's log calls, all written through android.util.Log under one tag. The several names for
 * the same level (error/logError, exception/logException/logThrowable, ...) are kept because
 * callers use each of them.
 */
public class Logger {
    /**
     * One fixed tag, so filtering logcat by launcher shows every message from these methods.
     */
    private static final String TAG = "launcher";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg, Throwable t) {
        Log.d(TAG, msg, t);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * The Throwable overloads log its stack trace after the message.
     */
    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logError(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void exception(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void logException(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void logThrowable(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
