/*
 * Checks and acts on the app's notification listener access by reading the secure setting that
 * lists enabled listeners. isNotificationListenerEnabled returns true when that list mentions the
 * package name. enableNotificationListener applies the same test and, if it passes and
 * NotificationServiceCustom is not already running, starts that service. Both swallow every
 * exception, so a failed read counts as not enabled.
 */
package app.launcher.helper;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.ralrefen.openlauncher.service.NotificationServiceCustom;

import app.launcher.helper.StringUtils;

public class NotificationListenerUtil {

    public static boolean isNotificationListenerEnabled(Context context) {
        try {
            String pkgName = context.getPackageName();
            final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
            // A null setting, meaning no listener entry, falls through to false.
            if (flat != null && flat.contains(pkgName)) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static void enableNotificationListener(Context ctx) {
        try {
            String pkgName = ctx.getPackageName();
            final String flat = Settings.Secure.getString(ctx.getContentResolver(), "enabled_notification_listeners");
            if (flat != null && flat.contains(pkgName)) {
                if (!StringUtils.isServiceRunning(ctx, NotificationServiceCustom.class.getName())) {
                    Intent service = new Intent(ctx.getApplicationContext(), NotificationServiceCustom.class);
                    service.setAction("android.settings.NOTIFICATION_LISTENER_SETTINGS");
                    ctx.getApplicationContext().startService(service);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
