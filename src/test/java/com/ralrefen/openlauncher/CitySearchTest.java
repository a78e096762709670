/*
 * Drives the locations screen and the search screen as two separately built activities, passing
 * the search intent and its result between them by hand through the Robolectric shadows, because a
 * started activity is only recorded and never actually launched. Search results come from
 * background work that Waits.waitFor lets finish by idling the main looper. Both RecyclerViews are
 * measured and laid out by hand before a row is clicked. The list and the database are expected to
 * go from one location to two and back to one.
 */
package com.ralrefen.openlauncher;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.launcher.launcher2022.R;
import com.ralrefen.openlauncher.activity.WeatherLocationActivity;
import com.ralrefen.openlauncher.activity.WeatherSearchLocation;
import com.ralrefen.openlauncher.model.LocationWeather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching a city in the stand-in server's city list, adding it to the weather locations and
 * deleting it again.
 */
@RunWith(RobolectricTestRunner.class)
public class CitySearchTest {
    @Test
    public void searchAddAndDeleteACity() throws Exception {
        Application app = Application.getInstance2();
        ActivityController<WeatherLocationActivity> locations = Robolectric.buildActivity(WeatherLocationActivity.class).setup();
        RecyclerView locationList = locations.get().findViewById(R.id.activity_weather_location_rcView);
        // The list starts with exactly one location, and the add and delete steps below are
        // checked against this count.
        assertEquals(1, locationList.getAdapter().getItemCount());

        locations.get().findViewById(R.id.activity_weather_location_ivAdd).performClick();
        // The add button starts the search screen for a result, and the shadow only records that
        // intent.
        ShadowActivity.IntentForResult search = shadowOf(locations.get()).getNextStartedActivityForResult();
        assertEquals(WeatherSearchLocation.class.getName(), search.intent.getComponent().getClassName());

        // Building the search screen from the recorded intent gives it the same extras the
        // locations screen sent.
        Activity searchActivity = Robolectric.buildActivity(WeatherSearchLocation.class, search.intent).setup().get();
        EditText field = searchActivity.findViewById(R.id.activity_search_location_et);
        field.setText("new york");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = searchActivity.findViewById(R.id.activity_search_location_rcView);
        Waits.waitFor("the search results", () -> results.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would return null.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        results.getChildAt(0).performClick();
        // Picking a result is expected to finish the search screen and leave a result intent on
        // its shadow.
        assertTrue(searchActivity.isFinishing());
        Intent result = shadowOf(searchActivity).getResultIntent();
        assertNotNull(result);

        // Handing the intent back as RESULT_OK is the step that adds the city, so the count goes
        // from 1 to 2.
        shadowOf(locations.get()).receiveResult(search.intent, Activity.RESULT_OK, result);
        assertEquals(2, locationList.getAdapter().getItemCount());
        LocationWeather added = app.database.getLocationWeather("New York-New York-US");
        assertEquals("40.7128", added.getLatitude());

        locationList.measure(0, 0);
        locationList.layout(0, 0, 1080, 1920);
        // The city added second is child 1, and deleting it brings both the list and the database
        // back to one entry.
        locationList.getChildAt(1).findViewById(R.id.activity_weather_location_item_ivDelete).performClick();
        assertEquals(1, locationList.getAdapter().getItemCount());
        assertEquals(1, app.database.getLocationWeathers().size());
    }
}
