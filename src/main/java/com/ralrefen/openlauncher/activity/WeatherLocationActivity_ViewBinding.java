/*
 * Assigns the locations RecyclerView from the inflated layout to WeatherLocationActivity's rcView
 * field, failing with the quoted description if the id is missing or the type differs.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class WeatherLocationActivity_ViewBinding implements Unbinder {
    public WeatherLocationActivity_ViewBinding(WeatherLocationActivity weatherLocationActivity, View view) {
        weatherLocationActivity.rcView = Utils.findRequiredViewAsType(view, R.id.activity_weather_location_rcView, "field 'rcView'", RecyclerView.class);
    }

    /**
     * Does nothing, so the reference is kept.
     */
    @Override
    public void unbind() {
    }
}
