/*
 * Static helpers that check fingerprint support through the AndroidX compat manager and check the
 * platform API level.
 */
package app.launcher.helper;

import android.content.Context;
import android.os.Build;

public class PermissionHelper {
    public static boolean hasEnrolledFingerprints(Context context){
        return androidx.core.hardware.fingerprint.FingerprintManagerCompat.from(context).hasEnrolledFingerprints();
    }

    public static boolean isFingerprintHardwareDetected(Context context){
        // Any exception from the hardware check is treated as no hardware.
        try {
            return androidx.core.hardware.fingerprint.FingerprintManagerCompat.from(context).isHardwareDetected();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAndroidMarshmallow(){
        // True on API 23, Marshmallow, or newer.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
