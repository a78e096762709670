/*
 * Every launch goes through startIntent. It checks the component against the app lock in
 * DatabaseHelper, starts the activity with an optional scale-up animation, then records the
 * package as a recent app in the application's database. The other helpers stand alone: building
 * the home intent, reading saved icons as drawables, redrawing a drawable at a fixed size, dp
 * conversion, keyboard control and a number-picker dialog.
 */
package app.launcher.helper;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.NumberPicker;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.AppLockPassActivity;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.DatabaseHelper;

import helper.Tool;

import java.io.File;

/**
 * Starting apps and shortcuts (through the app lock), going home, icon files and small view
 * helpers shared by the launcher screens.
 */
public class LauncherHelper {

    public static void startApp(Context context, App app) {
        // A null app starts nothing.
        if (app == null) return;
        startIntent(context, Item.toIntent(app), null);
    }

    public static void startAppWithView(Context context, App app, View view) {
        if (app == null) return;
        startIntent(context, Item.toIntent(app), view);
    }

    public static void startItemWithView(Context context, Item item, View view) {
        // A null intent from the item makes startIntent return without starting anything.
        startIntent(context, item.getIntent(), view);
    }

    public static void startShortcut(Context context, Item item) {
        startIntent(context, item.getIntent(), null);
    }

    public static void startActivityWithAnimation(Context context, Intent intent, View view) {
        startIntent(context, intent, view);
    }

    /**
     * Starts the intent, growing out of the view when one is given. An activity locked in the
     * app lock opens AppLockPassActivity instead, which starts it after the password.
     */
    private static void startIntent(Context context, Intent intent, View view) {
        if (intent == null) return;
        // The lock is looked up by package and class, so only explicit intents are checked. An
        // intent without a component skips the lock and is never recorded as recent.
        if (intent.getComponent() != null
                && DatabaseHelper.getInstance().isAppLocked(intent.getComponent().getPackageName(), intent.getComponent().getClassName())) {
            Intent lockIntent = new Intent(context, AppLockPassActivity.class);
            // These extras name the locked activity for AppLockPassActivity.
            lockIntent.putExtra("packageName", intent.getComponent().getPackageName());
            lockIntent.putExtra("className", intent.getComponent().getClassName());
            // NEW_TASK lets a non-activity context, such as the application, start the lock
            // screen.
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockIntent);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Bundle options = null;
            if (view != null) {
                // Scales the new window up from the view's own bounds, from its top-left corner
                // (0, 0) to its full width and height.
                options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
            }
            // The recent row is written only after startActivity returns; a failed start skips it.
            context.startActivity(intent, options);
            // each launch is a row of recent_app: the App Library's suggestions
            if (intent.getComponent() != null) Application.getInstance2().database.addRecentApp(intent.getComponent().getPackageName());
        } catch (Exception e) {
            // Any failure, such as no activity for the intent, is logged rather than passed to the
            // caller.
            Logger.error("startIntent", e);
        }
    }

    public static Intent createHomeIntent(Context context) {
        Intent intent = new Intent(context, Home.class);
        // NO_ANIMATION makes returning home show no transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    public static void goHome(Context context) {
        context.startActivity(createHomeIntent(context));
    }

    /**
     * The icon saved under the name in files/icons/, or null.
     */
    public static Drawable loadIcon(Context context, String name) {
        File file = Tool.iconFile(context, name);
        if (!file.exists()) return null;
        // A missing file and one BitmapFactory cannot decode both give null.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * The drawable drawn into a size by size bitmap; null stays null.
     */
    public static Drawable resizeDrawable(Drawable drawable, int size) {
        // A null drawable, or a size of zero or less, is returned unchanged and unscaled.
        if (drawable == null || size <= 0) return drawable;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the passed drawable, so it keeps the size-by-size bounds afterwards.
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        return new BitmapDrawable(null, bitmap);
    }

    public static int dpToPx(int dp, Context context) {
        // For example, 16 dp at density 2.0 gives 32 px. The cast truncates, so 3 dp at density
        // 1.5 gives 4 px, where StringUtils.dpToPx rounds to 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void showKeyboard(Context context, View view) {
        // Focus comes first, since showSoftInput acts on the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A dialog with a number picker from min to max, opened on value; OK reports the choice.
     */
    public static void showNumberPickerDialog(Context context, String title, int min, int max, int value, final NumberPickerListener listener) {
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Clamps the start value into range: with min 1, max 10 and value 15, the picker opens on
        // 10.
        picker.setValue(Math.max(min, Math.min(max, value)));
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Called only on OK; Cancel and dismissing report nothing, and a null
                        // listener would throw here.
                        listener.onNumberPicked(picker.getValue());
                    }
                })
                .show();
    }
}
