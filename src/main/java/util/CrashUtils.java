/*
 * Checks both arguments for null and returns false on every path; nothing is added to DropBox.
 */
package util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.RecentlyNonNull;

public final class CrashUtils {
    /**
     * A null argument makes checkNotNull throw; the catch logs it and still returns false.
     */
    public static boolean addExceptionToDropBox(@RecentlyNonNull Context context, @RecentlyNonNull Throwable throwable) {
        try {
            com.google.android.gms.common.internal.Preconditions.checkNotNull(context);
            com.google.android.gms.common.internal.Preconditions.checkNotNull(throwable);
            return false;
        } catch (Exception e) {
            Log.e("CrashUtils", "Error adding exception to DropBox!", e);
            return false;
        }
    }
}
