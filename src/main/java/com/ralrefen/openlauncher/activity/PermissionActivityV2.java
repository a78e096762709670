/*
 * Guides the user through two system settings, drawing over other apps and notification-listener
 * access, then hands off to SelectThemeActivityV2, or goes straight home when nothing is missing.
 * onCreate takes that home shortcut only if both settings are allowed and the static
 * permissionsGranted flag is still true; otherwise it binds the layout and requests storage,
 * camera and media-control permissions. Every onResume re-runs checkPermissionState after one
 * second and either moves on or cross-fades rlAll into the page updateViews builds for the missing
 * setting. The settings buttons leave an AppOps watcher or a 500 ms poll on handler that
 * relaunches this activity once the setting flips, and onDestroy removes both.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.customview.PermissionHelpView;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.LauncherHelper;
import app.launcher.helper.NotificationListenerUtil;
import app.launcher.helper.SplashSettings;

import app.launcher.helper.Logger;

public class PermissionActivityV2 extends AppCompatActivity {

    /**
     * Static, so shared by every instance in the process: any failed check sets it false, and only
     * the skip button or a fully granted onResume set it true again. After one failure, onCreate
     * therefore no longer shortcuts home.
     */
    private static boolean permissionsGranted = true;
    @BindView(R.id.activity_permission_rlAll)
    RelativeLayout rlAll;
    @BindView(R.id.activity_permission_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_permission_ivHelp)
    ImageView ivHelp;
    @BindView(R.id.activity_permission_ivHelp1)
    ImageView ivHelp1;
    @BindView(R.id.activity_permission_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.activity_permission_tvOk)
    TextViewExt tvOk;
    @BindView(R.id.activity_permission_pb)
    ProgressBar pb;
    @BindView(R.id.activity_permission_tvSkip)
    TextViewExt tvSkip;
    /**
     * State last rendered by updateViews; -1 never matches a check result, so the first onResume
     * check always builds a page.
     */
    private int permissionState = -1;
    private Handler handler;
    private AppOpsManager.OnOpChangedListener opChangedListener;
    /**
     * Polls every 500 ms until notification access is on, then starts this activity again and
     * stops rescheduling; below API 21 it ends at once.
     */
    private Runnable permissionRechecker = new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= 21) {
                if (NotificationListenerUtil.isNotificationListenerEnabled(PermissionActivityV2.this)) {
                    Intent i = new Intent(PermissionActivityV2.this, PermissionActivityV2.class);
                    PermissionActivityV2.this.startActivity(i);
                } else {
                    handler.postDelayed(permissionRechecker, 500);
                }
            }
        }
    };

    /**
     * Checks current permission state
     *
     * @return 0: granted
     * 1: draw over apps, 2: notification
     */
    private int checkPermissionState() {
        // Overlay is tested first, so with both settings missing the result is 1, and the
        // notification page appears only after overlay is allowed.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                permissionsGranted = false;
                return 1;
            }
        }
        if (Build.VERSION.SDK_INT >= 21) {
            if (!NotificationListenerUtil.isNotificationListenerEnabled(this)) {
                permissionsGranted = false;
                return 2;
            }
        }
        return 0;
    }

    /**
     * Update views properly with current permission state
     */
    private void updateViews() {
        // Only states 1 and 2 build a page; other values leave the views as they are.
        switch (permissionState) {
            case 1:
                tvSkip.setText("");
                tvTitle.setText(getString(R.string.permision_activity_draw_title));
                ivHelp.setImageResource(R.drawable.permission_draw);
                ivHelp1.setImageResource(R.drawable.permission_draw_1);
                tvMsg.setText(getString(R.string.permision_activity_draw_msg));
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens this app's own overlay toggle if an activity resolves the intent,
                        // but registers the watcher below either way, replacing any earlier one.
                        if (Build.VERSION.SDK_INT >= 23) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(intent, 1252);
                            }
                            // listen to draw over apps permission granted
                            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                            if (opChangedListener != null) {
                                appOpsManager.stopWatchingMode(opChangedListener);
                            }
                            appOpsManager.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, getPackageName(),
                                    opChangedListener = new AppOpsManager.OnOpChangedListener() {
                                        @Override
                                        public void onOpChanged(String op, String packageName) {
                                            // This fires on any mode change of the op, so
                                            // canDrawOverlays is re-checked before relaunching;
                                            // the listener stays registered until the next tap or
                                            // onDestroy.
                                            if (Settings.canDrawOverlays(PermissionActivityV2.this)) {
                                                Intent i = new Intent(PermissionActivityV2.this, PermissionActivityV2.class);
                                                PermissionActivityV2.this.startActivity(i);
                                            }
                                        }
                                    });
                        }
                    }
                });
                break;
            case 2:
                // Only the notification page can be skipped: the tap restores permissionsGranted
                // and goes to the theme picker without notification access.
                tvSkip.setText(getString(R.string.permision_activity_skip_v3));
                tvSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(PermissionActivityV2.this, SelectThemeActivityV2.class);
                        permissionsGranted = true;
                        PermissionActivityV2.this.startActivity(i);
                        finish();
                    }
                });
                tvTitle.setText(getString(R.string.permision_activity_notification_title));
                ivHelp.setImageResource(R.drawable.permission_notification);
                ivHelp1.setImageResource(R.drawable.permission_notification_1);
                tvMsg.setText(getString(R.string.permision_activity_notification_msg));
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                PermissionHelpView helpView = new PermissionHelpView(PermissionActivityV2.this);
                                helpView.show();
                                startActivity(intent);
                            }

                            // Polling starts even if the settings screen did not resolve, and each
                            // tap posts one more recheck chain.
                            if (handler != null) {
                                handler.post(permissionRechecker);
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Called only from the onCreate shortcut: SplashSettings.resetFirstSplash runs before
     * LauncherHelper.goHome.
     */
    @SuppressLint("WrongConstant")
    private void completeSetup() {
        SplashSettings.getInstance().resetFirstSplash();
        LauncherHelper.goHome(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // user has already granted permission
        if (checkPermissionState() == 0 && permissionsGranted) {
            // Returning here skips setContentView and binding, so pb stays null and onResume does
            // nothing.
            completeSetup();
            finish();
            return;
        }

        handler = new Handler();
        setContentView(R.layout.activity_permission_v2);
        ButterKnife.bind(this);
        // If any of the four runtime permissions is missing, all four are requested together; the
        // answer does not gate the flow, which continues in onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, "android.permission.MEDIA_CONTENT_CONTROL") != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, "android.permission.MEDIA_CONTENT_CONTROL"}, 1253);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the watcher and dropping every pending callback, including a running
        // permissionRechecker, stops either one from relaunching this activity after it is
        // destroyed.
        if (opChangedListener != null) {
            ((AppOpsManager) getSystemService(Context.APP_OPS_SERVICE)).stopWatchingMode(opChangedListener);
            opChangedListener = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pb == null) {
            return;
        }

        pb.setVisibility(View.VISIBLE);
        pb.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both settings are allowed: restore the flag and continue to the theme picker.
                if (checkPermissionState() == 0) {
                    Intent i = new Intent(PermissionActivityV2.this, SelectThemeActivityV2.class);
                    permissionsGranted = true;
                    PermissionActivityV2.this.startActivity(i);
                    finish();
                    return;
                }
                try {
                    pb.setVisibility(View.GONE);

                    // Rebuilds only when the missing setting changed, e.g. -1→1 on the first
                    // resume or 1→2 once overlay is allowed; the stored value is the second of two
                    // readings.
                    if (permissionState != checkPermissionState()) {
                        permissionState = checkPermissionState();

                        // A transparent rlAll is filled and faded in. Otherwise it fades out over
                        // 600 ms, updateViews runs at the end, and then it fades back in.
                        // setListener(null) matters because animate() reuses one animator, and a
                        // kept listener would rerun this fade-out callback after the fade-in.
                        if (rlAll.getAlpha() == 0) {
                            updateViews();
                            rlAll.animate().setDuration(600).alpha(1f).setListener(null).start();
                        } else {
                            rlAll.animate().setDuration(600).alpha(0f).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    updateViews();
                                    rlAll.animate().setDuration(600).alpha(1f).setListener(null).start();
                                }
                            }).start();
                        }
                    }
                } catch (Exception e) {
                    Logger.error("onResume", e);
                }
            }
        }, 1000);
    }
}
