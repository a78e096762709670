/*
 * Wires the name and description text views of a location search row into
 * WeatherSearchLocationAdapter.ViewHolder by id, using ButterKnife lookups that throw if an id is
 * missing or the view has the wrong type.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class WeatherSearchLocationAdapter$ViewHolder_ViewBinding implements Unbinder {
  public WeatherSearchLocationAdapter$ViewHolder_ViewBinding(WeatherSearchLocationAdapter.ViewHolder target,
      View source) {
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_search_location_tvName, "field 'tvName'", TextViewExt.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.item_search_location_tvDes, "field 'tvDes'", TextViewExt.class);
  }

  @Override
  public void unbind() {
  }
}
