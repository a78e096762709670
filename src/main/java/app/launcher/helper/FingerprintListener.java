/*
 * Receives the outcome of each fingerprint authentication attempt.
 */
package app.launcher.helper;

public interface FingerprintListener {
    void showMessage(String message);

    void onHelp(String message);

    void onError(int code, String message);

    void unLock();
}
