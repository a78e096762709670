/*
 * Settings screen with three swipe-related switches: search bar, control center and notification
 * center. Tapping a row flips its checkbox, and each checkbox change writes its flag to
 * AppSettings. The two center switches also start OverlayService with ACTION_DRAW_CENTER. onCreate
 * loads the stored values before attaching any listeners, so showing the saved state neither
 * writes settings nor starts the service.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.launcher.helper.AppSettings;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.service.OverlayService;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

public class SettingsSwipe extends SettingsActivity2 {

    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.activity_settings_swipe_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_swipe_actionbar_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_swipe_all)
    LinearLayout all;

    @BindView(R.id.activity_settings_swipe_search_bar)
    RelativeLayout rlSearchBar;
    @BindView(R.id.activity_settings_swipe_search_bar_tv)
    TextViewExt tvSearchBar;
    @BindView(R.id.activity_settings_swipe_search_bar_tvExt)
    TextViewExt tvSearchBarExt;
    @BindView(R.id.activity_settings_swipe_search_bar_cb)
    AppCompatCheckBox cbSearchBar;

    @BindView(R.id.activity_settings_swipe_control_center)
    RelativeLayout rlControlCenter;
    @BindView(R.id.activity_settings_swipe_control_center_tv)
    TextViewExt tvControlCenter;
    @BindView(R.id.activity_settings_swipe_control_center_tvExt)
    TextViewExt tvControlCenterExt;
    @BindView(R.id.activity_settings_swipe_control_center_cb)
    AppCompatCheckBox cbControlCenter;

    @BindView(R.id.activity_settings_swipe_notification_center)
    RelativeLayout rlNotificationCenter;
    @BindView(R.id.activity_settings_swipe_notification_center_tv)
    TextViewExt tvNotificationCenter;
    @BindView(R.id.activity_settings_swipe_notification_center_tvExt)
    TextViewExt tvNotificationCenterExt;
    @BindView(R.id.activity_settings_swipe_notification_center_cb)
    AppCompatCheckBox cbNotificationCenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_swipe);
        ButterKnife.bind(this);
        Application app = (Application) getApplication();
        // loadSettings must run before setupClickListeners; if the order were reversed, the
        // initial setChecked calls would fire the listeners, write the same values back and start
        // the overlay service.
        loadSettings();
        setupClickListeners();
    }

    private void setupClickListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rlSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row toggles the checkbox, and the checkbox listener then saves the
                // change, so a row tap and a direct checkbox tap go through the same path.
                cbSearchBar.setChecked(!cbSearchBar.isChecked());
            }
        });
        cbSearchBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.getInstance().setEnableSearchBar(isChecked);
            }
        });
        rlControlCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbControlCenter.setChecked(!cbControlCenter.isChecked());
            }
        });
        cbControlCenter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.getInstance().setEnableControlCenter(isChecked);
                // The service is started after every change, both on and off, with the same action
                // string.
                OverlayService.startServiceExt(SettingsSwipe.this, "ACTION_DRAW_CENTER");
            }
        });
        rlNotificationCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbNotificationCenter.setChecked(!cbNotificationCenter.isChecked());
            }
        });
        cbNotificationCenter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.getInstance().setEnableNotificationCenter(isChecked);
                // Shares the control center's action string, so either switch triggers the same
                // service action.
                OverlayService.startServiceExt(SettingsSwipe.this, "ACTION_DRAW_CENTER");
            }
        });
    }

    /**
     * Sets each checkbox from AppSettings; setupClickListeners attaches its listeners only after
     * this.
     */
    private void loadSettings() {
        cbSearchBar.setChecked(AppSettings.getInstance().isEnableSearchBar());
        cbControlCenter.setChecked(AppSettings.getInstance().isEnableControlCenter());
        cbNotificationCenter.setChecked(AppSettings.getInstance().isEnableNotificationCenter());
    }
}
