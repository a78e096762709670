package com.alnolor.base.ads;

/**
 * Told how an ad shown through the app's AdManager ended. The ad side calls only onComplete and
 * onError; the other methods are the names some listeners implement instead (onLoaded/onFailed in
 * the older splash screens, navigate in SettingsActivity), and the defaults pass the calls on to
 * them.
 */
public interface AdListener {

    /**
     * The ad flow is over; data is the object given to show(activity, data).
     */
    default void onComplete(Object data) {
        // Both forms are called, so a listener overriding either one is told. A listener
        // overriding both is told twice.
        onLoaded(data);
        navigate(data);
    }

    /**
     * No ad could be loaded or shown.
     */
    default void onError() {
        onFailed();
    }

    default void onLoaded(Object data) {
    }

    default void onFailed() {
    }

    default void navigate(Object data) {
    }
}
