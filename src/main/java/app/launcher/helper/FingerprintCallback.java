package app.launcher.helper;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.launcher.launcher2022.R;

import app.launcher.helper.Logger;

/**
 * A small callback that handles authentication and forwards its events to the listener.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintCallback extends FingerprintManager.AuthenticationCallback {

    private Context context;
    private FingerprintListener listener;

    public FingerprintCallback(Context context, FingerprintListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Used to start the fingerprint authentication
     *
     * @param fingerprintManager fingerprint manager in use.
     * @param cryptoObject       crypto object to authenticate with.
     * @param cancellationSignal signal to cancel the authentication.
     */
    public void authenticate(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject, CancellationSignal cancellationSignal) {

        // Without the fingerprint permission this returns silently and the listener is never
        // called.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != 0) {
            return;
        }

        try {
            // Flags 0 and a null handler, so callbacks arrive on the main thread.
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        } catch (Exception e) {
            // Any failure to start is reported as error code 1 with a fixed message.
            if (listener != null) {
                listener.onError(1, "blahhhh");
            }
        }
    }

    /**
     * Fingerprint error, pass the reason on.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        Logger.debug("onAuthenticationError: " + errMsgId + " " + errString);
        // Every callback checks for a null listener, so a null listener just means events are
        // logged only.
        if (listener != null) {
            listener.onError(errMsgId, errString.toString());
        }
    }

    /**
     * Finger doesn't match, pass on a message to try again.
     */
    @Override
    public void onAuthenticationFailed() {
        Logger.debug("Fingerprint Authentication failed.");
        if (listener != null) {
            listener.showMessage(context.getString(R.string.security_finger_failed));
        }
    }

    /**
     * Passes the help text on to the listener.
     */
    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        Logger.debug("onAuthenticationHelp: " + helpString);
        if (listener != null) {
            listener.onHelp(helpString.toString());
        }
    }

    /**
     * The user is authenticated, so unlock.
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        Logger.debug("Fingerprint Authentication successful.");
        if (listener != null) {
            listener.unLock();
        }
    }

}
