/*
 * Acts as the configuration step for a photo widget. When the home launcher instance exists, it
 * hands the widget id to that instance and reports success; otherwise it reports a cancelled
 * result with an invalid id. In both cases it closes at once without showing any UI.
 */
package com.ralrefen.openlauncher.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import app.launcher.helper.Logger;

public class ConfigureWidgetPhoto extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("onCreate ConfigureWidgetPhoto -------------- ");
        Bundle extras = getIntent().getExtras();
        if (extras != null && Home.launcher != null) {
            // A missing id falls back to INVALID_APPWIDGET_ID, and that value is still passed to
            // addWidgetPhoto.
            final int appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            Home.launcher.addWidgetPhoto(appWidgetId);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The result echoes the widget id so that the widget host can match it to its request.
            setResult(RESULT_OK, resultValue);
            finish();
        } else {
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            setResult(RESULT_CANCELED, resultValue);
            finish();
        }

    }
}
