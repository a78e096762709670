/*
 * Settings screen that edits touch-related values held in AppStateManager and AppSettings: an
 * on/off switch, three checkboxes, and three rows choosing what a single tap, double tap and long
 * press do. onCreate binds views and fills them from stored values, and only then attaches
 * listeners, so each later toggle writes one setting at once. The action rows open
 * SettingsTouchSelectAction for result with slot index 0, 1 or 2, and a RESULT_OK return makes the
 * screen reread every setting. Only the action rows are gated on premium status; the switch and
 * checkboxes are not.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.service.OverlayService;
import com.alnolor.base.activity.UpgradePremiumActivity;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;
import app.launcher.helper.AppStateManager;

public class SettingsTouch extends SettingsActivity2 {
    /**
     * Filled by ButterKnife.bind in onCreate through SettingsTouch_ViewBinding, which assigns
     * these fields directly. They stay null until then, so no method below may run earlier.
     */
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.activity_settings_touch_swEnable)
    SwitchCompat swEnable;
    @BindView(R.id.activity_settings_touch_animation_cb)
    AppCompatCheckBox cbAnimation;
    @BindView(R.id.activity_settings_touch_move_cb)
    AppCompatCheckBox cbMoveToEdge;
    @BindView(R.id.activity_settings_touch_save_position_cb)
    AppCompatCheckBox cbSavePosition;

    @BindView(R.id.activity_settings_touch_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_touch_actionbar_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_touch_all)
    ScrollView all;

    @BindView(R.id.activity_settings_touch_custom_action_single)
    RelativeLayout rlSingle;
    @BindView(R.id.activity_settings_touch_custom_action_single_tv)
    TextViewExt tvSingle;

    @BindView(R.id.activity_settings_touch_custom_action_double)
    RelativeLayout rlDouble;
    @BindView(R.id.activity_settings_touch_custom_action_double_tv)
    TextViewExt tvDouble;

    @BindView(R.id.activity_settings_touch_custom_action_long_press)
    RelativeLayout rlLongPress;
    @BindView(R.id.activity_settings_touch_custom_action_long_press_tv)
    TextViewExt tvLongPress;


    /**
     * actionIndex selects the gesture slot (0 single tap, 1 double tap, 2 long press), matching
     * the titles read in refreshSettings. Non-premium users get the upgrade dialog, and the picker
     * is not started. The index travels as the "id" extra, and request code 1234 must equal the
     * one checked in onActivityResult or the screen will not refresh.
     */
    private void openActionPicker(int actionIndex) {
        if (!AppStateManager.getInstance().isPremium()) {
            showPremiumDialog();
            return;
        }
        Intent intent = new Intent(this, SettingsTouchSelectAction.class);
        intent.putExtra("id", actionIndex);
        startActivityForResult(intent, 1234);
    }

    /**
     * Both buttons dismiss the dialog, but only the positive one opens UpgradePremiumActivity.
     * Because it is cancelable, the back key also closes it with no action.
     */
    private void showPremiumDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.inapp_billing_premium_version));
        builder.setMessage(getString(R.string.settings_touch_custom_purchase));
        // Empty handler: nothing happens beyond the dialog's automatic dismissal.
        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(SettingsTouch.this, UpgradePremiumActivity.class);
                        startActivity(intent);
                    }
                });
        builder.setCancelable(true);
        builder.create().show();
    }

    private void bindListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The flag is stored before the service call, so anything OverlayService reads from
        // AppStateManager while handling "ACTION_DRAW_TOUCH" already sees the new value.
        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppStateManager.getInstance().setTouchEnabled(isChecked);
                OverlayService.startServiceExt(SettingsTouch.this, "ACTION_DRAW_TOUCH");
            }
        });
        // Each checkbox writes its value to AppSettings the moment it changes, with no premium
        // check and no confirmation step.
        cbAnimation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.getInstance().setTouchAnimation(isChecked);
            }
        });
        cbMoveToEdge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.getInstance().setTouchMoveToEdge(isChecked);
            }
        });
        cbSavePosition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.getInstance().setTouchSavePosition(isChecked);
            }
        });
        // The literals 0, 1 and 2 passed here must agree with the indices used by refreshSettings
        // and by the title switch in SettingsTouchSelectAction.
        rlSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActionPicker(0);
            }
        });
        rlDouble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActionPicker(1);
            }
        });
        rlLongPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActionPicker(2);
            }
        });
    }

    private void initViews() {
        refreshSettings();
    }

    /**
     * This also runs from onActivityResult, after listeners exist. CompoundButton.setChecked only
     * notifies its listener when the state actually changes, so re-setting unchanged values does
     * not write them back or call the service again.
     */
    private void refreshSettings() {
        swEnable.setChecked(AppStateManager.getInstance().isTouchEnabled());
        cbAnimation.setChecked(AppSettings.getInstance().isTouchAnimation());
        cbMoveToEdge.setChecked(AppSettings.getInstance().isTouchMoveToEdge());
        cbSavePosition.setChecked(AppSettings.getInstance().isTouchSavePosition());

        tvSingle.setText(AppSettings.getInstance().getTouchCustomActionTitle(0));
        tvDouble.setText(AppSettings.getInstance().getTouchCustomActionTitle(1));
        tvLongPress.setText(AppSettings.getInstance().getTouchCustomActionTitle(2));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker left with back returns RESULT_CANCELED, so the labels keep their current text.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            refreshSettings();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_touch);
        // Binding must come before initViews, which dereferences the bound views. initViews runs
        // before bindListeners so the first setChecked calls fire no listener. Otherwise each open
        // would write every stored value back and send "ACTION_DRAW_TOUCH" to OverlayService.
        ButterKnife.bind(this);
        initViews();
        bindListeners();
    }
}
