/*
 * A single onStart callback for anything that can be started.
 */
package app.launcher.helper;

public interface Startable {
    void onStart();
}
