/*
 * Keeps process-wide launcher state and keeps home-screen views, overlay views and the launcher's
 * own app widgets in step with system events. onCreate installs the default EventBus, opens the
 * LauncherDatabase and fills in the desktop row and icon-size settings. It then registers
 * screenReceiver, a PackageReceiver and phoneStateListener. Broadcast and signal callbacks write
 * the shared fields batteryLevel, isCharging, headsetState and gsmSignalLevel on a
 * BackgroundExecutor thread, then ask the status bar, lock screen, notification center and control
 * center to redraw from them. The update*Widgets methods push RemoteViews to the battery, photo
 * and weather providers and can re-add matching desktop and slide-menu widget views two seconds
 * later; refreshPremiumStatus starts the billing chain carried on by BillingSetupCallback and
 * PurchaseUpdateListener.
 */
package com.ralrefen.openlauncher;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RemoteViews;

import util.ArrayUtils;

import app.base.BaseApplication;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.WeatherDetailNewActivity;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.model.WeatherData;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.ItemStates;
import com.ralrefen.openlauncher.widget.CellLayout;
import com.ralrefen.openlauncher.widget.WidgetContainer;
import com.ralrefen.openlauncher.widgets.receiver.Battery11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Battery21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Battery22Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo22Provider;
import com.ralrefen.openlauncher.widgets.receiver.Weather11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Weather21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Weather22Provider;
import com.alnolor.base.dao.BaseTypeface;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppStateManager;
import app.launcher.helper.BackgroundExecutor;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

import app.database.LauncherDatabase;

import app.launcher.helper.AppSettings;
import app.launcher.helper.EventBusIndex;
import helper.LockScreenHelper;
import app.launcher.helper.MessageEvent;
import app.launcher.helper.PackageReceiver;
import app.launcher.helper.RateDialog;
import app.launcher.helper.SystemInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.recording.HomeTransition;
import app.recording.WeatherLoader;

import androidx.multidex.MultiDex;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;

/**
 * The static instance2 is assigned in onCreate, and the widget helpers and both photo targets
 * reach the application through it, so none of them may run before onCreate has set it.
 */
public class Application extends BaseApplication {
    public boolean isReady = false;
    /**
     * Stamped as the first step of onCreate, before super.onCreate, so the figure logged by
     * logElapsedTime includes the base class's own setup time.
     */
    private long startTime = 0;
    /**
     * Built and opened in onCreate; the field stays non-null afterwards even when initDatabase or
     * openDatabase threw, because those failures are only logged.
     */
    public LauncherDatabase database;
    /**
     * updatePhotoWidgets multiplies these by a widget's span to get its pixel size, so they act
     * there as the size of one cell in each direction.
     */
    public int gridRows, gridColumns;
    /**
     * Subtracted from span-based sizes in updatePhotoWidgets; the slide-menu height formula uses
     * quarters and halves of the top and bottom values.
     */
    public int paddingLeft, paddingRight, paddingTop, paddingBottom;
    public Bitmap wallpaperBitmap, blurredBitmap, thumbnailBitmap, previewBitmap;

    /**
     * Process-wide handle to this Application, read through getInstance2 and directly by
     * PhotoWidgetTarget and PhotoWidgetBitmapTarget.
     */
    static Application instance2;

    /**
     * batteryLevel is the raw EXTRA_LEVEL from the last battery broadcast (-1 if the extra was
     * absent); gsmSignalLevel holds either a value mapped from SignalStrength.getLevel or the raw
     * GSM strength on older API levels.
     */
    public int batteryLevel, gsmSignalLevel = 0;
    /**
     * True for both the charging and the full status, so a full battery still on the charger shows
     * as charging.
     */
    public boolean isCharging;

    /**
     * Stays -1 until the first HEADSET_PLUG broadcast, then holds that intent's "state" extra.
     */
    public int headsetState = -1;

    /**
     * The lock screen's own wallpaper and its blur, when one is set; the lock screen falls back to
     * the home wallpaper. The left and right system insets (landscape) are kept by RLExt, and
     * slideMenuTouching is true while a finger is down on the slide menu.
     */
    public Bitmap lockWallpaper, lockWallpaperBlur;
    public int insetLeft, insetRight;
    public boolean slideMenuTouching;

