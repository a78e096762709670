package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import u1.a_2;

/**
 * Binds name, address, location marker and delete icon of a location row by id.
 */
public class AdapterLocationWeather$ViewHolder_ViewBinding implements Unbinder {
    public AdapterLocationWeather$ViewHolder_ViewBinding(AdapterLocationWeather.ViewHolder target, View source) {
        target.tvName = a_2.c(source, R.id.activity_weather_location_item_tvName, "field 'tvName'", TextViewExt.class);
        target.ivLocation = a_2.c(source, R.id.activity_weather_location_item_ivLocation, "field 'ivLocation'", ImageView.class);
        target.tvAddress = a_2.c(source, R.id.activity_weather_location_item_tvAddress, "field 'tvAddress'", TextViewExt.class);
        target.ivDelete = a_2.c(source, R.id.activity_weather_location_item_ivDelete, "field 'ivDelete'", ImageView.class);
    }
}
