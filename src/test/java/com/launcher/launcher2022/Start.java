package com.launcher.launcher2022;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

import com.ralrefen.openlauncher.service.NotificationServiceCustom;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the launcher activity of the manifest, or the activity
 * named by -Dstart.activity, takes it to resumed, follows the activities the app starts itself,
 * and at the first that waits for the user prints its view tree and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // frames come a vsync apart on the clock, as on a phone, so a running animation lets the
        // looper go idle
        ShadowChoreographer.setPaused(true);
        // the system's settings screens that the app sends the person to
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings");
        // Registers a system settings activity with the overlay and notification-access actions,
        // so the intents the app sends for them resolve here as on a phone.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter overlay = new IntentFilter(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The overlay intent carries a package: URI, and a filter without that scheme would not
        // match an intent with data.
        overlay.addDataScheme("package");
        for (IntentFilter filter : new IntentFilter[]{overlay, new IntentFilter(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)}) {
            // Implicit intents passed to startActivity only match filters that declare
            // CATEGORY_DEFAULT.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(settings, filter);
        }
        String name = System.getProperty("start.activity", "");
        Intent intent;
        // An unexpanded ${...} value counts as unset, like an empty one.
        if (name.isEmpty() || name.startsWith("${")) {
            // This is null when the manifest has no launcher activity; follow then returns null
            // and the command stops without output.
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent().setClassName(context, name);
        }
        Activity activity = follow(context, intent, null);
        if (activity == null) {
            return;
        }
        // -Dstart.clicks: the views (id names) the user taps next, in order, each on the activity
        // in front then; swipe-right (or swipe-left) draws a finger across its window
        for (String click : System.getProperty("start.clicks", "").split(",")) {
            if (click.isEmpty() || click.startsWith("${")) {
                continue;
            }
            boolean swipe = click.startsWith("swipe-");
            // An id name unknown to the resources finds no view, so it is reported and skipped
            // without idling.
            View view = swipe ? null : activity.findViewById(activity.getResources().getIdentifier(click, "id", context.getPackageName()));
            System.out.println(swipe ? click : "tap #" + click + (view == null ? ": not on screen" : ""));
            if (swipe) {
                // Any swipe- value other than swipe-right swipes left.
                swipe(activity, click.equals("swipe-right"));
            } else if (view != null) {
                view.performClick();
            } else {
                continue;
            }
            // Let delayed work run first, so an activity the tap starts later is still caught.
            idle(2000);
            // With nothing started, follow keeps the current activity in front.
            activity = follow(context, nextStarted(context, activity), activity);
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // 1080 x 2160 px is the configured 360dp x 720dp at xxhdpi (3 px per dp).
        int width = 1080;
        int height = 2160;
        // Measured and laid out at the full screen size before drawing, so the bitmap holds the
        // whole frame.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; target/ must exist or the stream cannot be opened.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Starts the intent's activity and those it starts itself in turn, up to the first that waits
     * for the user; with no intent the current activity stays in front.
     */
    private static Activity follow(android.content.Context context, Intent intent, Activity activity) throws Exception {
        // Capped at ten hops, so activities that keep starting one another still end.
        for (int hop = 0; intent != null && hop < 10; hop++) {
            // Every intent here has a component: the launch intent or setClassName on the first
            // hop, and nextStarted returns only intents with one.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            // what the user sees after two seconds: delayed posts and fades have run
            idle(2000);
            activity = controller.get();
            // Finished activities that only hand on are marked, so the chain can be read in the
            // output.
            System.out.println("started " + cls.getName() + (activity.isFinishing() ? " (finished)" : ""));
            intent = nextStarted(context, activity);
        }
        return activity;
    }

    /**
     * Runs the main looper for that many milliseconds of the clock, a frame at a time.
     */
    private static void idle(long millis) {
        // One step per 16 ms frame; 2000 ms is 125 steps.
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * A finger drawn in ten steps across the middle of the activity's window, from a tenth of its
     * width in from one side to a tenth from the other.
     */
    private static void swipe(Activity activity, boolean right) {
        View root = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            // Moves 0.08 of the width per step: swiping right, step 0 is at 0.1 and step 10 at 0.1
            // + 10 x 0.08 = 0.9.
            float x = root.getWidth() * (right ? 0.1f + step * 0.08f : 0.9f - step * 0.08f);
            // The first event puts the finger down, the last lifts it, and the ones between move
            // it.
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share the first event's down time, as one gesture must.
            activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, root.getHeight() / 2f, 0));
            // A frame passes between events, so the clock moves and the gesture has a speed.
            idle(16);
        }
    }

    /**
     * The next activity of this app that the activity started, or null. When the app sends the
     * person to the system's settings for the overlay permission or notification access, they
     * turn it on there, and the app, watching for it, comes back by itself.
     */
    private static Intent nextStarted(android.content.Context context, Activity activity) {
        // Each call takes the intent off the queue; the application is asked as well, for starts
        // made from its context.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf((android.app.Application) context).getNextStartedActivity();
        }
        // No component, or another package: the activity left the app or started nothing.
        if (next == null || next.getComponent() == null
                || !next.getComponent().getPackageName().equals(context.getPackageName())) {
            if (next != null) {
                System.out.println("it asks the system for " + next);
            }
            if (next != null && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.getAction())) {
                ShadowSettings.setCanDrawOverlays(true);
                shadowOf((AppOpsManager) context.getSystemService(android.content.Context.APP_OPS_SERVICE)).setMode(
                        AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
            } else if (next != null && Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS.equals(next.getAction())) {
                // The setting holds the flattened component name of the listener service.
                Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                        new ComponentName(context, NotificationServiceCustom.class).flattenToString());
            } else {
                return null;
            }
            System.out.println("the person turns it on there");
            idle(2000);
            // After the app has had time to see the grant, its own next start is looked for again.
            return nextStarted(context, activity);
        }
        return next;
    }

    /**
     * One line per view: class, id name (or raw id), text of TextViews, and (hidden) for anything
     * not VISIBLE.
     */
    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getName() + id + text + shown);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