    /**
     * Handles screen on/off, battery, headset and minute-tick broadcasts registered in onCreate;
     * each onReceive hands the work to BackgroundExecutor so the receiver's main-thread call
     * returns at once.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // A broadcast without an action cannot be routed by the switch below, so it is
                    // dropped.
                    if (intent == null || intent.getAction() == null) return;
                    switch (intent.getAction()) {
                        // Stores level and charging state first, then tells every open surface and
                        // all battery widgets to redraw from those fields.
                        case "android.intent.action.BATTERY_CHANGED": {
                            try {
                                // BATTERY_CHANGED is sticky, so the first delivery right after
                                // registerReceiver already fills in the current level.
                                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                                isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                                        status == BatteryManager.BATTERY_STATUS_FULL;
                            } catch (Exception e) {
                                Logger.error("broadcastReceiver", e);
                            }

                            // Each overlay panel may not exist yet, so each one is null-checked
                            // separately before its updateBattery call.
                            if (OverlayService.overlayService != null) {
                                if (OverlayService.overlayService.lockScreen != null) {
                                    OverlayService.overlayService.lockScreen.updateBattery();
                                }
                                if (OverlayService.overlayService.notificationCenter != null) {
                                    OverlayService.overlayService.notificationCenter.updateBattery();
                                }
                                if (OverlayService.overlayService.controlCenter != null) {
                                    OverlayService.overlayService.controlCenter.updateBattery();
                                }
                            }
                            if (Home.launcher != null && Home.launcher.getStatusBar() != null) {
                                Home.launcher.getStatusBar().updateBattery();
                            }
                            // Passing null selects every battery widget of all three providers;
                            // false skips the delayed relayout of their home-screen views.
                            Application.this.updateBatteryWidgets(null, false);
                            break;
                        }
                        // The state is saved before the status bar call; if the launcher or its
                        // status bar is missing the call throws, and the exception is swallowed
                        // with headsetState already stored.
                        case "android.intent.action.HEADSET_PLUG": {
                            try {
                                headsetState = intent.getIntExtra("state", -1);
                                Home.launcher.getStatusBar().updateHeadset();
                            } catch (Exception e) {
                            }
                            break;
                        }
                        // TIME_TICK arrives once a minute, so this branch refreshes the clock,
                        // network, GPS, Bluetooth and airplane indicators at that rate.
                        case "android.intent.action.TIME_TICK": {
                            try {
                                // The pattern follows the user's 24-hour setting: "kk:mm" when it
                                // is on, "hh:mm" otherwise.
                                String timeStr = StringUtils.formatTime(System.currentTimeMillis(),
                                        AppSettings.getInstance().isUse24hTimeFormat() ? "kk:mm" : "hh:mm");

                                // networkType is -1 with no connection, 0 for Wi-Fi and 1 for
                                // mobile data; Wi-Fi is tested first, so it wins when both report
                                // connected.
                                int networkType = -1;
                                // Despite its name, this stays empty on Wi-Fi and receives the
                                // carrier name on mobile data.
                                String wifiSSID = "";
                                int droidSignal = 0;
                                if (isWifiConnected()) {
                                    networkType = 0;
                                    WifiManager wifiManager = (WifiManager)
                                            getApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                    // Buckets the current RSSI into four levels, so droidSignal is
                                    // 0..3 on Wi-Fi and stays 0 otherwise.
                                    droidSignal = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 4);
                                } else if (isMobileDataConnected()) {
                                    networkType = 1;
                                    wifiSSID = SystemInfo.getCarrierName(getApplicationContext());
                                }

                                // If the setting cannot be found the default of 1 is used, which
                                // reports airplane mode as on.
                                boolean airplaneMode = Settings.Global.getInt(getApplicationContext().getContentResolver(),
                                        Settings.Global.AIRPLANE_MODE_ON, 1) == 1;

                                // The location and Bluetooth state are read only when a status bar
                                // exists to show them.
                                if (Home.launcher != null && Home.launcher.getStatusBar() != null) {
                                    LocationManager locationManager =
                                            (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                                    boolean gpsEnabled = false;
                                    try {
                                        // A failing provider query leaves gpsEnabled false instead
                                        // of aborting the whole tick update.
                                        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                                    } catch (Exception e) {
                                    }
                                    // getDefaultAdapter returns null on devices without Bluetooth,
                                    // which the next line reports as disabled.
                                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                    boolean bluetoothEnabled = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
                                    Home.launcher.getStatusBar().updateTime(timeStr, networkType,
                                            droidSignal, wifiSSID, gpsEnabled, bluetoothEnabled, airplaneMode);
                                }
                                // Builds the lock-screen and notification-center date line as day
                                // name, a comma, day of month and month name.
                                String datetimeLs = SystemInfo.getDayOfWeekName() + ", " + SystemInfo.getDayOfMonth() + " " +
                                        SystemInfo.getMonthName();

                                if (OverlayService.overlayService != null) {
                                    if (OverlayService.overlayService.lockScreen != null) {
                                        // A visible lock screen gets the new time; a hidden one is
                                        // handed to LockScreenHelper.restore instead.
                                        if (OverlayService.overlayService.lockScreen.getVisibility() == View.VISIBLE) {
                                            OverlayService.overlayService.lockScreen.updateTime(timeStr, datetimeLs, networkType,
                                                    droidSignal, wifiSSID, airplaneMode);
                                        } else {
                                            LockScreenHelper.restore(Application.this);
                                        }
                                    }
                                    // The notification and control centers are refreshed only
                                    // while the screen is on, and the control center only when it
                                    // is visible.
                                    if (OverlayService.isScreenOn(getApplicationContext())) {
                                        if (OverlayService.overlayService.notificationCenter != null) {
                                            OverlayService.overlayService.notificationCenter.updateTime(timeStr, datetimeLs, networkType,
                                                    droidSignal, wifiSSID, airplaneMode);
                                        }

                                        if (OverlayService.overlayService.controlCenter != null && OverlayService.overlayService.controlCenter.getVisibility() == View.VISIBLE) {
                                            OverlayService.overlayService.controlCenter.updateNetworkState(networkType, droidSignal);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Logger.error("tik tak overlay service", e);
                            }
                            break;
                        }
                        // screenReceiver's filter does not list these actions, because the
                        // data-scheme filter routes them to PackageReceiver; these cases only keep
                        // such intents out of the default branch.
                        case "android.intent.action.PACKAGE_ADDED":
                        case "android.intent.action.PACKAGE_FULLY_REMOVED":
                            break;
                        // Reached by SCREEN_ON and SCREEN_OFF; any action landing here also sets
                        // RateDialog.enabled.
                        default: {
                            RateDialog.enabled = true;
                            Logger.debug("action on/off: " + intent.getAction());
                            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                                // The screen state is checked again because this runs later on a
                                // background thread, and the screen may have come back on
                                // meanwhile.
                                if (!OverlayService.isScreenOn(context)) {
                                    HomeTransition.setupDesktopLayout();
                                }

                                // Attaches the lock screen as the screen turns off, so it is
                                // already in place at the next wake, and records whether the
                                // system keyguard is also locked.
                                if (OverlayService.overlayService != null && AppSettings.getInstance().isLockScreenEnable()) {
                                    OverlayService.overlayService.addLockScreen(false);
                                    KeyguardManager keyguardManager =
                                            (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                                    AppSettings.getInstance().setLsSystem(keyguardManager.isKeyguardLocked());
                                }
                            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                                if (OverlayService.overlayService != null) {
                                    if (OverlayService.overlayService.lockScreen != null) {
                                        OverlayService.overlayService.lockScreen.onScreenOn();
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            });
        }
    };

    /**
     * Returns null until onCreate has stored the instance.
     */
    public static Application getInstance2() {
        return instance2;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before any class from a secondary dex
        // file is loaded.
        MultiDex.install(this);
    }

    /**
     * Posts the "action_visible_or_gone_ccext" event with false to subscribers each time the base
     * class reports a state change.
     */
    @Override
    public void onStateChanged() {
        super.onStateChanged();
        EventBus.getDefault().post(new MessageEvent("action_visible_or_gone_ccext", false));
    }

