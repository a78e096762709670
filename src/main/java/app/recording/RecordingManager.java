package app.recording;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alnolor.base.view.TextViewExt;
import com.ralrefen.openlauncher.customview.ActionListener;
import com.ralrefen.openlauncher.customview.FLoatingViewRequestDefault;
import com.ralrefen.openlauncher.customview.FloatingViewDialog;
import com.ralrefen.openlauncher.customview.FloatingViewHelp;
import com.ralrefen.openlauncher.customview.FloatingViewHelpCC;
import com.ralrefen.openlauncher.customview.FloatingViewHelpExt;
import com.ralrefen.openlauncher.customview.FloatingViewNotification;
import com.ralrefen.openlauncher.service.OverlayService;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;
import app.launcher.helper.Logger;

import java.util.ArrayList;

/**
 * Makes the floating windows that OverlayService's actions ask for: the help panels, the
 * permission dialog, the default-launcher request, the capture banner and the recording
 * watermark. Each window covers the whole screen and a tap on it sends ACION_REMOVE_ALL_EXT,
 * which ends in removeAll. The watermark is kept apart: only removeWatermark takes it away, so
 * the other windows can come and go while a recording runs.
 */
public class RecordingManager {

    /**
     * There is one manager at a time. getInstance replaces it when another context asks.
     */
    private static RecordingManager instance;

    private final Context context;
    private final WindowManager windowManager;
    /**
     * Holds every window added through show, so removeAll can take them all away. The watermark is
     * never in this list.
     */
    private final ArrayList<View> views = new ArrayList<>();
    private View watermark;

    private RecordingManager(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * A new manager is made when a new overlay service asks, so windows are always added through
     * the running service.
     */
    public static RecordingManager getInstance(Context context) {
        // Contexts are compared by identity: any other Context object gets a new manager with an
        // empty window list.
        if (instance == null || instance.context != context) {
            instance = new RecordingManager(context);
        }
        return instance;
    }

    private WindowManager.LayoutParams createParams(int width, int height, int flags) {
        // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY, because TYPE_PHONE is
        // refused there. Both types need the draw-over-other-apps permission.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_LAYOUT_IN_SCREEN lays the window out against the whole screen. TRANSLUCENT keeps
        // the see-through parts of the panels see-through.
        return new WindowManager.LayoutParams(width, height, type,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | flags, PixelFormat.TRANSLUCENT);
    }

    /**
     * Any floating window already shown is removed first, so one help or dialog shows at a time.
     */
    private void show(View view) {
        removeAll();
        try {
            // NOT_FOCUSABLE leaves key input and the keyboard with the app below, while touches
            // still reach this window.
            windowManager.addView(view, createParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
            // A view is listed only once addView has succeeded.
            views.add(view);
        } catch (Exception err) {
            Logger.error("RecordingManager show: " + err.getMessage());
        }
    }

    public void removeAll() {
        for (View view : views) {
            try {
                // The view is hidden first, so it disappears from sight even if removeView throws.
                view.setVisibility(View.GONE);
                windowManager.removeView(view);
            } catch (Exception ignore) {
            }
        }
        // The list is cleared in full, including views whose removal failed, so they are not tried
        // again.
        views.clear();
    }

    public boolean isShowing() {
        return !views.isEmpty();
    }

    public void showHelp() {
        show(new FloatingViewHelp(context));
    }

    /**
     * type 1 and 2 are the default-launcher steps, 3 the accessibility steps (see
     * FloatingViewHelpExt.setUp).
     */
    public void showHelpExt(int type) {
        FloatingViewHelpExt help = new FloatingViewHelpExt(context);
        help.setUp(type);
        show(help);
    }

    public void showHelpControlCenter() {
        show(new FloatingViewHelpCC(context));
    }

    public void requestDefaultLauncher() {
        show(new FLoatingViewRequestDefault(context));
    }

    /**
     * style 1 asks for the write-settings permission (control centre), 2 and 3 for the
     * accessibility service (touch button, home bar); accepting opens that settings screen, and for
     * the accessibility service the steps to follow there. Only style 3 has the third button, which
     * turns the home bar off.
     */
    public void showDialog(String title, String msg, final int style) {
        FloatingViewDialog dialog = new FloatingViewDialog(context, style);
        dialog.setTitleAndMessage(title, msg);
        dialog.setDialogTextListener(new ActionListener() {
            @Override
            public void onAccept() {
                // The dialog is removed before the settings screen opens.
                removeAll();
                try {
                    Intent intent;
                    if (style == 1) {
                        intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                    } else {
                        intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Only the accessibility screen gets the step-by-step help on top of it. That
                    // help goes through show, which would also remove this dialog.
                    if (style != 1) {
                        showHelpExt(3);
                    }
                } catch (Exception err) {
                    Logger.error("RecordingManager open settings: " + err.getMessage());
                }
            }

            @Override
            public void onReject() {
                removeAll();
            }

            @Override
            public void onReset() {
                removeAll();
                // The setting is turned off before the service is asked to draw the home bar, so
                // the redraw finds it off.
                AppSettings.getInstance().setEnableHomeBar(false);
                OverlayService.startServiceExt(context, OverlayService.ACION_DRAW_HOME_BAR);
            }
        });
        show(dialog);
    }

    /**
     * The banner after a capture; a tap on it runs FloatingViewNotification.pendingIntent.
     */
    public void showNotification(int iconRes, String title, String msg) {
        FloatingViewNotification notification = new FloatingViewNotification(context);
        notification.setContent(iconRes, title, msg);
        show(notification);
    }

    /**
     * The app name in a corner of the screen while a recording runs; it takes no touches.
     */
    public void drawWatermark() {
        // Any earlier watermark is removed first, so repeated calls leave exactly one.
        removeWatermark();
        TextViewExt textView = new TextViewExt(context);
        textView.setText(context.getString(R.string.app_name));
        textView.setTextColor(Color.WHITE);
        textView.setAlpha(0.5f);
        WindowManager.LayoutParams params = createParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // END is the right side in left-to-right layouts and the left side in right-to-left ones.
        params.gravity = Gravity.BOTTOM | Gravity.END;
        try {
            windowManager.addView(textView, params);
            // The view is kept only once it has been added, so removeWatermark never removes a
            // view that was never shown.
            watermark = textView;
        } catch (Exception err) {
            Logger.error("RecordingManager watermark: " + err.getMessage());
        }
    }

    public void removeWatermark() {
        if (watermark != null) {
            try {
                windowManager.removeView(watermark);
            } catch (Exception ignore) {
            }
            // The field is cleared even when removeView failed, so a later call does not try
            // again.
            watermark = null;
        }
    }
}
