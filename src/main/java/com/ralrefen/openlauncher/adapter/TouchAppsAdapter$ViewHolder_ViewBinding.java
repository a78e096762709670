/*
 * Binds the icon and label of an app row in the app picker to the fields of
 * TouchAppsAdapter.ViewHolder, and throws if either id is missing or has the wrong view type.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class TouchAppsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public TouchAppsAdapter$ViewHolder_ViewBinding(TouchAppsAdapter.ViewHolder target, View source) {
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.touch_choose_app_item_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.touch_choose_app_item_tvLabel, "field 'tvLabel'", TextViewExt.class);
  }

  /**
   * Releases no references on unbind.
   */
  @Override
  public void unbind() {
  }
}
