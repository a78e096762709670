/*
 * Shows the desktop settings screen and writes each change straight to the shared AppSettings
 * singleton. onCreate inflates the layout, binds the views, fills them from AppSettings through
 * refreshViews, and only then attaches the listeners. Number pickers set the grid columns and
 * rows, and three row-and-checkbox pairs toggle fullscreen, the page indicator and labels. A
 * checkbox enables contact search with a permission prompt, and a color picker sets the background
 * color. Every change except contact search also sets the queue-restart flag in AppSettings.
 */
package com.ralrefen.openlauncher.activity.settings;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.alnolor.base.view.TextViewExt;
import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;
import app.launcher.helper.NumberPickerListener;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

/**
 * Settings activity for the desktop grid, appearance and background. Its view fields are filled by
 * ButterKnife.bind in onCreate and hold null before that call.
 */
public class SettingsDesktop extends BaseActivity {

    @BindView(R.id.activity_settings_desktop_actionbar)
    RelativeLayout rlActionbar;

    @BindView(R.id.activity_settings_desktop_tvTitle)
    TextViewExt tvTitle;

    @BindView(R.id.llBack)
    LinearLayout llBack;

    @BindView(R.id.activity_settings_desktop_size_tvTitle)
    TextViewExt sizeTvTitle;

    @BindView(R.id.activity_settings_desktop_size_columns)
    LinearLayout llColumns;

    @BindView(R.id.activity_settings_desktop_size_columns_tv)
    TextViewExt tvColumns;

    @BindView(R.id.activity_settings_desktop_size_columns_tv_ext)
    TextViewExt tvColumnsExt;

    @BindView(R.id.activity_settings_desktop_size_rows)
    LinearLayout llRows;

    @BindView(R.id.activity_settings_desktop_size_rows_tv)
    TextViewExt tvRows;

    @BindView(R.id.activity_settings_desktop_size_rows_tv_ext)
    TextViewExt tvRowsExt;

    @BindView(R.id.activity_settings_desktop_appearance_tvTitle)
    TextViewExt appearanceTvTitle;

    @BindView(R.id.activity_settings_desktop_indicator_tv)
    TextViewExt tvIndicator;

    @BindView(R.id.activity_settings_desktop_indicator_tv_ext)
    TextViewExt tvIndicatorExt;

    @BindView(R.id.activity_settings_desktop_labels_tv)
    TextViewExt tvLabels;

    @BindView(R.id.activity_settings_desktop_labels_tv_ext)
    TextViewExt tvLabelsExt;

    @BindView(R.id.activity_settings_desktop_full_screen)
    RelativeLayout rlFullscreen;

    @BindView(R.id.activity_settings_desktop_full_screen_cb)
    AppCompatCheckBox cbFullscreen;

    @BindView(R.id.activity_settings_desktop_full_screen_tv)
    TextViewExt tvFullscreen;

    @BindView(R.id.activity_settings_desktop_full_screen_tv_ext)
    TextViewExt tvFullscreenExt;

    @BindView(R.id.activity_settings_desktop_indicator)
    RelativeLayout rlIndicator;

    @BindView(R.id.activity_settings_desktop_indicator_cb)
    AppCompatCheckBox cbIndicator;

    @BindView(R.id.activity_settings_desktop_labels)
    RelativeLayout rlLabels;

    @BindView(R.id.activity_settings_desktop_labels_cb)
    AppCompatCheckBox cbLabels;

    @BindView(R.id.activity_settings_desktop_color_tvTitle)
    TextViewExt colorTvTitle;

    @BindView(R.id.activity_settings_desktop_background)
    RelativeLayout rlBackground;

    @BindView(R.id.activity_settings_desktop_background_tv)
    TextViewExt tvBackground;

    @BindView(R.id.activity_settings_desktop_background_tv_ext)
    TextViewExt tvBackgroundExt;

    @BindView(R.id.activity_settings_desktop_background_colorPanelView)
    ColorPanelView colorPanelView;

    @BindView(R.id.activity_settings_desktop_search_contacts)
    RelativeLayout rlSearchContacts;

    @BindView(R.id.activity_settings_desktop_search_contacts_cb)
    AppCompatCheckBox cbSearchContacts;

    @BindView(R.id.activity_settings_desktop_all)
    ScrollView all;


