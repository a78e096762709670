/*
 * Draws and manages a set of windows over other apps: a floating touch button and panel, the
 * taithoView layout at the top centre, a thin transparent strip at the top with control and
 * notification centres, a home bar and a lock screen. onStartCommand reads the intent action built
 * by the static startServiceExt helpers and either calls a draw method here or hands the work to
 * RecordingManager. With no action, it removes every window and draws them all again. Each draw
 * method first calls its matching remove method. The draw methods for taithoView, the home bar and
 * the centres then post a delayed runnable on the shared handler to attach the new views, and they
 * cancel any pending copy of that runnable first, so repeated calls do not stack windows. The
 * static overlayService field lets outside code reach the live instance, and EventBus messages
 * handled on the main thread drive the touch button and panel.
 */
package com.ralrefen.openlauncher.service;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.ScreenRecorderActivity;
import com.ralrefen.openlauncher.customview.CCExt;
import com.ralrefen.openlauncher.customview.ControlCenter;
import com.ralrefen.openlauncher.customview.HomeBarNew;
import com.ralrefen.openlauncher.customview.LockScreen;
import com.ralrefen.openlauncher.customview.NotificationCenter;
import com.ralrefen.openlauncher.customview.UnlockListener;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.ItemStates;
import com.ralrefen.openlauncher.widget.TouchPanel;
import com.ralrefen.openlauncher.widget.FloatingTouchButton;
import com.launcher.launcher2022.R;

import androidx.core.content.ContextCompat;

import app.base.BaseApplication;
import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;
import app.launcher.helper.MessageEvent;
import app.recording.HomeTransition;
import app.recording.RecordingManager;

