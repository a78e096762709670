/*
 * Shows one font style passed in the launching Intent, previews its weights on fixed sample views,
 * and lets the user make it the launcher's font. onCreate reads the style first. If there is none,
 * the screen closes before any view is touched. Otherwise bindData paints every view from the
 * style, and setListeners wires the back, source-link and use actions. Choosing the font stores
 * the style's enum name in AppStateManager and queues a restart in AppSettings; the confirmation
 * dialog can then relaunch the home screen at once.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;
import com.ralrefen.openlauncher.activity.Home;
import com.alnolor.base.dao.BaseTypeface.STYLE;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppStateManager;
import app.launcher.helper.StringUtils;

public class SettingsFontsDetail extends SettingsActivity2 {

    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.activity_settings_fonts_detail_actionbar_tvTitle)
    TextView tvTitle;

    @BindView(R.id.activity_settings_fonts_detail_source)
    LinearLayout llSource;
    @BindView(R.id.activity_settings_fonts_detail_source_tv0)
    TextView tvSource0;
    @BindView(R.id.activity_settings_fonts_detail_source_tv1)
    TextView tvSource1;

    @BindView(R.id.activity_settings_fonts_detail_tv0)
    TextView tv0;
    @BindView(R.id.activity_settings_fonts_detail_tv1)
    TextView tv1;
    @BindView(R.id.activity_settings_fonts_detail_tv2)
    TextView tv2;
    @BindView(R.id.activity_settings_fonts_detail_tv3)
    TextView tv3;
    @BindView(R.id.activity_settings_fonts_detail_tv4)
    TextView tv4;
    @BindView(R.id.activity_settings_fonts_detail_tv5)
    TextView tv5;
    @BindView(R.id.activity_settings_fonts_detail_tv6)
    TextView tv6;

    @BindView(R.id.activity_settings_fonts_detail_tvUse)
    TextView tvUse;

    /**
     * The style on display, set once in onCreate; after the null check it is never null, which
     * bindData and all the click listeners rely on.
     */
    private STYLE style;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_fonts_detail);
        // Must follow setContentView, because the lookups search the content view that was just
        // set.
        ButterKnife.bind(this);

        // Any failure reading the extra is swallowed and leaves style null, so the check below
        // closes the screen. This covers an Intent with no extras (null Bundle) and a value that
        // is not a STYLE (failed cast).
        try {
            Bundle extras = getIntent().getExtras();
            style = (STYLE) extras.get("style");
        } catch (Exception ignored) {

        }
        // finish plus return skips binding; bindData would otherwise dereference the null style.
        if (style == null) {
            finish();
            return;
        }

        bindData();
        afterBind();
        setListeners();
    }

    private void setListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        llSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only San_Francisco_Pro links to its own license page; every other style opens
                // the general fonts site.
                if (style == STYLE.San_Francisco_Pro) {
                    StringUtils.openUrl(SettingsFontsDetail.this, "http://203.0.113.10/license_font.html");
                } else {
                    StringUtils.openUrl(SettingsFontsDetail.this, "https://fonts.google.com/");
                }
            }
        });

        tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compares against the enum name, the same string setFontName stores below; when
                // this style is already in use the click does nothing.
                if (AppStateManager.getInstance().getFontName().equals(style.name())) {

                } else {
                    // The choice is saved and a restart queued before the dialog appears, so the
                    // new font is kept even if the user presses cancel.
                    AppStateManager.getInstance().setFontName(style.name());
                    AppSettings.getInstance().setQueueRestart(true);
                    tvUse.setBackgroundResource(R.drawable.bg_bt_using);
                    tvUse.setText(getString(R.string.settings_fonts_detail_using));

                    // The dialog cannot be dismissed by tapping outside, so the user must pick.
                    // Cancel keeps the running session as it is, and apply relaunches home now.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsFontsDetail.this);
                    builder.setMessage(R.string.settings_fonts_detail_change_done);
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setPositiveButton(R.string.settings_fonts_detail_change_apply, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppSettings.getInstance().setQueueRestart(true);
                            Intent intent;
                            try {
                                // Prefers LauncherHelper's home intent; if building it throws,
                                // falls back to an explicit Home intent started in a new task
                                // without animation.
                                intent = LauncherHelper.createHomeIntent(SettingsFontsDetail.this);
                            } catch (Exception e) {
                                intent = new Intent(SettingsFontsDetail.this, Home.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            startActivity(intent);
                            // Ending this screen after starting home removes the detail page from
                            // the back stack.
                            finish();
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });
    }

    /**
     * Fills every view from style. The title and use button are set in the style's own faces, and
     * the button shows "using" only when the stored font name equals this style's name. The sample
     * rows tv1 to tv6 take medium, thin, regular, italic, medium and bold in that order.
     */
    private void bindData() {
        tvTitle.setText(getString(R.string.settings_fonts_title) + " " + style.getRealName());
        tvTitle.setTypeface(style.getRegular());

        tvUse.setTypeface(style.getMedium());
        if (AppStateManager.getInstance().getFontName().equals(style.name())) {
            tvUse.setBackgroundResource(R.drawable.bg_bt_using);
            tvUse.setText(getString(R.string.settings_fonts_detail_using));
        } else {
            tvUse.setBackgroundResource(R.drawable.bg_bt_ok);
            tvUse.setText(getString(R.string.settings_fonts_detail_use));
        }

        tvSource0.setTypeface(style.getRegular());
        tvSource1.setTypeface(style.getMedium());
        // Only for San_Francisco_Pro is the source label replaced; other styles keep the text from
        // the layout.
        if (style == STYLE.San_Francisco_Pro) tvSource1.setText("Apple Inc >");

        tv0.setText(style.getRealName());
        tv0.setTypeface(style.getMedium());

        tv1.setTypeface(style.getMedium());
        tv2.setTypeface(style.getThin());
        tv3.setTypeface(style.getRegular());
        tv4.setTypeface(style.getItalic());
        tv5.setTypeface(style.getMedium());
        tv6.setTypeface(style.getBold());
    }

    private void afterBind() {
    }
}
