/*
 * Binds the default-app screen's views into SettingsAppDefault's fields: list and picker
 * RecyclerViews, the picker overlay, action bar, title, back button and root layout. Each lookup
 * is by id under the given root view, with a cast to the expected class, and ButterKnife's Utils
 * throws if an id is absent or of the wrong class. unbind clears nothing.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsAppDefault_ViewBinding implements Unbinder {
  /**
   * Fields are set in order, so a failed lookup leaves the fields after it unassigned.
   */
  public SettingsAppDefault_ViewBinding(SettingsAppDefault target, View source) {
    target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_rcView, "field 'rcView'", RecyclerView.class);
    target.rlChoose = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_rlChoose, "field 'rlChoose'", RelativeLayout.class);
    target.rcChoose = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_rlChoose_rcView, "field 'rcChoose'", RecyclerView.class);
    target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_actionbar, "field 'rlActionbar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
    target.all = Utils.findRequiredViewAsType(source, R.id.activity_setting_app_default_all, "field 'all'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}
