/*
 * Settings screen for the notification center. A switch saves whether the center is enabled and
 * asks OverlayService to redraw it. A checkbox controls the notification manager, which on
 * Lollipop and later also needs notification-listener access granted in system settings. onCreate
 * binds views and attaches the switch listener. onResume calls updateStates, which reloads both
 * controls from AppSettings and rebuilds the checkbox listener. Reloading on each resume lets the
 * checkbox show access the user granted or revoked in system settings while away.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.customview.PermissionHelpView;
import com.ralrefen.openlauncher.service.OverlayService;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;
import app.launcher.helper.NotificationListenerUtil;

public class SettingsNotificationCenter extends BaseActivity {
    @BindView(R.id.activity_settings_notification_center_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_notification_center_actionbar_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.activity_settings_notification_center_swEnable)
    SwitchCompat swEnable;
    @BindView(R.id.activity_settings_notification_center_manager_cb)
    AppCompatCheckBox cbManager;
    @BindView(R.id.activity_settings_notification_center_all)
    ScrollView svAll;

    private void setListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppSettings.getInstance().setEnableNotificationCenter(b);
                // Starts the overlay service with ACTION_DRAW_CENTER so it picks up the new flag.
                // This also runs when updateStates changes the switch's state on resume.
                OverlayService.startServiceExt(SettingsNotificationCenter.this, "ACTION_DRAW_CENTER");
            }
        });
    }

    private void updateStates() {
        swEnable.setChecked(AppSettings.getInstance().isEnableNotificationCenter());
        // Replaces any listener left from an earlier resume with a no-op. Without this, the
        // setChecked calls below could save a value or open system settings.
        cbManager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });
        // The checkbox shows as checked only when the setting is on and, on Lollipop and later,
        // listener access is granted. For example, with the setting on but access revoked, it
        // shows unchecked and the stored setting is left unchanged.
        if (AppSettings.getInstance().isEnableNotificationManager() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || NotificationListenerUtil.isNotificationListenerEnabled(this))) {
            cbManager.setChecked(true);
            cbManager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // The flag is saved as enabled before access is confirmed. The next resume
                        // shows the box unchecked if access still has not been granted.
                        AppSettings.getInstance().setEnableNotificationManager(true);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The listener-access screen opens only when access is missing and
                            // some activity resolves the intent; otherwise only the setting is
                            // saved.
                            if (!NotificationListenerUtil.isNotificationListenerEnabled(SettingsNotificationCenter.this)) {
                                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    // Shows the help view first, then launches the system
                                    // listener-access screen on top of it.
                                    PermissionHelpView permissionHelpView = new PermissionHelpView(SettingsNotificationCenter.this);
                                    permissionHelpView.show();
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        AppSettings.getInstance().setEnableNotificationManager(false);
                    }
                }
            });
        } else {
            cbManager.setChecked(false);
            // Same listener as in the checked branch. Both branches install it after setChecked,
            // so setting the initial state never triggers it.
            cbManager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        AppSettings.getInstance().setEnableNotificationManager(true);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (!NotificationListenerUtil.isNotificationListenerEnabled(SettingsNotificationCenter.this)) {
                                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    PermissionHelpView permissionHelpView = new PermissionHelpView(SettingsNotificationCenter.this);
                                    permissionHelpView.show();
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        AppSettings.getInstance().setEnableNotificationManager(false);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_notification_center);
        ButterKnife.bind(this);
        setupViews();
        setListeners();
    }

    private void setupViews() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateStates();
    }
}
