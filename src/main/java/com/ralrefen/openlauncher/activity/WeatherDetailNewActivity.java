/*
 * Shows weather pages for each saved location in a ViewPager with a page indicator, once location
 * permission is granted. Every onResume runs checkLocationPermission, which either asks for
 * permission or calls requestLocation. That stores the last known position, checks location
 * settings and registers a one-shot update that stores the fresh position, and each path ends in
 * loadWeatherData. With no saved locations and no cached weather, showErrorDialog offers system
 * settings, and onActivityResult dispatches the request codes used by the dialog and the toolbar
 * buttons. locationClient and locationCallback hold the pending update, which stopLocationUpdates
 * releases in onPause.
 */
package com.ralrefen.openlauncher.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.launcher.helper.AppSettings;
import app.launcher.helper.Logger;
import app.recording.WeatherLoader;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.settings.SettingsWeather;
import com.ralrefen.openlauncher.adapter.WeatherFragmentAdapter;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.launcher.launcher2022.R;
import com.rd.PageIndicatorView;

public class WeatherDetailNewActivity extends AppCompatActivity {
    private Application app;
    private WeatherFragmentAdapter pagerAdapter;
    @BindView(R.id.activity_weather_detail_indicator)
    PageIndicatorView pagerIndicator;
    @BindView(R.id.activity_weather_detail_vp)
    ViewPager viewPager;
    /**
     * Prevents stacking error dialogs; the dialog's buttons clear it.
     */
    private boolean errorDialogShowing = false;
    /**
     * This field and the next hold the currently registered one-shot update. They are set together
     * in requestLocation and cleared by stopLocationUpdates or by the callback itself.
     */
    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;

    /**
     * Unregisters the pending update if there is one. The callback is nulled even when nothing was
     * registered, while the client is kept.
     */
    private void stopLocationUpdates() {
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        locationCallback = null;
    }
    /**
     * Proceeds only when both coarse and fine location are granted. Otherwise a dialog explains
     * the need: No finishes the activity and Yes requests both permissions.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.slide_menu_weather_permission_grant));
            builder.setMessage(getString(R.string.slide_menu_weather_permission_msg));
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // When Home.instance is set, the system prompt is raised on that activity, so
                    // its result goes there rather than to this one. Request code 1257 is not
                    // checked here; onRequestPermissionsResult re-runs the check for any code.
                    if (Home.instance != null) {
                        ActivityCompat.requestPermissions(Home.instance, new String[]{
                                "android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION"
                        }, 1257);
                    } else {
                        ActivityCompat.requestPermissions(WeatherDetailNewActivity.this, new String[]{
                                "android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION"
                        }, 1257);
                    }
                }
            });
            // Not cancelable, so the user must pick one of the two buttons.
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Needs at least one saved location; with none it defers to showErrorDialog and builds
     * nothing. Otherwise it builds a fresh adapter on each call, which can happen twice per
     * resume, once from the last location and once from the live update.
     */
    private void loadWeatherData() {
        Logger.logInfo("loadData weather detail new size location " + app.database.getLocationWeathers().size());
        if (app.database.getLocationWeathers().size() == 0) {
            showErrorDialog();
            return;
        }
        pagerAdapter = new WeatherFragmentAdapter(getSupportFragmentManager());
        // As many offscreen pages as there are locations keeps every page alive; with three
        // locations the limit is 3.
        viewPager.setOffscreenPageLimit(pagerAdapter.getLocations().size());
        viewPager.setAdapter(pagerAdapter);
        pagerIndicator.setViewPager(viewPager);
        // The indicator appears only with two or more locations.
        if (pagerAdapter.getLocations().size() > 1) pagerIndicator.setVisibility(View.VISIBLE);
        else pagerIndicator.setVisibility(View.GONE);
        // Moves to the page the adapter reports as current.
        viewPager.setCurrentItem(pagerAdapter.getCurrentIndex());
    }

