/*
 * Shows a help screen with six numbered steps and a button that opens the system screen for
 * choosing a new screen-lock password. On Android P and newer, setupSteps loads each step string
 * and bolds a fixed range of characters with the app's bold typeface. On older versions the steps
 * keep the layout's plain text. The Go button fires the platform SET_NEW_PASSWORD action, and any
 * failure to start it is ignored so the screen stays open.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.dao.BaseTypeface;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

public class SettingsHelpDisableLS extends SettingsActivity2 {

    @BindView(R.id.activity_settings_help_disable_ls_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.activity_settings_help_disable_ls_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_help_disable_ls_tvStep1)
    TextViewExt tvStep1;
    @BindView(R.id.activity_settings_help_disable_ls_tvStep2)
    TextViewExt tvStep2;
    @BindView(R.id.activity_settings_help_disable_ls_tvStep3)
    TextViewExt tvStep3;
    @BindView(R.id.activity_settings_help_disable_ls_tvStep4)
    TextViewExt tvStep4;
    @BindView(R.id.activity_settings_help_disable_ls_tvStep5)
    TextViewExt tvStep5;
    @BindView(R.id.activity_settings_help_disable_ls_tvStep6)
    TextViewExt tvStep6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_help_disable_ls);
        ButterKnife.bind(this);

        // setupSteps comes after ButterKnife.bind because it writes to the injected step views.
        setupSteps();
        setClickListeners();
    }

    private void setClickListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The Go view is found by id here rather than through a bound field.
        findViewById(R.id.activity_settings_help_disable_tvGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no activity handles the action, startActivity throws; the exception is
                // swallowed and the tap has no effect.
                try {
                    Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        });
    }

    private void setupSteps() {
        // TypefaceSpan only accepts a Typeface from API 28 on, so older devices skip the whole
        // method and show unstyled text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SpannableString boldSpanStr = null;

            boldSpanStr = new SpannableString(
                    getString(R.string.help_disable_ls_msg_1));
            // Offsets are character positions in the loaded string, with the end exclusive. They
            // fit only the text as written: a translation or edit shorter than 17 characters makes
            // setSpan throw IndexOutOfBoundsException.
            boldSpanStr.setSpan(
                    new TypefaceSpan(BaseTypeface.getBold()), 9, 17,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            tvStep1.setText(boldSpanStr);

            boldSpanStr = new SpannableString(
                    getString(R.string.help_disable_ls_msg_2));
            boldSpanStr.setSpan(
                    new TypefaceSpan(BaseTypeface.getBold()), 4, 11,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // A second span on the same string runs from 16 to the end. Using length() as its end
            // keeps it valid however long the tail is, as long as the text has at least 16
            // characters.
            boldSpanStr.setSpan(
                    new TypefaceSpan(BaseTypeface.getBold()), 16, (boldSpanStr.length()),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            tvStep2.setText(boldSpanStr);

            boldSpanStr = new SpannableString(
                    getString(R.string.help_disable_ls_msg_3));
            boldSpanStr.setSpan(
                    new TypefaceSpan(BaseTypeface.getBold()), 4, boldSpanStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            tvStep3.setText(boldSpanStr);

            boldSpanStr = new SpannableString(
                    getString(R.string.help_disable_ls_msg_4));
            // Bold runs from offset 11 to the end, so an 11-character string gives an empty span
            // and a shorter one throws.
            boldSpanStr.setSpan(
                    new TypefaceSpan(BaseTypeface.getBold()), 11, boldSpanStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            tvStep4.setText(boldSpanStr);

            boldSpanStr = new SpannableString(
                    getString(R.string.help_disable_ls_msg_5));
            boldSpanStr.setSpan(
                    new TypefaceSpan(BaseTypeface.getBold()), 4, boldSpanStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            tvStep5.setText(boldSpanStr);

            boldSpanStr = new SpannableString(
                    getString(R.string.help_disable_ls_msg_6));
            // Unlike steps 3 to 5, which bold to the end, step 6 stops at a fixed offset 15, so
            // its string needs at least 15 characters.
            boldSpanStr.setSpan(
                    new TypefaceSpan(BaseTypeface.getBold()), 4, 15,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            tvStep6.setText(boldSpanStr);
        }
    }
}
