/*
 * Fills the name, location-marker, address and delete-icon fields of an AdapterLocationWeather row
 * holder from the row view.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class AdapterLocationWeather$ViewHolder_ViewBinding implements Unbinder {
    public AdapterLocationWeather$ViewHolder_ViewBinding(AdapterLocationWeather.ViewHolder target, View source) {
        // Each lookup fails if its id is missing or the view has a different type. The quoted
        // field name only appears in that error.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.activity_weather_location_item_tvName, "field 'tvName'", TextViewExt.class);
        target.ivLocation = Utils.findRequiredViewAsType(source, R.id.activity_weather_location_item_ivLocation, "field 'ivLocation'", ImageView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.activity_weather_location_item_tvAddress, "field 'tvAddress'", TextViewExt.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.activity_weather_location_item_ivDelete, "field 'ivDelete'", ImageView.class);
    }

    /**
     * Empty, so the four fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
