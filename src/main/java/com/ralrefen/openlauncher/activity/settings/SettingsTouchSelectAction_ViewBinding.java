/*
 * Assigns the four views of the action-picker layout to SettingsTouchSelectAction's fields when
 * ButterKnife.bind runs in its onCreate. Any id missing from that layout, or a view of another
 * class, makes the lookup throw.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsTouchSelectAction_ViewBinding implements Unbinder {
  public SettingsTouchSelectAction_ViewBinding(SettingsTouchSelectAction target, View source) {
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_select_action_ivBack, "field 'ivBack'", ImageView.class);
    target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_select_action_actionbar, "field 'rlActionbar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_select_action_tvTitle, "field 'tvTitle'", TextViewExt.class);
    // This view must be a RecyclerView, since setupActionList sets its layout manager and adapter
    // right after binding.
    target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_select_action_rcView, "field 'rcView'", RecyclerView.class);
  }

  /**
   * Clears nothing; the assigned fields keep their views.
   */
  @Override
  public void unbind() {
  }
}