    /**
     * Wires each row to its editor. Every handler reads and writes through
     * AppSettings.getInstance() rather than a cached field, so values come from the shared store
     * each time.
     */
    private void setupListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Offers 3 to 6 columns, starting at the stored count. A pick is saved and flags a
        // restart, and refreshViews then rewrites the summary text; for example, picking 5 makes
        // the column line end in 5.
        llColumns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LauncherHelper.showNumberPickerDialog(SettingsDesktop.this
                        , getString(R.string.settings_desktop_columns)
                        , 3
                        , 6
                        , AppSettings.getInstance().getDesktopColumns(), new NumberPickerListener() {
                            @Override
                            public void onNumberPicked(int number) {
                                AppSettings.getInstance().setDesktopColumns(number);
                                AppSettings.getInstance().setQueueRestart(true);
                                refreshViews();
                            }
                        });
            }
        });

        // Same flow as the columns picker, with rows limited to 4 through 7.
        llRows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LauncherHelper.showNumberPickerDialog(SettingsDesktop.this
                        , getString(R.string.settings_desktop_rows)
                        , 4
                        , 7
                        , AppSettings.getInstance().getDesktopRows(), new NumberPickerListener() {
                            @Override
                            public void onNumberPicked(int number) {
                                AppSettings.getInstance().setDesktopRows(number);
                                AppSettings.getInstance().setQueueRestart(true);
                                refreshViews();
                            }
                        });
            }
        });

        // Tapping anywhere on the row flips the checkbox. The checkbox listener below does the
        // saving, so a row tap and a direct tap on the box go through one path.
        rlFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbFullscreen.setChecked(!cbFullscreen.isChecked());
            }
        });
        // Fires only when the checked state actually changes, then stores the new value and queues
        // a restart.
        cbFullscreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppSettings.getInstance().setDesktopFullscreen(b);
                AppSettings.getInstance().setQueueRestart(true);
            }
        });

        // Same row-toggles-checkbox pattern as fullscreen, here for the page position indicator.
        rlIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbIndicator.setChecked(!cbIndicator.isChecked());
            }
        });
        cbIndicator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppSettings.getInstance().setDesktopShowPositionIndicator(b);
                AppSettings.getInstance().setQueueRestart(true);
            }
        });

        // Same pattern again, for the desktop labels setting.
        rlLabels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbLabels.setChecked(!cbLabels.isChecked());
            }
        });
        cbLabels.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppSettings.getInstance().setDesktopShowLabel(b);
                AppSettings.getInstance().setQueueRestart(true);
            }
        });

        rlSearchContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbSearchContacts.setChecked(!cbSearchContacts.isChecked());
            }
        });
        // The setting is stored before any permission check, so it stays on whether the prompt is
        // answered Yes or No. Unchecking only stores false and shows nothing.
        cbSearchContacts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.getInstance().setEnableSearchContacts(isChecked);
                if (isChecked) {
                    // Ask before requesting the contacts permission
                    if (ContextCompat.checkSelfPermission(SettingsDesktop.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        // The explanation dialog appears only while READ_CONTACTS is not yet
                        // granted. When it already is, checking the box just saves the setting.
                        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(SettingsDesktop.this);
                        builder.setTitle(getString(R.string.settings_desktop_appearance_search_contacts));
                        builder.setMessage(getString(R.string.settings_desktop_appearance_search_contacts_msg_dialog));
                        // No closes the dialog without requesting anything.
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runtime permission requests exist only from API 23, so on older
                                // releases Yes does nothing further. 1256 is the request code
                                // passed back to the activity's permission-result callback.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1256);
                                }
                            }
                        });
                        // Not cancelable, so back or an outside tap cannot dismiss it; one of the
                        // two buttons must be pressed.
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                }
            }
        });

        rlBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a picker preset to the stored color, offering material presets, custom
                // colors, shades and an alpha slider, so the alpha part of the color can be chosen
                // too. Dialog id 1 is the value onColorSelected and onDialogDismissed receive as
                // their first argument.
                com.jaredrummler.android.colorpicker.ColorPickerDialog dialog = com.jaredrummler.android.colorpicker.ColorPickerDialog.newBuilder().setDialogType(1).setDialogTitle(R.string.settings_desktop_colors_background)
                        .setDialogId(1).setPresets(com.jaredrummler.android.colorpicker.ColorPickerDialog.MATERIAL_COLORS).setAllowPresets(true)
                        .setAllowCustom(true).setShowAlphaSlider(true)
                        .setShowColorShades(true)
                        .setColor(AppSettings.getInstance().getDesktopBackgroundColor()).create();

                dialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
                    @Override
                    public void onColorSelected(int i, int color) {
                        // The chosen ARGB int is saved and a restart is queued. refreshViews then
                        // repaints colorPanelView with the new color.
                        AppSettings.getInstance().setDesktopBackgroundColor(color);
                        AppSettings.getInstance().setQueueRestart(true);
                        refreshViews();
                    }

                    // Closing without a choice leaves the stored color unchanged.
                    @Override
                    public void onDialogDismissed(int i) {

                    }
                });
                // Shown with an empty tag, so the dialog cannot be looked up again by tag.
                dialog.show(getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * Initial fill of the views from stored settings, kept separate from setupListeners so
     * onCreate can order the two calls.
     */
    private void init() {
        refreshViews();
    }

    /**
     * Reads every displayed value back from AppSettings, so it serves both the first fill and the
     * refresh after a picker or color change. Each size line is the label string, a space and the
     * number; for example, a stored 4 rows gives the rows label followed by " 4". On later calls
     * the listeners exist, but setChecked fires them only when a stored value differs from the
     * box's current state.
     */
    private void refreshViews() {
        tvColumnsExt.setText(getString(R.string.settings_desktop_columns_size) + " " + AppSettings.getInstance().getDesktopColumns());
        tvRowsExt.setText(getString(R.string.settings_desktop_rows_size) + " " + AppSettings.getInstance().getDesktopRows());
        cbFullscreen.setChecked(AppSettings.getInstance().isDesktopFullscreen());
        cbIndicator.setChecked(AppSettings.getInstance().isDesktopShowPositionIndicator());
        cbLabels.setChecked(AppSettings.getInstance().isDesktopShowLabel());
        colorPanelView.setColor(AppSettings.getInstance().getDesktopBackgroundColor());
        cbSearchContacts.setChecked(AppSettings.getInstance().isEnableSearchContacts());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_desktop);
        // Binding must come before init, since refreshViews writes to the bound views.
        ButterKnife.bind(this);
        Application app = (Application) getApplication();

        // init runs before setupListeners so the first setChecked calls cannot trigger the
        // save-and-restart check listeners.
        init();
        setupListeners();
    }
}
