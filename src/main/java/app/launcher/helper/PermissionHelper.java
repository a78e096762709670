package app.launcher.helper;

import android.content.Context;
import android.os.Build;

public class PermissionHelper {
    public static boolean hasNotificationAccess(Context context){
        return e0.a_2.a(context).c();
    }

    /**
     * Any exception thrown by the check is turned into false.
     */
    public static boolean hasNotificationAccessSafe(Context context){
        try {
            return e0.a_2.a(context).d();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True on API level 23 or later.
     */
    public static boolean isAndroidMarshmallow(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
