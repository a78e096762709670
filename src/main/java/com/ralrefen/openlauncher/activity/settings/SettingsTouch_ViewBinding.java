/*
 * Assigns the fourteen views of the touch settings layout to SettingsTouch's fields, each found by
 * id under the source view. ButterKnife.bind in SettingsTouch.onCreate reaches this constructor
 * before initViews, which is why those fields can already be read there. unbind releases nothing.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsTouch_ViewBinding implements Unbinder {
  public SettingsTouch_ViewBinding(SettingsTouch target, View source) {
    target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
    // The switch must be a SwitchCompat and each checkbox an AppCompatCheckBox.
    // findRequiredViewAsType checks the class and throws on a mismatch, naming the quoted field in
    // its message.
    target.swEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_swEnable, "field 'swEnable'", SwitchCompat.class);
    target.cbAnimation = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_animation_cb, "field 'cbAnimation'", AppCompatCheckBox.class);
    target.cbMoveToEdge = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_move_cb, "field 'cbMoveToEdge'", AppCompatCheckBox.class);
    target.cbSavePosition = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_save_position_cb, "field 'cbSavePosition'", AppCompatCheckBox.class);
    target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_actionbar, "field 'rlActionbar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_all, "field 'all'", ScrollView.class);
    // Each gesture slot needs both its row, which SettingsTouch makes clickable, and its text
    // view, which receives the action title.
    target.rlSingle = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_custom_action_single, "field 'rlSingle'", RelativeLayout.class);
    target.tvSingle = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_custom_action_single_tv, "field 'tvSingle'", TextViewExt.class);
    target.rlDouble = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_custom_action_double, "field 'rlDouble'", RelativeLayout.class);
    target.tvDouble = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_custom_action_double_tv, "field 'tvDouble'", TextViewExt.class);
    target.rlLongPress = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_custom_action_long_press, "field 'rlLongPress'", RelativeLayout.class);
    target.tvLongPress = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_custom_action_long_press_tv, "field 'tvLongPress'", TextViewExt.class);
  }

  /**
   * Empty: the fields keep their references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
