/*
 * Receives whether the flashlight torch is currently on.
 */
package app.launcher.helper;

public interface FlashStateListener {
    void onTorchState(boolean state);
}
