/*
 * Lists saved weather locations and lets the user add, remove or pick one. Additions come back
 * from WeatherSearchLocation through onActivityResult, removal and selection arrive through the
 * adapter listener, and each change is mirrored into app.database. Picking a location stores its
 * id as the last location and returns RESULT_OK to the caller.
 */
package com.ralrefen.openlauncher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.launcher.helper.AppSettings;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.adapter.AdapterLocationWeather;
import com.ralrefen.openlauncher.adapter.OnLocationWeatherListener;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.ralrefen.openlauncher.model.SearchLocation;
import com.launcher.launcher2022.R;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class WeatherLocationActivity extends AppCompatActivity {
    /**
     * Identifies the search result in onActivityResult; any other code is ignored.
     */
    private static int searchRequestCode = 122;
    private AdapterLocationWeather adapter;
    private Application app;
    @BindView(R.id.activity_weather_location_rcView)
    RecyclerView rcView;

    private void startLocationSearch() {
        Intent intent = new Intent(this, WeatherSearchLocation.class);
        startActivityForResult(intent, searchRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen returns a SearchLocation under the "data" extra. Its id joins name,
        // state and country with hyphens, so Paris, Ile-de-France, France gives
        // "Paris-Ile-de-France-France", and the list and database are updated together. A null
        // intent, missing extra or wrong type throws and is silently ignored, leaving both
        // unchanged.
        if (requestCode == searchRequestCode && resultCode == RESULT_OK) {
            try {
                Bundle bundle = data.getExtras();
                SearchLocation sl = (SearchLocation) bundle.get("data");
                LocationWeather lw = new LocationWeather(sl.getName() + "-" + sl.getState() + "-" + sl.getCountry(),
                        sl.getName(), sl.getCoord_lat(), sl.getCoord_lon(), sl.getAddress());
                adapter.getItems().add(lw);
                adapter.notifyDataSetChanged();
                app.database.saveLocationWeather(lw);
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_location);
        ButterKnife.bind(this);
        app = (Application) getApplication();
        findViewById(R.id.activity_weather_location_ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.activity_weather_location_ivAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLocationSearch();
            }
        });

        adapter = new AdapterLocationWeather(this);
        adapter.setListener(new OnLocationWeatherListener() {
            @Override
            public void onLocationRemoved(LocationWeather lw) {
                // Removes the location from the shown list and from the database in one step.
                adapter.getItems().remove(lw);
                adapter.notifyDataSetChanged();
                app.database.deleteLocationWeather(lw);
            }

            @Override
            public void onLocationSelected(LocationWeather lw) {
                // RESULT_OK is set before going back, and the chosen id is saved through
                // setLocationLastLong.
                setResult(RESULT_OK);
                AppSettings.getInstance().setLocationLastLong(lw.getId());
                onBackPressed();
            }
        });
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setHasFixedSize(true);
        rcView.setAdapter(adapter);
        OverScrollDecoratorHelper.setUpOverScroll(rcView, 0);
        // The list is rebuilt from the database on each create, so it starts from the stored
        // state.
        adapter.getItems().clear();
        adapter.getItems().addAll(app.database.getLocationWeathers());
        adapter.notifyDataSetChanged();
    }
}