    @Override
    public void onCreate() {
        startTime = System.currentTimeMillis();

        super.onCreate();
        // Assigned after super.onCreate, so code run from the base class's onCreate still sees
        // getInstance2 return null.
        instance2 = this;

        try {
            // Must run before any EventBus.getDefault call so the generated index is used;
            // installDefaultEventBus throws if a default bus already exists, and that case is only
            // logged.
            EventBus.builder().addIndex(new EventBusIndex()).installDefaultEventBus();
        } catch (Exception e) {
            Logger.error("installDefaultEventBus", e);
        }

        database = new LauncherDatabase(getApplicationContext());

        //init and open database
        try {
            // The database is initialised before it is opened; if initDatabase throws,
            // openDatabase is skipped.
            database.initDatabase();
            database.openDatabase();
        } catch (Exception e) {
            Logger.error("creat, open db", e);
        }

        // -1 means the user never chose a row count, so a value is picked from the screen shape
        // once and kept afterwards.
        if (AppSettings.getInstance().getInt(R.string.pref_key__desktop_rows, -1) == -1) {
            // Float division keeps the fraction: 2400 by 1080 gives about 2.22 and 6 rows, while
            // 1920 by 1080 gives about 1.78 and 5 rows.
            if ((float) BaseApplication.getInstance().getScreenHeight() / (float) BaseApplication.getInstance().getScreenWidth() >= 2) {
                AppSettings.getInstance().setDesktopRows(6);
            } else {
                AppSettings.getInstance().setDesktopRows(5);
            }
        }

        // Integer steps run left to right: width 1080 over 4 columns gives 270, halved to 135,
        // times 80 percent gives 10800, divided by 100 gives 108.
        AppSettings.getInstance().setIconSize(getScreenWidth() / AppSettings.getInstance().getDesktopColumns() / 2 * AppSettings.getInstance().getPercentIconSize() / 100);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        //HEADSET_PLUG
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        //time change
        filter.addAction(Intent.ACTION_TIME_TICK);
        // TIME_TICK is only delivered to receivers registered at runtime, which is why this filter
        // is registered here and not in a manifest.
        registerReceiver(screenReceiver, filter);


        // Package broadcasts carry a package: URI, so without the "package" data scheme this
        // filter would match none of them.
        IntentFilter otherFilter = new IntentFilter();
        otherFilter.addDataScheme("package");
        otherFilter.addAction("android.intent.action.PACKAGE_ADDED");
        otherFilter.addAction("android.intent.action.PACKAGE_FULLY_REMOVED");
        // Registered without keeping a reference, so it stays registered for the life of the
        // process; the telephony listen call that follows subscribes phoneStateListener to
        // call-state and signal-strength changes.
        registerReceiver(new PackageReceiver(), otherFilter);

        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Any failure, including a null NetworkInfo on devices without mobile networking, is reported
     * as not connected.
     */
    public boolean isMobileDataConnected() {
        boolean is3g = false;
        try {
            // Connecting counts as connected, so the status bar can switch to mobile before the
            // link is fully up.
            is3g = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
        } catch (Exception e) {
        }
        return is3g;
    }

    /**
     * Returns false when the Wi-Fi NetworkInfo is unavailable or the query throws; connecting
     * counts as connected.
     */
    public boolean isWifiConnected() {
        boolean isWifi = false;
        try {
            isWifi = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        } catch (Exception e) {
        }

        return isWifi;
    }

    /**
     * Set when a call hides the lock screen, so the idle state knows to bring the lock screen
     * back.
     */
    public boolean wasInCall = false;

    /**
     * Field initializers run when the object is constructed, so this listener already exists when
     * onCreate passes it to TelephonyManager.listen.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // An incoming call over a visible lock screen hides it and animates the desktop
                // in, so the call UI is not covered.
                case TelephonyManager.CALL_STATE_RINGING: {
                    Logger.info("TelephonyManager.CALL_STATE_RINGING");

                    if (OverlayService.overlayService != null) {
                        if (OverlayService.overlayService.lockScreen != null &&
                                OverlayService.overlayService.lockScreen.getVisibility() == View.VISIBLE) {
                            wasInCall = true;
                            OverlayService.overlayService.lockScreen.setVisibility(View.GONE);
                            HomeTransition.animateDesktopIn();
                        }
                    }
                    break;
                }
                // The lock screen is re-added only if a call hid it earlier and the feature is
                // still enabled.
                case TelephonyManager.CALL_STATE_IDLE: {
                    Logger.info("TelephonyManager.CALL_STATE_IDLE");

                    if (wasInCall && AppSettings.getInstance().isLockScreenEnable() && OverlayService.overlayService != null) {
                        // Unlike the screen-off path, which passes false, this passes true to
                        // addLockScreen.
                        OverlayService.overlayService.addLockScreen(true);
                    }
                    break;
                }
                // Answering or placing a call is handled the same way as ringing.
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    Logger.info("TelephonyManager.CALL_STATE_OFFHOOK");
                    if (OverlayService.overlayService != null) {
                        if (OverlayService.overlayService.lockScreen != null &&
                                OverlayService.overlayService.lockScreen.getVisibility() == View.VISIBLE) {
                            wasInCall = true;
                            OverlayService.overlayService.lockScreen.setVisibility(View.GONE);
                            HomeTransition.animateDesktopIn();
                        }
                    }
                    break;
                }
            }
            // The base implementation runs after the lock-screen handling for every state.
            super.onCallStateChanged(state, incomingNumber);
        }

        @Override
        public void onSignalStrengthsChanged(final SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // The level is computed and the surfaces refreshed on a background thread, as in
            // screenReceiver.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // From API 23 the platform's 0..4 bar level is mapped to fixed values;
                        // earlier releases store the raw GSM strength unchanged.
                        if (Build.VERSION.SDK_INT >= 23) {
                            // Level 0 maps to 2, and levels 1 to 4 map to 9, 19, 29 and 39, so
                            // three bars stores 29; any other level leaves the previous value.
                            switch (signalStrength.getLevel()) {
                                case 1:
                                    gsmSignalLevel = 9;
                                    break;
                                case 2:
                                    gsmSignalLevel = 19;
                                    break;
                                case 3:
                                    gsmSignalLevel = 29;
                                    break;
                                case 4:
                                    gsmSignalLevel = 39;
                                    break;
                                case 0:
                                    gsmSignalLevel = 2;
                                    break;
                            }
                        } else {
                            gsmSignalLevel = signalStrength.getGsmSignalStrength();
                        }

                        // Every surface re-reads gsmSignalLevel through its own updateSignal, so
                        // the field must be written before these calls.
                        if (Home.launcher != null && Home.launcher.getStatusBar() != null) {
                            Home.launcher.getStatusBar().updateSignal();
                        }
                        if (OverlayService.overlayService != null) {
                            if (OverlayService.overlayService.lockScreen != null)
                                OverlayService.overlayService.lockScreen.updateSignal();

                            if (OverlayService.overlayService.controlCenter != null)
                                OverlayService.overlayService.controlCenter.updateSignal();

                            if (OverlayService.overlayService.notificationCenter != null)
                                OverlayService.overlayService.notificationCenter.updateSignal();
                        }
                    } catch (Exception e) {
                        Logger.error("onSignalStrengthsChanged", e);
                    }
                }
            });
        }
    };

    /**
     * Logs the installed-app count, the caller's label and the milliseconds since onCreate began;
     * a start 1500 ms earlier logs "… label: 1500".
     */
    public void logElapsedTime(Activity context, String str) {
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        Logger.verbose(AppManager.getInstance(context).getApps().size() + " " + str + ": " + elapsedTime);
    }

    /**
     * Applies changed desktop settings: clears the queued-restart flag, recomputes the icon size
     * with the same formula as onCreate, resets the cached typeface, then rebuilds Home and the
     * overlay service.
     */
    public void refreshDesktopSettings() {
        AppSettings.getInstance().setQueueRestart(false);
        AppSettings.getInstance().setIconSize(BaseApplication.getInstance().getScreenWidth() / AppSettings.getInstance().getDesktopColumns() / 2 * AppSettings.getInstance().getPercentIconSize() / 100);
        BaseTypeface.reset();
        if (Home.launcher != null) {
            // Activity.recreate is run on the UI thread because this may be called from elsewhere.
            Home.launcher.runOnUiThread(() -> recreateHome());
        }
        OverlayService.resetService();
    }

    private static void recreateHome() {
        Home.launcher.recreate();
    }

    /**
     * Does nothing unless billing is enabled; otherwise it opens a billing connection whose setup
     * callback queries subscriptions and updates the premium flags.
     */
    public void refreshPremiumStatus() {
        if (AppStateManager.getInstance().isBillingEnabled()) {
            Logger.debug("updatePurchase");
            // The purchase listener only logs; premium flags are set by the subscription query
            // that BillingSetupCallback starts.
            BillingClient billingClient = BillingClient.newBuilder(this)
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                            Logger.debug("onPurchasesUpdated --------");
                        }
                    }).enablePendingPurchases().build();
            // startConnection is asynchronous; BillingSetupCallback gets the client so it can
            // query once setup finishes.
            billingClient.startConnection(new BillingSetupCallback(this, billingClient));
        }
    }

    /**
     * Redraws battery widgets from batteryLevel and isCharging; null ids means every widget of the
     * three battery providers, and needUpdate additionally re-adds their launcher views after a
     * delay.
     */
    public void updateBatteryWidgets(int[] appWidgetIds, boolean needUpdate) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getInstance2().getApplicationContext());
        ArrayList<Integer> ids = new ArrayList<>();
        // Ids from all three providers go into one list, so each widget is updated once whatever
        // its size.
        if (appWidgetIds == null) {
            for (int id : appWidgetManager.getAppWidgetIds(new ComponentName(this, Battery11Provider.class))) {
                ids.add(id);
            }
            for (int id : appWidgetManager.getAppWidgetIds(new ComponentName(this, Battery21Provider.class))) {
                ids.add(id);
            }
            for (int id : appWidgetManager.getAppWidgetIds(new ComponentName(this, Battery22Provider.class))) {
                ids.add(id);
            }
        } else {
            for (int id : appWidgetIds) {
                ids.add(id);
            }
        }

        // Each widget is updated in its own try, so one failing id does not stop the rest.
        for (int id : ids) {
            updateBatteryWidget(appWidgetManager, id);
        }

        // Re-add the affected widget views after a delay so they are laid out again
        if (ids.size() > 0 && needUpdate) {
            try {
                // If Home.launcher or its desktop is null this throws and the whole relayout is
                // skipped.
                Home.launcher.desktop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Removal and re-adding are posted to the page so the page's child
                            // list is not changed while this loop iterates it.
                            for (final CellLayout page : Home.launcher.desktop.getPages()) {
                                for (final View v : page.getAllCells()) {
                                    if (v instanceof WidgetContainer && v.getTag() != null && v.getTag() instanceof Item) {
                                        Item item = (Item) v.getTag();
                                        // item.widgetValue is boxed to an Integer, so contains
                                        // compares by value against the collected ids.
                                        if (ids.contains(item.widgetValue)) {
                                            page.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    page.removeView(v);
                                                    // The item goes back on the same page, found by its
                                                    // index in the desktop's page list.
                                                    Home.launcher.desktop.addItemToPage(item, Home.launcher.desktop.getPages().indexOf(page));
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        try {
                            // The slide menu is scanned separately; matching widgets are re-added
                            // there with addItem(item, 0).
                            for (final View v : Home.launcher.slideMenuNew.getSmChild().getAllCells()) {
                                if (v instanceof WidgetContainer && v.getTag() != null && v.getTag() instanceof Item) {
                                    Item item = (Item) v.getTag();
                                    if (ids.contains(item.widgetValue)) {
                                        Home.launcher.slideMenuNew.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Home.launcher.slideMenuNew.getSmChild().removeView(v);
                                                Home.launcher.slideMenuNew.getSmChild().addItem(item, 0);
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 2000);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Picks a layout from the provider class, fills in charge state, percentage and icon, and
     * pushes the result; any failure, such as an unknown id with no provider info, is only logged.
     */
    private void updateBatteryWidget(AppWidgetManager appWidgetManager, int appWidgetId) {
        try {
            AppWidgetProviderInfo providerInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
            String name = providerInfo.provider.getClassName();
            // The 2x2 battery layout is the default, used for Battery22Provider and any other
            // provider name.
            int widgetId = R.layout.widget_view_battery22;
            if (name.equals(Battery11Provider.class.getName())) {
                widgetId = R.layout.widget_view_battery11;
            } else if (name.equals(Battery21Provider.class.getName())) {
                widgetId = R.layout.widget_view_battery21;
            }
            RemoteViews widget = new RemoteViews(instance2.getPackageName(), widgetId);

            widget.setViewVisibility(R.id.widget_view_battery_ivThunder, isCharging ? View.VISIBLE : View.GONE);
            // batteryLevel 57 renders as "57%".
            widget.setTextViewText(R.id.widget_view_battery_tvPercent, batteryLevel + "%");
            widget.setImageViewResource(R.id.widget_view_battery_ivPercent, SystemInfo.getBatteryIcon(batteryLevel, isCharging));
            Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The click opens the system battery usage screen when some activity handles it;
            // otherwise null leaves the widget with no click action.
            widget.setOnClickPendingIntent(R.id.widget_view_battery_all, intent.resolveActivity(instance2.getPackageManager()) != null ?
                    PendingIntent.getActivity(instance2, 0, intent, PendingIntent.FLAG_IMMUTABLE) : null);

            // A full update replaces everything shown by this widget with the views built above.
            appWidgetManager.updateAppWidget(appWidgetId, widget);
        } catch (Exception e) {
            Logger.error("updateWidgetBatteries", e);
        }
    }

    /**
     * Points every photo widget at its chosen image, or at the newest image in MediaStore, sizes
     * the image from the widget's span, and loads it through Glide into PhotoWidgetTarget;
     * needUpdate also re-adds launcher views two seconds later.
     */
    public void updatePhotoWidgets(int[] appWidgetIds, boolean needUpdate) {
        // Maps a widget id to the Item placed on the desktop or slide menu; the slide menu is
        // scanned second, so it wins when an id appears in both.
        HashMap<Integer, Item> widgetHashMap = new HashMap<>();

        try {
            for (CellLayout page : Home.launcher.desktop.getPages()) {
                for (View v : page.getAllCells()) {
                    if (v instanceof WidgetContainer) {
                        WidgetContainer container = (WidgetContainer) v;
                        if (container.getTag() != null && container.getTag() instanceof Item) {
                            Item item = (Item) container.getTag();
                            widgetHashMap.put(item.widgetValue, item);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        try {
            for (View v : Home.launcher.slideMenuNew.getSmChild().getAllCells()) {
                if (v instanceof WidgetContainer) {
                    WidgetContainer container = (WidgetContainer) v;
                    if (container.getTag() != null && container.getTag() instanceof Item) {
                        Item item = (Item) container.getTag();
                        widgetHashMap.put(item.widgetValue, item);
                    }
                }
            }
        } catch (Exception e) {
        }

        // As with battery widgets, null ids means every widget of the three photo providers.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        ArrayList<Integer> ids = new ArrayList<>();
        if (appWidgetIds == null) {
            for (int id : appWidgetManager.getAppWidgetIds(new ComponentName(this, Photo11Provider.class))) {
                ids.add(id);
            }
            for (int id : appWidgetManager.getAppWidgetIds(new ComponentName(this, Photo21Provider.class))) {
                ids.add(id);
            }
            for (int id : appWidgetManager.getAppWidgetIds(new ComponentName(this, Photo22Provider.class))) {
                ids.add(id);
            }
        } else {
            for (int id : appWidgetIds) {
                ids.add(id);
            }
        }
        try {
            //Retrieve the latest photo
            final String[] projection = new String[]{MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATE_ADDED};
// content:// style URI for the "primary" external storage volume
            Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
// Make the query.
            Cursor cur = getContentResolver().query(images,
                    projection, // Which columns to return
                    "", // Which rows to return (all rows)
                    null, // Selection arguments (none)
                    MediaStore.Images.Media.DATE_ADDED + " DESC"); // Ordering

            // With no cursor or an empty image library, no photo widget is updated in this pass.
            if (cur != null) {
                // The query sorts by DATE_ADDED descending, so the first row is the newest image,
                // used as the fallback for widgets without a chosen photo.
                if (cur.moveToFirst()) {
                    long latestId = cur.getLong(cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    Uri defaultFilepath = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, latestId);
                    for (int id : ids) {
                        AppWidgetProviderInfo providerInfo = appWidgetManager.getAppWidgetInfo(id);

                        // Ids with no provider info are skipped instead of aborting the loop.
                        if (providerInfo == null) continue;

                        int w = 0;
                        int h = 0;
                        try {
                            // Start from the provider's nominal span: Photo11 is 2x2, Photo21 is
                            // 4x2 and anything else stays 4x4.
                            int spanX = 4;
                            int spanY = 4;

                            if (providerInfo.provider.getClassName().equals(Photo11Provider.class.getName())) {
                                spanX = 2;
                                spanY = 2;
                            } else if (providerInfo.provider.getClassName().equals(Photo21Provider.class.getName())) {
                                spanX = 4;
                                spanY = 2;
                            }

                            // A placed item's own span replaces the provider default, so a resized
                            // widget gets an image of its real size.
                            if (widgetHashMap.get(id) != null) {
                                spanX = widgetHashMap.get(id).spanX;
                                spanY = widgetHashMap.get(id).spanY;
                            }

                            // Width example: span 2, gridColumns 200 and side paddings 10 and 10
                            // give 2 * 200 - 10 - 10 = 380.
                            w = spanX * Application.getInstance2().gridColumns - Application.getInstance2().paddingLeft - Application.getInstance2().paddingRight;

                            // Slide-menu height example: span 2, gridRows 220 and top and bottom
                            // paddings 16 give 2 * (220 - 4 - 4) - 8 - 8 = 408.
                            if (widgetHashMap.get(id) != null && (widgetHashMap.get(id).getDesktop() == ItemStates.DesktopType.SlideMenu.ordinal())) {
                                h = spanY * (Application.getInstance2().gridRows - Application.getInstance2().paddingTop / 4 - Application.getInstance2().paddingBottom / 4) - Application.getInstance2().paddingTop / 2 - Application.getInstance2().paddingBottom / 2;
                            } else {
                                // Desktop height example: span 2, gridRows 220 and paddings 16 and
                                // 16 give 2 * 220 - 16 - 16 = 408.
                                h = spanY * Application.getInstance2().gridRows - Application.getInstance2().paddingTop - Application.getInstance2().paddingBottom;
                            }

                        } catch (Exception e) {
                            Logger.error("widget gen w h", e);
                            // If the span maths throws, the provider's minimum size minus the
                            // paddings is used instead.
                            w = providerInfo.minWidth - Application.getInstance2().paddingLeft - Application.getInstance2().paddingRight;
                            h = providerInfo.minHeight - Application.getInstance2().paddingTop - Application.getInstance2().paddingBottom;
                        }
                        // A stored id of -1 means the user picked no image for this widget, so the
                        // newest image is used.
                        Uri imageUri = null;
                        if (widgetHashMap.get(id) != null) {
                            long imageId = AppSettings.getInstance().getDataWidgetPhoto(widgetHashMap.get(id).widgetValue);
                            if (imageId != -1) {
                                imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
                            }
                        }
                        RemoteViews widget = new RemoteViews(instance2.getPackageName(), R.layout.widget_view_photo);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(imageUri == null ? defaultFilepath : imageUri, "image/*");
                        widget.setOnClickPendingIntent(R.id.widget_view_photo_iv,
                                PendingIntent.getActivity(instance2, 0, intent, PendingIntent.FLAG_IMMUTABLE));
                        // The full update sets the click target first; the bitmap arrives later
                        // through a partial update that keeps this click intent.
                        appWidgetManager.updateAppWidget(id, widget);
                        // Center-cropped to w by h, the bitmap goes to PhotoWidgetTarget, which
                        // rounds its corners before it reaches the widget.
                        Glide
                                .with(instance2)
                                .asBitmap()
                                .load(imageUri == null ? defaultFilepath : imageUri)
                                .apply(new RequestOptions().centerCrop().override(w, h)).into(new PhotoWidgetTarget(this, appWidgetManager, id));
                    }
                }
                // The cursor is closed after the loop, which has already read everything it needs
                // from the first row.
                cur.close();
            }
        } catch (Exception e) {
            Logger.error("updateWidgetPhotos", e);
        }

        // Same delayed re-add as for battery widgets, matched against the ids collected above.
        if (ids.size() > 0 && needUpdate) {
            try {
                Home.launcher.desktop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (final CellLayout page : Home.launcher.desktop.getPages()) {
                                for (final View v : page.getAllCells()) {
                                    if (v instanceof WidgetContainer && v.getTag() != null && v.getTag() instanceof Item) {
                                        Item item = (Item) v.getTag();
                                        if (ids.contains(item.widgetValue)) {
                                            page.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    page.removeView(v);
                                                    Home.launcher.desktop.addItemToPage(item, Home.launcher.desktop.getPages().indexOf(page));
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                        try {
                            for (final View v : Home.launcher.slideMenuNew.getSmChild().getAllCells()) {
                                if (v instanceof WidgetContainer && v.getTag() != null && v.getTag() instanceof Item) {
                                    Item item = (Item) v.getTag();
                                    if (ids.contains(item.widgetValue)) {
                                        Home.launcher.slideMenuNew.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Home.launcher.slideMenuNew.getSmChild().removeView(v);
                                                Home.launcher.slideMenuNew.getSmChild().addItem(item, 0);
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 2000);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Refreshes every weather widget of each size without re-adding launcher views.
     */
    public void updateWeatherWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        updateWeather11Widgets(appWidgetManager.getAppWidgetIds(new ComponentName(this, Weather11Provider.class)), false);
        updateWeather21Widgets(appWidgetManager.getAppWidgetIds(new ComponentName(this, Weather21Provider.class)), false);
        updateWeather22Widgets(appWidgetManager.getAppWidgetIds(new ComponentName(this, Weather22Provider.class)), false);
    }

    /**
     * Draws the small weather widget from cached current data; with no data the no-data text
     * replaces the content.
     */
    public void updateWeather11Widgets(int[] appWidgetIds, boolean needUpdate) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

        // Read once and shared by every id in the loop.
        WeatherData.CurrentData data = WeatherLoader.readCurrentData(instance2);

        for (int id : appWidgetIds) {
            try {
                RemoteViews widget = new RemoteViews(instance2.getPackageName(), R.layout.widget_view_weather11);

                if (data == null) {
                    widget.setViewVisibility(R.id.widget_view_weather_tvNoData, View.VISIBLE);
                    widget.setViewVisibility(R.id.widget_view_weather_content, View.GONE);
                } else {
                    widget.setViewVisibility(R.id.widget_view_weather_tvNoData, View.GONE);
                    widget.setViewVisibility(R.id.widget_view_weather_content, View.VISIBLE);

                    widget.setTextViewText(R.id.widget_view_weather_tvLocation, data.getName());
                    widget.setTextViewText(R.id.widget_view_weather_tvTemp, data.getMain().getTemp() + "°");
                    widget.setImageViewResource(R.id.widget_view_weather_ivStatus, data.getWeather().get(0).getIcon());
                    // setBackgroundResource is called by name on the root view, with the
                    // background for the current condition.
                    widget.setInt(R.id.widget_view_weather_all, "setBackgroundResource", data.getWeather().get(0).getBG());
                    try {
                        // Capitalises the first letter, so "light rain" becomes "Light rain"; an
                        // empty or missing description throws here and leaves the status text
                        // unset.
                        widget.setTextViewText(R.id.widget_view_weather_tvStatus, data.getWeather().get(0).getDescription().substring(0, 1).toUpperCase() +
                                data.getWeather().get(0).getDescription().substring(1));
                    } catch (Exception e) {

                    }
                    // A max of 30 and a min of 21 render as "H:30° L:21°".
                    widget.setTextViewText(R.id.widget_view_weather_tvMaxMin, "H:" + data.getMain().getTemp_max() + "°" + " L:" + data.getMain().getTemp_min() + "°");
                }

                // Each widget opens the weather detail screen in a new task.
                Intent intent = new Intent(instance2, WeatherDetailNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                widget.setOnClickPendingIntent(R.id.widget_view_weather_all,
                        PendingIntent.getActivity(instance2, 0, intent, PendingIntent.FLAG_IMMUTABLE));

                appWidgetManager.updateAppWidget(id, widget);
            } catch (Exception e) {
                Logger.error("updateWidgetWeathers11", e);
            }
        }

        // Unlike the photo and battery paths, this has no empty-ids check; an empty array simply
        // matches no views.
        if (needUpdate) {
            try {
                Home.launcher.desktop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (final CellLayout page : Home.launcher.desktop.getPages()) {
                                for (final View v : page.getAllCells()) {
                                    if (v instanceof WidgetContainer && v.getTag() != null && v.getTag() instanceof Item) {
                                        Item item = (Item) v.getTag();
                                        if (ArrayUtils.contains(appWidgetIds, item.widgetValue)) {
                                            page.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    page.removeView(v);
                                                    Home.launcher.desktop.addItemToPage(item, Home.launcher.desktop.getPages().indexOf(page));
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                        try {
                            for (final View v : Home.launcher.slideMenuNew.getSmChild().getAllCells()) {
                                if (v instanceof WidgetContainer && v.getTag() != null && v.getTag() instanceof Item) {
                                    Item item = (Item) v.getTag();
                                    if (ArrayUtils.contains(appWidgetIds, item.widgetValue)) {
                                        Home.launcher.slideMenuNew.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Home.launcher.slideMenuNew.getSmChild().removeView(v);
                                                Home.launcher.slideMenuNew.getSmChild().addItem(item, 0);
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 2000);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Draws the medium weather widget: current conditions plus up to six hourly slots; it needs
     * both current data and forecast, and if either is null it shows no data.
     */
    public void updateWeather21Widgets(int[] appWidgetIds, boolean needUpdate) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

        WeatherData.CurrentData data = WeatherLoader.readCurrentData(instance2);
        WeatherData.Forecast forecast = WeatherLoader.readForecast(instance2);

        for (int id : appWidgetIds) {
            try {
                RemoteViews widget = new RemoteViews(instance2.getPackageName(), R.layout.widget_view_weather21);

                if (data == null || forecast == null) {
                    widget.setViewVisibility(R.id.widget_view_weather_tvNoData, View.VISIBLE);
                    widget.setViewVisibility(R.id.widget_view_weather_content, View.GONE);
                } else {
                    widget.setViewVisibility(R.id.widget_view_weather_tvNoData, View.GONE);
                    widget.setViewVisibility(R.id.widget_view_weather_content, View.VISIBLE);

                    widget.setTextViewText(R.id.widget_view_weather_tvLocation, data.getName());
                    widget.setTextViewText(R.id.widget_view_weather_tvTemp, data.getMain().getTemp() + "°");
                    widget.setImageViewResource(R.id.widget_view_weather_ivStatus, data.getWeather().get(0).getIcon());
                    widget.setInt(R.id.widget_view_weather_all, "setBackgroundResource", data.getWeather().get(0).getBG());
                    try {
                        widget.setTextViewText(R.id.widget_view_weather_tvStatus, data.getWeather().get(0).getDescription().substring(0, 1).toUpperCase() +
                                data.getWeather().get(0).getDescription().substring(1));
                    } catch (Exception e) {
                    }
                    widget.setTextViewText(R.id.widget_view_weather_tvMaxMin, "H:" + data.getMain().getTemp_max() + "°" + " L:" + data.getMain().getTemp_min() + "°");

                    // init is called before getHourlies.
                    forecast.init();
                    ArrayList<WeatherData.Hourly> hourlies = forecast.getHourlies();
                    // Each of the six hourly slots is filled only if that many entries exist;
                    // missing slots get empty text.
                    if (hourlies.size() > 0) {
                        WeatherData.Hourly hourly = hourlies.get(0);
                        // The forecast offset is in seconds: 19800 becomes a 19800000 ms zone
                        // offset; dt times 1000L makes a long so large second counts do not
                        // overflow.
                        widget.setTextViewText(R.id.widget_view_weather_hour0_tvTime, StringUtils.formatTimeInZone(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk"));
                        widget.setImageViewResource(R.id.widget_view_weather_hour0_ivStatus, hourly.getWeather().get(0).getIcon());
                        widget.setTextViewText(R.id.widget_view_weather_hour0_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        widget.setTextViewText(R.id.widget_view_weather_hour0_tvTime, "");
                        // Resource id -1 sets no valid drawable, so the slot shows no icon.
                        widget.setImageViewResource(R.id.widget_view_weather_hour0_ivStatus, -1);
                        widget.setTextViewText(R.id.widget_view_weather_hour0_tvTemp, "");
                    }
                    if (hourlies.size() > 1) {
                        WeatherData.Hourly hourly = hourlies.get(1);
                        // Slot 1 uses the second hourly entry with the same zone and "kk" hour
                        // format as slot 0.
                        widget.setTextViewText(R.id.widget_view_weather_hour1_tvTime, StringUtils.formatTimeInZone(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk"));
                        widget.setImageViewResource(R.id.widget_view_weather_hour1_ivStatus, hourly.getWeather().get(0).getIcon());
                        widget.setTextViewText(R.id.widget_view_weather_hour1_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        widget.setTextViewText(R.id.widget_view_weather_hour1_tvTime, "");
                        widget.setImageViewResource(R.id.widget_view_weather_hour1_ivStatus, -1);
                        widget.setTextViewText(R.id.widget_view_weather_hour1_tvTemp, "");
                    }
                    if (hourlies.size() > 2) {
                        WeatherData.Hourly hourly = hourlies.get(2);
                        // Slot 2 reads entry index 2 only when at least three entries exist.
                        widget.setTextViewText(R.id.widget_view_weather_hour2_tvTime, StringUtils.formatTimeInZone(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk"));
                        widget.setImageViewResource(R.id.widget_view_weather_hour2_ivStatus, hourly.getWeather().get(0).getIcon());
                        widget.setTextViewText(R.id.widget_view_weather_hour2_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        widget.setTextViewText(R.id.widget_view_weather_hour2_tvTime, "");
                        widget.setImageViewResource(R.id.widget_view_weather_hour2_ivStatus, -1);
                        widget.setTextViewText(R.id.widget_view_weather_hour2_tvTemp, "");
                    }
                    if (hourlies.size() > 3) {
                        WeatherData.Hourly hourly = hourlies.get(3);
                        // Slot 3 reads entry index 3 only when at least four entries exist.
                        widget.setTextViewText(R.id.widget_view_weather_hour3_tvTime, StringUtils.formatTimeInZone(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk"));
                        widget.setImageViewResource(R.id.widget_view_weather_hour3_ivStatus, hourly.getWeather().get(0).getIcon());
                        widget.setTextViewText(R.id.widget_view_weather_hour3_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        widget.setTextViewText(R.id.widget_view_weather_hour3_tvTime, "");
                        widget.setImageViewResource(R.id.widget_view_weather_hour3_ivStatus, -1);
                        widget.setTextViewText(R.id.widget_view_weather_hour3_tvTemp, "");
                    }
                    if (hourlies.size() > 4) {
                        WeatherData.Hourly hourly = hourlies.get(4);
                        // Slot 4 reads entry index 4 only when at least five entries exist.
                        widget.setTextViewText(R.id.widget_view_weather_hour4_tvTime, StringUtils.formatTimeInZone(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk"));
                        widget.setImageViewResource(R.id.widget_view_weather_hour4_ivStatus, hourly.getWeather().get(0).getIcon());
                        widget.setTextViewText(R.id.widget_view_weather_hour4_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        widget.setTextViewText(R.id.widget_view_weather_hour4_tvTime, "");
                        widget.setImageViewResource(R.id.widget_view_weather_hour4_ivStatus, -1);
                        widget.setTextViewText(R.id.widget_view_weather_hour4_tvTemp, "");
                    }
                    if (hourlies.size() > 5) {
                        WeatherData.Hourly hourly = hourlies.get(5);
                        // Slot 5 reads entry index 5 only when all six entries exist.
                        widget.setTextViewText(R.id.widget_view_weather_hour5_tvTime, StringUtils.formatTimeInZone(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk"));
                        widget.setImageViewResource(R.id.widget_view_weather_hour5_ivStatus, hourly.getWeather().get(0).getIcon());
                        widget.setTextViewText(R.id.widget_view_weather_hour5_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        widget.setTextViewText(R.id.widget_view_weather_hour5_tvTime, "");
                        widget.setImageViewResource(R.id.widget_view_weather_hour5_ivStatus, -1);
                        widget.setTextViewText(R.id.widget_view_weather_hour5_tvTemp, "");
                    }
                }

                Intent intent = new Intent(instance2, WeatherDetailNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                widget.setOnClickPendingIntent(R.id.widget_view_weather_all,
                        PendingIntent.getActivity(instance2, 0, intent, PendingIntent.FLAG_IMMUTABLE));

                appWidgetManager.updateAppWidget(id, widget);
            } catch (Exception e) {
                Logger.error("updateWidgetWeathers21", e);
            }
        }

        // Same delayed re-add as the small widget, matched against the ids passed in.
        if (needUpdate) {
            try {
                Home.launcher.desktop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (final CellLayout page : Home.launcher.desktop.getPages()) {
                                for (final View v : page.getAllCells()) {
                                    if (v instanceof WidgetContainer && v.getTag() != null && v.getTag() instanceof Item) {
                                        Item item = (Item) v.getTag();
                                        if (ArrayUtils.contains(appWidgetIds, item.widgetValue)) {
                                            page.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    page.removeView(v);
                                                    Home.launcher.desktop.addItemToPage(item, Home.launcher.desktop.getPages().indexOf(page));
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                        try {
                            for (final View v : Home.launcher.slideMenuNew.getSmChild().getAllCells()) {
                                if (v instanceof WidgetContainer && v.getTag() != null && v.getTag() instanceof Item) {
                                    Item item = (Item) v.getTag();
                                    if (ArrayUtils.contains(appWidgetIds, item.widgetValue)) {
                                        Home.launcher.slideMenuNew.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Home.launcher.slideMenuNew.getSmChild().removeView(v);
                                                Home.launcher.slideMenuNew.getSmChild().addItem(item, 0);
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 2000);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Draws the large weather widget: current conditions, six hourly slots and up to five daily
     * rows, with the same no-data rule as the medium size.
     */
    public void updateWeather22Widgets(int[] appWidgetIds, boolean needUpdate) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

        WeatherData.CurrentData data = WeatherLoader.readCurrentData(instance2);
        WeatherData.Forecast forecast = WeatherLoader.readForecast(instance2);

        for (int id : appWidgetIds) {
            try {
                RemoteViews widget = new RemoteViews(instance2.getPackageName(), R.layout.widget_view_weather22);

                if (data == null || forecast == null) {
                    widget.setViewVisibility(R.id.widget_view_weather_tvNoData, View.VISIBLE);
                    widget.setViewVisibility(R.id.widget_view_weather_content, View.GONE);
                } else {
                    widget.setViewVisibility(R.id.widget_view_weather_tvNoData, View.GONE);
                    widget.setViewVisibility(R.id.widget_view_weather_content, View.VISIBLE);

                    widget.setTextViewText(R.id.widget_view_weather_tvLocation, data.getName());
                    widget.setTextViewText(R.id.widget_view_weather_tvTemp, data.getMain().getTemp() + "°");
                    widget.setImageViewResource(R.id.widget_view_weather_ivStatus, data.getWeather().get(0).getIcon());
                    widget.setInt(R.id.widget_view_weather_all, "setBackgroundResource", data.getWeather().get(0).getBG());
                    try {
                        widget.setTextViewText(R.id.widget_view_weather_tvStatus, data.getWeather().get(0).getDescription().substring(0, 1).toUpperCase() +
                                data.getWeather().get(0).getDescription().substring(1));
                    } catch (Exception e) {
                    }
                    widget.setTextViewText(R.id.widget_view_weather_tvMaxMin, "H:" + data.getMain().getTemp_max() + "°" + " L:" + data.getMain().getTemp_min() + "°");

                    // As in the medium widget, init is called before the hourly list is read.
                    forecast.init();
                    ArrayList<WeatherData.Hourly> hourlies = forecast.getHourlies();
                    if (hourlies.size() > 0) {
                        WeatherData.Hourly hourly = hourlies.get(0);
                        // Hours are shown in the forecast location's zone, not the device's zone.
                        widget.setTextViewText(R.id.widget_view_weather_hour0_tvTime, StringUtils.formatTimeInZone(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk"));
                        widget.setImageViewResource(R.id.widget_view_weather_hour0_ivStatus, hourly.getWeather().get(0).getIcon());
                        widget.setTextViewText(R.id.widget_view_weather_hour0_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        widget.setTextViewText(R.id.widget_view_weather_hour0_tvTime, "");
                        widget.setImageViewResource(R.id.widget_view_weather_hour0_ivStatus, -1);
                        widget.setTextViewText(R.id.widget_view_weather_hour0_tvTemp, "");
                    }
                    if (hourlies.size() > 1) {
                        WeatherData.Hourly hourly = hourlies.get(1);
                        widget.setTextViewText(R.id.widget_view_weather_hour1_tvTime, StringUtils.formatTimeInZone(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk"));
                        widget.setImageViewResource(R.id.widget_view_weather_hour1_ivStatus, hourly.getWeather().get(0).getIcon());
                        widget.setTextViewText(R.id.widget_view_weather_hour1_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        widget.setTextViewText(R.id.widget_view_weather_hour1_tvTime, "");
                        widget.setImageViewResource(R.id.widget_view_weather_hour1_ivStatus, -1);
                        widget.setTextViewText(R.id.widget_view_weather_hour1_tvTemp, "");
                    }
                    if (hourlies.size() > 2) {
                        WeatherData.Hourly hourly = hourlies.get(2);
                        widget.setTextViewText(R.id.widget_view_weather_hour2_tvTime, StringUtils.formatTimeInZone(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk"));
                        widget.setImageViewResource(R.id.widget_view_weather_hour2_ivStatus, hourly.getWeather().get(0).getIcon());
                        widget.setTextViewText(R.id.widget_view_weather_hour2_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        widget.setTextViewText(R.id.widget_view_weather_hour2_tvTime, "");
                        widget.setImageViewResource(R.id.widget_view_weather_hour2_ivStatus, -1);
                        widget.setTextViewText(R.id.widget_view_weather_hour2_tvTemp, "");
                    }
                    if (hourlies.size() > 3) {
                        WeatherData.Hourly hourly = hourlies.get(3);
                        widget.setTextViewText(R.id.widget_view_weather_hour3_tvTime, StringUtils.formatTimeInZone(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk"));
                        widget.setImageViewResource(R.id.widget_view_weather_hour3_ivStatus, hourly.getWeather().get(0).getIcon());
                        widget.setTextViewText(R.id.widget_view_weather_hour3_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        widget.setTextViewText(R.id.widget_view_weather_hour3_tvTime, "");
                        widget.setImageViewResource(R.id.widget_view_weather_hour3_ivStatus, -1);
                        widget.setTextViewText(R.id.widget_view_weather_hour3_tvTemp, "");
                    }
                    if (hourlies.size() > 4) {
                        WeatherData.Hourly hourly = hourlies.get(4);
                        widget.setTextViewText(R.id.widget_view_weather_hour4_tvTime, StringUtils.formatTimeInZone(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk"));
                        widget.setImageViewResource(R.id.widget_view_weather_hour4_ivStatus, hourly.getWeather().get(0).getIcon());
                        widget.setTextViewText(R.id.widget_view_weather_hour4_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        widget.setTextViewText(R.id.widget_view_weather_hour4_tvTime, "");
                        widget.setImageViewResource(R.id.widget_view_weather_hour4_ivStatus, -1);
                        widget.setTextViewText(R.id.widget_view_weather_hour4_tvTemp, "");
                    }
                    if (hourlies.size() > 5) {
                        WeatherData.Hourly hourly = hourlies.get(5);
                        widget.setTextViewText(R.id.widget_view_weather_hour5_tvTime, StringUtils.formatTimeInZone(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"), hourly.getDt() * 1000L, "kk"));
                        widget.setImageViewResource(R.id.widget_view_weather_hour5_ivStatus, hourly.getWeather().get(0).getIcon());
                        widget.setTextViewText(R.id.widget_view_weather_hour5_tvTemp, hourly.getMain().getTemp() + "°");
                    } else {
                        widget.setTextViewText(R.id.widget_view_weather_hour5_tvTime, "");
                        widget.setImageViewResource(R.id.widget_view_weather_hour5_ivStatus, -1);
                        widget.setTextViewText(R.id.widget_view_weather_hour5_tvTemp, "");
                    }

                    //Daily
                    ArrayList<WeatherData.Daily> dailies = forecast.getDailies();
                    // One calendar in the forecast location's zone is reused for every daily row;
                    // each row resets it with setTimeInMillis.
                    Calendar calendar = Calendar.getInstance(new SimpleTimeZone(forecast.getTimeZone() * 1000, "GMT"));
                    if (dailies.size() > 0) {
                        WeatherData.Daily daily = dailies.get(0);
                        // A present row is made visible again, since a previous update may have
                        // hidden it.
                        widget.setViewVisibility(R.id.widget_view_weather_daily0, View.VISIBLE);
                        calendar.setTimeInMillis(daily.getDt() * 1000L);
                        // Shows the full weekday name in the device locale.
                        widget.setTextViewText(R.id.widget_view_weather_daily0_tvDay, calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
                        widget.setImageViewResource(R.id.widget_view_weather_daily0_ivStatus, daily.getWeather().get(0).getIcon());
                        widget.setTextViewText(R.id.widget_view_weather_daily0_tvTmpMax, daily.getTemp().getMax() + "°");
                        widget.setTextViewText(R.id.widget_view_weather_daily0_tvTmpMin, daily.getTemp().getMin() + "°");
                    } else {
                        // Missing days hide the whole row instead of blanking its fields.
                        widget.setViewVisibility(R.id.widget_view_weather_daily0, View.GONE);
                    }
                    if (dailies.size() > 1) {
                        WeatherData.Daily daily = dailies.get(1);
                        widget.setViewVisibility(R.id.widget_view_weather_daily1, View.VISIBLE);
                        // The second daily row reads entry index 1.
                        calendar.setTimeInMillis(daily.getDt() * 1000L);
                        widget.setTextViewText(R.id.widget_view_weather_daily1_tvDay, calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
                        widget.setImageViewResource(R.id.widget_view_weather_daily1_ivStatus, daily.getWeather().get(0).getIcon());
                        widget.setTextViewText(R.id.widget_view_weather_daily1_tvTmpMax, daily.getTemp().getMax() + "°");
                        widget.setTextViewText(R.id.widget_view_weather_daily1_tvTmpMin, daily.getTemp().getMin() + "°");
                    } else {
                        widget.setViewVisibility(R.id.widget_view_weather_daily1, View.GONE);
                    }
                    if (dailies.size() > 2) {
                        WeatherData.Daily daily = dailies.get(2);
                        widget.setViewVisibility(R.id.widget_view_weather_daily2, View.VISIBLE);
                        // The third daily row reads entry index 2.
                        calendar.setTimeInMillis(daily.getDt() * 1000L);
                        widget.setTextViewText(R.id.widget_view_weather_daily2_tvDay, calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
                        widget.setImageViewResource(R.id.widget_view_weather_daily2_ivStatus, daily.getWeather().get(0).getIcon());
                        widget.setTextViewText(R.id.widget_view_weather_daily2_tvTmpMax, daily.getTemp().getMax() + "°");
                        widget.setTextViewText(R.id.widget_view_weather_daily2_tvTmpMin, daily.getTemp().getMin() + "°");
                    } else {
                        widget.setViewVisibility(R.id.widget_view_weather_daily2, View.GONE);
                    }
                    if (dailies.size() > 3) {
                        WeatherData.Daily daily = dailies.get(3);
                        widget.setViewVisibility(R.id.widget_view_weather_daily3, View.VISIBLE);
                        // The fourth daily row reads entry index 3.
                        calendar.setTimeInMillis(daily.getDt() * 1000L);
                        widget.setTextViewText(R.id.widget_view_weather_daily3_tvDay, calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
                        widget.setImageViewResource(R.id.widget_view_weather_daily3_ivStatus, daily.getWeather().get(0).getIcon());
                        widget.setTextViewText(R.id.widget_view_weather_daily3_tvTmpMax, daily.getTemp().getMax() + "°");
                        widget.setTextViewText(R.id.widget_view_weather_daily3_tvTmpMin, daily.getTemp().getMin() + "°");
                    } else {
                        widget.setViewVisibility(R.id.widget_view_weather_daily3, View.GONE);
                    }
                    if (dailies.size() > 4) {
                        WeatherData.Daily daily = dailies.get(4);
                        widget.setViewVisibility(R.id.widget_view_weather_daily4, View.VISIBLE);
                        // The fifth daily row reads entry index 4, the last one shown.
                        calendar.setTimeInMillis(daily.getDt() * 1000L);
                        widget.setTextViewText(R.id.widget_view_weather_daily4_tvDay, calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
                        widget.setImageViewResource(R.id.widget_view_weather_daily4_ivStatus, daily.getWeather().get(0).getIcon());
                        widget.setTextViewText(R.id.widget_view_weather_daily4_tvTmpMax, daily.getTemp().getMax() + "°");
                        widget.setTextViewText(R.id.widget_view_weather_daily4_tvTmpMin, daily.getTemp().getMin() + "°");
                    } else {
                        widget.setViewVisibility(R.id.widget_view_weather_daily4, View.GONE);
                    }
                }

                Intent intent = new Intent(instance2, WeatherDetailNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                widget.setOnClickPendingIntent(R.id.widget_view_weather_all,
                        PendingIntent.getActivity(instance2, 0, intent, PendingIntent.FLAG_IMMUTABLE));

                appWidgetManager.updateAppWidget(id, widget);
            } catch (Exception e) {
                Logger.error("updateWidgetWeathers22", e);
            }
        }

        // Same delayed re-add of launcher views as the other weather sizes.
        if (needUpdate) {
            try {
                Home.launcher.desktop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (final CellLayout page : Home.launcher.desktop.getPages()) {
                                for (final View v : page.getAllCells()) {
                                    if (v instanceof WidgetContainer && v.getTag() != null && v.getTag() instanceof Item) {
                                        Item item = (Item) v.getTag();
                                        if (ArrayUtils.contains(appWidgetIds, item.widgetValue)) {
                                            page.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    page.removeView(v);
                                                    Home.launcher.desktop.addItemToPage(item, Home.launcher.desktop.getPages().indexOf(page));
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                        try {
                            for (final View v : Home.launcher.slideMenuNew.getSmChild().getAllCells()) {
                                if (v instanceof WidgetContainer && v.getTag() != null && v.getTag() instanceof Item) {
                                    Item item = (Item) v.getTag();
                                    if (ArrayUtils.contains(appWidgetIds, item.widgetValue)) {
                                        Home.launcher.slideMenuNew.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Home.launcher.slideMenuNew.getSmChild().removeView(v);
                                                Home.launcher.slideMenuNew.getSmChild().addItem(item, 0);
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 2000);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true when settings are not available. Otherwise the configured theme priority
     * decides what theme 0 means: with "ios" priority, theme 0 is iOS; with any other priority,
     * every non-zero theme is iOS.
     */
    public boolean isIosTheme() {
        return AppSettings.getInstance() == null || (getBaseConfig().getThemes().getPriority().equals("ios") ?
                AppSettings.getInstance().getTheme() == 0 : AppSettings.getInstance().getTheme() != 0);
    }
}
