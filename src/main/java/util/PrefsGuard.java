/*
 * Its one method throws IllegalStateException on every call, without reading the context, editor
 * or name.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RecentlyNonNull;

public class PrefsGuard {
    @Deprecated
    public static void rejectWorldReadable(@RecentlyNonNull Context context, @RecentlyNonNull SharedPreferences.Editor editor, @RecentlyNonNull String name) {
        throw new IllegalStateException("world-readable shared preferences should only be used by apk");
    }
}
