package com.ralrefen.openlauncher.widgets.receiver;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.ralrefen.openlauncher.Application;

/**
 * The photo home-screen widget in its 2x2 size. Its content is built by
 * Application.updatePhotoWidgets.
 */
public class Photo22Provider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The system's ids are passed on as they are. The content is built on the Application
        // instance, so all photo sizes share one builder.
        Application.getInstance2().updatePhotoWidgets(appWidgetIds, true);
    }
}
