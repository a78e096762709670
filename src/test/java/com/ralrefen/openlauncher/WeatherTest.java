/*
 * The first test grants location access, makes GPS report a fixed position and opens the weather
 * detail screen. It then polls the views until the fetched data shows, and checks the stored
 * location, the temperature format, both forecast lists and the data cached for widgets. The
 * second test calls WeatherLoader directly and records which callback fires. Both tests depend on
 * Waits.waitFor running the main looper while the loader works in the background.
 */
package com.ralrefen.openlauncher;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recording.WeatherLoader;

import com.launcher.launcher2022.R;
import com.ralrefen.openlauncher.activity.WeatherDetailNewActivity;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.ralrefen.openlauncher.model.WeatherData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Weather of the current location, fetched from the stand-in weather server and shown on the
 * detail screen with its hourly and daily forecasts.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    @Test
    public void showsTheWeatherOfTheCurrentLocation() throws Exception {
        Application app = Application.getInstance2();
        // Both location permissions are granted before the screen starts, so its location request
        // is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        paris.setTime(System.currentTimeMillis());
        // Enabling the GPS provider and then simulating the position makes Paris the location the
        // shadow reports for GPS.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(paris);

        Activity activity = Robolectric.buildActivity(WeatherDetailNewActivity.class).setup().get();
        // The view is looked up again on each poll, and a null result is allowed because the view
        // may not exist yet.
        Waits.waitFor("the weather of Paris", () -> {
            TextView location = activity.findViewById(R.id.activity_weather_detail_tvLocation);
            return location != null && "Paris".equals(location.getText().toString());
        });
        // The current location is stored in the database under the key "1".
        assertEquals("48.8566", app.database.getLocationWeather("1").getLatitude());
        // The pattern accepts an integer with an optional minus sign followed by a degree sign,
        // such as "21°" or "-3°".
        assertTrue(((TextView) activity.findViewById(R.id.activity_weather_detail_tvTemp)).getText().toString().matches("-?\\d+°"));
        // The forecasts get a wait of their own, and the null checks allow for adapters that are
        // still unset when the name appears.
        Waits.waitFor("the forecasts", () -> {
            RecyclerView hourly = activity.findViewById(R.id.activity_weather_detail_rcHourly);
            RecyclerView daily = activity.findViewById(R.id.activity_weather_detail_rcDaily);
            return hourly.getAdapter() != null && hourly.getAdapter().getItemCount() > 0
                    && daily.getAdapter() != null && daily.getAdapter().getItemCount() > 0;
        });
        // The current location is the selected one, so its weather is cached for the widgets.
        assertEquals("Paris", WeatherLoader.readCurrentData(app).getName());
    }

    @Test
    public void aRequestTheServerRefusesEndsInTheErrorCallback() throws Exception {
        AtomicReference<String> error = new AtomicReference<>();
        // onCurrentData writes a marker rather than a message, so a success would fail the
        // equality check below instead of hanging the wait.
        WeatherLoader.fetchCurrentWeather(Application.getInstance2(), new LocationWeather("x", "Nowhere", "999", "0", ""),
                new WeatherLoader.WeatherCallback() {
                    @Override
                    public void onCurrentData(WeatherData.CurrentData currentData) {
                        error.set("data");
                    }

                    @Override
                    public void onForecast(WeatherData.Forecast forecast) {
                    }

                    @Override
                    public void onError(String message, Exception e) {
                        error.set(message);
                    }
                });
        // Whichever callback writes first ends the wait.
        Waits.waitFor("the error", () -> error.get() != null);
        assertEquals("current khong isSuccessful", error.get());
    }
}
