/*
 * Binds SettingsALChildSelect's views by id to its fields, in the shape ButterKnife looks up for
 * that class. Each lookup searches source and fails when a view is missing or has the wrong type.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsALChildSelect_ViewBinding implements Unbinder {
  /**
   * llBack is not bound here; the activity finds it itself with findViewById.
   */
  public SettingsALChildSelect_ViewBinding(SettingsALChildSelect target, View source) {
    target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_al_child_select_rcView, "field 'rcView'", RecyclerView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.activity_settings_al_child_select_pb, "field 'pb'", ProgressBar.class);
    target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_al_child_select_actionbar, "field 'rlActionbar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_al_child_select_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.activity_settings_al_child_select_tvMsg, "field 'tvMsg'", TextViewExt.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.activity_settings_al_child_select_tvDone, "field 'tvDone'", TextViewExt.class);
  }

  /**
   * Nothing is released, so the fields keep their views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
