package com.ralrefen.openlauncher.widgets.receiver;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.ralrefen.openlauncher.Application;

import app.recording.WeatherLoader;

/**
 * The weather home-screen widget in its 2x2 size. Its content is built by
 * Application.updateWeather22Widgets.
 */
public class Weather22Provider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The widgets are filled from the cache before the refresh is asked for, so they show the
        // last known weather whether or not a refresh follows.
        Application.getInstance2().updateWeather22Widgets(appWidgetIds, true);
        // The widgets show the cached weather; this refreshes the cache when it is due.
        WeatherLoader.updateWeather();
    }
}
