package com.launcher.launcher2022;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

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
public class Start {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty() || name.startsWith("${")) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent().setClassName(context, name);
        }
        Activity activity = follow(context, intent, null);
        if (activity == null) {
            return;
        }
        // -Dstart.clicks: the views (id names) the user taps next, in order, each on the activity
        // in front then
        for (String click : System.getProperty("start.clicks", "").split(",")) {
            if (click.isEmpty() || click.startsWith("${")) {
                continue;
            }
            View view = activity.findViewById(activity.getResources().getIdentifier(click, "id", context.getPackageName()));
            System.out.println("tap #" + click + (view == null ? ": not on screen" : ""));
            if (view != null) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                activity = follow(context, nextStarted(context, activity), activity);
            }
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        int width = 1080;
        int height = 2160;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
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
        for (int hop = 0; intent != null && hop < 10; hop++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            // what the user sees after two seconds: delayed posts and fades have run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            activity = controller.get();
            System.out.println("started " + cls.getName() + (activity.isFinishing() ? " (finished)" : ""));
            intent = nextStarted(context, activity);
        }
        return activity;
    }

    /**
     * The next activity of this app that the activity started, or null.
     */
    private static Intent nextStarted(android.content.Context context, Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf((android.app.Application) context).getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null
                || !next.getComponent().getPackageName().equals(context.getPackageName())) {
            if (next != null) {
                System.out.println("it asks the system for " + next);
            }
            return null;
        }
        return next;
    }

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
