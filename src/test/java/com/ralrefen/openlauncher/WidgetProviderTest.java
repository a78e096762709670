package com.ralrefen.openlauncher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.launcher.launcher2022.R;
import com.ralrefen.openlauncher.widgets.receiver.Battery11Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A battery widget on the home screen: the provider's update builds its RemoteViews, and a battery
 * broadcast changes the level and the charging mark.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

    @Test
    public void batteryWidgetShowsTheLevelAndChargingMark() throws Exception {
        Application app = Application.getInstance2();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        Waits.waitFor("the battery level", () -> app.batteryLevel == 57);

        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        // A 1x1 battery widget bound on the home screen, as the system binds it from the manifest.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, Battery11Provider.class);
        int id = 1;
        widgets.addBoundWidget(id, info);
        new Battery11Provider().onUpdate(app, manager, new int[]{id});
        View view = widgets.getViewFor(id);
        assertEquals("57%", ((TextView) view.findViewById(R.id.widget_view_battery_tvPercent)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.widget_view_battery_ivThunder).getVisibility());

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 58)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        Waits.waitFor("the charging widget", () -> {
            View updated = widgets.getViewFor(id);
            return "58%".equals(((TextView) updated.findViewById(R.id.widget_view_battery_tvPercent)).getText().toString())
                    && updated.findViewById(R.id.widget_view_battery_ivThunder).getVisibility() == View.VISIBLE;
        });
    }
}
