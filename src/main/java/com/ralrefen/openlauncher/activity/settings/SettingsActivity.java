/*
 * Root settings screen of the launcher, where rows open sub-screens, web pages, share sheets, an
 * email draft or a reset dialog. Most rows go through openSettingsTarget, which gives the
 * application a chance to show an interstitial and, when it does not, calls navigate to map a
 * SettingsTarget to an activity. onCreate binds views with ButterKnife before wiring listeners,
 * and refreshes remote config so that a random promoted-app popup may open once it is ready,
 * unless the screen was opened for home bar settings. onResume rebuilds the state-dependent parts
 * each time the screen comes back: the premium row, the default-launcher banner, the promoted
 * lists, and the apply button, which shows while AppSettings holds a queued restart.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import app.base.AppReadyListener;
import app.base.BaseApplication;
import app.database.CategoryDatabase;
import app.launcher.helper.AppSettings;
import app.launcher.helper.RateDialog;
import app.launcher.helper.SystemInfo;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.AppLockPassActivity;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.MoreAppActivity;
import com.ralrefen.openlauncher.activity.SelectThemeActivityV3;
import com.ralrefen.openlauncher.customview.SettingsMoreAppsItem;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.DatabaseHelper;
import com.ralrefen.openlauncher.util.WallpaperResources.SettingsTarget;
import com.alnolor.base.activity.UpgradePremiumActivity;
import com.alnolor.base.dao.BaseConfig;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import com.alnolor.base.ads.AdListener;

import app.launcher.helper.AppStateManager;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

import java.io.File;
import java.util.Random;

public class SettingsActivity extends BaseActivity implements AdListener {

    @BindView(R.id.activity_settings_dl)
    DrawerLayout drawerLayout;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.activity_settings_ivMenu)
    ImageView ivMenu;
    @BindView(R.id.activity_settings_notification_center)
    RelativeLayout rlNotificationCenter;
    @BindView(R.id.activity_settings_control_center)
    RelativeLayout rlControlCenter;
    @BindView(R.id.activity_settings_other)
    RelativeLayout rlOthers;
    @BindView(R.id.activity_settings_lock_screen)
    RelativeLayout rlLockScreen;
    /**
     * Apply button; onResume shows it only while AppSettings reports a queued restart, and tapping
     * it queues the restart itself and closes the screen.
     */
    @BindView(R.id.activity_settings_tvApply)
    TextViewExt tvApply;
    /**
     * Progress bar made visible when the full data reset starts; the activity finishes right
     * after, so it is never hidden again here.
     */
    @BindView(R.id.activity_settings_new_pb)
    ProgressBar pb;
    @BindView(R.id.activity_settings_desktop)
    RelativeLayout rlDesktop;
    @BindView(R.id.activity_settings_dock)
    RelativeLayout rlDock;
    @BindView(R.id.activity_settings_transformer)
    RelativeLayout rlTransformer;
    /**
     * Banner asking the user to set this launcher as default; refreshViews hides it when the
     * default-launcher check returns 0.
     */
    @BindView(R.id.activity_settings_new_rlDefault)
    RelativeLayout rlDefault;
    /**
     * Premium purchase row, hidden by refreshViews once AppStateManager reports a purchase.
     */
    @BindView(R.id.activity_settings_purchase)
    RelativeLayout rlPurchase;
    /**
     * Support label whose text is chosen once in onCreate by updateSupportText from the purchase
     * state.
     */
    @BindView(R.id.activity_settings_support_tv)
    TextViewExt tvSupport;
    @BindView(R.id.activity_settings_touch)
    RelativeLayout rlTouch;
    @BindView(R.id.activity_settings_wallpaper)
    RelativeLayout rlWallpaper;
    @BindView(R.id.activity_settings_app_lock)
    RelativeLayout rlAppLock;
    @BindView(R.id.activity_settings_hide_app)
    RelativeLayout rlHideApps;

    @BindView(R.id.activity_settings_system_lock)
    RelativeLayout rlSystemLock;

    @BindView(R.id.activity_settings_default_select)
    RelativeLayout rlSelectDefault;
    @BindView(R.id.activity_settings_faq)
    RelativeLayout rlFAQ;
    @BindView(R.id.activity_settings_rate_feed_back)
    RelativeLayout rlRateFeedback;
    @BindView(R.id.activity_settings_share)
    RelativeLayout rlShare;
    @BindView(R.id.activity_settings_reset)
    RelativeLayout rlReset;
    @BindView(R.id.activity_settings_support)
    RelativeLayout rlSupport;
    /**
     * Outer section for promoted apps; llMoreAppsItem inside it receives one SettingsMoreAppsItem
     * per config entry.
     */
    @BindView(R.id.activity_settings_new_more_apps)
    LinearLayout llMoreApps;
    @BindView(R.id.activity_settings_new_more_apps_new_ll)
    LinearLayout llMoreAppsItem;
    /**
     * Outer section for the ig games list, filled the same way as the more-apps section through
     * llIgGamesItem.
     */
    @BindView(R.id.activity_settings_new_ig_games)
    LinearLayout llIgGames;
    @BindView(R.id.activity_settings_new_ig_games_ll)
    LinearLayout llIgGamesItem;


    private boolean is_open_homebar = false; // opened straight into home bar settings; skips the more-apps popup

    /**
     * Wires every click handler on the screen. It dereferences ButterKnife-bound fields, so it
     * must run after ButterKnife.bind in onCreate, or those fields are still null. Views without a
     * field are looked up directly with findViewById.
     */
    private void setupClickListeners() {
        findViewById(R.id.activity_settings_al).setOnClickListener(view -> openAlSetting(view));
        findViewById(R.id.activity_settings_policy).setOnClickListener(view -> openPolicy(view));
        findViewById(R.id.activity_settings_web).setOnClickListener(view -> openWebsite(view));

        this.ivMenu.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.drawerLayout.openDrawer(3);
            }
        });

        findViewById(R.id.activity_settings_new_rlDefault_bt).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SystemInfo.openHomeSettings(SettingsActivity.this, false);
            }
        });

        findViewById(R.id.activity_settings_new_actionbar_ivShare).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                StringUtils.shareText(SettingsActivity.this, "Best launcher application\nhttps://play.google.com/store/apps/details?id=" + SettingsActivity.this.getPackageName(), "", "Choosen Application");
            }
        });

        // Marks the launcher for restart and closes settings. The same flag makes this button
        // visible again on the next onResume.
        this.tvApply.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                AppSettings.getInstance().setQueueRestart(true);
                SettingsActivity.this.finish();
            }
        });

        // The feature rows below all route through openSettingsTarget, so any of them may first be
        // held up by an interstitial before the sub-screen opens.
        this.rlDesktop.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.openSettingsTarget(SettingsTarget.DESKTOP);
            }
        });
        this.rlTransformer.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.openSettingsTarget(SettingsTarget.SCROLL);
            }
        });
        this.rlDock.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            }
        });
        findViewById(R.id.activity_settings_fonts).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.openSettingsTarget(SettingsTarget.FONT_STYLE);
            }
        });
        this.rlNotificationCenter.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.openSettingsTarget(SettingsTarget.NC);
            }
        });
        this.rlControlCenter.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.openSettingsTarget(SettingsTarget.CC);
            }
        });

        this.rlOthers.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.openSettingsTarget(SettingsTarget.OTHER);
            }
        });

        findViewById(R.id.activity_settings_home_bar).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.openSettingsTarget(SettingsTarget.XHOMEBAR);
            }
        });

        findViewById(R.id.activity_settings_theme).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.openSettingsTarget(SettingsTarget.THEME);
            }
        });

        this.rlTouch.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.openSettingsTarget(SettingsTarget.ASS_TOUCH);
            }
        });
        findViewById(R.id.activity_settings_weather).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.openSettingsTarget(SettingsTarget.WEATHER);
            }
        });

        this.rlWallpaper.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.openSettingsTarget(SettingsTarget.WALLPAPER);
            }
        });

        // Chooses the entry path from the stored app lock style. Style -1 opens the app lock
        // settings directly. Styles 0 and 1 require the password screen only when a password is
        // stored. Style 2 always requires it. Any other value does nothing.
        this.rlAppLock.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                int typeAngKhoa = AppSettings.getInstance().getStyleAppLock();

                switch (typeAngKhoa) {
                    case -1:
                        SettingsActivity.this.openSettingsTarget(SettingsTarget.APP_LOCK);
                        break;

                    // Style 0 and style 1 share one path, and what happens depends on whether a
                    // password has been saved.
                    case 0:
                    case 1:
                        String content_pass = AppSettings.getInstance().getPassAppLock();
                        // With a style set but no password saved, the style is reset to -1, so the
                        // next tap takes the -1 path as well, and the settings open without a
                        // password prompt.
                        if (TextUtils.isEmpty(content_pass)) {
                            AppSettings.getInstance().setStyleAppLock(-1); // reset lại thôi
                            SettingsActivity.this.openSettingsTarget(SettingsTarget.APP_LOCK);

                        } else {
                            // The password screen receives this package name and the
                            // SettingsAppLock class name as extras. Unlike the -1 path, this
                            // bypasses openSettingsTarget, so no interstitial is offered.
                            Intent intent = new Intent(SettingsActivity.this, AppLockPassActivity.class);
                            intent.putExtra("packageName", getPackageName());
                            intent.putExtra("className", SettingsAppLock.class.getName());
                            startActivity(intent);
                        }
                        break;

                    case 2:
                        Intent intent = new Intent(SettingsActivity.this, AppLockPassActivity.class);
                        intent.putExtra("packageName", getPackageName());
                        intent.putExtra("className", SettingsAppLock.class.getName());
                        startActivity(intent);

                        break;
                }
            }
        });

        this.rlHideApps.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.openSettingsTarget(SettingsTarget.HIDE_APP);
            }
        });

        this.rlSystemLock.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.openSettingsTarget(SettingsTarget.SYSTEM_LS);
            }
        });


        this.rlLockScreen.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.openSettingsTarget(SettingsTarget.LS);
            }
        });

        this.rlPurchase.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Request code 2219 must match the check in onActivityResult, which refreshes
                // premium status when the purchase screen returns.
                startActivityForResult(new Intent(SettingsActivity.this, UpgradePremiumActivity.class), 2219);
            }
        });

        this.rlFAQ.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                StringUtils.openUrl(SettingsActivity.this, "https://launcher.example/faq.php");
            }
        });
        this.rlRateFeedback.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                RateDialog.showRateDialog(SettingsActivity.this, true);
            }
        });

        this.rlShare.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                StringUtils.shareText(SettingsActivity.this, "Best launcher application", "https://play.google.com/store/apps/details?id=" + SettingsActivity.this.getPackageName(), "Choosen App");
            }
        });


        // Reset dialog with three outcomes: Cancel does nothing, the negative button wipes
        // databases and preferences and then restarts, and the positive button only queues a
        // restart and closes.
        this.rlReset.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(SettingsActivity.this);

                builder.setTitle(SettingsActivity.this.getString(R.string.settings_new_more_reset));
                builder.setMessage(SettingsActivity.this.getString(R.string.settings_new_more_reset_msg));
                builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                // Full reset runs in two separate try blocks. A database failure is logged and the
                // preference reset still runs. A preference failure is logged and the restart is
                // still queued.
                builder.setNegativeButton("Yes, And clear all data", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ProgressBar progressBar = SettingsActivity.this.pb;
                        progressBar.setVisibility(0);
                        try {
                            // Three stores are cleared in order: the application's database, the
                            // DatabaseHelper singleton, and a fresh CategoryDatabase. If the first
                            // throws, the later ones are skipped.
                            Application.getInstance2().database.clearAllData();
                            DatabaseHelper.getInstance().clearAllData();
                            new CategoryDatabase(SettingsActivity.this).clearAllData();
                        } catch (Exception e) {
                            Logger.error("reset data db", e);
                        }

                        try {
                            // Desktop grid is reset to 4 columns, and the row count depends on the
                            // screen aspect ratio.
                            AppSettings.getInstance().setDesktopColumns(4);
                            // Ratio is height divided by width as floats. For example, 2340/1080
                            // is about 2.17, so 6 rows are used, while 1920/1080 is about 1.78, so
                            // 5 rows are used. A ratio of exactly 2.0 also gets 6.
                            if ((float) Application.getInstance2().getScreenHeight() / (float) Application.getInstance2().getScreenWidth() >= 2.0f) {
                                AppSettings.getInstance().setDesktopRows(6);
                            } else {
                                AppSettings.getInstance().setDesktopRows(5);
                            }
                            AppSettings.getInstance().setDesktopShowPositionIndicator(true);
                            AppSettings.getInstance().setDesktopShowLabel(true);
                            AppSettings.getInstance().setDesktopBackgroundColor(0);
                            AppSettings.getInstance().setPercentIconSize(120);
                            AppSettings.getInstance().setFirstAddDock(true);
                            AppSettings.getInstance().setSmchildAddWidgetDefault(0);
                            AppSettings.getInstance().setEffectDesktop(0);
                            AppSettings.getInstance().setFirstHelpSwipe(true);
                            AppSettings.getInstance().setLockScreenEnabled(true);
                            AppSettings.getInstance().setLockScreenSecurityEnabled(false);
                            AppSettings.getInstance().setLockScreenSecurityStyle(-1);
                            AppSettings.getInstance().setContentPasscode("");
                            AppSettings.getInstance().setOnOffAnnoying(false);
                            AppSettings.getInstance().setFirstCategoryApps(true);
                            AppSettings.getInstance().setHomeBarVibrate(true);
                            AppSettings.getInstance().setHomeBarShadow(true);
                            AppSettings.getInstance().setHomeBarTimeShow(0);
                            AppSettings.getInstance().setStyleHomeBar(0);
                            AppSettings.getInstance().setToastPopupAppItem(0);
                            AppSettings.getInstance().setEnableSearchContacts(true);
                            AppSettings.getInstance().setShowAppLockSlideMenu(true);
                            AppSettings.getInstance().setAppLockUsingFingerprint(-1);
                            AppSettings.getInstance().setTouchSavePosition(true);
                            AppSettings.getInstance().setTouchMoveToEdge(true);
                            AppSettings.getInstance().setTouchAnimation(true);
                            AppSettings.getInstance().setNotificationShowPermissionRequest(true);
                            AppSettings.getInstance().setEnableNotificationManager(true);
                            AppSettings.getInstance().setWeatherDelayTime(60);
                            AppSettings.getInstance().setWeatherUnits(0);

                            //default app
                            AppSettings.getInstance().setAppDefault(1, "");
                            // Together with the call just above, default-app slots 1 through 10
                            // are each set to an empty string.
                            AppSettings.getInstance().setAppDefault(2, "");
                            AppSettings.getInstance().setAppDefault(3, "");
                            AppSettings.getInstance().setAppDefault(4, "");
                            AppSettings.getInstance().setAppDefault(5, "");
                            AppSettings.getInstance().setAppDefault(6, "");
                            AppSettings.getInstance().setAppDefault(7, "");
                            AppSettings.getInstance().setAppDefault(8, "");
                            AppSettings.getInstance().setAppDefault(9, "");
                            AppSettings.getInstance().setAppDefault(10, "");

                            // The 24-hour setting is taken from the system's current clock format
                            // rather than a fixed value.
                            AppSettings.getInstance().setUse24hTimeFormat(DateFormat.is24HourFormat(SettingsActivity.this));
                            AppSettings.getInstance().resetLockscreenHelpFlashlight();

                            AppSettings.getInstance().setStatusDialogRate(0);
                            AppSettings.getInstance().setShowBatteryPercent(true);
                            // delete cached icons
                            File f = new File(SettingsActivity.this.getFilesDir() + "/icons/");
                            // Deletes the files directly inside filesDir/icons. The existence and
                            // directory checks skip this step when the folder was never created.
                            if (f.exists() && f.isDirectory()) {
                                for (File ff : f.listFiles()) {
                                    ff.delete();
                                }
                            }

                            // Install time is set to now and the first-run flag is raised again,
                            // so the launcher behaves as freshly installed after the restart.
                            AppStateManager.getInstance().setInstallTime(System.currentTimeMillis());
                            AppStateManager.getInstance().setFirstRun(true);
                            // Home.appWidgetHost is a static that stays null until Home has set
                            // it, hence the guard before deleting the widget host.
                            if (Home.appWidgetHost != null) {
                                Home.appWidgetHost.deleteHost();
                            }
                        } catch (Exception e) {
                            Logger.error("reset data pref", e);
                        }
                        // These two lines are outside both try blocks, so the restart is queued
                        // and the screen closes even when either reset step threw.
                        AppSettings.getInstance().setQueueRestart(true);
                        SettingsActivity.this.finish();
                    }
                });
                // Positive "Yes" touches no data. It only queues the restart and closes, exactly
                // like the apply button.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings.getInstance().setQueueRestart(true);
                        SettingsActivity.this.finish();
                    }
                });
                // Not cancelable, so the dialog closes only through one of its three buttons, not
                // through back or an outside tap.
                builder.setCancelable(false);
                builder.create().show();

            }
        });
        // Same home-settings helper as the default banner button, but called with true instead of
        // false.
        this.rlSelectDefault.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SystemInfo.openHomeSettings(SettingsActivity.this, true);
            }
        });

        findViewById(R.id.activity_settings_app_default).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.openSettingsTarget(SettingsTarget.DEFAULT_APP);
            }
        });

        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. The support
        // address and a subject built from the app name go in as extras.
        this.rlSupport.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                // Data will always be neededm, we're delivering an email after all.
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@launcher.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Support " + getString(R.string.app_name));
                // Starts the email intent only when some activity can handle it, so a device
                // without an email app simply ignores the tap.
                if (emailIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(emailIntent);
                }
            }
        });

        // The fan page URL comes from remote config, and the tap is ignored when that URL is empty
        // or when no app can open it.
        findViewById(R.id.activity_settings_fanPage).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(BaseApplication.getInstance().getBaseConfig().getConfig_apps().getFanpage())) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(BaseApplication.getInstance().getBaseConfig().getConfig_apps().getFanpage()));
                if (i.resolveActivity(getPackageManager()) != null) {
                    startActivity(i);
                }
            }
        });


        // Any exception from starting the subscriptions page, such as no app handling the view
        // intent, is swallowed, so the tap just has no effect.
        findViewById(R.id.activity_settings_manager_subs).setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
            } catch (Exception e) { }
        });
    }

    /**
     * Runs once from onCreate only, so a purchase made while this screen is open does not change
     * the label until the activity is created again.
     */
    private void updateSupportText() {
        if (AppStateManager.getInstance().isPurchased()) {
            tvSupport.setText(getString(R.string.settings_new_more_chat_support_pro));
        } else {
            tvSupport.setText(getString(R.string.settings_new_more_chat_support));
        }
    }

    /**
     * Signature takes a View so it can serve as the lambda target for the activity_settings_al
     * click listener; the view is not used.
     */
    private void openAlSetting(View view) {
        openSettingsTarget(SettingsTarget.AL);
    }

    private void openPolicy(View view) {
        StringUtils.openUrl(this, "https://launcher.example/policy/");
    }

    private void openWebsite(View view) {
        StringUtils.openUrl(this, "https://launcher.example/");
    }

    /**
     * Gate in front of navigation. If showInterstitial returns true, nothing is started here. If
     * it returns false, navigate runs at once with the same target.
     */
    private void openSettingsTarget(SettingsTarget target) {
        if (!Application.getInstance2().showInterstitial(SettingsActivity.this, target)) {
            navigate(target);
        }
    }

    /**
     * Called from onResume, so returning from a purchase, from the system home settings or from a
     * sub-screen re-applies the current state. It can run many times, which is why the lists are
     * cleared before being rebuilt.
     */
    private void refreshViews() {
        if (AppStateManager.getInstance().isPurchased()) {
            rlPurchase.setVisibility(View.GONE);
        } else {
            rlPurchase.setVisibility(View.VISIBLE);
        }

        // Posts to the main looper, so the banner visibility is changed on the UI thread whichever
        // thread delivers the callback.
        SystemInfo.checkDefaultLauncher(this, new SystemInfo.DefaultLauncherCallback() {
            @Override
            public void onResult(int result) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only result 0 hides the banner, and any other value shows it.
                        if (result == 0) { // đã là default
                            rlDefault.setVisibility(View.GONE);
                        } else {
                            rlDefault.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        // add more apps
        try {
            // initMoreApps is called before reading getMore_apps so the list below reflects the
            // current config.
            Application.getInstance2().getBaseConfig().initMoreApps(this);

            // Clearing the container first stops each onResume from appending a second copy of
            // every item.
            llMoreAppsItem.removeAllViews();
            if (Application.getInstance2().getBaseConfig().getMore_apps().size() > 0) {

                llMoreApps.setVisibility(View.VISIBLE);

                // The list is re-fetched on every iteration through the config getters, and each
                // entry becomes a SettingsMoreAppsItem added in list order.
                for (int i = 0; i < Application.getInstance2().getBaseConfig().getMore_apps().size(); i++) {
                    BaseConfig.more_apps item = Application.getInstance2().getBaseConfig().getMore_apps().get(i);
                    SettingsMoreAppsItem itemView = new SettingsMoreAppsItem(this);
                    itemView.setItem(item);
                    llMoreAppsItem.addView(itemView);
                }
            } else {
                llMoreApps.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error("more apps settings", e);
        }

        // add ig games
        try {
            // Separate try block, so an exception while building the more-apps list does not stop
            // the ig games list from being built.
            llIgGamesItem.removeAllViews();
            if (Application.getInstance2().getBaseConfig().getList_ig_games().size() > 0) {
                llIgGames.setVisibility(View.VISIBLE);

                for (int i = 0; i < Application.getInstance2().getBaseConfig().getList_ig_games().size(); i++) {
                    BaseConfig.ig_games item = Application.getInstance2().getBaseConfig().getList_ig_games().get(i);
                    SettingsMoreAppsItem itemView = new SettingsMoreAppsItem(this);
                    itemView.setItem(item);
                    llIgGamesItem.addView(itemView);
                }
            } else {
                llIgGames.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error("ig games settings", e);
        }

    }


    /**
     * Startup order: the optional home bar jump, then the config refresh, then the layout and
     * ButterKnife bind, then the support text and click wiring, then the ads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // When the xHomeBar extra is true, SettingsHomeBar opens on top right away. Any
            // exception while reading the extras is ignored, so the screen still opens normally.
            if (getIntent() != null && getIntent().getExtras() != null) {
                if (getIntent().getExtras().getBoolean("xHomeBar", false)) { // mở luôn homebar
                    startActivity(new Intent(this, SettingsHomeBar.class));
                    is_open_homebar = true;

                }
            }
        } catch (Exception e) {
        }


        // refreshConfig is called with a listener whose onReady opens the more-apps popup unless
        // is_open_homebar was set just above. That is why the extras check must come first.
        Application.getInstance2().refreshConfig(new AppReadyListener() {
            @Override
            public void onReady() {
                if (!is_open_homebar) {
                    showMoreAppsPopup();
                }
            }
        }, true);

        // Layout must be set before ButterKnife.bind. The calls after the bind rely on the bound
        // fields.
        setContentView((int) R.layout.activity_settings);
        ButterKnife.bind(this);
        updateSupportText();
        setupClickListeners();

        // Ads are skipped entirely when the application has no adManager. Otherwise the manager is
        // initialized with this activity before show is called.
        if (Application.getInstance2().adManager != null) {
            Application.getInstance2().adManager.init(this);
            Application.getInstance2().adManager.show(this, false);
        }

    }

    /**
     * Shows at most one promoted app in MoreAppActivity, for non-purchased users only, and
     * rate-limited by the time of the last popup stored in AppSettings.
     */
    public void showMoreAppsPopup() {
        if (!AppStateManager.getInstance().isPurchased()) { // Ko phải pro mới show

            long offset_time = AppSettings.getInstance().getTimeLastPopupSplash();
            long now = System.currentTimeMillis();
            // The config offset is in seconds and is multiplied by 1000 to compare with
            // milliseconds. For example, an offset of 3600 gives 3,600,000 ms, so a popup shown 30
            // minutes ago (1,800,000 ms) causes an early return.
            if ((now - offset_time) < (Application.getInstance2().getBaseConfig().getThumnail_config().getOffset_show_popup_home_music() * 1000)) {
                Logger.debug("chua du thoi gian offset, khong hien popup splash");
                return;
            }

            BaseConfig.more_apps item = null;
            // The popup list is read only after initMoreApps. With an empty list, item stays null
            // and no popup is shown.
            Application.getInstance2().getBaseConfig().initMoreApps(this);
            if (Application.getInstance2().getBaseConfig().getList_popup_home_music().size() > 0) {

                // Picks an index uniformly in 0 to size-1. For example, a list of 3 yields 0, 1 or
                // 2.
                Random r = new Random();
                int index = r.nextInt(Application.getInstance2().getBaseConfig().getList_popup_home_music().size());

                item = Application.getInstance2().getBaseConfig().getList_popup_home_music().get(index);

            }

            if (item != null) {
                Intent intent = new Intent(this, MoreAppActivity.class);
                intent.putExtra("more_app", item);
                startActivity(intent);

                // Timestamp is saved only when a popup was actually launched, so an empty list
                // does not start a new waiting period.
                AppSettings.getInstance().setTimeLastPopupSplash(System.currentTimeMillis());
            } else {
                Logger.debug("không còn more_apps item, không hiện popup splash");

            }
        } else {
            Logger.info("da purchase khong hien thi popup");
        }

    }

    /**
     * Maps a SettingsTarget to its sub-screen activity. Objects that are not SettingsTarget are
     * ignored, and a target without a case here leaves intent null, so nothing starts. THEME also
     * passes isSettings=true to the theme picker.
     */
    @Override
    public void navigate(Object target) {
        if (target instanceof SettingsTarget) {
            SettingsTarget settingsTarget = (SettingsTarget) target;
            Intent intent = null;
            switch (settingsTarget) {
                case LS:
                    intent = new Intent(SettingsActivity.this, SettingsLockScreen.class);
                    break;

                case HIDE_APP:
                    intent = new Intent(SettingsActivity.this, SettingsHideApps.class);
                    break;

                case SYSTEM_LS:
                    intent = new Intent(SettingsActivity.this, SettingsHelpDisableLS.class);
                    break;

                case APP_LOCK:
                    intent = new Intent(SettingsActivity.this, SettingsAppLock.class);
                    break;

                case WALLPAPER:
                    intent = new Intent(SettingsActivity.this, WallpaperActivity.class);
                    break;

                case DEFAULT_APP:
                    intent = new Intent(SettingsActivity.this, SettingsAppDefault.class);
                    break;

                case WEATHER:
                    intent = new Intent(SettingsActivity.this, SettingsWeather.class);
                    break;

                case OTHER:
                    intent = new Intent(SettingsActivity.this, SettingsOthers.class);
                    break;

                case FONT_STYLE:
                    intent = new Intent(SettingsActivity.this, SettingsFonts.class);
                    break;


                case SCROLL:
                    intent = new Intent(SettingsActivity.this, SettingsTransformer.class);
                    break;

                case DESKTOP:
                    intent = new Intent(SettingsActivity.this, SettingsDesktop.class);
                    break;

                case THEME:
                    intent = new Intent(SettingsActivity.this, SelectThemeActivityV3.class);
                    intent.putExtra("isSettings", true);
                    break;

                case XHOMEBAR:
                    intent = new Intent(SettingsActivity.this, SettingsHomeBar.class);
                    break;

                case CC:
                    intent = new Intent(SettingsActivity.this, SettingsControlCenter.class);
                    break;

                case ASS_TOUCH:
                    intent = new Intent(SettingsActivity.this, SettingsTouch.class);
                    break;

                case AL:
                    intent = new Intent(SettingsActivity.this, SettingsAL.class);
                    break;

                case NC:
                    intent = new Intent(SettingsActivity.this, SettingsNotificationCenter.class);
                    break;
            }

            // resolveActivity guards startActivity, so a target whose activity cannot be resolved
            // is silently skipped.
            if (intent != null && intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Purchase results are not inspected here. Any return from request 2219, with any result code,
     * triggers a premium refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the purchase screen's request code refreshes the premium status.
        if (requestCode == 2219) {
            Application.getInstance2().refreshPremiumStatus();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Re-runs the view refresh and re-evaluates the apply button each time the screen becomes
     * visible again, for example after a sub-screen queued a restart.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshViews();

        // Starts OverlayService with the action string "ACION_REMOVE_ALL_EXT" on each resume.
        OverlayService.startServiceExt(this, "ACION_REMOVE_ALL_EXT");
        RateDialog.setPending(true);
        // Null check for tvApply before use. The queued-restart flag decides whether the apply
        // button shows.
        if (tvApply != null) {
            if (AppSettings.getInstance().isQueueRestart()) {
                tvApply.setVisibility(View.VISIBLE);
            } else {
                tvApply.setVisibility(View.GONE);
            }
        }
    }


    public void onSettingsUpdated() {

    }
}