import app.launcher.helper.AppStateManager;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OverlayService extends Service {

    /**
     * Action strings that onStartCommand compares with equals. The string value must match, not
     * the constant name, and any action that matches none of them is ignored.
     */
    public static final String ACION_REMOVE_ALL_EXT = "ACION_REMOVE_ALL_EXT";
    public static final String ACTION_STOP = "ACTION_STOP";

    public static final String ACION_SHOW_HELP = "ACION_SHOW_HELP";
    public static final String ACION_SHOW_HELP_EXT = "ACION_SHOW_HELP_EXT";
    public static final String ACION_SHOW_HELP_EXT1 = "ACION_SHOW_HELP_EXT1";
    public static final String ACION_SHOW_HELP_EXT2 = "ACION_SHOW_HELP_EXT2";
    public static final String ACION_DRAW_TAI_THO = "ACTION_DRAW_TAI_THO";
    public static final String ACION_DRAW_HOME_BAR = "ACTION_DRAW_HOME_BAR";
    public static final String ACION_DRAW_CENTER = "ACTION_DRAW_CENTER";
    public static final String ACION_REQUEST_DEFAULT_LAUNCHER = "ACTION_REQUEST_DEFAULT_LAUNCHER";
    public static final String ACION_DRAW_DIALOG = "ACION_DRAW_DIALOG";
    public static final String ACION_DRAW_TOUCH = "ACTION_DRAW_TOUCH";
    public static final String ACTION_NOTIFICATION = "ACION_NOTIFICATION";
    public static final String ACTION_DRAW_WATERMARK = "ACION_DRAW_WATERMARK";
    public static final String ACTION_REMOVE_WATERMARK = "ACTION_REMOVE_WATERMARK";

    /**
     * Holds the running instance. It is set in onCreate and in onStartCommand and cleared in
     * onDestroy, so it is null whenever the service is not alive. Callers must check it for null
     * before each use.
     */
    @SuppressLint("StaticFieldLeak")
    public static OverlayService overlayService = null;

    /**
     * Fetched from the system when the service starts a command. The remove methods and the add
     * runnables also fetch it when it is null, because they can run before onStartCommand has set
     * it.
     */
    private WindowManager windowManager;

    public ControlCenter controlCenter;
    public NotificationCenter notificationCenter;
    /**
     * Built with the no-argument constructor during field setup, so it uses the looper of the
     * thread that creates the service, which for a Service is the main thread. All delayed window
     * additions and lock screen work are posted here.
     */
    public Handler handler = new Handler();
    public LockScreen lockScreen = null;
    public HomeBarNew homeBar;
    /**
     * centerExt is the transparent strip at the top of the screen, and taithoView is the inflated
     * top-centre layout. Each is null whenever its window has not been drawn.
     */
    private View centerExt, taithoView = null;
    private FloatingTouchButton touchButton;
    private TouchPanel touchPanel;
    private CCExt ccExt;

    /**
     * Returns false when the power service is unavailable or any call throws. Below API 20 it asks
     * isScreenOn, and from API 20 up it asks isInteractive, which is that method's newer name.
     */
    public static boolean isScreenOn(Context context) {
        try {
            PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (mPowerManager == null) {
                return false;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                return mPowerManager.isScreenOn();
            } else {
                return mPowerManager.isInteractive();
            }
        } catch (Exception err) {
            return false;
        }
    }

    /**
     * Shorthand overload: style 1, no icon extra (-1) and no string extras.
     */
    public static void startServiceExt(Context context, String action) {
        startServiceExt(context, action, 1, -1, new String[0][]);
    }

    /**
     * Shorthand overload: style 1 and no icon extra, passing the key/value pairs through.
     */
    public static void startServiceExt(Context context, String action, String[]... extras) {
        startServiceExt(context, action, 1, -1, extras);
    }

    /**
     * Shorthand overload with a chosen style and no icon extra.
     */
    public static void startServiceExt(Context context, String action, int style, String[]... extras) {
        startServiceExt(context, action, style, -1, extras);
    }

    /**
     * With a null action, the service is started only when no instance exists, which triggers the
     * full redraw in onStartCommand. A non-null action always starts it. Each extras entry is read
     * as key at index 0 and value at index 1, so a shorter array throws, gets logged, and the
     * service is not started. For example, (ctx, ACION_DRAW_DIALOG, 2, {"title","T"}, {"msg","M"})
     * sends title T, msg M and style 2, and no icon.
     */
    public static void startServiceExt(Context context, String action, int style, int icon, String[]... extras) {
        Logger.info("startServiceExt ------- " + overlayService);
        try {
            if (action == null) {
                if (overlayService == null) {
                    Intent intentReset = new Intent(context, OverlayService.class);
                    intentReset.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intentReset);
                }
            } else {
                Intent intent1 = new Intent(context, OverlayService.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.setAction(action);
                // An icon of -1 means "leave the extra out", so ACTION_NOTIFICATION falls back to
                // its default drawable in onStartCommand.
                if (icon != -1) {
                    intent1.putExtra("icon", icon);
                }
                if (extras != null) {
                    for (String[] extra : extras) {
                        intent1.putExtra(extra[0], extra[1]);
                    }
                }
                intent1.putExtra("style", style);
                context.startService(intent1);
            }
        } catch (Exception err) {
            Logger.logException("startServiceExt", err);
        }
    }

    /**
     * Always starts the service with no action, unlike startServiceExt(context, null). A running
     * service therefore tears down and redraws every overlay. It uses the application instance, so
     * no caller Context is needed.
     */
    public static void resetService() {
        Intent intentReset = new Intent(BaseApplication.getInstance(), OverlayService.class);
        intentReset.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getInstance().startService(intentReset);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Removes any existing button and panel, then builds new ones only when touch is enabled in
     * AppStateManager. No window manager call is made here. Errors are logged and leave the touch
     * views removed.
     */
    private void drawTouch() {
        try {
            removeTouch();
            if (!AppStateManager.getInstance().isTouchEnabled()) {
                return;
            }
            touchButton = new FloatingTouchButton(this);
            touchPanel = new TouchPanel(this);
        } catch (Exception err) {
            Logger.error("error draw touch: " + err.getMessage());
        }
    }

    /**
     * Drawn only when isOnOffAnnoying is on and the screen is in portrait. Otherwise the call just
     * leaves the old view removed. The window is half the screen width and wraps its height; for
     * example, a 1080 px wide screen gives a 540 px window.
     */
    private void drawTaiTho() {
        try {
            removeTaiTho();
            if (!AppSettings.getInstance().isOnOffAnnoying()) {
                return;
            }
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                return;
            }
            taithoView = View.inflate(getApplicationContext(), R.layout.ip_ox11, null);
            WindowManager.LayoutParams params;
            // The window type depends on the API level: TYPE_APPLICATION_OVERLAY from API 26,
            // TYPE_PHONE from 21 to 25, and TYPE_SYSTEM_OVERLAY below that. The NOT_FOCUSABLE and
            // NOT_TOUCH_MODAL flags let key input, and touches outside the view, reach the app
            // underneath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(
                        (int) (BaseApplication.getInstance().getScreenWidth() / 2f),
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                params = new WindowManager.LayoutParams(
                        (int) (BaseApplication.getInstance().getScreenWidth() / 2f),
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(
                        (int) (BaseApplication.getInstance().getScreenWidth() / 2f),
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT);
            }
            params.gravity = Gravity.TOP | Gravity.CENTER;
            // From API 28, SHORT_EDGES lets the window extend into a display cutout along the top
            // edge instead of being pushed below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            taithoView.setLayoutParams(params);
            // Cancelling the pending add before reposting means rapid redraws attach only once,
            // 800 ms after the last call.
            handler.removeCallbacks(runnableAddTaiThoView);
            handler.postDelayed(runnableAddTaiThoView, 800L);
        } catch (Exception err) {
            Logger.error("error draw tai tho: " + err.getMessage());
        }
    }

    /**
     * Any failure while building the bar is swallowed silently, which leaves homeBar null or
     * unattached.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void drawHomeBar() {
        try {
            removeHomeBar();
            if (!AppSettings.getInstance().isEnableHomeBar()) {
                return;
            }
            // Created here but attached only when runnableAddHomeBar runs 800 ms later, through
            // reattachToWindow.
            homeBar = new HomeBarNew(this);
            handler.removeCallbacks(runnableAddHomeBar);
            handler.postDelayed(runnableAddHomeBar, 800L);
        } catch (Exception err) {
        }
    }

    /**
     * Kept as a field so onStop can cancel a pending hide with removeCallbacks before it starts a
     * new timer.
     */
    private Runnable runnableHideHomeBar = new Runnable() {
        @Override
        public void run() {
            if (homeBar != null) {
                homeBar.hideContent();
            }
        }
    };

    /**
     * Returns early when taithoView was removed during the delay. The view is removed before it is
     * added so it is never attached twice; the removeView error for a view that is not attached is
     * ignored.
     */
    private Runnable runnableAddTaiThoView = new Runnable() {
        @Override
        public void run() {
            if (taithoView == null) {
                return;
            }
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            }
            try {
                windowManager.removeView(taithoView);
            } catch (Exception ignore) {
            }
            try {
                windowManager.addView(taithoView, taithoView.getLayoutParams());
            } catch (Exception ignore) {
            }
        }
    };

    /**
     * Attaches the top strip and then ccExt, each with the remove-then-add pattern. It then asks
     * the control and notification centres to attach themselves. Any of the four may be null
     * depending on the settings read in drawCenter.
     */
    private Runnable runnableAddCenter = new Runnable() {
        @Override
        public void run() {
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            }
            if (centerExt != null) {
                try {
                    windowManager.removeView(centerExt);
                } catch (Exception ignore) {
                }
                try {
                    windowManager.addView(centerExt, centerExt.getLayoutParams());
                } catch (Exception err) {
                    Logger.logException("windowManager", err);
                }
            }
            if (ccExt != null) {
                try {
                    windowManager.removeView(ccExt);
                } catch (Exception ignore) {
                }
                try {
                    windowManager.addView(ccExt, ccExt.getLayoutParams());
                } catch (Exception err) {
                    Logger.logException("windowManager", err);
                }
            }
            // ControlCenter uses attachToWindow while NotificationCenter uses reattachToWindow.
            // Each view owns its own window attachment.
            if (controlCenter != null) {
                controlCenter.attachToWindow();
            }
            if (notificationCenter != null) {
                notificationCenter.reattachToWindow();
            }
        }
    };

    /**
     * Attaches the bar, then chooses how long it stays visible. In landscape it hides after 3 s.
     * On the first portrait show it hides after 6 s, but only if the strip is hidden. A time
     * setting of 0 hides it at once. Any other setting shows it and starts the timed hide used in
     * onStop.
     */
    private Runnable runnableAddHomeBar = new Runnable() {
        @Override
        public void run() {
            if (homeBar == null) {
                return;
            }
            homeBar.reattachToWindow();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                homeBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (homeBar != null) {
                            homeBar.hideContent();
                        }
                    }
                }, 3000L);
            } else if (AppSettings.getInstance().isFirstShowHomeBar()) {
                homeBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // When centerExt is null this throws inside the try, and the bar stays
                            // shown.
                            if (centerExt.getVisibility() == View.GONE) {
                                homeBar.hideContent();
                            }
                        } catch (Exception err) {
                        }
                    }
                }, 6000L);
                // The first-show flag is cleared right away, so only the first attach after the
                // flag is set takes the 6 s path.
                AppSettings.getInstance().setFirstShowHomeBar(false);
            } else if (AppSettings.getInstance().getHomeBarTimeShow() == 0) {
                homeBar.hideContent();
            } else {
                homeBar.showContent();
                // A setting of 4 keeps the bar shown with no timer. Otherwise the switch maps 2 to
                // 10 s, 3 to 15 s, and every other value to the 3 s default; for example, 1 gives
                // 3000 ms.
                if (AppSettings.getInstance().getHomeBarTimeShow() != 4) {
                    int time = 3000;
                    switch (AppSettings.getInstance().getHomeBarTimeShow()) {
                        case 2:
                            time = 10000;
                            break;
                        case 3:
                            time = 15000;
                            break;
                    }
                    homeBar.postDelayed(runnableHideHomeBar, time);
                }
            }
        }
    };

    /**
     * Removes the old centres, then builds them again in portrait only, and only if the control
     * centre or notification centre setting is on. ccExt also needs the control centre to be
     * enabled. The show argument sets whether the strip starts visible. Attaching happens 1200 ms
     * later in runnableAddCenter.
     */
    private void drawCenter(boolean show) {
        try {
            removeCenter();
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                return;
            }
            // With both centres disabled it returns before centerExt is created, so the strip and
            // ccExt stay null and later visibility events have nothing to act on.
            if (!AppSettings.getInstance().isEnableControlCenter() && !AppSettings.getInstance().isEnableNotificationCenter()) {
                return;
            }
            if (AppSettings.getInstance().isEnableControlCenter()) {
                controlCenter = new ControlCenter(getApplicationContext());
                if (AppSettings.getInstance().isEnableCcExt()) {
                    ccExt = new CCExt(this);
                }
            }
            if (AppSettings.getInstance().isEnableNotificationCenter()) {
                notificationCenter = new NotificationCenter(getApplicationContext());
            }
            // A full-width strip 12 dp high at the top of the screen. It is not focusable, so key
            // input still reaches the app below.
            centerExt = new View(this);
            WindowManager.LayoutParams params;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, StringUtils.dpToPx(this, 12),
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, StringUtils.dpToPx(this, 12),
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            params.gravity = Gravity.TOP | Gravity.CENTER;
            centerExt.setBackgroundColor(Color.TRANSPARENT);
            // Every touch on the strip is forwarded to HomeTransition. Returning true consumes the
            // DOWN event, so the later MOVE and UP events of the same gesture keep arriving here.
            centerExt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    HomeTransition.onTouch(v, event);
                    return true;
                }
            });
            centerExt.setLayoutParams(params);
            if (show) {
                centerExt.setVisibility(View.VISIBLE);
            } else {
                centerExt.setVisibility(View.GONE);
            }
            // When isCcExtHome is on, ccExt is made visible whatever show says. Otherwise it
            // follows the strip: visible when show is true, gone when it is false.
            if (AppSettings.getInstance().isCcExtHome()) {
                if (ccExt != null) {
                    ccExt.setVisibility(View.VISIBLE);
                }
            } else {
                if (show) {
                    if (ccExt != null) {
                        ccExt.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ccExt != null) {
                        ccExt.setVisibility(View.GONE);
                    }
                }
            }
            // The longer 1200 ms delay, reset on each call, collapses repeated drawCenter calls
            // into one attach.
            handler.removeCallbacks(runnableAddCenter);
            handler.postDelayed(runnableAddCenter, 1200);
        } catch (Exception err) {
            Logger.error("draw CC NC: " + err.getMessage());
        }
    }

    /**
     * The action index comes from onMessageEvent: 0 for a single click, 1 for a double click and 2
     * for a long press. getTouchCustomAction maps it to: 1 panel, 2 home, 3 back, 4 recents, 5
     * notifications, 6 control centre, 7 power dialog, 8 screen recording, 9 lock. Any other value
     * does nothing. When a case needs the accessibility service and it is missing, the case asks
     * this service to show a style 2 permission dialog instead.
     */
    private void processAction(int action) {
        switch (AppSettings.getInstance().getTouchCustomAction(action)) {
            case 1:
                // Posted rather than called directly, so it goes through the
                // "action_show_touch_panel" branch with count 0 and shows the panel at once.
                EventBus.getDefault().post(new MessageEvent("action_show_touch_panel"));
                break;
            case 2:
                LauncherHelper.goHome(this);
                break;
            case 3: {
                if (AccessibilityServiceExt.instance != null) {
                    // In touch action mode 0 the global back action runs. In any other mode it is
                    // skipped, but the centres are still collapsed.
                    if (AppSettings.getInstance().getTouchActionMode() == 0) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                    }
                    if (OverlayService.overlayService != null) {
                        if (OverlayService.overlayService.controlCenter != null) {
                            OverlayService.overlayService.controlCenter.setExpanded(false);
                        }
                        if (OverlayService.overlayService.notificationCenter != null) {
                            OverlayService.overlayService.notificationCenter.animateShow(false);
                        }
                    }
                    break;
                }
                // Routed back through onStartCommand, which passes the title, message and style to
                // RecordingManager.showDialog. The "xxxxxx" placeholder in the message is replaced
                // with the touch settings label.
                Intent intent = new Intent(this, OverlayService.class);
                intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                intent.putExtra("title", getString(R.string.request_permission_title));
                intent.putExtra("msg", getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getString(R.string.settings_new_general_touch)));
                intent.putExtra("style", 2);
                startService(intent);
                break;
            }
            case 4: {
                if (AccessibilityServiceExt.instance != null) {
                    // Same pattern as back: recents runs only in touch action mode 0, and the
                    // centres collapse in every mode.
                    if (AppSettings.getInstance().getTouchActionMode() == 0) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                    }
                    if (OverlayService.overlayService != null) {
                        if (OverlayService.overlayService.controlCenter != null) {
                            OverlayService.overlayService.controlCenter.setExpanded(false);
                        }
                        if (OverlayService.overlayService.notificationCenter != null) {
                            OverlayService.overlayService.notificationCenter.animateShow(false);
                        }
                    }
                    break;
                }
                Intent intent = new Intent(this, OverlayService.class);
                intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                intent.putExtra("title", getString(R.string.request_permission_title));
                intent.putExtra("msg", getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getString(R.string.settings_new_general_touch)));
                intent.putExtra("style", 2);
                startService(intent);
                break;
            }
            case 5: {
                // The service's own notification centre is preferred. The system shade through
                // accessibility comes next, and the permission dialog is used only when neither is
                // available.
                if (overlayService != null && overlayService.notificationCenter != null) {
                    overlayService.notificationCenter.setVisibility(View.VISIBLE);
                    overlayService.notificationCenter.animateShow(true);
                    break;
                }
                if (AccessibilityServiceExt.instance != null) {
                    AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                    break;
                }
                Intent intent = new Intent(this, OverlayService.class);
                intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                intent.putExtra("title", getString(R.string.request_permission_title));
                intent.putExtra("msg", getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getString(R.string.settings_new_general_touch)));
                intent.putExtra("style", 2);
                startService(intent);
                break;
            }
            case 6:
                // Opens only this service's control centre. Without one the action does nothing
                // and shows no dialog.
                if (overlayService != null && overlayService.controlCenter != null) {
                    overlayService.controlCenter.setVisibility(View.VISIBLE);
                    overlayService.controlCenter.setExpanded(true);
                }
                break;
            case 7:
                // The power dialog global action needs API 21. Below that a toast says the action
                // is not supported.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (AccessibilityServiceExt.instance != null) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                        break;
                    }
                    Intent intent = new Intent(this, OverlayService.class);
                    intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                    intent.putExtra("title", getString(R.string.request_permission_title));
                    intent.putExtra("msg", getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getString(R.string.settings_new_general_touch)));
                    intent.putExtra("style", 2);
                    startService(intent);
                } else {
                    Toast.makeText(this, getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                }
                break;
            case 8:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Needs API 21; the activity is started as a new task because the caller is a
                    // service.
                    Intent intent = new Intent(this, ScreenRecorderActivity.class);
                    intent.putExtra("type", 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                }
                break;
            case 9:
                // The lock screen global action needs API 28, so older releases get the toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (AccessibilityServiceExt.instance != null) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
                        break;
                    }
                    Intent intent = new Intent(this, OverlayService.class);
                    intent.setAction(OverlayService.ACION_DRAW_DIALOG);
                    intent.putExtra("title", getString(R.string.request_permission_title));
                    intent.putExtra("msg", getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getString(R.string.settings_new_general_touch)));
                    intent.putExtra("style", 2);
                    startService(intent);
                } else {
                    Toast.makeText(this, getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Re-enters through EventBus instead of calling show directly, so the
     * "action_show_touch_button" branch's visibility check and callback cancelling still apply.
     */
    private Runnable runnableShowTouchButton = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MessageEvent("action_show_touch_button"));
        }
    };

    /**
     * Orientation changes pass false, so the touch button and panel survive them. Every other
     * caller removes them too. RecordingManager's own windows are always cleared.
     */
    private void removeAll(boolean removeTouch) {
        if (removeTouch) {
            removeTouch();
        }
        removeLS();
        removeTaiTho();
        removeCenter();
        removeHomeBar();
        RecordingManager.getInstance(this).removeAll();
    }

    /**
     * Each view is hidden, released and nulled, so a later draw starts from scratch. Any exception
     * is swallowed.
     */
    private void removeTouch() {
        try {
            if (touchButton != null) {
                touchButton.setVisibility(View.GONE);
                touchButton.release();
                touchButton = null;
            }
            if (touchPanel != null) {
                touchPanel.setVisibility(View.GONE);
                touchPanel.removePanel();
                touchPanel = null;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Nulling taithoView after removal also makes a still-pending runnableAddTaiThoView return
     * without attaching.
     */
    private void removeTaiTho() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            }
            if (taithoView != null) {
                taithoView.setVisibility(View.GONE);
                windowManager.removeView(taithoView);
                taithoView = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * detachFromWindow is used because the home bar attaches itself through reattachToWindow.
     */
    private void removeHomeBar() {
        try {
            if (homeBar != null) {
                homeBar.setVisibility(View.GONE);
                homeBar.detachFromWindow();
                homeBar = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The centres are detached through their own methods. The strip and ccExt were added directly
     * by runnableAddCenter, so they are removed directly from the window manager.
     */
    private void removeCenter() {
        try {
            if (controlCenter != null) {
                controlCenter.setVisibility(View.GONE);
                controlCenter.removeFromWindow();
                controlCenter = null;
            }
            if (notificationCenter != null) {
                notificationCenter.setVisibility(View.GONE);
                notificationCenter.detachFromWindow();
                notificationCenter = null;
            }
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            }
            if (centerExt != null) {
                centerExt.setVisibility(View.GONE);
                windowManager.removeView(centerExt);
                centerExt = null;
            }
            if (ccExt != null) {
                ccExt.setVisibility(View.GONE);
                windowManager.removeView(ccExt);
                ccExt = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The fingerprint prompt is cancelled before the view leaves the window, so no prompt stays
     * active for a detached lock screen.
     */
    private void removeLS() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            }
            if (lockScreen != null) {
                lockScreen.cancelFingerprint();
                lockScreen.setVisibility(View.GONE);
                windowManager.removeView(lockScreen);
                lockScreen = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Publishes the instance early so static callers can reach it before the first command. The
     * isRegistered guard avoids registering twice, and a registration failure is only logged.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        overlayService = OverlayService.this;
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception err) {
            Logger.logException("register eventBus", err);
        }
    }

    /**
     * Runs on the main thread, so views can be touched directly. The event text picks the branch,
     * getCount is used as a delay in milliseconds or as a panel argument, and isFlag is used as a
     * show or hide switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageEvent eventBusEventItem) {
        switch (eventBusEventItem.getText()) {
            case "action_hide_touch_panel":
                if (touchPanel != null) {
                    touchPanel.hidePanel(true, eventBusEventItem.getCount());
                }
                break;
            case "action_long_press_touch_button":
                Logger.verbose("long press");
                processAction(2);
                break;
            case "action_double_click_touch_button":
                Logger.verbose("double click");
                processAction(1);
                break;
            case "action_single_click_touch_button":
                Logger.verbose("single click");
                processAction(0);
                break;
            case "action_show_touch_button":
                // Shows the button only if it is not already visible, and cancels any delayed show
                // so it cannot fire again later.
                if (touchButton != null && touchButton.getVisibility() != View.VISIBLE) {
                    touchButton.removeCallbacks(runnableShowTouchButton);
                    touchButton.show();
                }
                break;
            case "action_hide_touch_button":
                if (touchButton != null) {
                    touchButton.removeCallbacks(runnableShowTouchButton);
                    touchButton.hide();
                }
                break;
            // Shows or hides the strip and ccExt together; a null view is skipped.
            case "action_visible_or_gone_ccext":
                if (centerExt != null) {
                    if (eventBusEventItem.isFlag()) {
                        centerExt.setVisibility(View.VISIBLE);
                    } else {
                        centerExt.setVisibility(View.GONE);
                    }
                }
                if (ccExt != null) {
                    if (eventBusEventItem.isFlag()) {
                        ccExt.setVisibility(View.VISIBLE);
                    } else {
                        ccExt.setVisibility(View.GONE);
                    }
                }
                break;
            // Hides the button now and brings it back after count milliseconds. For example, a
            // count of 2000 shows it again 2 s later, unless a hide or show event cancels the
            // runnable first.
            case "action_hide_touch_button_delay":
                if (touchButton != null) {
                    touchButton.removeCallbacks(runnableShowTouchButton);
                    touchButton.hide();
                    touchButton.postDelayed(runnableShowTouchButton, eventBusEventItem.getCount());
                }
                break;
            case "action_show_touch_panel":
                if (touchPanel != null) {
                    // A count of 0 shows the panel now. Any other count delays it by that many
                    // milliseconds, and touchPanel is checked again when the delay ends because it
                    // may have been removed meanwhile.
                    if (eventBusEventItem.getCount() == 0) {
                        touchPanel.showPanel(eventBusEventItem.isFlag());
                    } else {
                        touchPanel.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (touchPanel != null) {
                                    touchPanel.showPanel(eventBusEventItem.isFlag());
                                }
                            }
                        }, eventBusEventItem.getCount());
                    }
                }
                break;
            case "action_resume_touch_panel":
                if (touchPanel != null) {
                    touchPanel.updateChildIcons();
                }
                break;
            case "action_touch_panel_remove_runnable_gone":
                if (touchPanel != null) {
                    touchPanel.cancelAutoHide();
                }
                break;
        }
    }

    /**
     * Rebuilds every window except the touch views. In landscape only the home bar is drawn and
     * the lock screen is hidden. In other orientations the home bar, taithoView and the centres
     * are drawn with the strip visible. drawTaiTho and drawCenter also check the orientation
     * themselves.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        removeAll(false);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            drawHomeBar();
            unLockScreen();
        } else {
            drawHomeBar();
            drawTaiTho();
            drawCenter(true);
        }
    }

    /**
     * Without overlay permission the service stops at once and draws nothing. Every path returns
     * START_NOT_STICKY, so the system does not restart the service after killing it just to
     * redraw.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        if (!StringUtils.canDrawOverlays(this)) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }
        // Set again here as well as in onCreate, and the window manager is refreshed on every
        // command.
        overlayService = OverlayService.this;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // A null intent or an intent with no action triggers a full teardown and redraw, with the
        // strip starting hidden. The touch views are drawn first and the home bar last.
        if (intent == null || intent.getAction() == null) {
            Logger.debug("onStartCommand action = null");
            removeAll(true);
            drawTouch();
            drawTaiTho();
            drawCenter(false);
            drawHomeBar();
            return Service.START_NOT_STICKY;
        }
        // Removes every window, including the touch views, before stopping the service.
        if (intent.getAction().equals(ACTION_STOP)) {//============STOP
            removeAll(true);
            stopForeground(true);
            stopSelf();
        } else if (intent.getAction().equals(ACION_REMOVE_ALL_EXT)) {//============REMOVE ALL
            RecordingManager.getInstance(this).removeAll();
            if (Home.instance != null) {
                Home.instance.onOverlayClosed();
            }
        } else if (intent.getAction().equals(ACION_SHOW_HELP)) {//============SHOW HELP
            RecordingManager.getInstance(OverlayService.this).showHelp();
        } else if (intent.getAction().equals(ACION_SHOW_HELP_EXT)) {//============SHOW HELP
            RecordingManager.getInstance(OverlayService.this).showHelpExt(1);
        } else if (intent.getAction().equals(ACION_SHOW_HELP_EXT1)) {//============SHOW HELP
            RecordingManager.getInstance(OverlayService.this).showHelpExt(2);
        } else if (intent.getAction().equals(ACION_SHOW_HELP_EXT2)) {//============SHOW HELP
            RecordingManager.getInstance(OverlayService.this).showHelpExt(3);
        } else if (intent.getAction().equals(ACION_DRAW_TAI_THO)) {//====DRAW TAI THO
            drawTaiTho();
        } else if (intent.getAction().equals(ACION_DRAW_CENTER)) {//====DRAW CENTER
            drawCenter(true);
        } else if (intent.getAction().equals(ACION_DRAW_HOME_BAR)) {//====DRAW HOME BAR
            drawHomeBar();
        } else if (intent.getAction().equals(ACION_REQUEST_DEFAULT_LAUNCHER)) {//============REQUEST DEFAULT LAUNCHER
            RecordingManager.getInstance(OverlayService.this).requestDefaultLauncher();
        } else if (intent.getAction().equals(ACION_DRAW_DIALOG)) {//============REQUEST DIALOG
            // Reads the title and message from the extras, and the style defaults to 1 when
            // absent.
            RecordingManager.getInstance(OverlayService.this).showDialog(intent.getExtras().getString("title"), intent.getExtras().getString("msg"), intent.getExtras().getInt("style", 1));
        } else if (intent.getAction().equals(ACION_DRAW_TOUCH)) {
            drawTouch();
        } else if (intent.getAction().equals(ACTION_NOTIFICATION)) {
            // The icon defaults to the screen capture drawable when the extra is absent, which is
            // the case when startServiceExt is given -1.
            RecordingManager.getInstance(OverlayService.this).showNotification(intent.getExtras().getInt("icon", R.drawable.screen_capture_ic_notification), intent.getExtras().getString("title"), intent.getExtras().getString("msg"));
        } else if (intent.getAction().equals(ACTION_DRAW_WATERMARK)) {
            RecordingManager.getInstance(OverlayService.this).drawWatermark();
        } else if (intent.getAction().equals(ACTION_REMOVE_WATERMARK)) {
            RecordingManager.getInstance(OverlayService.this).removeWatermark();
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Tears down every window and unregisters from EventBus before clearing the static instance,
     * so no further events reach a dead service.
     */
    @Override
    public void onDestroy() {
        Logger.debug("onDestroy OverlayService ---------------");
        removeAll(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        overlayService = null;
        super.onDestroy();
    }

    public interface isScreenOnResult {
        void onResult(boolean isOn);
    }

    /**
     * The lock screen is only hidden, not removed. addLockScreen reuses and refreshes it on the
     * next show. The UI steps are posted to the handler, but animateDesktopIn runs immediately on
     * the calling thread, before them.
     */
    private void unLockScreen() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (lockScreen != null) {
                    lockScreen.setVisibility(View.GONE);
                }
                Application.getInstance2().wasInCall = false;
                if (Home.instance != null) {
                    Home.instance.onOverlayClosed();
                }
            }
        });
        HomeTransition.animateDesktopIn();
    }

    /**
     * The lock screen receives the notification only while it is visible, but the notification
     * centre receives it whenever it exists. Errors are logged and dropped.
     */
    public void addNotification(Object statusBarNotification) {
        try {
            if (lockScreen != null && lockScreen.getVisibility() == View.VISIBLE) {
                lockScreen.addNotification(statusBarNotification);
            }
            if (notificationCenter != null) {
                notificationCenter.addNotification(statusBarNotification);
            }
        } catch (Exception err) {
            Logger.error("error chatheadservice addNotification: " + err.getMessage());
        }
    }

    /**
     * Mirrors addNotification: the lock screen is updated only while visible, and the notification
     * centre whenever it exists.
     */
    public void removeNotification(Object statusBarNotification) {
        try {
            if (lockScreen != null && lockScreen.getVisibility() == View.VISIBLE) {
                lockScreen.removeNotification(statusBarNotification);
            }
            if (notificationCenter != null) {
                notificationCenter.removeNotification(statusBarNotification);
            }
        } catch (Exception err) {
            Logger.error("error chatheadservice removeNotification: " + err.getMessage());
        }
    }

    /**
     * Shows the strip and ccExt and restarts the home bar's timed hide. It also collapses both
     * centres. onResume does the reverse.
     */
    public void onStop() {
        if (centerExt != null && centerExt.getVisibility() != View.VISIBLE) {
            centerExt.setVisibility(View.VISIBLE);
        }
        if (ccExt != null) {
            // The control centre help is shown only when consumeHelpCc returns true, and waits
            // while another help, such as the default-launcher steps, is on screen.
            if (!RecordingManager.getInstance(this).isShowing() && AppSettings.getInstance().consumeHelpCc()) {
                RecordingManager.getInstance(this).showHelpControlCenter();
            }
            ccExt.setVisibility(View.VISIBLE);
        }
        if (homeBar != null) {
            // Cancels the previous hide timer so the delay chosen below counts from now; for
            // example, setting 3 hides the bar 15 s after this call.
            homeBar.removeCallbacks(runnableHideHomeBar);
            if (AppSettings.getInstance().getHomeBarTimeShow() == 0) {
                homeBar.hideContent();
            } else {
                homeBar.showContent();
                if (AppSettings.getInstance().getHomeBarTimeShow() != 4) {
                    int time = 3000;
                    switch (AppSettings.getInstance().getHomeBarTimeShow()) {
                        case 2:
                            time = 10000;
                            break;
                        case 3:
                            time = 15000;
                            break;
                    }
                    homeBar.postDelayed(runnableHideHomeBar, time);
                }
            }
        }
        if (controlCenter != null) {
            controlCenter.setExpanded(false);
        }
        if (notificationCenter != null) {
            notificationCenter.animateShow(false);
        }
    }

    /**
     * Hides the strip and the home bar content. ccExt is hidden only when isCcExtHome is off.
     */
    public void onResume() {
        if (centerExt != null && centerExt.getVisibility() != View.GONE) {
            centerExt.setVisibility(View.GONE);
        }
        if (!AppSettings.getInstance().isCcExtHome()) {
            if (ccExt != null && ccExt.getVisibility() != View.GONE) {
                ccExt.setVisibility(View.GONE);
            }
        }
        if (homeBar != null) {
            homeBar.hideContent();
        }
    }

    public void openCamera() {
        // Index 7 of ItemStates.packageNames is read as the configured camera app; if that app is
        // found it is launched directly.
        if (ItemStates.packageNames.size() > 7) {
            App cameraApp = AppManager.getInstance(this).findApp(ItemStates.packageNames.get(7));
            if (cameraApp != null) {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName(cameraApp.getPackageName(), cameraApp.getClassName());
                startActivity(intent);
                return;
            }
        }
        // From API 23, without camera permission the request goes through Home, because only an
        // Activity can ask. The method then returns, so the camera does not open in this call.
        // When Home is not alive, nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (Home.instance == null) {
                return;
            }
            ActivityCompat.requestPermissions(Home.instance, new String[]{Manifest.permission.CAMERA}, 1255);
            return;
        }
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        // resolveActivity returns null when no app handles the still-image intent; in that case
        // nothing is launched and no exception is thrown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * When set, the camera is opened once the lock screen is unlocked.
     */
    public boolean isWaittingCamera = false;

    /**
     * Posted to the handler and checked again for overlay permission, because the permission can
     * be withdrawn while the service runs. The first call builds the view, attaches it and does a
     * full refresh. Later calls reuse the hidden view with a partial refresh and a view reset.
     */
    public void addLockScreen(boolean withAnimation) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.canDrawOverlays(OverlayService.this)) {
                    stopSelf();
                    return;
                }
                if (lockScreen == null) {
                    // Unlocking cancels the fingerprint prompt and hides the overlay through
                    // unLockScreen. It then opens the camera if isWaittingCamera is set.
                    lockScreen = new LockScreen(getApplicationContext(), new UnlockListener() {
                        @Override
                        public void unLock() {
                            if (lockScreen != null) {
                                lockScreen.cancelFingerprint();
                            }
                            unLockScreen();
                            if (isWaittingCamera) {
                                openCamera();
                            }
                        }
                    });
                    WindowManager.LayoutParams params;
                    // TYPE_APPLICATION_OVERLAY from API 26 and TYPE_SYSTEM_ERROR before it. Unlike
                    // the other windows here, there is no NOT_FOCUSABLE flag, so the lock screen
                    // can take focus and key input.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        params = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                            PixelFormat.TRANSLUCENT);
                    } else {
                        params = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                            PixelFormat.TRANSLUCENT);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    }
                    if (windowManager == null) {
                        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    }
                    lockScreen.setLayoutParams(params);
                    try {
                        // Removing the view first guards against a double attach. The error for a
                        // view that is not attached is ignored.
                        windowManager.removeView(lockScreen);
                    } catch (Exception ignore) {
                    }
                    try {
                        windowManager.addView(lockScreen, lockScreen.getLayoutParams());
                    } catch (Exception ignore) {
                    }
                    lockScreen.refreshAll(true);
                    lockScreen.cancelFingerprint();
                } else {
                    lockScreen.refreshAll(false);
                    lockScreen.cancelFingerprint();
                    lockScreen.resetViews();
                }
                // Home is told on both the first and the reuse path that the lock screen is shown.
                if (Home.instance != null) {
                    Home.instance.onLockScreenShown();
                }
            }
        });

    }
}
