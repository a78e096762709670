/*
 * Callbacks for choosing a weather location or removing one from a list.
 */
package com.ralrefen.openlauncher.adapter;

import com.ralrefen.openlauncher.model.LocationWeather;

public interface OnLocationWeatherListener {
    void onLocationSelected(LocationWeather locationWeather);
    void onLocationRemoved(LocationWeather locationWeather);
}
