/*
 * Builds a full-screen overlay panel, added straight to the WindowManager, holding quick toggles,
 * brightness and volume sliders, a media strip, a copied status bar and up to twelve shortcut
 * tiles. attachToWindow adds it hidden and, on a later UI pass, binds the tiles from the
 * application database, wires every listener and parks it collapsed. setExpanded(true) or
 * setDragProgress reveal it, and when the fade-in ends refreshStates reads system state into the
 * icons. expand and collapse share the animatingIn/animatingOut flags and llTmp's alpha as guards.
 * Slow system calls run on BackgroundExecutor and post their view updates back with post().
 */
package com.ralrefen.openlauncher.customview;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.ScreenRecorderActivity;
import com.ralrefen.openlauncher.model.ControlCenterItem;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.ItemStates;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import androidx.core.content.ContextCompat;

import app.launcher.helper.AppSettings;
import app.launcher.helper.FlashStateListener;
import app.launcher.helper.FlashlightHelper;
import app.launcher.helper.LauncherHelper;
import app.launcher.helper.SystemInfo;

import app.recording.AppMode;
import app.recording.HomeTransition;
import app.recording.RecordingCheckCallback;

import app.launcher.helper.BackgroundExecutor;
import app.launcher.helper.Logger;

import java.util.ArrayList;

/**
 * A RelativeLayout that hosts the inflated view_control_center layout as its only child and is
 * placed in its own WindowManager window rather than in an activity's hierarchy, so every activity
 * launch from here sets FLAG_ACTIVITY_NEW_TASK and most actions close the panel first or right
 * after.
 */
public class ControlCenter extends RelativeLayout {
    /**
     * Twelve tile slots, dbIv0 to dbIv11. bindCCItems fills them in list order from the enabled
     * database items and makes any slot past the end of that list INVISIBLE, so the grid keeps its
     * spacing.
     */
    @BindView (R.id.db_iv0)
    CCItemDb dbIv0;
    @BindView (R.id.db_iv1)
    CCItemDb dbIv1;
    @BindView (R.id.db_iv2)
    CCItemDb dbIv2;
    @BindView (R.id.db_iv3)
    CCItemDb dbIv3;
    @BindView (R.id.db_iv4)
    CCItemDb dbIv4;
    @BindView (R.id.db_iv5)
    CCItemDb dbIv5;
    @BindView (R.id.db_iv6)
    CCItemDb dbIv6;
    @BindView (R.id.db_iv7)
    CCItemDb dbIv7;
    @BindView (R.id.db_iv8)
    CCItemDb dbIv8;
    @BindView (R.id.db_iv9)
    CCItemDb dbIv9;
    @BindView (R.id.db_iv10)
    CCItemDb dbIv10;
    @BindView (R.id.db_iv11)
    CCItemDb dbIv11;
    /**
     * The whole media strip is clickable; a tap opens the app behind the active media session, or
     * a music app when there is none.
     */
    @BindView (R.id.ll_mp_controller)
    LinearLayout llMpController;
    @BindView (R.id.mp_iv_prev)
    ImageView mpIvPrev;
    /**
     * Its icon shows the opposite action: the pause image while playing and the play image
     * otherwise, as set by updatePlaybackState and the fallbacks.
     */
    @BindView (R.id.mp_iv_play_pause)
    ImageView mpIvPlayPause;
    @BindView (R.id.mp_iv_next)
    ImageView mpIvNext;
    /**
     * Filled by updateMediaMetadata, or reset to the no-song strings by updateMediaController's
     * fallback path and resetMediaInfo.
     */
    @BindView (R.id.mp_tv_title)
    TextViewExt mpTvTitle;
    @BindView (R.id.mp_tv_artist)
    TextViewExt mpTvArtist;
    /**
     * This and the three round buttons after it show their state by swapping both image and
     * background; refreshStates sets all four each time the panel finishes opening.
     */
    @BindView (R.id.iv_mobile_data)
    ImageView ivMobileData;
    @BindView (R.id.iv_wifi)
    ImageView ivWifi;
    @BindView (R.id.iv_blue_tooth)
    ImageView ivBlueTooth;
    @BindView (R.id.iv_airplane)
    ImageView ivAirplane;
    /**
     * Its alpha is the guard expand and collapse test: 1 means already expanded, 0 means already
     * collapsed, and any other value lets either run.
     */
    @BindView (R.id.ll_tmp)
    LinearLayout llTmp;
    /**
     * Moved vertically by drags: translationY 0 is fully pulled down and
     * -HomeTransition.bottomSwipeDistance is the hidden resting place used by attachToWindow and
     * setExpanded(false).
     */
    @BindView (R.id.ll_content)
    LinearLayout llContent;
    @BindView (R.id.iv_rotation)
    ImageView ivRotation;
    @BindView (R.id.iv_mute)
    ImageView ivMute;
    @BindView (R.id.ll_home)
    LinearLayout llHome;
    /**
     * The panel's own message line; showToast fades it in and hideToastRunnable fades it out.
     */
    @BindView (R.id.tv_toast)
    TextViewExt tvToast;
    /**
     * Status bar copy drawn inside the panel, kept current by updateBattery, updateSignal and
     * updateNetworkState, which Home or other callers must invoke.
     */
    @BindView (R.id.statusBar_tv_battery)
    TextViewExt statusBar_tvBattery;
    @BindView (R.id.statusBar_tv_network)
    TextViewExt statusBar_tvNetwork;
    @BindView (R.id.statusBar_iv_battery)
    ImageView statusBar_ivBattery;
    @BindView (R.id.statusBar_iv_wifi)
    ImageView statusBar_ivWifi;
    @BindView (R.id.statusBar_iv_signal)
    ImageView statusBar_ivSignal;
    /**
     * Touch area of the volume slider; volumeSelected's height is the filled part and grows upward
     * from the bottom edge.
     */
    @BindView (R.id.cv_volume)
    CardView cvVolume;
    @BindView (R.id.volume_selected)
    View volumeSelected;
    @BindView (R.id.iv_volume_change)
    ImageView ivVolumeChange;
    /**
     * Touch area of the brightness slider; its measured height becomes sliderHeight, the
     * full-scale length used by both sliders.
     */
    @BindView (R.id.cv_brightness)
    CardView cvBrightness;
    @BindView (R.id.brightness_selected)
    View brightnessSelected;
    @BindView (R.id.iv_brightness_change)
    ImageView ivBrightnessChange;
    /**
     * Created on the constructing thread's looper; it holds the delayed media-key runnables so
     * updateMediaController can cancel them all with removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();
    private Application application;
    /**
     * Raw screen Y of the last ACTION_DOWN on the panel background; onTouchEvent measures each
     * move from it.
     */
    private float touchStartY;
    private WindowManager windowManager;
    /**
     * True while expand's llTmp animation runs; only that animation's end listener clears it, so
     * further expand calls are ignored until it finishes.
     */
    private boolean animatingIn = false;
    private boolean animatingOut = false;
    /**
     * Pixel height of cvBrightness, read in refreshStates each time the panel finishes opening; it
     * stays 0 until the first refresh.
     */
    private int sliderHeight;
    /**
     * Fades tvToast out; setListener(null) drops the fade-in listener still attached to the same
     * animator, so the end of this fade does not schedule another hide.
     */
    private final Runnable hideToastRunnable = new Runnable() {
        @Override
        public void run() {
            if (tvToast == null) return;
            tvToast.animate().alpha(0).setListener(null).start();
        }
    };
    /**
     * Role fields, one per shortcut kind, assigned by bindItem from database ids or by
     * bindCCItems' fallback; when one stays null its listener, refresh step and animation are
     * skipped.
     */
    private CCItemDb flashItem;
    private CCItemDb locationItem;
    private CCItemDb autoBrightnessItem;
    private CCItemDb cameraItem;
    private CCItemDb alarmItem;
    private CCItemDb calendarItem;
    private CCItemDb batteryItem;
    private CCItemDb recorderItem;
    private CCItemDb contactItem;
    private CCItemDb phoneCallItem;
    private CCItemDb searchItem;
    private CCItemDb emailItem;
    private CCItemDb dateItem;
    private CCItemDb localeItem;
    private CCItemDb securityItem;
    private CCItemDb storageItem;
    private CCItemDb calculatorItem;

    /**
     * Only constructor; there is no AttributeSet form, so this view can only be created in code
     * and everything is built in init.
     */
    public ControlCenter(Context context) {
        super(context);
        init();
    }

    private void reserved() {
    }

