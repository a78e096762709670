/*
 * Has the user draw an unlock pattern twice on a PatternLockView, then saves it as the lock screen
 * passcode or the app-lock passcode, depending on the categoryId extra. The pattern field works
 * like a small state machine: while it is empty the next completed drawing becomes the candidate,
 * and later drawings are compared with it. A match enables Done, which writes the settings and
 * closes the screen. Redraw goes back to the empty state.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import app.launcher.helper.AppSettings;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.StringUtils;

import java.util.List;

public class SettingsPatternActivity extends AppCompatActivity {

    private PatternLockView patternLockView;
    private TextViewExt tvMsg;
    private AppCompatButton redrawButton, doneButton;
    /**
     * Holds the first drawing as the string from PatternLockUtils.patternToString; an empty value
     * means none has been accepted yet.
     */
    private String pattern = "";
    /**
     * 0 saves to the lock screen settings; any other value saves to the app-lock settings.
     */
    private int category = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_pattern);
        patternLockView = findViewById(R.id.activity_settings_pattern_patternLockView);
        tvMsg = findViewById(R.id.activity_settings_pattern_tvMsg);
        redrawButton = (AppCompatButton) findViewById(R.id.activity_settings_pattern_btRedraw);
        doneButton = (AppCompatButton) findViewById(R.id.activity_settings_pattern_btDone);

        // With no extras, getExtras() returns null and the exception is ignored, leaving category
        // at 0.
        try {
            category = getIntent().getExtras().getInt("categoryId");
        } catch (Exception ignored) {
        }
        redrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pattern = "";
                redrawButton.setEnabled(false);
                doneButton.setEnabled(false);
                redrawButton.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, R.color.gray));
                doneButton.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, R.color.gray));
                patternLockView.clearPattern();
                tvMsg.setText(getString(R.string.security_pattern_draw));
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(pattern)) {
                    if (category == 0) {
                        AppSettings.getInstance().setContentPasscode(pattern);
                        // Style 1 marks pattern unlock, as opposed to 0 written by the PIN screen.
                        AppSettings.getInstance().setLockScreenSecurityStyle(1);
                        AppSettings.getInstance().setLockScreenSecurityEnabled(true);
                    } else {
                        AppSettings.getInstance().setPassAppLock(pattern);
                        AppSettings.getInstance().setStyleAppLock(1);
                    }
                    onBackPressed();
                }
            }
        });
        // Only onComplete reacts, so nothing changes until the user lifts their finger from a
        // finished drawing.
        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onCleared() {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> list) {
                String result = PatternLockUtils.patternToString(patternLockView, list);
                // A pattern of a single dot gives a string of length 1. It is cleared and ignored
                // without touching the stored pattern or the buttons.
                if (result.length() <= 1) {
                    patternLockView.clearPattern();
                    return;
                }

                if (pattern.equals("")) {
                    StringUtils.vibrate(SettingsPatternActivity.this, 100);
                    // Produces the same string as result, which is then kept as the candidate.
                    pattern = PatternLockUtils.patternToString(patternLockView, list);
                    tvMsg.setText(getString(R.string.security_pattern_confirm));
                    redrawButton.setEnabled(true);
                    redrawButton.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, R.color.black));
                    // Clearing after the first drawing gives the confirmation a blank grid.
                    patternLockView.clearPattern();
                } else if (result.equals(pattern)) {
                    StringUtils.vibrate(SettingsPatternActivity.this, 100);
                    // A correct confirmation is left on screen in the correct style instead of
                    // being cleared.
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                    tvMsg.setText(getString(R.string.security_pattern_done));
                    doneButton.setEnabled(true);
                    doneButton.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, R.color.black));
                } else {
                    StringUtils.vibrate(SettingsPatternActivity.this, 400);
                    // The wrong drawing stays visible in the error style. The candidate is kept,
                    // so the user confirms again, or uses Redraw to start over.
                    patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    tvMsg.setText(getString(R.string.security_pattern_try_again));
                    doneButton.setEnabled(false);
                    doneButton.setTextColor(ContextCompat.getColor(SettingsPatternActivity.this, R.color.gray));
                }
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> list) {

            }
        });
    }

}
