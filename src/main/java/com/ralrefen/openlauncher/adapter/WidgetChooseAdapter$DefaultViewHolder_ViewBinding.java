/*
 * Wires the weather, battery and photo option containers of the default widget row into
 * DefaultViewHolder, using required lookups that throw if an id is missing or has the wrong type.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class WidgetChooseAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  public WidgetChooseAdapter$DefaultViewHolder_ViewBinding(
      WidgetChooseAdapter.DefaultViewHolder target, View source) {
    target.llWeather = Utils.findRequiredViewAsType(source, R.id.llWeather, "field 'llWeather'", LinearLayout.class);
    target.llBattery = Utils.findRequiredViewAsType(source, R.id.llBattery, "field 'llBattery'", LinearLayout.class);
    target.llPhoto = Utils.findRequiredViewAsType(source, R.id.llPhoto, "field 'llPhoto'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
