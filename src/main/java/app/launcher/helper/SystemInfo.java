package app.launcher.helper;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.launcher.launcher2022.R;
import com.ralrefen.openlauncher.service.OverlayService;

/**
 * Readings of the device that the status bar, the lock screen and the centres show: date names,
 * the mobile network label, the battery icon, which notifications are listed, and whether this app
 * is the default home app.
 */
public class SystemInfo {

    /**
     * Receives the result of checkDefaultLauncher as 0, 1 or 2, with the meanings given there.
     */
    public interface DefaultLauncherCallback {
        void onResult(int result);
    }

    /**
     * 0 for a notification the lists show; 1 for an ongoing one that the user cannot clear
     * (music, foreground services); 2 for a group summary, whose children are listed instead.
     */
    public static int getNotificationType(Context context, StatusBarNotification sbn) {
        // This check comes before the group flag, so an ongoing group summary counts as 1, not 2.
        if (!sbn.isClearable()) {
            return 1;
        }
        if ((sbn.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return 2;
        }
        return 0;
    }

    /**
     * The three date readings below use the current time and these patterns: EEEE is the full
     * weekday name, d is the day without a leading zero (for example 7), and MMMM is the full
     * month name.
     */
    public static String getDayOfWeekName() {
        return StringUtils.formatDate(System.currentTimeMillis(), "EEEE");
    }

    public static String getDayOfMonth() {
        return StringUtils.formatDate(System.currentTimeMillis(), "d");
    }

    public static String getMonthName() {
        return StringUtils.formatDate(System.currentTimeMillis(), "MMMM");
    }

    /**
     * The name of the mobile network operator, or "" when it may not be read.
     */
    public static String getCarrierName(Context context) {
        // A null service or any exception while reading gives "" instead of a failure.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The generation of the mobile data network ("2G" to "5G"), or "" when it is unknown or may
     * not be read.
     */
    public static String getNetworkTypeLabel(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException or a null service ends in the catch below and gives "".
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                // IWLAN, cellular service carried over Wi-Fi, is shown as 4G.
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                // UNKNOWN, and any type not listed above, shows no label.
                default:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Charging wins over the level. The bands are up to 20, 21 to 50, 51 to 80, and above 80: a
     * level of 50 gets the 50 icon and 51 gets the 80 icon.
     */
    public static int getBatteryIcon(int level, boolean charging) {
        if (charging) {
            return R.drawable.ic_battery_charging;
        }
        if (level <= 20) {
            return R.drawable.ic_battery_20;
        }
        if (level <= 50) {
            return R.drawable.ic_battery_50;
        }
        if (level <= 80) {
            return R.drawable.ic_battery_80;
        }
        return R.drawable.ic_battery_full;
    }

    public static void setBatteryIcon(int level, boolean charging, ImageView imageView) {
        imageView.setImageResource(getBatteryIcon(level, charging));
    }

    /**
     * 0 when this app is the default home app, 1 when another app is, 2 when none is chosen yet
     * (the system's chooser answers the home intent).
     */
    public static void checkDefaultLauncher(Context context, DefaultLauncherCallback callback) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        int result;
        // A null answer, or the "android" package (the system's chooser), means no home app has
        // been chosen.
        if (resolveInfo == null || resolveInfo.activityInfo == null || "android".equals(resolveInfo.activityInfo.packageName)) {
            result = 2;
        } else if (context.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
            result = 0;
        } else {
            result = 1;
        }
        // The callback runs at once on the calling thread, before this method returns.
        callback.onResult(result);
    }

    /**
     * settings true opens the system screen where the default home app is changed; false sends the
     * home intent, which lets the user pick one while none is chosen. Without such a screen the
     * system settings open.
     */
    public static void openHomeSettings(Context context, boolean settings) {
        Intent intent;
        if (settings) {
            intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        } else {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
        }
        // The context may be a service, and a service can start an activity only in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            // the steps for the screen just opened, over it
            OverlayService.startServiceExt(context, settings ? OverlayService.ACION_SHOW_HELP_EXT1 : OverlayService.ACION_SHOW_HELP_EXT);
        } catch (Exception e) {
            // Reached when the chosen screen cannot be opened. No help overlay is started in that
            // case.
            Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settingsIntent);
        }
    }
}
