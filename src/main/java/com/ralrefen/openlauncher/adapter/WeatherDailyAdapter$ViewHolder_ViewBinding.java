/*
 * Binds the date, icon, status and temperature views of a daily forecast row to the fields of
 * WeatherDailyAdapter.ViewHolder. Any missing id or mismatched view type makes the lookup throw,
 * with the quoted field name in the message.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class WeatherDailyAdapter$ViewHolder_ViewBinding implements Unbinder {
  public WeatherDailyAdapter$ViewHolder_ViewBinding(WeatherDailyAdapter.ViewHolder target,
      View source) {
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.activity_weather_daily_item_tvDate, "field 'tvDate'", TextViewExt.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.activity_weather_daily_item_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.activity_weather_daily_item_tvStatus, "field 'tvStatus'", TextViewExt.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.activity_weather_daily_item_tvTemp, "field 'tvTemp'", TextViewExt.class);
  }

  /**
   * Keeps all bound fields on unbind.
   */
  @Override
  public void unbind() {
  }
}
