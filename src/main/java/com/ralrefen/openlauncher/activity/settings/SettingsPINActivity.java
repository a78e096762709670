/*
 * Has the user choose a numeric PIN by typing it twice on a KeyBoardPIN, then saves it as either
 * the lock screen passcode or the app-lock passcode. The pin field drives the flow: while it is
 * empty the next keyboard result becomes the first entry, and after that each result is compared
 * with it. A matching confirmation enables Done, which writes the settings and closes the screen.
 * Reset and the 4/6-digit switch both return to the empty state.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import app.launcher.helper.AppSettings;

import com.ralrefen.openlauncher.customview.KeyBoardPIN;
import com.ralrefen.openlauncher.customview.StringListener;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

public class SettingsPINActivity extends AppCompatActivity {

    private KeyBoardPIN keyboard;
    private AppCompatButton resetButton, doneButton;
    private TextViewExt tvChange;
    /**
     * Empty means no first entry has been accepted yet; it is set by the first keyboard result and
     * cleared by Reset or by switching the PIN length.
     */
    private String pin = "";
    /**
     * Selects where Done saves the PIN: 0 goes to the lock screen settings, and any other value
     * goes to the app-lock settings.
     */
    private int category = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_pin);
        keyboard = findViewById(R.id.activity_settings_pin_keyboard);
        resetButton = (AppCompatButton) findViewById(R.id.activity_settings_pin_btReset);
        doneButton = (AppCompatButton) findViewById(R.id.activity_settings_pin_btDone);
        tvChange = findViewById(R.id.activity_settings_pin_tvChange);

        // The label always names the other length, the one a tap would switch to: with a stored
        // 4-digit setting it offers 6 digits.
        if (AppSettings.getInstance().isLcPin4digit()) {
            tvChange.setText(R.string.security_pin_6digit);
        } else {
            tvChange.setText(R.string.security_pin_4digit);
        }
        keyboard.set4Digit(AppSettings.getInstance().isLcPin4digit());
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length is flipped first, and the label is then chosen from the new value.
                // The rest of the handler discards any entry already made, because a PIN typed at
                // the old length could never be confirmed at the new one.
                keyboard.set4Digit(!keyboard.getFourDigit());
                if (keyboard.getFourDigit()) {
                    tvChange.setText(R.string.security_pin_6digit);
                } else {
                    tvChange.setText(R.string.security_pin_4digit);
                }
                pin = "";
                resetButton.setEnabled(false);
                doneButton.setEnabled(false);
                resetButton.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.gray));
                doneButton.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.gray));
                keyboard.clearInput(false);
                keyboard.setMsg(getString(R.string.security_pin_type));
            }
        });

        // getExtras() returns null when the intent has no extras; the resulting exception is
        // swallowed, so category stays 0 and the PIN is saved for the lock screen.
        try {
            category = getIntent().getExtras().getInt("categoryId");
        } catch (Exception ignored) {
        }
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pin = "";
                resetButton.setEnabled(false);
                doneButton.setEnabled(false);
                resetButton.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.gray));
                doneButton.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.gray));
                keyboard.clearInput(false);
                keyboard.setMsg(getString(R.string.security_pin_type));
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Done runs after a successful confirmation, pin holds the value that was
                // typed twice.
                if (!TextUtils.isEmpty(pin)) {
                    if (category == 0) {
                        AppSettings.getInstance().setContentPasscode(pin);
                        // Style 0 records PIN entry as the lock screen method; the pattern screen
                        // writes 1 to the same setting.
                        AppSettings.getInstance().setLockScreenSecurityStyle(0);
                        AppSettings.getInstance().setLockScreenSecurityEnabled(true);
                    } else {
                        AppSettings.getInstance().setPassAppLock(pin);
                        AppSettings.getInstance().setStyleAppLock(0);
                    }
                    onBackPressed();
                }
            }
        });
        keyboard.setKeyBoardPINListener(new StringListener() {
            @Override
            public void onResult(String result) {
                Logger.log("pin onDone: " + result);
                // First entry: it is stored, Reset becomes usable, and the keyboard is cleared for
                // the confirmation.
                if (pin.equals("")) {
                    StringUtils.vibrate(SettingsPINActivity.this, 100);
                    pin = result;
                    keyboard.setMsg(getString(R.string.security_pin_confirm));
                    resetButton.setEnabled(true);
                    resetButton.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.black));
                    keyboard.clearInput(false);
                } else if (pin.equals(result)) {
                    StringUtils.vibrate(SettingsPINActivity.this, 100);
                    keyboard.setMsg(getString(R.string.security_pin_done) + " " + pin);
                    doneButton.setEnabled(true);
                    doneButton.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.black));
                    keyboard.clearInput(false);
                    AppSettings.getInstance().setLcPin4digit(keyboard.getFourDigit());
                } else {
                    StringUtils.vibrate(SettingsPINActivity.this, 400);
                    keyboard.setMsg(getString(R.string.security_pin_confirm_try_again));
                    doneButton.setEnabled(false);
                    doneButton.setTextColor(ContextCompat.getColor(SettingsPINActivity.this, R.color.gray));
                    keyboard.clearInput(true);
                }
            }
        });
    }

}
