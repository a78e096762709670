/*
 * Binds the action button, icon, name label and move handle of a slide-menu settings row to the
 * fields of SlideMenuSettingsAdapter.ViewHolder. Each lookup throws if the row layout lacks the id
 * or the view's type does not match.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SlideMenuSettingsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public SlideMenuSettingsAdapter$ViewHolder_ViewBinding(SlideMenuSettingsAdapter.ViewHolder target,
      View source) {
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.activity_settings_slide_menu_ivAction, "field 'ivAction'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.activity_settings_slide_menu_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.activity_settings_slide_menu_tvName, "field 'tvName'", TextViewExt.class);
    target.ivMove = Utils.findRequiredViewAsType(source, R.id.activity_settings_slide_menu_ivMove, "field 'ivMove'", ImageView.class);
  }

  /**
   * Leaves every bound field in place.
   */
  @Override
  public void unbind() {
  }
}
