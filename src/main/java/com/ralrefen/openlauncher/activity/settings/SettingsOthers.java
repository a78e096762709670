/*
 * Settings screen for general options: toggles for the swipe search bar, the 24-hour clock, the
 * battery percentage, the audio recorder and the option stored by setOnOffAnnoying. It also offers
 * an icon-size dialog and a shortcut to the system display settings. Each checkbox listener saves
 * to AppSettings. Some listeners also push the change into live views: the Home status bar, and
 * the NotificationCenter, ControlCenter and LockScreen held by a running OverlayService, each
 * checked for null first. Tapping a row only flips its checkbox, so saving happens in the checkbox
 * listener. onCreate loads values before attaching listeners, and updateValues reloads them after
 * the icon-size dialog closes.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.customview.ControlCenter;
import com.ralrefen.openlauncher.customview.LockScreen;
import com.ralrefen.openlauncher.customview.NotificationCenter;
import com.ralrefen.openlauncher.service.OverlayService;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import app.launcher.helper.AppSettings;
import app.launcher.helper.SystemInfo;
import app.launcher.helper.StringUtils;

public class SettingsOthers extends BaseActivity {
    @BindView(R.id.activity_settings_others_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_others_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.activity_settings_others_all)
    LinearLayout all;
    @BindView(R.id.activity_settings_icon_size)
    LinearLayout llIconSize;
    @BindView(R.id.activity_settings_icon_size_tv_ext)
    TextViewExt tvIconSize;
    @BindView(R.id.activity_settings_swipe_search_bar)
    RelativeLayout rlSearchBar;
    @BindView(R.id.activity_settings_swipe_search_bar_cb)
    AppCompatCheckBox cbSearchBar;
    @BindView(R.id.activity_settings_others_time_format)
    RelativeLayout rlTimeFormat;
    @BindView(R.id.activity_settings_others_time_format_cb)
    AppCompatCheckBox cbTimeFormat;
    @BindView(R.id.activity_settings_others_battery_percent)
    RelativeLayout rlBatteryPercent;
    @BindView(R.id.activity_settings_others_battery_percent_cb)
    AppCompatCheckBox cbBatteryPercent;
    @BindView(R.id.activity_settings_others_audio_recorder)
    RelativeLayout rlAudioRecorder;
    @BindView(R.id.activity_settings_others_audio_recorder_cb)
    AppCompatCheckBox cbAudioRecorder;
    @BindView(R.id.activity_settings_others_annoying)
    RelativeLayout rlAnnoying;
    @BindView(R.id.activity_settings_others_annoying_cb)
    AppCompatCheckBox cbAnnoying;

    private void setListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        llIconSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a new dialog on each click. Its label and seek bar both start from the
                // stored icon-size percentage.
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsOthers.this);
                View view1 = getLayoutInflater().inflate(R.layout.dialog_settings_icon_size, null);
                builder.setView(view1);

                TextViewExt tvSize = view1.findViewById(R.id.dialog_settings_icon_size_tv);
                IndicatorSeekBar indicatorSeekBar = view1.findViewById(R.id.dialog_settings_icon_size_sb);

                tvSize.setText(getString(R.string.settings_new_general_icon) + ": " + AppSettings.getInstance().getPercentIconSize() + "%");
                indicatorSeekBar.setProgress(AppSettings.getInstance().getPercentIconSize());
                indicatorSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
                    @Override
                    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                    }

                    // Only releasing the slider saves. Dragging fires onSeeking, which is empty,
                    // so the label and the setting change once per gesture. For example, dragging
                    // from 100 to 120 and releasing stores 120 and shows 120% in the label.
                    @Override
                    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                        AppSettings.getInstance().setPercentIconSize(seekBar.getProgress());
                        tvSize.setText(getString(R.string.settings_new_general_icon) + ": " + AppSettings.getInstance().getPercentIconSize() + "%");
                        // Marks that a restart is queued; this screen does not restart anything
                        // itself.
                        AppSettings.getInstance().setQueueRestart(true);
                    }

                    @Override
                    public void onSeeking(SeekParams seekParams) {

                    }
                });
                Dialog dialog = builder.create();
                dialog.show();
                // Set after show(). It still runs on the later dismissal and refreshes the row's
                // percentage through updateValues.
                dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        updateValues();
                    }
                });
            }
        });

        // This row is looked up by id rather than bound. If the system display settings screen
        // cannot be started, the exception is swallowed and the tap does nothing.
        findViewById(R.id.activity_settings_font_size_cv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } catch (Exception e) {
                    // Do nothing
                }
            }
        });

        rlSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the checkbox fires its change listener, which saves the value.
                cbSearchBar.setChecked(!cbSearchBar.isChecked());
            }
        });

        cbSearchBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppSettings.getInstance().setEnableSearchBar(b);
            }
        });

        rlTimeFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbTimeFormat.setChecked(!cbTimeFormat.isChecked());
            }
        });

        cbTimeFormat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppSettings.getInstance().setUse24hTimeFormat(b);
                // The listener already runs on the UI thread, so runOnUiThread runs this block
                // immediately.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The static service reference is null when the overlay service is not
                        // running; then only the saved setting changes.
                        OverlayService overlayService = OverlayService.overlayService;
                        if (overlayService != null) {
                            // The pattern is chosen from the flag just saved: "kk:mm" when 24-hour
                            // format is on, otherwise "hh:mm".
                            String clockString = StringUtils.formatTime(System.currentTimeMillis(), AppSettings.getInstance().isUse24hTimeFormat() ? "kk:mm" : "hh:mm");
                            // The date text is the day-of-week name, a comma, the day of month and
                            // the month name, joined in that order.
                            String dateString = SystemInfo.getDayOfWeekName() + ", " + SystemInfo.getDayOfMonth() + " " + SystemInfo.getMonthName();

                            // The panels are created by the service and may not exist yet, so each
                            // is updated only when non-null.
                            NotificationCenter notificationCenter = OverlayService.overlayService.notificationCenter;
                            if (notificationCenter != null) {
                                notificationCenter.setClock(clockString, dateString);
                            }

                            LockScreen lockScreen = OverlayService.overlayService.lockScreen;
                            if (lockScreen != null) {
                                lockScreen.updateTime(clockString, dateString);
                            }
                        }
                    }
                });
            }
        });

        rlBatteryPercent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbBatteryPercent.setChecked(!cbBatteryPercent.isChecked());
            }
        });

        cbBatteryPercent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppSettings.getInstance().setShowBatteryPercent(b);

                // Home.instance is null when the home activity is not alive; in that case the
                // status bar is not touched.
                if (Home.instance != null) {
                    Home.instance.getStatusBar().updateBatteryVisibility();
                }

                // Each overlay panel shows its own battery indicator, so every panel that exists
                // is told to update its visibility.
                OverlayService overlayService = OverlayService.overlayService;
                if (overlayService != null) {
                    NotificationCenter notificationCenter = OverlayService.overlayService.notificationCenter;
                    if (notificationCenter != null) {
                        notificationCenter.updateBatteryVisibility();
                    }

                    ControlCenter controlCenter = OverlayService.overlayService.controlCenter;
                    if (controlCenter != null) {
                        controlCenter.updateBatteryPercentVisibility();
                    }

                    LockScreen lockScreen = OverlayService.overlayService.lockScreen;
                    if (lockScreen != null) {
                        lockScreen.updateBatteryVisibility();
                    }
                }
            }
        });

        rlAudioRecorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAudioRecorder.setChecked(!cbAudioRecorder.isChecked());
            }
        });

        cbAudioRecorder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppSettings.getInstance().setEnableAudioRecorder(b);
            }
        });

        rlAnnoying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAnnoying.setChecked(!cbAnnoying.isChecked());
            }
        });

        cbAnnoying.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppSettings.getInstance().setOnOffAnnoying(b);
                // After saving, passes ACTION_DRAW_TAI_THO to OverlayService so the service is
                // told of the change.
                OverlayService.startServiceExt(SettingsOthers.this, "ACTION_DRAW_TAI_THO");
            }
        });
    }

    private void refresh() {
        updateValues();
    }

    /**
     * Sets every control from AppSettings. Once listeners are attached, any setChecked that
     * changes a checkbox's state also saves that value again through its listener.
     */
    private void updateValues() {
        tvIconSize.setText(AppSettings.getInstance().getPercentIconSize() + "%");
        cbSearchBar.setChecked(AppSettings.getInstance().isEnableSearchBar());
        cbTimeFormat.setChecked(AppSettings.getInstance().isUse24hTimeFormat());
        cbBatteryPercent.setChecked(AppSettings.getInstance().isShowBatteryPercent());
        cbAudioRecorder.setChecked(AppSettings.getInstance().isEnableAudioRecorder());
        cbAnnoying.setChecked(AppSettings.getInstance().isOnOffAnnoying());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_others);
        ButterKnife.bind(this);
        Application application = (Application) getApplication();
        // Runs before setListeners, so loading the stored values does not call the listeners,
        // which would save values back and start OverlayService.
        refresh();
        setListeners();
    }
}
