/*
 * Walks the user through two special grants, drawing over other apps and notification listener
 * access, before moving on to theme selection. checkPermissionState decides the current step.
 * onResume rechecks it a second after each return and fades in the matching explanation through
 * showPermissionStep, whose OK button opens the system settings page. While the user is in
 * settings, an app-ops watcher or a 500 ms polling runnable reopens this activity once the grant
 * appears, and onDestroy tears both down.
 */
package com.ralrefen.openlauncher.activity;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.customview.PermissionHelpView;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.LauncherHelper;
import app.launcher.helper.NotificationListenerUtil;
import app.launcher.helper.SplashSettings;

import app.launcher.helper.Logger;

public class PermissionActivity extends androidx.appcompat.app.AppCompatActivity {
    @BindView(R.id.activity_permission_rlAll)
    RelativeLayout rlAll;
    @BindView(R.id.activity_permission_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_permission_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.activity_permission_tvOk)
    TextViewExt tvOk;
    @BindView(R.id.activity_permission_tvSkip)
    TextViewExt tvSkip;
    @BindView(R.id.activity_permission_ivHelp)
    ImageView ivHelp;
    @BindView(R.id.activity_permission_ivHelp1)
    ImageView ivHelp1;
    @BindView(R.id.activity_permission_pb)
    ProgressBar pb;