    /**
     * Wires every tap, long press and slider listener. attachToWindow calls it right after
     * bindCCItems because the role fields tested for null are only set there; calling it again
     * replaces the listeners rather than adding more.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupClickListeners() {
        llMpController.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Needs API 21 for MediaController; below that nothing happens. Any exception,
                // including a null NotificationServiceCustom.myService, is swallowed and the panel
                // may stay open.
                try {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The session's package name is turned into an app entry through
                        // AppManager and launched with LauncherHelper, and the return skips the
                        // music-category fallback.
                        if (NotificationServiceCustom.myService.getMediaController() != null) {
                            setExpanded(false);
                            LauncherHelper.startApp(getContext(), AppManager.get(getContext()).findApp(NotificationServiceCustom.myService.getMediaController().getPackageName()));
                            return;
                        }

                        // Without a session, the panel closes before the search for a music app,
                        // whether or not one is found.
                        setExpanded(false);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_APP_MUSIC);
                        // resolveActivity guards startActivity, which throws when no activity
                        // handles the intent; NEW_TASK is required because getContext() here is
                        // not started from an activity task.
                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                    }
                }
                catch (Exception e)
                {

                }
            }
        });


        // Only opens the airplane-mode settings screen and never changes the mode; the icon is
        // updated on the next refreshStates.
        ivAirplane.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent panelIntent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(panelIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(panelIntent);
                }
                setExpanded(false);
            }
        });

        // On API 29 and later opens the internet-connectivity settings panel; older versions open
        // the wireless settings screen only if something resolves it.
        ivMobileData.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                setExpanded(false);
                if (Build.VERSION.SDK_INT >= 29) {
                    Intent panelIntent = new Intent (Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                    panelIntent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity (panelIntent);
                } else
                {
                    Intent panelIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if(panelIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(panelIntent);
                    }
                }
            }
        });

        // Long press always goes to the full wireless settings screen, whatever the API level, and
        // returns false so the long press is not reported as consumed.
        ivMobileData.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                Intent panelIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(panelIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(panelIntent);
                }
                setExpanded(false);
                return false;
            }
        });

        // WifiManager calls run on BackgroundExecutor and every view change is posted back. When
        // setWifiEnabled refuses, as it does for ordinary apps on newer platforms, the user is
        // sent to the system Wi-Fi UI instead.
        ivWifi.setOnClickListener(new OnClickListener() {

            @SuppressLint("WifiManagerLeak")
            @Override
            public void onClick(View view) {
                BackgroundExecutor.execute(new Runnable() {

                    private void closePanel() {
                        setExpanded(false);
                    }

                    @Override
                    public void run() {
                        try {
                            // WIFI_SERVICE is taken from the application context, which is what
                            // the suppressed WifiManagerLeak warning is about.
                            final WifiManager wifiMgr = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            // enable is the inverse of the current radio state and is captured by
                            // the posted runnable, so the icon shows the requested state rather
                            // than a re-read one.
                            boolean enable = !wifiMgr.isWifiEnabled();
                            if (wifiMgr.setWifiEnabled(enable)) {
                                // Runs on the view's thread, since this code is on a background
                                // thread and views may only be touched from their own thread.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        String toastText;
                                        if (enable) {
                                            //enabled
                                            ivWifi.setImageResource(R.drawable.control_center_ic_wifi_on);
                                            ivWifi.setBackgroundResource(R.drawable.control_center_bg_wifi_bluetooth_enable);
                                            toastText = getResources().getString(R.string.cc_toast_wifi_enable);
                                        } else {
                                            //disabled
                                            ivWifi.setImageResource(R.drawable.control_center_ic_wifi_off);
                                            ivWifi.setBackgroundResource(R.drawable.control_center_bg_bt_circle);
                                            toastText = getResources().getString(R.string.cc_toast_wifi_disable);
                                        }
                                        showToast(toastText);
                                    }
                                });
                            } else {
                                // Closing touches views, so it is posted; the settings intent
                                // below is started straight from the worker thread.
                                post(() -> closePanel());
                                // API 29 and later get the Wi-Fi settings panel with no resolve
                                // check; older versions show a toast and then the full Wi-Fi
                                // settings screen if one resolves.
                                if (Build.VERSION.SDK_INT >= 29) {
                                    Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
                                    panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getContext().startActivity(panelIntent);
                                } else {
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(getResources().getString(R.string.cc_toast_wifi_android_os));
                                        }
                                    });
                                    Intent panelIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (panelIntent.resolveActivity(getContext().getPackageManager()) != null) {
                                        getContext().startActivity(panelIntent);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any failure, such as a null WifiManager, is logged and the panel
                            // stays as it was.
                            Logger.error("ivWifi", e);
                        }
                    }
                });
            }
        });

        // Long press opens full Wi-Fi settings, closes the panel and returns false.
        ivWifi.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                Intent panelIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(panelIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(panelIntent);
                }
                setExpanded(false);
                return false;
            }
        });

        // Toggles the default Bluetooth adapter off the main thread; a device with no adapter
        // returns at once with no feedback.
        ivBlueTooth.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                BackgroundExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        if (adapter == null) return;
                        // The icon follows the requested state as soon as disable() or enable()
                        // returns, without waiting for the adapter to finish switching.
                        if (adapter.isEnabled()) {
                            adapter.disable();
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    ivBlueTooth.setImageResource(R.drawable.control_center_ic_bluetooth_off);
                                    ivBlueTooth.setBackgroundResource(R.drawable.control_center_bg_bt_circle);
                                }
                            });

                        } else {
                            adapter.enable();
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    ivBlueTooth.setImageResource(R.drawable.control_center_ic_bluetooth_on);
                                    ivBlueTooth.setBackgroundResource(R.drawable.control_center_bg_wifi_bluetooth_enable);
                                }
                            });
                        }
                    }
                });
            }
        });

        // Long press opens Bluetooth settings and closes the panel.
        ivBlueTooth.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                Intent panelIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(panelIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(panelIntent);
                }
                setExpanded(false);
                return false;
            }
        });

        // Optional tiles get a listener only if bindItem gave them a role, so a tile bound to an
        // unknown id keeps the launcher icon and does nothing on tap.
        if (contactItem != null) {
            contactItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Views the contacts list; the panel closes whether or not a contacts app
                    // resolves.
                    Intent contactIntent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
                    contactIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (contactIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(contactIntent);
                    }
                    setExpanded(false);
                }
            });
        }

        if (phoneCallItem != null) {
            phoneCallItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // ACTION_DIAL with an empty tel: URI opens the dialer with no number filled in
                    // and places no call.
                    Intent phoneCallIntent = new Intent(Intent.ACTION_DIAL);
                    phoneCallIntent.setData(Uri.parse("tel:"));
                    phoneCallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (phoneCallIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(phoneCallIntent);
                    }
                    setExpanded(false);
                }
            });
        }

        if (searchItem != null) {
            searchItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Starts a web search with an empty query, leaving the search app to show its
                    // input screen.
                    Intent webSearchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                    webSearchIntent.putExtra(SearchManager.QUERY, "");
                    webSearchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (webSearchIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(webSearchIntent);
                    }
                    setExpanded(false);
                }
            });
        }

        if (emailItem != null) {
            emailItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // SENDTO with a bare mailto: URI restricts handlers to email apps; recipient
                    // and subject extras are empty strings.
                    Intent sendEmailIntent = new Intent(Intent.ACTION_SENDTO);
                    sendEmailIntent.setData(Uri.parse("mailto:"));
                    sendEmailIntent.putExtra(Intent.EXTRA_EMAIL, "");
                    sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    sendEmailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (sendEmailIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(sendEmailIntent);
                    }
                    setExpanded(false);
                }
            });
        }

        if (dateItem != null) {
            dateItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Opens date and time settings, then closes the panel.
                    Intent dateTimeIntent = new Intent(Settings.ACTION_DATE_SETTINGS);
                    dateTimeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (dateTimeIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(dateTimeIntent);
                    }
                    setExpanded(false);
                }
            });
        }

        if (localeItem != null) {
            localeItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Opens language settings, then closes the panel.
                    Intent localIntent = new Intent(Settings.ACTION_LOCALE_SETTINGS);
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (localIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(localIntent);
                    }

                    setExpanded(false);
                }
            });
        }

        if (securityItem != null) {
            securityItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Opens security settings, then closes the panel.
                    Intent securityIntent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    securityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (securityIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(securityIntent);
                    }
                    setExpanded(false);
                }
            });
        }


        if (storageItem != null) {
            storageItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Opens internal storage settings, then closes the panel.
                    Intent intInternalStorage = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                    intInternalStorage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intInternalStorage.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intInternalStorage);
                    }
                    setExpanded(false);
                }
            });
        }

        // The flash tile stays open after a tap, unlike most tiles, and toggleFlash updates its
        // icon in place.
        if (flashItem != null) {
            flashItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    toggleFlash();
                }
            });
        }

        if (locationItem != null) {
            locationItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Only opens location settings; the on or off icon is refreshed the next time
                    // the panel opens.
                    Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (locationIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(locationIntent);
                    }
                    setExpanded(false);
                }
            });
        }

        // Writing system settings needs the WRITE_SETTINGS grant on API 23 and later; without it
        // an overlay permission dialog is requested and the panel closes.
        if (autoBrightnessItem != null) {
            autoBrightnessItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                                !Settings.System.canWrite(getContext())) {
                            showPermissionDialog("Auto Brightness Settings");
                            setExpanded(false);
                            return;
                        }
                        // Flips SCREEN_BRIGHTNESS_MODE: automatic becomes manual, and anything
                        // else becomes automatic. A missing value reads as automatic, so the first
                        // tap then stores manual. Example: stored manual (0) becomes automatic
                        // (1).
                        Settings.System.putInt(getContext().getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS_MODE,
                                Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                                        ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

                        // The mode is read back after the write, so the icon shows what was
                        // actually stored, not the value just computed.
                        if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
                                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                            if (autoBrightnessItem != null)
                                autoBrightnessItem.setImageResource(R.drawable.control_center_ic_brighness_auto_on);
                        } else {
                            if (autoBrightnessItem != null)
                                autoBrightnessItem.setImageResource(R.drawable.control_center_ic_brighness_auto_off);
                        }
                    } catch (Exception e) {
                        // Exceptions, for example a write refused by the system, are logged and
                        // the icon is left unchanged.
                        Logger.error("ivBrightness", e);
                    }
                }
            });
        }

        if (autoBrightnessItem != null) {
            // Long press opens display settings, closes the panel and returns false.
            autoBrightnessItem.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    Intent displayIntent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                    displayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (displayIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(displayIntent);
                    }
                    setExpanded(false);
                    return false;
                }
            });
        }


        if (cameraItem != null) {
            cameraItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    try
                    {
                        // Devices without any camera return here with the panel still open.
                        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY))
                            return;
                        // A permission request needs an Activity, so it goes through
                        // Home.instance; when Home is not alive the panel just closes. The 1255
                        // request code is whatever Home's result handler expects.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            if (Home.instance == null) {
                                setExpanded(false);
                                return;
                            }
                            ActivityCompat.requestPermissions(Home.instance, new String[]{Manifest.permission.CAMERA}, 1255);
                            setExpanded(false);
                            return;
                        }

                        // A failed launch lands in the catch below and is logged; the panel closes
                        // in every path that reaches the end.
                        Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        Logger.error("ivCamera", e);
                    }
                    setExpanded(false);
                }
            });
        }


        if (alarmItem != null) {
            alarmItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Shows the alarm list of the clock app, then closes the panel.
                    Intent intAlarm = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                    intAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intAlarm.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intAlarm);
                    }
                    setExpanded(false);
                }
            });
        }

        if (calendarItem != null) {
            calendarItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Asks a calendar app to edit an item of the event type; resolveActivity
                    // decides whether any app accepts it before the launch.
                    Intent intCalendar = new Intent(Intent.ACTION_EDIT);
                    intCalendar.setData(CalendarContract.Events.CONTENT_URI);
                    intCalendar.setType("vnd.android.cursor.item/event");
                    intCalendar.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intCalendar.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intCalendar);
                    }
                    setExpanded(false);
                }
            });
        }

        if (batteryItem != null) {
            batteryItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Opens the battery usage summary, then closes the panel.
                    Intent powerUsageIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    powerUsageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (powerUsageIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(powerUsageIntent);
                    }
                    setExpanded(false);
                }
            });
        }

        if (recorderItem != null) {
            recorderItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Works only on API 21 and later. recordState values other than the two
                    // handled here are ignored and the panel stays open.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        int recordingState = AppMode.recordState;
                        // 2: recording in progress, 0: idle
                        if(recordingState == 2)
                        {
                            // The background is reset and redrawn before the stop call, so the
                            // tile shows the idle look at once.
                            recorderItem.setBackgroundResource(R.drawable.control_center_bg_bt_1x1);
                            recorderItem.invalidate();
                            AppMode.stopRecording(getContext(), false);
                            setExpanded(false);
                        }
                        else if(recordingState == 0)
                        {
                            // checkRecording confirms the idle state: a recording it still finds
                            // running is stopped, otherwise ScreenRecorderActivity starts with
                            // type 1. The panel closes right after the check is requested, not
                            // inside onResult.
                            AppMode.checkRecording(getContext(), 1, new RecordingCheckCallback() {

                                @Override
                                public void onResult(boolean isRecording) {
                                    if (isRecording) {
                                        AppMode.stopRecording(getContext(), false);
                                        recorderItem.invalidate();
                                    } else {
                                        Intent intVideoRecording = new Intent(getContext(), ScreenRecorderActivity.class);
                                        intVideoRecording.putExtra("type", 1);
                                        intVideoRecording.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getContext().startActivity(intVideoRecording);
                                    }
                                }
                            });
                            setExpanded(false);
                        }
                    }
                }
            });
        }

        if (calculatorItem != null) {
            calculatorItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // Launches the package held at index 11 of ItemStates.packageNames; an
                        // empty entry does nothing, and a package with no launch intent fails
                        // inside the try and is only logged.
                        if (!ItemStates.packageNames.get(11).isEmpty()) {
                            Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(ItemStates.packageNames.get(11));
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(launchIntent);
                        }
                    } catch (Exception e) {
                        Logger.error("ivCalculator", e);
                    }
                    setExpanded(false);
                }
            });
        }

        // Ringer and rotation buttons act in place and update their icons without closing the
        // panel, unless a permission screen is needed.
        ivMute.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                toggleRinger();
            }
        });

        ivRotation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                toggleRotation();
            }
        });

        // Closes the panel and sends the user to the launcher's home screen.
        llHome.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                setExpanded(false);
                LauncherHelper.goHome(getContext());
            }
        });

        mpIvPlayPause.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // With a session controller, sends the transport command and then, 400 ms later,
                // the matching media key to the same controller. The return skips the AudioManager
                // fallback; any exception, such as no service, no session or a null playback
                // state, falls through to it.
                try
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        final MediaController controller = NotificationServiceCustom.myService.getMediaController();
                        PlaybackState state = controller.getPlaybackState();
                        if (state.getState() == PlaybackState.STATE_PLAYING) {
                            controller.getTransportControls().pause();

                            // The delayed key goes through handler, so updateMediaController's
                            // removeCallbacksAndMessages can cancel it if the session changes
                            // first.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
                                }
                            }, 400);
                        } else {
                            controller.getTransportControls().play();

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
                                }
                            }, 400);
                        }
                        return;
                    }
                }
                catch (Exception ignored)
                {

                }

                // Fallback picks pause or play from AudioManager.isMusicActive and sets the icon
                // straight away; below API 19 it does nothing.
                try {
                    AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (am == null) return;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (am.isMusicActive()) {
                            am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
                            mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_play);
                        } else {
                            am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
                            mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_pause);
                        }
                    }

                } catch (Exception e) {
                    Logger.error("ivPlay", e);
                }
            }
        });

        // Runs on the worker thread; skipToPrevious is sent to the session and the delayed key is
        // posted to the main handler with its own try, since the session may be gone 400 ms later.
        mpIvPrev.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                BackgroundExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        try
                        {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                NotificationServiceCustom.myService.getMediaController().getTransportControls().skipToPrevious();

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                                        }
                                        catch (Exception ignored)
                                        {

                                        }
                                    }
                                }, 400);
                                return;
                            }
                        }
                        catch (Exception ignored)
                        {

                        }

                        // Without a usable session, a PREVIOUS key-down is sent through
                        // AudioManager on API 19 and later.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            AudioManager event = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                            if (event != null)
                                event.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                        }
                    }
                });
            }
        });

        // Mirrors the previous-track handler, using skipToNext and the NEXT media key.
        mpIvNext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                BackgroundExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        try
                        {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                NotificationServiceCustom.myService.getMediaController().getTransportControls().skipToNext();

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
                                        }
                                        catch (Exception ignored)
                                        {

                                        }
                                    }
                                }, 400);
                                return;
                            }
                        }
                        catch (Exception ignored)
                        {

                        }

                        // Without a usable session, a NEXT key-down is sent through AudioManager
                        // on API 19 and later.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            AudioManager event = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                            if (event != null)
                                event.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
                        }
                    }
                });
            }
        });

        // Without WRITE_SETTINGS every touch event asks for the permission dialog and returns
        // false; a false return on ACTION_DOWN ends the gesture, so the dialog is requested once
        // per touch.
        cvBrightness.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    if(Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(getContext())) {
                        showPermissionDialog("Brightness Settings");
                        return false;
                    }
                }
                catch (Exception e)
                {
                    Logger.error("error settings system", e);
                }

                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        try
                        {
                            // y is measured from the slider's top, clamped to 0 through
                            // sliderHeight and inverted so the fill grows upward. Example:
                            // sliderHeight 300 and a touch at y 100 give a fill of 200.
                            float y = event.getY();

                            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) brightnessSelected.getLayoutParams();
                            if (y < 0) y = 0;
                            if (y > sliderHeight) y = sliderHeight;

                            params.height = sliderHeight - (int) y;
                            brightnessSelected.setLayoutParams(params);
                            // Icon by thirds of the slider: with height 300, a fill up to 100
                            // shows level 0, up to 200 shows level 1, and anything above shows
                            // level 2.
                            if (params.height <= sliderHeight / 3f)
                            {
                                ivBrightnessChange.setImageResource(R.drawable.control_center_ic_brightness_0);
                            }
                            else if(params.height <= sliderHeight*2f/3f)
                            {
                                ivBrightnessChange.setImageResource(R.drawable.control_center_ic_brightness_1);
                            }
                            else
                            {
                                ivBrightnessChange.setImageResource(R.drawable.control_center_ic_brightness_2);
                            }
                            // The settings write runs on BackgroundExecutor. Brightness is fill ×
                            // 255 / sliderHeight, truncated: a fill of 200 out of 300 stores 170,
                            // and a full slider stores 255.
                            BackgroundExecutor.execute(new Runnable() {

                                @Override
                                public void run() {
                                    int brightness = (int) (params.height * 255f / sliderHeight);
                                    Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
                                }
                            });
                        }
                        catch (Exception e)
                        {
                            Logger.error("error rlBrighness", e);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning true consumes the event, so the slider keeps getting MOVE and UP
                // events and the panel's own onTouchEvent never sees this gesture.
                return true;
            }
        });

        // Same geometry as the brightness slider but with four icons, where level 0 appears only
        // for an exactly empty fill; it needs no permission.
        cvVolume.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        try {

                            float y = event.getY();

                            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) volumeSelected.getLayoutParams();
                            if (y < 0) y = 0;
                            if (y > sliderHeight) y = sliderHeight;
                            params.height = sliderHeight - (int) y;

                            volumeSelected.setLayoutParams(params);

                            // Example with sliderHeight 300: fill 0 gives volume_0, fill 1 to 100
                            // volume_1, 101 to 200 volume_2, and above 200 volume_3.
                            int tmp = params.height;
                            if(tmp == 0)
                            {
                                ivVolumeChange.setImageResource(R.drawable.control_center_ic_volume_0);
                            }
                            else if (params.height <= sliderHeight / 3f)
                            {
                                ivVolumeChange.setImageResource(R.drawable.control_center_ic_volume_1);
                            }
                            else if(params.height <= sliderHeight*2f/3f)
                            {
                                ivVolumeChange.setImageResource(R.drawable.control_center_ic_volume_2);

                            }
                            else
                            {
                                ivVolumeChange.setImageResource(R.drawable.control_center_ic_volume_3);
                            }


                            // Sets the music stream while something is playing, otherwise the ring
                            // stream. Level is max × fill / sliderHeight, truncated: max 15 with
                            // fill 200 of 300 gives 10. Flags 0 means no system volume UI appears.
                            AudioManager audiofm = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                            if(audiofm == null) return false;
                            if (audiofm.isMusicActive()) {
                                audiofm.setStreamVolume(
                                        AudioManager.STREAM_MUSIC,
                                        (int) ((float) audiofm.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * params.height / sliderHeight),
                                        0);
                            } else {
                                audiofm.setStreamVolume(
                                        AudioManager.STREAM_RING,
                                        (int) ((float) audiofm.getStreamMaxVolume(AudioManager.STREAM_RING) * params.height / sliderHeight),
                                        0);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Inflates the layout into this view, binds the fields with ButterKnife and builds the window
     * parameters that attachToWindow later hands to WindowManager.addView; it does not add the
     * window itself.
     */
    private void init() {
        application = (Application) getContext().getApplicationContext();
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Inflated with no parent, then added with full-size params so the content fills this
        // RelativeLayout.
        View view = RelativeLayout.inflate(getContext(), R.layout.view_control_center, null);
        LayoutParams viewParams = new LayoutParams(-1, -1);
        addView(view, viewParams);
        // Binding needs the inflated view, because the @BindView ids live inside it; every field
        // access in this class relies on this step.
        ButterKnife.bind(this,view);

        reserved();
        WindowManager.LayoutParams windowParams = null;
        // The window type chosen depends on whether the API level is 26 or later; both windows use
        // FLAG_LAYOUT_IN_SCREEN.
        if (Build.VERSION.SDK_INT >= 26) {
            windowParams = new WindowManager.LayoutParams(-1, -1, 2038, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, -3);
        }
        else
        {
            windowParams = new WindowManager.LayoutParams(-1, -1, 2002, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, -3);
        }

        // On API 28 and later the panel may draw into the display cutout along the short edges, so
        // its background reaches the top of the screen.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // Stored as this view's own layout params so attachToWindow can pass them back with
        // getLayoutParams().
        setLayoutParams(windowParams);

        // Whenever the system bars change visibility, the panel's fullscreen flags are applied
        // again.
        setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                updateSystemUiVisibility();
            }
        });

        // Sets the media strip and the status text colour for the first time; both later posts go
        // through the view's message queue.
        updateMediaController();
        refreshStatusBarTextColor();
    }

    /**
     * Status text is white over a dark wallpaper and the black label colour otherwise; any
     * exception is ignored and the colour stays as it was.
     */
    private void updateStatusBarTextColor(){
        try {
            if (AppSettings.getInstance().isDarkWallpaper()) {
                statusBar_tvBattery.setTextColor(Color.WHITE);
                statusBar_tvNetwork.setTextColor(Color.WHITE);
            } else {
                statusBar_tvBattery.setTextColor(ContextCompat.getColor(getContext(), R.color.label_text_color_black));
                statusBar_tvNetwork.setTextColor(ContextCompat.getColor(getContext(), R.color.label_text_color_black));
            }
        }catch (Exception ex){}
    }
    /**
     * Posted, so it may be called from any thread. Null metadata shows the no-song and no-singer
     * strings. The title falls back to DISPLAY_TITLE and then to "N/A"; the artist falls back to
     * ALBUM_ARTIST and then to an empty string.
     */
    private void updateMediaMetadata(MediaMetadata mediaMetadata) {
        post(new Runnable() {
            @Override
            public void run() {
                try
                {
                    if(mediaMetadata == null)
                    {
                        mpTvTitle.setText(R.string.lock_screen_nmp_no_song);
                        mpTvArtist.setText(R.string.lock_screen_nmp_no_singer);
                        return;
                    }
                    String title = mediaMetadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                    if (TextUtils.isEmpty(title)) {
                        title = mediaMetadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
                    }
                    if (!TextUtils.isEmpty(title))
                    {
                        mpTvTitle.setText(title);
                    } else {
                        mpTvTitle.setText("N/A");
                    }

                    String artist = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                    if (TextUtils.isEmpty(artist)) {
                        artist = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
                    }
                    if (!TextUtils.isEmpty(artist)) {
                        mpTvArtist.setText(artist);
                    } else {
                        mpTvArtist.setText("");
                    }
                }
                catch (Exception e)
                {
                    Logger.error("mpUpdateMediaData", e);
                }
            }
        });

    }

    /**
     * Only STATE_PLAYING shows the pause icon with fully opaque skip buttons; every other state,
     * including paused, buffering and stopped, shows play and dims the skip buttons to 0.4.
     */
    private void updatePlaybackState(final int state) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mpIvPlayPause == null) return;
                if (state == PlaybackState.STATE_PLAYING) {
                    mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_pause);
                    mpIvPrev.setAlpha(1f);
                    mpIvNext.setAlpha(1f);
                } else {
                    mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_play);
                    mpIvPrev.setAlpha(0.4f);
                    mpIvNext.setAlpha(0.4f);
                }
            }
        });
    }

    /**
     * Maps a database item id to an icon and a role field. Ids 1 to 17 have roles; any other id
     * gets the launcher icon and no role. When two slots share an id, the later slot takes the
     * role field, so only that one gets a listener and is animated.
     */
    private void bindItem(CCItemDb cciv, int id) {
        switch (id) {
            //flash
            case 1:
                cciv.setImageResource(R.drawable.control_center_ic_flash_off);
                flashItem = cciv;
                break;
            //location
            case 2:
                cciv.setImageResource(R.drawable.control_center_ic_location_on);
                locationItem = cciv;
                break;
            //auto brightness
            case 3:
                cciv.setImageResource(R.drawable.control_center_ic_brighness_auto_off);
                autoBrightnessItem = cciv;
                break;
            //camera
            case 4:
                cciv.setImageResource(R.drawable.control_center_ic_camera);
                cameraItem = cciv;
                break;
            //alarm
            case 5:
                cciv.setImageResource(R.drawable.control_center_ic_alarm);
                alarmItem = cciv;
                break;
            //calendar
            case 6:
                cciv.setImageResource(R.drawable.control_center_ic_calendar);
                calendarItem = cciv;
                break;
            //battery
            case 7:
                cciv.setImageResource(R.drawable.control_center_ic_battery);
                batteryItem = cciv;
                break;
            //recorder
            case 8:
                // The recorder tile is given no image here; setType(1) is the only setup it gets.
                recorderItem = cciv;
                recorderItem.setType(1);
                break;
            //contact
            case 9:
                cciv.setImageResource(R.drawable.control_center_ic_contact);
                contactItem = cciv;
                break;
            //phone call
            case 10:
                cciv.setImageResource(R.drawable.control_center_ic_phone_call);
                phoneCallItem = cciv;
                break;
            //search
            case 11:
                cciv.setImageResource(R.drawable.control_center_ic_search);
                searchItem = cciv;
                break;
            //email
            case 12:
                cciv.setImageResource(R.drawable.control_center_ic_email);
                emailItem = cciv;
                break;
            //date time
            case 13:
                cciv.setImageResource(R.drawable.control_center_ic_date);
                dateItem = cciv;
                break;
            //locale
            case 14:
                cciv.setImageResource(R.drawable.control_center_ic_locale);
                localeItem = cciv;
                break;
            //security
            case 15:
                cciv.setImageResource(R.drawable.control_center_ic_security);
                securityItem = cciv;
                break;
            //storage
            case 16:
                cciv.setImageResource(R.drawable.control_center_ic_storage);
                storageItem = cciv;
                break;
            //calculator
            case 17:
                cciv.setImageResource(R.drawable.control_center_ic_calculator);
                calculatorItem = cciv;
                break;
            default:
                cciv.setImageResource(R.mipmap.ic_app_launcher);
                break;
        }
    }

    /**
     * Asks OverlayService to draw a dialog, passing title and message as key/value pairs; the
     * setting name replaces the xxxxxx placeholder in the message string.
     */
    private void showPermissionDialog(String setting){
        OverlayService.startServiceExt(getContext(), "ACION_DRAW_DIALOG",
                new String[][]{{"title", getContext().getString(R.string.request_permission_title)},
                        {"msg", getContext().getString(R.string.request_permission_msg).replace("xxxxxx", setting)}});
    }

    /**
     * The text changes at once. Only a fully hidden toast (alpha 0) fades in, and the end of that
     * fade schedules the hide 3000 ms later; a call while it is visible or still fading in changes
     * the text without restarting the timer.
     */
    private void showToast(final String text) {
        tvToast.setText(text);
        if (tvToast.getAlpha() == 0)
            tvToast.animate().alpha(1f).setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (tvToast == null) {
                        return;
                    }
                    // Removing before posting keeps a single pending hide, so two fade-ins in a
                    // row never leave two timers.
                    tvToast.removeCallbacks(hideToastRunnable);
                    tvToast.postDelayed(hideToastRunnable, 3000);
                }
            }).start();
    }

    /**
     * Reads system state into every toggle icon and both sliders. setExpanded calls it when the
     * fade-in ends, so cvBrightness already has a measured height by the time sliderHeight is
     * read.
     */
    @SuppressLint("WifiManagerLeak")
    private void refreshStates() {

        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Only the Bluetooth query goes to BackgroundExecutor; every other check below
                // runs on the calling thread.
                final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    if (adapter.isEnabled()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                ivBlueTooth.setImageResource(R.drawable.control_center_ic_bluetooth_on);
                                ivBlueTooth.setBackgroundResource(R.drawable.control_center_bg_wifi_bluetooth_enable);

                            }
                        });
                    } else {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                ivBlueTooth.setImageResource(R.drawable.control_center_ic_bluetooth_off);
                                ivBlueTooth.setBackgroundResource(R.drawable.control_center_bg_bt_circle);
                            }
                        });
                    }
                }
            }
        });

        TelephonyManager telephonyManager = ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            // Shows the carrier name from TelephonyManager, which may be an empty string when no
            // SIM is registered.
            statusBar_tvNetwork.setText(telephonyManager.getNetworkOperatorName());
        }

        // ACCELEROMETER_ROTATION 1 means auto-rotate. The highlighted background marks a locked
        // orientation, matching what toggleRotation shows.
        if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            ivRotation.setImageResource(R.drawable.control_center_ic_rotate_unlock);
            ivRotation.setBackgroundResource(R.drawable.control_center_bg_bt_1x1);
        }
        else
        {
            ivRotation.setImageResource(R.drawable.control_center_ic_rotate_lock);
            ivRotation.setBackgroundResource(R.drawable.control_center_bg_bt_1x1_enable);
        }

        @SuppressLint("WrongConstant") AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Only RINGER_MODE_SILENT shows the highlighted mute button; vibrate counts as not silent
        // here.
        if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            ivMute.setImageResource(R.drawable.control_center_ic_silent_enable);
            ivMute.setBackgroundResource(R.drawable.control_center_bg_bt_1x1_enable);
        }
        else
        {
            ivMute.setImageResource(R.drawable.control_center_ic_silent_disable);
            ivMute.setBackgroundResource(R.drawable.control_center_bg_bt_1x1);
        }

        if (autoBrightnessItem != null) {
            // Same read as the auto-brightness tap: a missing mode counts as automatic.
            if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                autoBrightnessItem.setImageResource(R.drawable.control_center_ic_brighness_auto_on);
            } else {
                autoBrightnessItem.setImageResource(R.drawable.control_center_ic_brighness_auto_off);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Read from Settings.Global on API 17 and later, with a missing value treated as on;
            // older versions leave the icon unchanged.
            if (Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1) == 1) {
                ivAirplane.setBackgroundResource(R.drawable.control_center_bg_airplane_enable);
                ivAirplane.setImageResource(R.drawable.control_center_ic_airplane_active);
            } else {
                ivAirplane.setBackgroundResource(R.drawable.control_center_bg_bt_circle);
                ivAirplane.setImageResource(R.drawable.control_center_ic_airplane_deactive);
            }
        }

        // The Wi-Fi icon follows Application's connection flag, so a radio that is on but not
        // connected shows as off.
        if(Application.getInstance2().isWifiConnected())
        {
            ivWifi.setImageResource(R.drawable.control_center_ic_wifi_on);
            ivWifi.setBackgroundResource(R.drawable.control_center_bg_wifi_bluetooth_enable);

        }
        else
        {
            ivWifi.setImageResource(R.drawable.control_center_ic_wifi_off);
            ivWifi.setBackgroundResource(R.drawable.control_center_bg_bt_circle);
        }

        if(Application.getInstance2().isMobileDataConnected())
        {
            ivMobileData.setImageResource(R.drawable.control_center_ic_mobile_data_on);
            ivMobileData.setBackgroundResource(R.drawable.control_center_bg_data_mobile);
        }
        else
        {
            ivMobileData.setImageResource(R.drawable.control_center_ic_mobile_data_off);
            ivMobileData.setBackgroundResource(R.drawable.control_center_bg_bt_circle);
        }

        // Location shows on only when the GPS provider is enabled; an exception from the query is
        // logged and counts as off.
        @SuppressLint("WrongConstant") LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            Logger.debug("gps_enabled: " + ex.getMessage());
        }
        if (locationItem != null) {
            if (gps_enabled) {
                locationItem.setImageResource(R.drawable.control_center_ic_location_on);
            } else {
                locationItem.setImageResource(R.drawable.control_center_ic_location_off);
            }
        }

        // The torch state comes back through a callback and is posted, since the callback thread
        // is not known here.
        if (flashItem != null)
            FlashlightHelper.checkState(getContext(), new FlashStateListener() {
                @Override
                public void onTorchState(final boolean on) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (on) {
                                flashItem.setImageResource(R.drawable.control_center_ic_flash_on);
                                flashItem.setBackgroundResource(R.drawable.control_center_bg_bt_1x1_enable);
                            } else {
                                flashItem.setImageResource(R.drawable.control_center_ic_flash_off);
                                flashItem.setBackgroundResource(R.drawable.control_center_bg_bt_1x1);
                            }
                        }
                    });
                }
            });


        // Volume fill is sliderHeight × current / max of the music stream while playing, otherwise
        // of the ring stream. Example: sliderHeight 300 with ring 5 of 7 gives a fill of 214.
        try {

            // Both sliders use cvBrightness's height, so the volume card is expected to be the
            // same height.
            sliderHeight = cvBrightness.getHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) volumeSelected.getLayoutParams();
            if (am.isMusicActive()) {
                params.height = (int) (sliderHeight * (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            } else {
                params.height = (int) (sliderHeight * (float) am.getStreamVolume(AudioManager.STREAM_RING) / am.getStreamMaxVolume(AudioManager.STREAM_RING));
            }
            volumeSelected.setLayoutParams(params);
            int tmp = params.height;
            if(tmp == 0)
            {
                ivVolumeChange.setImageResource(R.drawable.control_center_ic_volume_0);
            }
            else if (params.height <= sliderHeight / 3f)
            {
                ivVolumeChange.setImageResource(R.drawable.control_center_ic_volume_1);
            }
            else if(params.height <= sliderHeight*2f/3f)
            {
                ivVolumeChange.setImageResource(R.drawable.control_center_ic_volume_2);

            }
            else
            {
                ivVolumeChange.setImageResource(R.drawable.control_center_ic_volume_3);
            }

            // Brightness (0 to 255, default 0) maps linearly onto the slider: 128 on a 300-pixel
            // slider gives a fill of 150 and the middle icon.
            params = (RelativeLayout.LayoutParams) brightnessSelected.getLayoutParams();
            int brightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
            params.height = (int) (sliderHeight * (brightness / 255f));
            brightnessSelected.setLayoutParams(params);
            if (params.height <= sliderHeight / 3f)
            {
                ivBrightnessChange.setImageResource(R.drawable.control_center_ic_brightness_0);
            }
            else if(params.height <= sliderHeight*2f/3f)
            {
                ivBrightnessChange.setImageResource(R.drawable.control_center_ic_brightness_1);
            }
            else
            {
                ivBrightnessChange.setImageResource(R.drawable.control_center_ic_brightness_2);
            }
        } catch (Exception e) {
            Logger.error("error update layout brighness, volume", e);
        }

        // recordState is read again so the recorder tile's highlight matches the current state.
        // When no tile has the recorder role, the call throws and the catch skips it.
        try {
            // AppMode.recordState is compared with the same value used by the recorder click handler.
            if (Build.VERSION.SDK_INT >= 21) {
                // 2: recording in progress
                if(AppMode.recordState == 2)
                {
                    recorderItem.setBackgroundResource(R.drawable.control_center_bg_bt_1x1_enable);
                    recorderItem.postInvalidate();
                }
                else
                {
                    recorderItem.setBackgroundResource(R.drawable.control_center_bg_bt_1x1);
                    recorderItem.postInvalidate();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Collects the tiles that hold a role, in a fixed order, for expand and collapse to animate;
     * tiles bound to unknown ids or left without a role are not in the list.
     */
    private ArrayList<CCItemDb> getCCItems() {
        ArrayList<CCItemDb> items = new ArrayList<>();
        if (flashItem != null) items.add(flashItem);
        if (locationItem != null) items.add(locationItem);
        if (autoBrightnessItem != null) items.add(autoBrightnessItem);
        if (cameraItem != null) items.add(cameraItem);
        if (alarmItem != null) items.add(alarmItem);
        if (calendarItem != null) items.add(calendarItem);
        if (batteryItem != null) items.add(batteryItem);
        if (recorderItem != null) items.add(recorderItem);
        if (contactItem != null) items.add(contactItem);
        if (phoneCallItem != null) items.add(phoneCallItem);
        if (searchItem != null) items.add(searchItem);
        if (emailItem != null) items.add(emailItem);
        if (dateItem != null) items.add(dateItem);
        if (localeItem != null) items.add(localeItem);
        if (securityItem != null) items.add(securityItem);
        if (storageItem != null) items.add(storageItem);
        if (calculatorItem != null) items.add(calculatorItem);
        return items;
    }

    /**
     * On API 24 and later, without notification-policy access, it opens the grant screen and
     * closes the panel instead of changing anything.
     */
    private void toggleRinger() {
        NotificationManager n = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !n.isNotificationPolicyAccessGranted()) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                getContext().startActivity(intent);
            }
            setExpanded(false);
            return;
        }
        @SuppressLint("WrongConstant") AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am == null) return;

        // Silent becomes normal and every other mode, vibrate included, becomes silent; the mode
        // is read back so the icon shows what the system accepted.
        am.setRingerMode(am.getRingerMode() == AudioManager.RINGER_MODE_SILENT ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);

        if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            ivMute.setImageResource(R.drawable.control_center_ic_silent_enable);
            ivMute.setBackgroundResource(R.drawable.control_center_bg_bt_1x1_enable);
        }
        else
        {
            ivMute.setImageResource(R.drawable.control_center_ic_silent_disable);
            ivMute.setBackgroundResource(R.drawable.control_center_bg_bt_1x1);
        }
    }

    /**
     * Both branches hide the status bar in an immersive, stable layout; only the desktop
     * fullscreen setting also hides the navigation bar. Posted, so it runs after the visibility
     * callback that triggered it; exceptions are ignored.
     */
    private void updateSystemUiVisibility() {
        post(new Runnable() {
            @Override
            public void run() {
                try
                {
                    if (AppSettings.getInstance().isDesktopFullscreen())
                    {
                        setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE);
                    }
                    else
                    {
                        setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE);
                    }
                }
                catch (Exception ex){}
            }
        });
    }

    /**
     * Fills slots 0 to 11 from the enabled database items in list order; items past the twelfth
     * are ignored. Example: five items bind dbIv0 to dbIv4 and make dbIv5 to dbIv11 INVISIBLE.
     * Role fields from an earlier call are not cleared first.
     */
    private void bindCCItems() {
        try {
            ArrayList<ControlCenterItem> ccItems = application.database.getEnabledControlCenterItems();
            if (ccItems.size() > 0) {
                bindItem(dbIv0, ccItems.get(0).getId());
            } else dbIv0.setVisibility(View.INVISIBLE);

            if (ccItems.size() > 1)
                bindItem(dbIv1, ccItems.get(1).getId());
            else dbIv1.setVisibility(View.INVISIBLE);

            if (ccItems.size() > 2)
                bindItem(dbIv2, ccItems.get(2).getId());
            else dbIv2.setVisibility(View.INVISIBLE);

            if (ccItems.size() > 3)
                bindItem(dbIv3, ccItems.get(3).getId());
            else dbIv3.setVisibility(View.INVISIBLE);

            if (ccItems.size() > 4)
                bindItem(dbIv4, ccItems.get(4).getId());
            else dbIv4.setVisibility(View.INVISIBLE);

            if (ccItems.size() > 5)
                bindItem(dbIv5, ccItems.get(5).getId());
            else dbIv5.setVisibility(View.INVISIBLE);

            if (ccItems.size() > 6)
                bindItem(dbIv6, ccItems.get(6).getId());
            else dbIv6.setVisibility(View.INVISIBLE);

            if (ccItems.size() > 7)
                bindItem(dbIv7, ccItems.get(7).getId());
            else dbIv7.setVisibility(View.INVISIBLE);

            if (ccItems.size() > 8)
                bindItem(dbIv8, ccItems.get(8).getId());
            else dbIv8.setVisibility(View.INVISIBLE);

            if (ccItems.size() > 9)
                bindItem(dbIv9, ccItems.get(9).getId());
            else dbIv9.setVisibility(View.INVISIBLE);

            if (ccItems.size() > 10)
                bindItem(dbIv10, ccItems.get(10).getId());
            else dbIv10.setVisibility(View.INVISIBLE);

            if (ccItems.size() > 11)
                bindItem(dbIv11, ccItems.get(11).getId());
            else dbIv11.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            // On any database or binding error it falls back to a fixed set: the first eight slots
            // get flash through recorder and are shown, and the last four become visible with
            // whatever icon they already have.
            Logger.error("error initItemDb", e);
            //flash
            flashItem = dbIv0;
            dbIv0.setImageResource(R.drawable.control_center_ic_flash_off);
            dbIv0.setVisibility(VISIBLE);
            //location
            locationItem = dbIv1;
            dbIv1.setImageResource(R.drawable.control_center_ic_location_on);
            dbIv1.setVisibility(VISIBLE);
            //auto brightness
            autoBrightnessItem = dbIv2;
            dbIv2.setImageResource(R.drawable.control_center_ic_brighness_auto_off);
            dbIv2.setVisibility(VISIBLE);
            //camera
            cameraItem = dbIv3;
            dbIv3.setImageResource(R.drawable.control_center_ic_camera);
            dbIv3.setVisibility(VISIBLE);
            //alarm
            alarmItem = dbIv4;
            dbIv4.setImageResource(R.drawable.control_center_ic_alarm);
            dbIv4.setVisibility(VISIBLE);
            //calendar
            calendarItem = dbIv5;
            dbIv5.setImageResource(R.drawable.control_center_ic_calendar);
            dbIv5.setVisibility(VISIBLE);
            //battery
            batteryItem = dbIv6;
            dbIv6.setImageResource(R.drawable.control_center_ic_battery);
            dbIv6.setVisibility(VISIBLE);
            //recorder
            recorderItem = dbIv7;
            recorderItem.setType(1);
            recorderItem.setVisibility(VISIBLE);

            dbIv8.setVisibility(VISIBLE);
            dbIv9.setVisibility(VISIBLE);
            dbIv10.setVisibility(VISIBLE);
            dbIv11.setVisibility(VISIBLE);
        }
    }

    /**
     * Asks FlashlightHelper for the current torch state and switches to the opposite, so a torch
     * changed elsewhere is still toggled correctly. Nothing happens when no tile has the flash
     * role.
     */
    public void toggleFlash() {
        if (flashItem != null)
            FlashlightHelper.checkState(getContext(), new FlashStateListener() {
                @Override
                public void onTorchState(final boolean on) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (on) {
                                FlashlightHelper.turnOff(getContext());
                                flashItem.setImageResource(R.drawable.control_center_ic_flash_off);
                                flashItem.setBackgroundResource(R.drawable.control_center_bg_bt_1x1);
                            }
                            else {
                                FlashlightHelper.turnOn(getContext());
                                flashItem.setImageResource(R.drawable.control_center_ic_flash_on);
                                flashItem.setBackgroundResource(R.drawable.control_center_bg_bt_1x1_enable);
                            }
                        }
                    });
                }
            });
    }

    /**
     * Used while the opening swipe is in progress. Example with bottomSwipeDistance 500 and
     * controlCenterDragDistance 200: a drag of 500 gives translation 0 and expands, a drag of 150
     * gives -350, below -300, and collapses; drags in between trigger neither.
     */
    public void setDragProgress(float dragProgress, float dragDistance) {
        setAlpha(dragProgress);
        llContent.setTranslationY(-HomeTransition.bottomSwipeDistance + dragDistance);
        if (llContent.getTranslationY() >= 0)
            expand();
        else if (llContent.getTranslationY() <= HomeTransition.controlCenterDragDistance - HomeTransition.bottomSwipeDistance)
            collapse();
    }

    /**
     * Animates every control to full size and alpha over 400 ms. The guards make repeated calls
     * during a drag cheap, and only llTmp's end listener clears animatingIn.
     */
    public void expand() {

        if (animatingIn)
            return;
        if (llTmp.getAlpha() == 1)
            return;
        animatingIn = true;

        llTmp.animate().setDuration(400).scaleX(1).scaleY(1).alpha(1).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatingIn = false;
            }
        }).start();
        // These animators get setListener(null) because a ViewPropertyAnimator keeps its listener
        // between calls; the listener would otherwise carry over from the last use.
        llMpController.animate().setDuration(400).scaleX(1).scaleY(1).alpha(1).setListener(null).start();
        ivRotation.animate().setDuration(400).scaleX(1).scaleY(1).alpha(1).setListener(null).start();
        ivMute.animate().setDuration(400).scaleX(1).scaleY(1).alpha(1).setListener(null).start();
        llHome.animate().setDuration(400).scaleX(1).scaleY(1).alpha(1).setListener(null).start();
        cvBrightness.animate().setDuration(400).scaleX(1).scaleY(1).alpha(1).setListener(null).start();
        cvVolume.animate().setDuration(400).scaleX(1).scaleY(1).alpha(1).setListener(null).start();

        for (CCItemDb ccItem : getCCItems()) {
            ccItem.animate().setDuration(400).scaleX(1).scaleY(1).alpha(1).setListener(null).start();
        }
    }

    /**
     * Posted, so it may be called from any thread; it shows Application's battery level with a
     * percent sign, hides the text when the setting is off and lets SystemInfo choose the icon.
     * Exceptions are ignored.
     */
    public void updateBattery()
    {
        post(new Runnable() {
            @Override
            public void run() {
                try{
                    statusBar_tvBattery.setText(Application.getInstance2().batteryLevel + "%");
                    if(AppSettings.getInstance().isShowBatteryPercent())
                    {
                        statusBar_tvBattery.setVisibility(VISIBLE);
                    }
                    else
                    {
                        statusBar_tvBattery.setVisibility(GONE);
                    }
                    SystemInfo.setBatteryIcon(Application.getInstance2().batteryLevel, Application.getInstance2().isCharging, statusBar_ivBattery);
                }
                catch (Exception ignored)
                {
                }
            }
        });
    }

    /**
     * Uses Application's blurred bitmap as the panel background while it exists and is not
     * recycled, otherwise the blur_bg drawable.
     */
    public void updateBackground()
    {
        post(new Runnable() {
            @Override
            public void run() {
                try
                {
                    if (Application.getInstance2().blurredBitmap != null && !Application.getInstance2().blurredBitmap.isRecycled()) {
                        setBackground(new BitmapDrawable(getResources(), Application.getInstance2().blurredBitmap));
                    } else {
                        setBackgroundResource(R.drawable.blur_bg);
                    }
                }
                catch (Exception e)
                {
                    Logger.error("updateBG CC", e);
                }
            }
        });
    }

    /**
     * Cancels any delayed media-key runnables first, since they hold a controller that may be
     * outdated. It then reads the session's state and metadata, and falls back to the AudioManager
     * music flag when there is no session or the lookup throws.
     */
    public void updateMediaController()
    {
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if(NotificationServiceCustom.myService.getMediaController() != null) {
                    if (NotificationServiceCustom.myService.getMediaController().getPlaybackState() != null)
                        updatePlaybackState(NotificationServiceCustom.myService.getMediaController().getPlaybackState().getState());
                    // Set at once, but updatePlaybackState's posted runnable runs afterwards and
                    // sets the final alpha; with a null playback state the skip buttons stay fully
                    // opaque.
                    mpIvPrev.setAlpha(1f);
                    mpIvNext.setAlpha(1f);
                    updateMediaMetadata(NotificationServiceCustom.myService.getMediaController().getMetadata());
                    return;
                }
            }
        }
        catch (Exception ex)
        {
            Logger.debug("update mediaController New" + ex.getMessage());
        }
        //fail update via media controller
        try
        {
            // The fallback cannot read metadata, so it always shows the no-song strings and only
            // guesses play or pause from isMusicActive.
            mpTvTitle.setText(R.string.lock_screen_nmp_no_song);
            mpTvArtist.setText(R.string.lock_screen_nmp_no_singer);
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if(am != null)
            {
                if(am.isMusicActive())
                {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if(mpIvPlayPause != null)
                            {
                                mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_pause);
                                mpIvPrev.setAlpha(1f);
                                mpIvNext.setAlpha(1f);
                            }
                        }
                    });
                }
                else
                {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if(mpIvPlayPause != null)
                            {
                                mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_play);
                                mpIvPrev.setAlpha(0.4f);
                                mpIvNext.setAlpha(0.4f);
                            }
                        }
                    });
                }
            }
        }
        catch (Exception ex)
        {
            Logger.error("update mp controller", ex);
        }
    }

    /**
     * Application.gsmSignalLevel is bucketed into five icons: 30 and up gives 4, 20 gives 3, 10
     * gives 2, 3 gives 1, and below 3 gives 0. Example: 15 shows icon 2. White or black icons
     * follow the wallpaper's darkness.
     */
    public void updateSignal()
    {
        post(new Runnable() {
            @Override
            public void run() {
                try{
                    int level = Application.getInstance2().gsmSignalLevel;
                    if(AppSettings.getInstance().isDarkWallpaper())
                    {
                        if (level >= 30) {
                            statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_white);
                        } else if (level >= 20) {
                            statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_white);
                        } else if (level >= 10) {
                            statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_white);
                        } else if (level >= 3) {
                            statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_white);
                        } else {
                            statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_white);
                        }
                    }
                    else
                    {
                        if (level >= 30) {
                            statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_black);
                        } else if (level >= 20) {
                            statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_black);
                        } else if (level >= 10) {
                            statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_black);
                        } else if (level >= 3) {
                            statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_black);
                        } else {
                            statusBar_ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_black);
                        }
                    }
                }
                catch (Exception e)
                {
                    Logger.error("updateSignal", e);
                }
            }
        });
    }

    /**
     * networkName 0 shows the Wi-Fi icon with level 0 to 3, coloured for the wallpaper; any other
     * level leaves the previous image in place. A non-zero networkName hides the icon.
     */
    public void updateNetworkState(int networkName, int level){
        post(new Runnable() {
            @Override
            public void run() {
                try{
                    if(networkName == 0){
                        statusBar_ivWifi.setVisibility(View.VISIBLE);
                        if(AppSettings.getInstance().isDarkWallpaper())
                        {
                            switch (level){
                                case 3:
                                    statusBar_ivWifi.setImageResource(R.drawable.ic_signal_wifi_3_white);
                                    break;
                                case 2:
                                    statusBar_ivWifi.setImageResource(R.drawable.ic_signal_wifi_2_white);
                                    break;
                                case 1:
                                    statusBar_ivWifi.setImageResource(R.drawable.ic_signal_wifi_1_white);
                                    break;
                                case 0:
                                    statusBar_ivWifi.setImageResource(R.drawable.ic_signal_wifi_0_white);
                                    break;
                            }
                        }
                        else {
                            switch (level){
                                case 3:
                                    statusBar_ivWifi.setImageResource(R.drawable.ic_signal_wifi_3_black);
                                    break;
                                case 2:
                                    statusBar_ivWifi.setImageResource(R.drawable.ic_signal_wifi_2_black);
                                    break;
                                case 1:
                                    statusBar_ivWifi.setImageResource(R.drawable.ic_signal_wifi_1_black);
                                    break;
                                case 0:
                                    statusBar_ivWifi.setImageResource(R.drawable.ic_signal_wifi_0_black);
                                    break;
                            }
                        }

                    }
                    else statusBar_ivWifi.setVisibility(GONE);
                }
                catch (Exception ex){
                    Logger.error("tik tak CC", ex);
                }
            }
        });
    }

    /**
     * Unlike updateBattery this is not posted, so callers must already be on the thread that owns
     * the view.
     */
    public void updateBatteryPercentVisibility(){
        if (AppSettings.getInstance().isShowBatteryPercent())
        {
            statusBar_tvBattery.setVisibility(VISIBLE);
        }
        else{
            statusBar_tvBattery.setVisibility(GONE);
        }
    }

    /**
     * The navigation blur view on Home is toggled first unless the desktop is fullscreen; any
     * failure there, including a null Home.instance, is ignored. Opening is refused when the
     * control center is disabled in settings or the device is not in portrait.
     */
    public void setExpanded(boolean expanded) {
        try
        {
            if(!AppSettings.getInstance().isDesktopFullscreen())
            {
                if(expanded)
                {
                    Home.instance.navigationBlurView.setVisibility(View.VISIBLE);
                }
                else
                {
                    Home.instance.navigationBlurView.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e)
        {

        }

        if (expanded) {

            if (!AppSettings.getInstance().isEnableControlCenter()) return;
            if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                return;

            expand();
            // setStartDelay(0) undoes the 120 ms delay the closing path leaves on this view's
            // animator, which keeps its settings between calls. refreshStates waits for the end of
            // the fade so the sliders are already laid out.
            animate().alpha(1.0f).setStartDelay(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    refreshStates();
                }
            }).start();
            // setListener(null) keeps an earlier listener from running again, and the content
            // slides to its fully pulled-down position.
            llContent.animate().translationY(0).setListener(null).start();
        } else {
            // An already hidden panel returns here, so Home.onControlCenterHidden is not called
            // twice.
            if (getVisibility() == GONE) return;
            collapse();
            // The 120 ms delay lets the children start collapsing before the panel fades. Only
            // when the fade ends does the panel become GONE and Home get notified.
            animate().alpha(0.0f).setStartDelay(120).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                    if (Home.instance != null) {
                        Home.instance.onControlCenterHidden();
                    }
                }
            }).start();
            // Content slides back to the hidden offset that setDragProgress and onTouchEvent
            // measure from.
            llContent.animate().translationY(-HomeTransition.bottomSwipeDistance).setListener(null).start();
        }
    }

    /**
     * Gives callers the tile holding the recorder role, or null when no slot was bound to it.
     */
    public CCItemDb getIvRecorder() {
        return recorderItem;
    }

    /**
     * Leaving the window also removes this view from WindowManager and drops the manager
     * reference, so attachToWindow fetches it again next time.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeFromWindow();
    }

    /**
     * Handles touches that no child consumed. DOWN stores the raw Y, MOVE shifts llContent by the
     * delta and sets the panel alpha, and UP or CANCEL always closes the panel, so a plain tap on
     * the background dismisses it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchStartY = event.getRawY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Delta is measured from the down point: a drag upward gives a negative value and
                // pushes the content toward its hidden offset.
                float deltaY = event.getRawY() - touchStartY;
                llContent.setTranslationY(deltaY);
                if (llContent.getTranslationY() >= 0)
                    expand();
                else if (llContent.getTranslationY() <= HomeTransition.controlCenterDragDistance - HomeTransition.bottomSwipeDistance)
                    collapse();
                // Alpha is clamped at the ends. Example with bottomSwipeDistance 500 and
                // controlCenterDragDistance 200: -300 or above gives 1, -500 or below gives 0, and
                // -400 falls through to the formula below and gives 0.5.
                if (deltaY >= HomeTransition.controlCenterDragDistance - HomeTransition.bottomSwipeDistance) {
                    setAlpha(1f);
                    return true;
                } else if (deltaY <= -HomeTransition.bottomSwipeDistance) {
                    setAlpha(0f);
                    return true;
                }
                setAlpha(1 - (deltaY + HomeTransition.bottomSwipeDistance - HomeTransition.controlCenterDragDistance) / -HomeTransition.controlCenterDragDistance);
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                setExpanded(false);
            }
            break;
        }
        return true;
    }

    /**
     * Focus changes can bring the system bars back, so the fullscreen flags are applied again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        updateSystemUiVisibility();
    }

    /**
     * Removes any earlier attachment first, ignoring the error when there is none, so repeated
     * calls never add the view twice. It adds the view INVISIBLE with init's params and then sets
     * up the content on a later pass of the view's queue.
     */
    public void attachToWindow() {
        if (windowManager == null)
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        try
        {
            windowManager.removeView(this);
        }catch (Exception e){}
        setVisibility(INVISIBLE);
        try
        {
            windowManager.addView(this, getLayoutParams());
        } catch (Exception e){}
        post(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // llHome is matched to ivRotation's height here, inside the posted runnable,
                    // after the view has been added to the window.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llHome.getLayoutParams();
                    params.height = ivRotation.getHeight();
                    llHome.setLayoutParams(params);
                }
                catch (Exception e)
                {
                    Logger.error("set up view CC", e);
                }
                // Binding must come before setupClickListeners, which only wires tiles that have a
                // role.
                bindCCItems();
                setupClickListeners();

                updateBackground();
                updateBattery();
                updateSignal();
                // Leaves the panel transparent, collapsed, hidden off the top and GONE, the same
                // state setExpanded(false) ends in, so the first expand starts from there.
                setAlpha(0.0f);
                llContent.setTranslationY(-HomeTransition.bottomSwipeDistance);
                collapse();
                setVisibility(GONE);
            }
        });
    }

    /**
     * Posted so it is safe from any thread and runs after the status views are ready.
     */
    public void refreshStatusBarTextColor() {
        post(() -> updateStatusBarTextColor());
    }

    /**
     * Needs WRITE_SETTINGS on API 23 and later; without it a permission dialog is requested and
     * the panel closes. ACCELEROMETER_ROTATION flips between 0 and 1, a missing value counts as 0,
     * and the value is read back for the icon.
     */
    public void toggleRotation() {
        try
        {
            if(Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(getContext()))
            {
                showPermissionDialog("Rotation Settings");
                setExpanded(false);
                return;
            }
        }
        catch (Exception e)
        {
            Logger.error("changeRotationSettings", e);
        }

        try {
            Settings.System.putInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
                    Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0 ? 1 : 0);

            if(Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                ivRotation.setImageResource(R.drawable.control_center_ic_rotate_unlock);
                ivRotation.setBackgroundResource(R.drawable.control_center_bg_bt_1x1);
            }
            else
            {
                ivRotation.setImageResource(R.drawable.control_center_ic_rotate_lock);
                ivRotation.setBackgroundResource(R.drawable.control_center_bg_bt_1x1_enable);
            }
        } catch (Exception e) {
            Logger.error("ivRotation", e);
        }
    }

    /**
     * Exceptions, for example when the view is not attached, are swallowed; windowManager becomes
     * null only after a successful removeView.
     */
    public void removeFromWindow() {
        try {
            if (windowManager == null)
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(this);
            windowManager = null;
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of expand: every control shrinks to 0.6 scale and fades to 0 over 400 ms. Only
     * llTmp's end listener clears animatingOut, and llTmp at alpha 0 means the panel is already
     * collapsed.
     */
    public void collapse() {
        if (animatingOut)
            return;
        if (llTmp.getAlpha() == 0)
            return;
        animatingOut = true;

        llTmp.animate().setDuration(400).scaleX(0.6f).scaleY(0.6f).alpha(0).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatingOut = false;
            }
        }).start();

        llMpController.animate().setDuration(400).scaleX(0.6f).scaleY(0.6f).alpha(0).setListener(null).start();
        ivRotation.animate().setDuration(400).scaleX(0.6f).scaleY(0.6f).alpha(0).setListener(null).start();
        ivMute.animate().setDuration(400).scaleX(0.6f).scaleY(0.6f).alpha(0).setListener(null).start();
        llHome.animate().setDuration(400).scaleX(0.6f).scaleY(0.6f).alpha(0).setListener(null).start();
        cvBrightness.animate().setDuration(400).scaleX(0.6f).scaleY(0.6f).alpha(0).setListener(null).start();
        cvVolume.animate().setDuration(400).scaleX(0.6f).scaleY(0.6f).alpha(0).setListener(null).start();

        for (CCItemDb ccItem : getCCItems()) {
            ccItem.animate().setDuration(400).scaleX(0.6f).scaleY(0.6f).alpha(0).setListener(null).start();
        }
    }

    /**
     * Puts the media strip back to its idle look, with the no-song texts, the play icon and dimmed
     * skip buttons; pending delayed media keys are not cancelled here. Exceptions are ignored.
     */
    public void resetMediaInfo() {
        try
        {
            mpTvTitle.setText(R.string.lock_screen_nmp_no_song);
            mpTvArtist.setText(R.string.lock_screen_nmp_no_singer);
            mpIvPlayPause.setImageResource(R.drawable.mp_controller_ic_play);
            mpIvPrev.setAlpha(0.4f);
            mpIvNext.setAlpha(0.4f);
        }
        catch (Exception ex){}
    }
}
