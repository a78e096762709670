package com.ralrefen.openlauncher.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import com.ralrefen.openlauncher.service.OverlayService;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;

/**
 * Settings screen for the home bar the overlay service draws at the bottom of the screen: enable,
 * button style, how long it stays shown, vibration and shadow. Every change is saved straight to
 * AppSettings and the service is told to redraw the bar.
 */
public class SettingsHomeBar extends BaseActivity {
    private SwitchCompat swEnable;
    private AppCompatCheckBox cbVibrate;
    private AppCompatCheckBox cbShadow;
    /**
     * One box per style, indexed by the value HomeBarNew reads: 0 recents left and back right, 1
     * the two swapped, 2 only the middle button.
     */
    private AppCompatCheckBox[] cbStyles;
    /**
     * One box per time value, indexed as OverlayService reads it: 0 hidden at once, 1 three
     * seconds, 2 ten, 3 fifteen, 4 always shown.
     */
    private AppCompatCheckBox[] cbTimeShows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_home_bar);
        swEnable = findViewById(R.id.activity_settings_home_bar_swEnable);
        cbVibrate = findViewById(R.id.activity_settings_home_bar_vibrate_cb);
        cbShadow = findViewById(R.id.activity_settings_home_bar_shadow_cb);
        // The array order is the stored value: the box at index i saves i, and updateChoices ticks
        // the box whose index equals the saved value.
        cbStyles = new AppCompatCheckBox[]{
                (AppCompatCheckBox) findViewById(R.id.activity_settings_home_bar_style0_cb),
                (AppCompatCheckBox) findViewById(R.id.activity_settings_home_bar_style1_cb),
                (AppCompatCheckBox) findViewById(R.id.activity_settings_home_bar_style2_cb)};
        cbTimeShows = new AppCompatCheckBox[]{
                (AppCompatCheckBox) findViewById(R.id.activity_settings_home_bar_time0_cb),
                (AppCompatCheckBox) findViewById(R.id.activity_settings_home_bar_time1_cb),
                (AppCompatCheckBox) findViewById(R.id.activity_settings_home_bar_time2_cb),
                (AppCompatCheckBox) findViewById(R.id.activity_settings_home_bar_time3_cb),
                (AppCompatCheckBox) findViewById(R.id.activity_settings_home_bar_time4_cb)};

        // The states are set before the listeners, so showing them saves nothing.
        swEnable.setChecked(AppSettings.getInstance().isEnableHomeBar());
        cbVibrate.setChecked(AppSettings.getInstance().isHomeBarVibrate());
        cbShadow.setChecked(AppSettings.getInstance().isHomeBarShadow());
        // This runs before any click listener exists. setChecked never fires an OnClickListener,
        // so ticking the saved boxes saves nothing.
        updateChoices();

        findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppSettings.getInstance().setEnableHomeBar(b);
                redrawHomeBar();
            }
        });
        // Vibration changes nothing drawn, so unlike the other two settings it needs no redraw.
        cbVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppSettings.getInstance().setHomeBarVibrate(b);
            }
        });
        cbShadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppSettings.getInstance().setHomeBarShadow(b);
                redrawHomeBar();
            }
        });
        // The style and time boxes act as one choice each: a tap saves that box's value and
        // updateChoices ticks only the saved one.
        for (int i = 0; i < cbStyles.length; i++) {
            // This is a final copy, so each listener keeps the value of its own pass.
            final int style = i;
            cbStyles[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettings.getInstance().setStyleHomeBar(style);
                    // A tap on an already ticked box unticks it through the CheckBox's own toggle.
                    // Reading the saved value back ticks it again, so one box per group always
                    // stays ticked.
                    updateChoices();
                    redrawHomeBar();
                }
            });
        }
        for (int i = 0; i < cbTimeShows.length; i++) {
            final int timeShow = i;
            cbTimeShows[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettings.getInstance().setHomeBarTimeShow(timeShow);
                    updateChoices();
                    redrawHomeBar();
                }
            });
        }
    }

    /**
     * Exactly one box per group is ticked, the one matching the saved value. A saved value outside
     * the array ticks none.
     */
    private void updateChoices() {
        for (int i = 0; i < cbStyles.length; i++) {
            cbStyles[i].setChecked(AppSettings.getInstance().getStyleHomeBar() == i);
        }
        for (int i = 0; i < cbTimeShows.length; i++) {
            cbTimeShows[i].setChecked(AppSettings.getInstance().getHomeBarTimeShow() == i);
        }
    }

    /**
     * The service removes the bar and draws it again from the saved settings, or leaves it off
     * when the bar is disabled.
     */
    private void redrawHomeBar() {
        OverlayService.startServiceExt(this, OverlayService.ACION_DRAW_HOME_BAR);
    }
}