    /**
     * Starts at -1, a value checkPermissionState never returns, so the first non-zero check in
     * onResume always counts as a change and shows a step.
     */
    private int lastState = -1;
    private Handler handler;
    /**
     * Polls every 500 ms while notification listener access is off; once it is on, it starts this
     * activity again and stops rescheduling. onDestroy drops any pending run by clearing the
     * handler's queue.
     */
    private Runnable recheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                if (NotificationListenerUtil.isNotificationListenerEnabled(PermissionActivity.this)) {
                    Intent intent = new Intent(PermissionActivity.this, PermissionActivity.class);
                    startActivity(intent);
                } else {
                    handler.postDelayed(recheckRunnable, 500);
                }
            }
        }
    };
    /**
     * Static, so every instance in the process shares it: checkPermissionState sets it false on a
     * missing grant, and only the skip button and the all-granted path in onResume set it back to
     * true.
     */
    private static boolean allGranted = true;
    private AppOpsManager.OnOpChangedListener opChangedListener;

    /**
     * Returns 1 when overlay drawing is not allowed (API 23+), 2 when notification listener access
     * is off (API 21+), else 0. The overlay check comes first, so with both missing the result is
     * 1.
     */
    private int checkPermissionState() {
        // Check OVERLAY
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                allGranted = false;
                return 1;
            }
        }
        // Check Notification
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            if (!NotificationListenerUtil.isNotificationListenerEnabled(this)) {
                allGranted = false;
                return 2;
            }
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both tests are needed because allGranted is static: if an earlier instance left it
        // false, a state of 0 alone does not exit here, and onResume's delayed check moves on to
        // theme selection instead.
        if (checkPermissionState() == 0 && allGranted) {
            completeSetup();
            finish();
            return;
        }
        // handler exists only past the early exit, which is why onDestroy and the notification OK
        // button both check it for null.
        handler = new Handler();

        setContentView(R.layout.activity_permission);
        ButterKnife.bind(this);
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            // On API 23+ the four runtime permissions are requested together with code 1253
            // whenever any one of them is not yet granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.MEDIA_CONTENT_CONTROL) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.MEDIA_CONTENT_CONTROL}, 1253);
            }
        }
        // Skip goes straight to theme selection and marks allGranted true even if a grant is still
        // missing.
        tvSkip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PermissionActivity.this, SelectThemeActivity.class);
                allGranted = true;
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending recheckRunnable so polling stops with the screen, then unregisters
        // the overlay watcher added by the first step's OK button.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (opChangedListener != null && VERSION.SDK_INT >= VERSION_CODES.M) {
            ((AppOpsManager) getSystemService(Context.APP_OPS_SERVICE)).stopWatchingMode(opChangedListener);
            opChangedListener = null;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pb is null if the early exit in onCreate skipped view binding.
        if (pb == null) return;
        pb.setVisibility(View.VISIBLE);
        // After a one-second pause, a state of 0 moves on to theme selection; otherwise the panel
        // is refreshed only when the state differs from the one last shown, so returning on the
        // same step leaves it as it is.
        pb.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkPermissionState() == 0) {
                    Intent intent = new Intent(PermissionActivity.this, SelectThemeActivity.class);
                    allGranted = true;
                    startActivity(intent);
                    finish();
                } else {
                    try {
                        pb.setVisibility(View.GONE);
                        if (lastState != checkPermissionState()) {
                            lastState = checkPermissionState();
                            // A fully transparent panel is filled and faded in over 600 ms; a
                            // visible one fades out, gets the new step's content when that fade
                            // ends, then fades back in, 1200 ms in all.
                            if (rlAll.getAlpha() == 0) {
                                showPermissionStep();
                                rlAll.animate()
                                        .setDuration(600)
                                        .alpha(1f)
                                        .setListener(null)
                                        .start();

                            } else {
                                rlAll.animate()
                                        .setDuration(600)
                                        .alpha(0f)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                showPermissionStep();
                                                rlAll.animate()
                                                        .setDuration(600)
                                                        .alpha(1f)
                                                        .setListener(null)
                                                        .start();
                                            }
                                        })
                                        .start();
                            }
                        }
                    } catch (Exception e) {
                        Logger.logException("onResume", e);
                    }
                }
            }
        }, 1000);

    }

    /**
     * Reached only from onCreate when no grant is missing, resetting the first-splash state before
     * going home.
     */
    @SuppressLint("WrongConstant")
    private void completeSetup() {
        SplashSettings.getInstance().resetFirstSplash();
        LauncherHelper.goHome(this);
    }

    private void showPermissionStep() {
        // Only states 1 and 2 have a case; any other lastState leaves the panel unchanged.
        switch (lastState) {
            case 1:
                // The skip button is hidden on the overlay step, so this screen offers no way past
                // that grant.
                tvSkip.setVisibility(View.GONE);
                tvTitle.setText(getString(R.string.permision_activity_draw_title));
                ivHelp.setImageResource(R.drawable.permission_draw);
                ivHelp1.setImageResource(R.drawable.permission_draw_1);
                tvMsg.setText(getString(R.string.permision_activity_draw_msg));
                tvOk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (VERSION.SDK_INT >= VERSION_CODES.M) {
                            // Opens the overlay settings page for this package with request code
                            // 1252, only when some activity can handle it.
                            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(intent, 1252);
                            }
                            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                            // Stopping the previous watcher first keeps repeated taps from leaving
                            // more than one listener registered.
                            if (opChangedListener != null) {
                                appOpsManager.stopWatchingMode(opChangedListener);
                            }
                            opChangedListener = new AppOpsManager.OnOpChangedListener() {
                                @Override
                                public void onOpChanged(String s, String s1) {
                                    // The watcher fires on changes to this op, so it reopens the
                                    // activity only once overlay drawing is actually allowed.
                                    if (Settings.canDrawOverlays(PermissionActivity.this)) {
                                        Intent intent = new Intent(PermissionActivity.this, PermissionActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            };
                            appOpsManager.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, getPackageName(), opChangedListener);
                        }
                    }
                });
                break;
            case 2:
                // The skip button is shown on the notification step, letting the user continue
                // without this grant.
                tvSkip.setVisibility(View.VISIBLE);
                tvTitle.setText(getString(R.string.permision_activity_notification_title));
                ivHelp.setImageResource(R.drawable.permission_notification);
                ivHelp1.setImageResource(R.drawable.permission_notification_1);
                tvMsg.setText(getString(R.string.permision_activity_notification_msg));
                tvOk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                            final Intent intent;
                            intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                new PermissionHelpView(PermissionActivity.this).show();
                                startActivity(intent);
                            }
                            // Polling is posted whether or not the settings page resolved, and
                            // runs until access is on or onDestroy clears the queue.
                            if (handler != null)
                                handler.post(recheckRunnable);
                        }
                    }
                });
                break;
        }
    }
}
