/*
 * Binds SettingsALChild's back button, title, grid, progress bar and two layouts by id to its
 * fields, in the shape ButterKnife looks up for that class. Each lookup searches source and fails
 * on a missing or wrongly typed view.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsALChild_ViewBinding implements Unbinder {
  public SettingsALChild_ViewBinding(SettingsALChild target, View source) {
    target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_al_child_actionbar, "field 'rlActionbar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_al_child_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
    target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_al_child_rcView, "field 'rcView'", RecyclerView.class);
    target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_al_child_all, "field 'all'", RelativeLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.activity_settings_al_child_pb, "field 'pb'", ProgressBar.class);
  }

  /**
   * Nothing is released, so the fields keep their views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
