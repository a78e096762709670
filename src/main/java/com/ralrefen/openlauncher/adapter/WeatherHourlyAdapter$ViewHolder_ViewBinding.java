/*
 * Wires the four views of an hourly weather row into WeatherHourlyAdapter.ViewHolder by view id.
 * It uses ButterKnife's required lookups, which throw if an id is missing or the view has another
 * type. The quoted strings name the field in that error.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class WeatherHourlyAdapter$ViewHolder_ViewBinding implements Unbinder {
  public WeatherHourlyAdapter$ViewHolder_ViewBinding(WeatherHourlyAdapter.ViewHolder target,
      View source) {
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.activity_weather_hourly_item_tvTime, "field 'tvTime'", TextViewExt.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.activity_weather_hourly_item_tvStatus, "field 'tvStatus'", TextViewExt.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.activity_weather_hourly_item_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.activity_weather_hourly_item_tvTemp, "field 'tvTemp'", TextViewExt.class);
  }

  @Override
  public void unbind() {
  }
}