    /**
     * Runs two location lookups side by side: the cached last location, and a settings check
     * followed by a one-shot high-accuracy update. Both write the position into the location
     * record with id "1" before reloading the pages.
     */
    @SuppressLint("MissingPermission")
    private void requestLocation() {
        final FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    LocationWeather lw = app.database.getLocationWeather("1");
                    // Coordinates are stored as strings, so a latitude of 48.85 becomes "48.85".
                    lw.setLatitude("" + location.getLatitude());
                    lw.setLongitude("" + location.getLongitude());
                    app.database.saveLocationWeather(lw);
                    Logger.logInfo("last location: " + location.getLatitude() + " " + location.getLongitude());
                }
                // Reloads even when no last location is known, using whatever coordinates are
                // already saved.
                loadWeatherData();
            }
        });


        SettingsClient client = LocationServices.getSettingsClient(this);
        // Asks for high-accuracy updates every 10 seconds, no more often than every 5; the
        // callback unregisters itself after its first result.
        final LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // The settings check decides the path: success registers live updates, and failure just
        // loads the stored data.
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                final FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(WeatherDetailNewActivity.this);
                // Any earlier callback is removed first, so at most one update request is
                // registered through these fields at a time.
                stopLocationUpdates();
                locationClient = client;
                locationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        Location location = locationResult.getLastLocation();
                        if (location != null) {
                            LocationWeather lw = app.database.getLocationWeather("1");
                            lw.setLatitude("" + location.getLatitude());
                            lw.setLongitude("" + location.getLongitude());
                            app.database.saveLocationWeather(lw);
                            Logger.logInfo("update location: " + location.getLatitude() + " " + location.getLongitude());
                        }
                        loadWeatherData();
                        // Clears the field only if it still refers to this callback, so a newer
                        // registration is not lost. The callback then unregisters itself, which
                        // makes the request one-shot.
                        if (locationCallback == this) locationCallback = null;
                        client.removeLocationUpdates(this).addOnCompleteListener(WeatherDetailNewActivity.this, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                            }
                        });
                    }
                };
                // This success listener is attached with the activity and runs on the main thread,
                // so Looper.myLooper() is the main looper and results arrive on the UI thread.
                client.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A settings failure, such as location being switched off, still loads the pages
                // from the stored coordinates.
                Logger.logError("onFailure get location " + e.getMessage());
                loadWeatherData();
            }
        });
    }

    /**
     * Returns early when a dialog is already up, or when both cached current weather and forecast
     * can be read, so the error shows only when there is nothing to display. Cancel finishes the
     * activity. The other two buttons open system settings with codes 1235 and 1236, whose return
     * onActivityResult handles.
     */
    public void showErrorDialog() {
        if(errorDialogShowing)
            return;
        if (WeatherLoader.readCurrentData(this) != null
                && WeatherLoader.readForecast(this) != null)
            return;
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getString(R.string.weather_detail_dialog_error_title));
            dialog.setMessage(getString(R.string.weather_detail_dialog_error_msg));
            dialog.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    errorDialogShowing = false;
                }
            });
            dialog.setPositiveButton(getString(R.string.weather_detail_dialog_error_location), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    errorDialogShowing = false;
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 1235);
                }
            });
            dialog.setNegativeButton(getString(R.string.weather_detail_dialog_error_network), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    errorDialogShowing = false;
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivityForResult(intent, 1236);
                }
            });
            dialog.setCancelable(false);
            dialog.create().show();
            // Set only after show succeeds; if building or showing throws, the flag stays false
            // and a later call can try again.
            errorDialogShowing = true;
        } catch (Exception ex) {
            Logger.logException("dialog error", ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1234 returns from SettingsWeather, and location is requested again only with
        // RESULT_OK and both permissions granted.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            }
        } else if (requestCode == 1235) {
            requestLocation();
        } else if (requestCode == 1236) {
            loadWeatherData();
        } else if (requestCode == 1237) {
            AppSettings.getInstance().setWeatherForceUpdate(true);
            loadWeatherData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_detail_new);
        ButterKnife.bind(this);
        app = (Application) getApplication();

        findViewById(R.id.activity_weather_detail_ivSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 1234 routes the return to the settings branch of onActivityResult.
                Intent intent = new Intent(WeatherDetailNewActivity.this, SettingsWeather.class);
                startActivityForResult(intent, 1234);
            }
        });
        findViewById(R.id.activity_weather_detail_ivLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WeatherDetailNewActivity.this, WeatherLocationActivity.class);
                startActivityForResult(intent, 1237);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        checkLocationPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-checks permission, so coming back from settings or another activity
        // refreshes location and pages.
        checkLocationPermission();
    }

    @Override
    protected void onPause() {
        // Live updates stop before pausing, so no update lands while the activity is in the
        // background.
        stopLocationUpdates();
        super.onPause();
    }
}
