package app.launcher.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small static helpers the app shares: text (format, normalize), units, files, vibration and
 * opening other apps or links.
 */
public class StringUtils {

    public static int dpToPx(Context context, int dp) {
        // Rounds to nearest. For example, 3 dp at density 2.625 gives 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A short vibration, as used for long presses.
     */
    public static void vibrate(Context context) {
        // 40 ms.
        vibrate(context, 40);
    }

    public static void vibrate(Context context, long ms) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null)
            return;
        // VibrationEffect exists from Android O; older versions use the deprecated vibrate(long).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(ms);
        }
    }

    public static void performHapticFeedback(Context context) {
        vibrate(context);
    }

    /**
     * Formats a time in the default time zone with a SimpleDateFormat pattern, e.g. "kk:mm".
     */
    public static String formatTime(long time, String pattern) {
        // A new formatter per call, since SimpleDateFormat instances can't be shared across
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Like formatTime(long, String), in the given time zone.
     */
    public static String formatTime(TimeZone timeZone, long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(timeZone);
        return format.format(new Date(time));
    }

    public static String formatTimeInZone(TimeZone timeZone, long time, String pattern) {
        return formatTime(timeZone, time, pattern);
    }

    public static String formatDate(long time, String pattern) {
        return formatTime(time, pattern);
    }

    /**
     * Seconds as "m:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatDuration(int seconds) {
        // For example, 3725 gives "1:02:05" and 125 gives "2:05".
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int s = seconds % 60;
        if (h > 0)
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        return String.format(Locale.US, "%d:%02d", m, s);
    }

    /**
     * Folds text for searching: accents are removed (also đ to d), then optionally lower-cased
     * and trimmed. Search queries and the labels they are matched against go through the same
     * call.
     */
    public static String normalize(String text, boolean lowerCase, boolean trim) {
        // NFD splits é into e plus a combining mark, which the regex removes. đ has no
        // decomposition, so it is replaced by hand.
        String result = Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .replace('đ', 'd').replace('Đ', 'D');
        if (lowerCase)
            result = result.toLowerCase(Locale.getDefault());
        if (trim)
            result = result.trim();
        return result;
    }

    /**
     * An app label on one line: runs of whitespace (line breaks, no-break spaces) become one
     * space, and the ends are trimmed.
     */
    public static String cleanLabel(String label) {
        // Java's \s does not match U+00A0, so the no-break space is listed explicitly.
        return label.replaceAll("[\\s\\u00A0]+", " ").trim();
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("openUrl " + url, e);
        }
    }

    public static void openLink(Context context, String url) {
        openUrl(context, url);
    }

    /**
     * Opens the store page of a package: the Play Store app if present, otherwise the web page.
     */
    public static void openPackage(Context context, String packageName) {
        try {
            // Without a store app to handle market:, startActivity throws and the web page opens
            // instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * Opens this app's own store page.
     */
    public static void openStore(Activity activity) {
        openPackage(activity, activity.getPackageName());
    }

    public static void shareText(Context context, String text, String subject, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // No NEW_TASK on the chooser, so the context must be an Activity.
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Always true below Android M, where the permission is granted at install.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return Settings.canDrawOverlays(context);
        return true;
    }

    /**
     * True when a running service of this app has the given class name.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android O this list holds only the caller's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The whole file as UTF-8 text, or null when it is missing or unreadable.
     */
    public static String readFile(File file) {
        // try-with-resources closes the stream on every path.
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (Exception e) {
            Logger.error("readFile " + file, e);
            return null;
        }
    }

    /**
     * Replaces the file's content with the text. The parent directory must exist; a failed write
     * is logged only.
     */
    public static void writeFile(File file, String text) {
        // FileOutputStream truncates first, so a failed write can leave the file empty or partly
        // written.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.error("writeFile " + file, e);
        }
    }

    /**
     * A file under assets/ as UTF-8 text, or null when it is missing.
     */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return readAll(in);
        } catch (Exception e) {
            Logger.error("readAsset " + name, e);
            return null;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Decoded only once all bytes are read, so a multi-byte character split across two reads
        // stays intact.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
