/*
 * Settings screen for the lock screen. Two switches save the lock-screen flag and the security
 * flag to AppSettings as soon as they change. Two rows, each with a checkbox, open the PIN and
 * pattern setup screens. Tapping a row only flips its switch, so the value is saved through the
 * switch's own listener. onCreate binds views and wires listeners. onResume reloads every control
 * from AppSettings, so choices made in the PIN or pattern screens show on return. onPostCreate can
 * show a pointer tutorial over the enable switch when the screen is launched with the tutorial
 * extra.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.widget.Callback;
import com.ralrefen.openlauncher.widget.TutorialView;
import com.alnolor.base.dao.BaseTypeface;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;
import app.launcher.helper.Logger;

public class SettingsLockScreen extends BaseActivity {
    @BindView(R.id.activity_settings_lock_screen_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_lock_screen_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.activity_settings_lock_screen_enable)
    RelativeLayout rlEnable;
    @BindView(R.id.activity_settings_lock_screen_tvEnable)
    TextViewExt tvEnable;
    @BindView(R.id.activity_settings_lock_screen_swEnable)
    SwitchCompat swEnable;
    @BindView(R.id.activity_settings_lock_screen_security)
    RelativeLayout rlSecurity;
    @BindView(R.id.activity_settings_lock_screen_tvSecurity)
    TextViewExt tvSecurity;
    @BindView(R.id.activity_settings_lock_screen_swEnable_security)
    SwitchCompat swSecurity;
    @BindView(R.id.activity_settings_lock_screen_pin)
    RelativeLayout rlPIN;
    @BindView(R.id.activity_settings_lock_screen_pin_cb)
    AppCompatCheckBox cbPIN;
    @BindView(R.id.activity_settings_lock_screen_pattern)
    RelativeLayout rlPattern;
    @BindView(R.id.activity_settings_lock_screen_pattern_cb)
    AppCompatCheckBox cbPattern;
    @BindView(R.id.activity_settings_lock_screen_all)
    ScrollView all;
    @BindView(R.id.activity_settings_ls_tutorialView)
    TutorialView tutorialView;

    /**
     * Set from the intent's "tutorial" extra in onCreate and read in onPostCreate, which the
     * framework calls after onCreate has finished.
     */
    private boolean showTutorial = false;

    private void setListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rlEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the switch fires its change listener below, so tapping the row saves
                // the value the same way as tapping the switch itself.
                swEnable.setChecked(!swEnable.isChecked());
            }
        });

        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Writes through on every state change, including changes made by updateStates in
                // onResume; in that case it writes back the value that was just read.
                AppSettings.getInstance().setLockScreenEnabled(b);
            }
        });

        rlSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swSecurity.setChecked(!swSecurity.isChecked());
            }
        });

        swSecurity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Same write-through rule as the enable switch: any state change, whether from the
                // user or from updateStates, is saved at once.
                AppSettings.getInstance().setLockScreenSecurityEnabled(b);
            }
        });

        rlPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsLockScreen.this, SettingsPINActivity.class));
            }
        });

        // A tap on the checkbox also opens the PIN screen. The check mark the tap toggles is
        // overwritten by updateStates when this screen resumes.
        cbPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsLockScreen.this, SettingsPINActivity.class));
            }
        });

        rlPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsLockScreen.this, SettingsPatternActivity.class));
            }
        });

        cbPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsLockScreen.this, SettingsPatternActivity.class));
            }
        });
    }

    private void applyTypeface() {
        cbPIN.setTypeface(BaseTypeface.getRegular());
        cbPattern.setTypeface(BaseTypeface.getRegular());
    }

    /**
     * Copies stored settings into the controls. It runs from onResume, after setListeners, so each
     * setChecked that changes a switch's state also triggers that switch's save listener.
     */
    private void updateStates() {
        swEnable.setChecked(AppSettings.getInstance().isLockScreenEnable());
        swSecurity.setChecked(AppSettings.getInstance().isLockScreenSecurityEnable());

        // -1: no security, 0: PIN, 1: pattern
        switch (AppSettings.getInstance().getLockScreenSecurityStyle()) {
            case 0:
                cbPIN.setChecked(true);
                cbPattern.setChecked(false);
                break;
            case 1:
                cbPIN.setChecked(false);
                cbPattern.setChecked(true);
                break;
            // With -1 both checkboxes are cleared. A stored value outside -1, 0 and 1 matches no
            // case and leaves both checkboxes as they were.
            case -1:
                cbPIN.setChecked(false);
                cbPattern.setChecked(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_lock_screen);
        ButterKnife.bind(this);
        try{
            // getExtras() returns null when the intent carries no extras. The resulting exception
            // is caught, and showTutorial keeps its false default.
            showTutorial = getIntent().getExtras().getBoolean("tutorial", false);
        }catch (Exception e){}


        applyTypeface();
        setListeners();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Logger.log("tutorial ------------- " + showTutorial);
        if(showTutorial){
            // Waits 1000 ms before reading swEnable's on-screen position, which only has meaning
            // once the view has been laid out.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    swEnable.getLocationOnScreen(location);
                    // Shifts the anchor _10sdp right and _12sdp up from the switch's top-left
                    // corner. For example, a switch at (900, 400), where 10sdp is 15 px and 12sdp
                    // is 18 px, gives (915, 382).
                    location[0] += getResources().getDimensionPixelSize(R.dimen._10sdp);
                    location[1] -= getResources().getDimensionPixelSize(R.dimen._12sdp);
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_baseline_touch_app_24_black);
                    // The pointer icon is drawn as a square, _20sdp wide and _20sdp high.
                    int[] size = new int[]{getResources().getDimensionPixelSize(R.dimen._20sdp), getResources().getDimensionPixelSize(R.dimen._20sdp)};
                    // The callback body is empty, so nothing further happens on this screen when
                    // the tutorial finishes.
                    tutorialView.showTutorial(drawable, getString(R.string.dialog_ls_dup_msg_tutorial_settings), "123", size, location, new Callback() {
                        @Override
                        public void onFinished() {
                        }
                    });
                }
            }, 1000);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        updateStates();
    }
}
