/*
 * Lets the user set the app-lock secret either as a PIN typed on the KeyBoardPIN keypad or as a
 * pattern drawn on a PatternLockView, switching between the two with toggleMode. Both input paths
 * use the same two-step flow. The first complete entry is held in tempPass, and a second entry
 * equal to it is written to AppSettings with a style code (0 for PIN, 1 for pattern). Reset and
 * Done are shared by both modes: Reset returns to the first step, and Done, which the code enables
 * only after a matching confirmation, saves tempPass again and leaves the screen. Every mode or
 * PIN-length change clears tempPass, so an entry made under one setup never confirms another.
 */
package com.ralrefen.openlauncher.activity.settings;

import androidx.core.content.ContextCompat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import app.launcher.helper.AppSettings;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrognito.patternlockview.PatternLockView;
import com.ralrefen.openlauncher.customview.KeyBoardPIN;
import com.ralrefen.openlauncher.customview.StringListener;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import app.launcher.helper.Logger;

import java.util.List;

import static app.launcher.helper.StringUtils.vibrate;

public class SettingsAppLockPass extends AppCompatActivity {
    @BindView(R.id.activity_settings_app_lock_pass_tvChange)
    TextViewExt tvChange;
    @BindView(R.id.activity_settings_app_lock_pass_ivChange)
    ImageView ivChange;
    @BindView(R.id.activity_settings_pattern_patternLockView)
    PatternLockView patternLockView;
    @BindView(R.id.activity_settings_app_lock_pass_btReset)
    AppCompatButton btReset;
    @BindView(R.id.activity_settings_app_lock_pass_btDone)
    AppCompatButton btDone;
    @BindView(R.id.activity_settings_pin_keyboard)
    KeyBoardPIN keyBoardPIN;
    @BindView(R.id.activity_settings_pin_tvChange)
    TextViewExt tvChange4digit;
    @BindView(R.id.activity_settings_pattern_tvMsg)
    TextViewExt tvMsg;
    /**
     * False means PIN mode. onCreate does not call toggleMode, so the views start in whatever
     * state the layout defines while this flag says PIN.
     */
    private boolean usePattern = false;
    /**
     * Holds the first complete entry while it waits for confirmation. The empty string means the
     * flow is at the first step, and both listeners test for exactly that, so resets must set it
     * to "" and not null.
     */
    private String tempPass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings_app_lock_pass);
        // Binding has to happen before setupListeners, which dereferences every bound field.
        ButterKnife.bind(this);
        setupListeners();
        initExtra();
    }

    private void initExtra() {
    }

    /**
     * Flips between PIN and pattern input and shows the first-step prompt of the new mode. Reset
     * and Done are disabled because tempPass has just been cleared and there is nothing left to
     * confirm or save.
     */
    private void toggleMode() {
        tempPass = "";
        usePattern = !usePattern;
        if (usePattern) {
            tvChange.setText(getString(R.string.app_lock_settings_pass_change_pin));
            ivChange.setImageResource(R.drawable.app_lock_ic_pin);
            keyBoardPIN.setVisibility(View.GONE);
            // In pattern mode the text switch is hidden, which leaves ivChange as the only view
            // that toggles back to PIN.
            tvChange.setVisibility(View.GONE);
            patternLockView.setVisibility(View.VISIBLE);
            tvMsg.setText(getString(R.string.security_pattern_draw));
            tvChange4digit.setVisibility(View.GONE);
        } else {
            tvChange.setText(getString(R.string.app_lock_settings_pass_change_pattern));
            ivChange.setImageResource(R.drawable.app_lock_ic_pattern);
            keyBoardPIN.setVisibility(View.VISIBLE);
            tvChange.setVisibility(View.VISIBLE);
            patternLockView.setVisibility(View.GONE);
            keyBoardPIN.setMsg(getString(R.string.security_pin_type));
            tvMsg.setText("");
            tvChange4digit.setVisibility(View.VISIBLE);
        }
        btReset.setEnabled(false);
        btDone.setEnabled(false);
        btReset.setTextColor(ContextCompat.getColor(this, R.color.gray));
        btDone.setTextColor(ContextCompat.getColor(this, R.color.gray));
    }


    private void setupListeners() {
        findViewById(R.id.activity_settings_app_lock_pass_ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMode();
            }
        });
        ivChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMode();
            }
        });
        // The label names the length the user can switch to: when 4-digit PINs are set it offers 6
        // digits, and the reverse.
        if (AppSettings.getInstance().isApplockPin4digit()) {
            tvChange4digit.setText(R.string.security_pin_6digit);
        } else {
            tvChange4digit.setText(R.string.security_pin_4digit);
        }
        // The keypad starts at the saved length. The saved flag itself changes only when a PIN is
        // confirmed.
        keyBoardPIN.set4Digit(AppSettings.getInstance().isApplockPin4digit());
        tvChange4digit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyBoardPIN.set4Digit(!keyBoardPIN.getFourDigit());
                if (keyBoardPIN.getFourDigit()) {
                    tvChange4digit.setText(R.string.security_pin_6digit);
                } else {
                    tvChange4digit.setText(R.string.security_pin_4digit);
                }
                // A first entry of the old length could never match a confirmation of the new
                // length, so the flow restarts at the first step with both buttons disabled.
                tempPass = "";
                keyBoardPIN.clearInput(false);
                keyBoardPIN.setMsg(getString(R.string.security_pin_type));
                tvMsg.setText("");
                btReset.setEnabled(false);
                btDone.setEnabled(false);
                btReset.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.gray));
                btDone.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.gray));
            }
        });
        btReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current mode back to its first step by forgetting the held entry.
                // Values already stored in AppSettings are left as they are.
                if (usePattern) {
                    tempPass = "";
                    patternLockView.clearPattern();
                    tvMsg.setText(getString(R.string.security_pattern_draw));
                } else {
                    tempPass = "";
                    keyBoardPIN.clearInput(false);
                    keyBoardPIN.setMsg(getString(R.string.security_pin_type));
                    tvMsg.setText("");
                }
                btReset.setEnabled(false);
                btDone.setEnabled(false);
                btReset.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.gray));
                btDone.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.gray));
            }
        });
        btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done writes only when a first entry exists. In the normal flow it is reached
                // after a matching confirmation, which has already stored the same values, so this
                // write repeats them before closing through onBackPressed.
                if (!TextUtils.isEmpty(tempPass)) {
                    AppSettings.getInstance().setPassAppLock(tempPass);
                    if (usePattern) {
                        AppSettings.getInstance().setStyleAppLock(1);
                    } else {
                        AppSettings.getInstance().setStyleAppLock(0);
                    }
                    onBackPressed();
                }
            }
        });

        //for pattern
        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onCleared() {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                String pass = PatternLockUtils.patternToString(patternLockView, pattern);
                // A result of one character or less is thrown away and entry stays at the same
                // step. Which dot count this corresponds to depends on patternToString.
                if (pass.length() <= 1) {
                    patternLockView.clearPattern();
                    return;
                }
                // First step: keep the pattern string, ask for confirmation and allow Reset, then
                // clear the grid for the second drawing.
                if (tempPass.equals("")) {
                    vibrate(SettingsAppLockPass.this, 100);
                    tempPass = PatternLockUtils.patternToString(patternLockView, pattern);
                    tvMsg.setText(getString(R.string.security_pattern_confirm));
                    btReset.setEnabled(true);
                    btReset.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.black));
                    patternLockView.clearPattern();
                } else {
                    // Second step: on a match the secret and the pattern style are stored at once,
                    // so they are saved even if the user leaves without pressing Done.
                    if (pass.equals(tempPass)) {
                        vibrate(SettingsAppLockPass.this, 100);
                        patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                        tvMsg.setText(getString(R.string.security_pattern_done));
                        btDone.setEnabled(true);
                        btDone.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.black));
                        AppSettings.getInstance().setPassAppLock(tempPass);
                        AppSettings.getInstance().setStyleAppLock(1);
                    } else {
                        // On a mismatch tempPass is kept, so the next drawing is compared with the
                        // same first pattern. The longer vibration (400 against 100) marks the
                        // error.
                        vibrate(SettingsAppLockPass.this, 400);
                        patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                        tvMsg.setText(getString(R.string.security_pattern_try_again));
                        btDone.setEnabled(false);
                        btDone.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.gray));
                    }
                }
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }
        });

        // for pin
        keyBoardPIN.setKeyBoardPINListener(new StringListener() {
            @Override
            public void onResult(String pass) {
                Logger.log("pin onDone");
                // First PIN step, mirroring the pattern path: the entry is held, Reset is enabled
                // and the keypad input is cleared so the confirmation starts empty.
                if (tempPass.isEmpty()) {
                    vibrate(SettingsAppLockPass.this, 100);
                    tempPass = pass;
                    keyBoardPIN.setMsg(getString(R.string.security_pin_confirm));
                    tvMsg.setText("");
                    btReset.setEnabled(true);
                    btReset.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.black));
                    keyBoardPIN.clearInput(false);
                } else {
                    if (tempPass.equals(pass)) {
                        vibrate(SettingsAppLockPass.this, 100);
                        // The success message shows the chosen PIN itself after the done text.
                        keyBoardPIN.setMsg(getString(R.string.security_pin_done) + " " + tempPass);
                        tvMsg.setText("");
                        btDone.setEnabled(true);
                        btDone.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.black));
                        keyBoardPIN.clearInput(false);
                        // Besides the PIN and style 0, the keypad's current length is saved here.
                        // This is the only place in this activity that writes the 4-digit setting.
                        AppSettings.getInstance().setPassAppLock(tempPass);
                        AppSettings.getInstance().setStyleAppLock(0);
                        AppSettings.getInstance().setApplockPin4digit(keyBoardPIN.getFourDigit());
                    } else {
                        // A wrong confirmation keeps the first PIN and asks again. Here the keypad
                        // is cleared with true, not false as in the other branches.
                        vibrate(SettingsAppLockPass.this, 400);
                        keyBoardPIN.setMsg(getString(R.string.security_pin_confirm_try_again));
                        tvMsg.setText("");
                        btDone.setEnabled(false);
                        btDone.setTextColor(ContextCompat.getColor(SettingsAppLockPass.this, R.color.gray));
                        keyBoardPIN.clearInput(true);
                    }
                }
            }
        });
    }
}
