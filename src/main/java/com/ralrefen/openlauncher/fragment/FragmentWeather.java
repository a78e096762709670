/*
 * Fragment that shows current weather plus hourly and daily forecasts for one LocationWeather
 * passed in its arguments. The first time its view is built, it binds the views. It then shows
 * cached WeatherLoader data when the location id matches AppSettings' getLocationLastLong value,
 * and starts a refresh; pull-to-refresh starts another. Each refresh fires separate current and
 * forecast requests whose callbacks update the views on the UI thread, and errors are reported
 * through the host WeatherDetailNewActivity. The inflated view is kept across view re-creations
 * and rewrapped in a fresh FrameLayout each time.
 */
package com.ralrefen.openlauncher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.activity.WeatherDetailNewActivity;
import com.ralrefen.openlauncher.adapter.WeatherDailyAdapter;
import com.ralrefen.openlauncher.adapter.WeatherHourlyAdapter;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.ralrefen.openlauncher.model.WeatherData;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;
import app.launcher.helper.SpacingItemDecoration;
import app.recording.WeatherLoader;
import app.recording.WeatherLoader.WeatherCallback;

import app.launcher.helper.Logger;

public class FragmentWeather extends Fragment {
    /**
     * Wrapper returned by the latest onCreateView; it is replaced on each call.
     */
    private FrameLayout container;
    /**
     * Inflated content kept for the fragment's lifetime, so views, adapters and bound fields
     * survive view re-creation.
     */
    private View rootView;
    private LocationWeather location;

    @BindView(R.id.activity_weather_detail_tvLocation)
    TextViewExt tvLocation;
    @BindView(R.id.activity_weather_detail_tvStatus)
    TextViewExt tvStatus;
    @BindView(R.id.activity_weather_detail_tvTemp)
    TextViewExt tvTemp;
    @BindView(R.id.activity_weather_detail_feels_like_tvContent)
    TextViewExt tvFeelsLike;
    @BindView(R.id.activity_weather_detail_wind_tvContent)
    TextViewExt tvWind;
    @BindView(R.id.activity_weather_detail_hum_tvContent)
    TextViewExt tvHum;
    @BindView(R.id.activity_weather_detail_rcHourly)
    RecyclerView rcHourly;
    @BindView(R.id.activity_weather_detail_rcDaily)
    RecyclerView rcDaily;
    @BindView(R.id.activity_weather_swipe)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The location travels as a Serializable under the key "object", which onCreate reads back.
     * The arguments bundle is restored with the fragment, so the location survives re-creation.
     */
    public static FragmentWeather newInstance(LocationWeather location) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("object", location);

        FragmentWeather fragment = new FragmentWeather();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was made through newInstance; otherwise
        // getArguments returns null and this line throws.
        location = (LocationWeather) getArguments().get("object");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detaches rootView from the previous wrapper. A view can have only one parent, so addView
        // below would throw while rootView is still attached.
        final FrameLayout root = this.container;
        if (root != null) {
            root.removeAllViews();
            this.container = null;
        }
        this.container = new FrameLayout(getActivity());
        // Only the first call inflates, binds and loads; later calls reuse rootView with its
        // current content.
        if (rootView == null) {
            // Uses the container parameter, not the field, only for layout parameters, without
            // attaching.
            rootView = inflater.inflate(R.layout.activity_weather_detail_new_item, container, false);
            ButterKnife.bind(this, rootView);
            bindWeatherData();
        }
        this.container.addView(rootView);
        return this.container;
    }

    private void bindWeatherData() {
        // Cached data is read only when this location's id equals AppSettings'
        // getLocationLastLong, so other locations start blank until their fetch returns.
        if (location.getId().equals(AppSettings.getInstance().getLocationLastLong())) {
            WeatherData.CurrentData currentData = WeatherLoader.readCurrentData(getContext());
            if (currentData != null) {
                tvLocation.setText(currentData.getName());
                // Capitalises the first letter of the first weather description, so "light rain"
                // becomes "Light rain".
                tvStatus.setText(currentData.getWeather().get(0).getDescription().substring(0, 1).toUpperCase() +
                        currentData.getWeather().get(0).getDescription().substring(1));
                // Readings are appended to their units as returned; for example, humidity 80 shows
                // as "80%".
                tvTemp.setText(currentData.getMain().getTemp() + "°");
                tvFeelsLike.setText(currentData.getMain().getFeels_like() + "°");
                tvWind.setText(currentData.getWind().getSpeed() + "m/s");
                tvHum.setText(currentData.getMain().getHumidity() + "%");
            }
        }

        // Both lists use a vertical LinearLayoutManager. setHasFixedSize tells RecyclerView that
        // adapter changes do not alter the list's own size.
        rcHourly.setLayoutManager(new LinearLayoutManager(getContext()));
        rcHourly.addItemDecoration(new SpacingItemDecoration(getContext()));
        rcHourly.setHasFixedSize(true);
        rcDaily.setLayoutManager(new LinearLayoutManager(getContext()));
        rcDaily.addItemDecoration(new SpacingItemDecoration(getContext()));
        rcDaily.setHasFixedSize(true);

        if (location.getId().equals(AppSettings.getInstance().getLocationLastLong())) {
            WeatherData.Forecast forecast = WeatherLoader.readForecast(getContext());
            if (forecast != null) {
                // init runs before getHourly and getDaily are read.
                forecast.init();
                WeatherHourlyAdapter hourlyAdapter = new WeatherHourlyAdapter(getContext(), forecast.getHourly(), forecast.getTimeZone());
                rcHourly.setAdapter(hourlyAdapter);
                WeatherDailyAdapter dailyAdapter = new WeatherDailyAdapter(getContext(), forecast.getDaily(), forecast.getTimeZone());
                rcDaily.setAdapter(dailyAdapter);
            }
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshWeather();
            }
        });
        // Fetches fresh data right away; cached values stay on screen until the callbacks replace
        // them.
        refreshWeather();
    }

    private void refreshWeather() {
        // Both requests share one spinner, so whichever finishes first, with or without success,
        // turns it off.
        swipeRefreshLayout.setRefreshing(true);
        WeatherLoader.fetchCurrentWeather(getContext(), location, new WeatherCallback() {
            @Override
            public void onError(String message, Exception e) {
                // Errors that carry only a message are not logged, but they still show the dialog.
                if (e != null) {
                    Logger.error("onFailure current " + message, e);
                }
                if (getActivity() != null) {
                    // View changes must run on the main thread; runOnUiThread posts there, or runs
                    // at once when already on it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            // Checked again because the fragment may detach between posting and
                            // running. The host must be a WeatherDetailNewActivity, or the cast
                            // throws.
                            if (getActivity() != null) {
                                ((WeatherDetailNewActivity) getActivity()).showErrorDialog();
                            }
                        }
                    });
                }
            }

            @Override
            public void onCurrentData(WeatherData.CurrentData currentData) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception from the data chain, such as an empty weather list or
                            // description, is logged, and fields not yet set keep their earlier
                            // text.
                            try {
                                swipeRefreshLayout.setRefreshing(false);

                                tvLocation.setText(currentData.getName());
                                tvStatus.setText(currentData.getWeather().get(0).getDescription().substring(0, 1).toUpperCase() +
                                        currentData.getWeather().get(0).getDescription().substring(1));
                                tvTemp.setText(currentData.getMain().getTemp() + "°");
                                tvFeelsLike.setText(currentData.getMain().getFeels_like() + "°");
                                tvWind.setText(currentData.getWind().getSpeed() + "m/s");
                                tvHum.setText(currentData.getMain().getHumidity() + "%");
                            } catch (Exception e) {
                                Logger.error("weather", e);
                            }
                        }
                    });
                }
            }

            // No forecast handling for this request; forecasts come from the second request below.
            @Override
            public void onForecast(WeatherData.Forecast forecast) {

            }
        });
        WeatherLoader.fetchForecast(getContext(), location, new WeatherCallback() {
            @Override
            public void onError(String message, Exception e) {
                if (e != null) {
                    Logger.error("onFailure forecast " + message, e);
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            if (getActivity() != null) {
                                ((WeatherDetailNewActivity) getActivity()).showErrorDialog();
                            }
                        }
                    });
                }
            }

            // Current data is handled by the first request, so this callback ignores it.
            @Override
            public void onCurrentData(WeatherData.CurrentData currentData) {

            }

            @Override
            public void onForecast(WeatherData.Forecast forecast) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            // Each list gets a new adapter built from the fresh forecast,
                            // replacing the cached one; the null checks skip a list whose field is
                            // not bound.
                            if (rcHourly != null) {
                                WeatherHourlyAdapter hourlyAdapter = new WeatherHourlyAdapter(getContext(), forecast.getHourly(),
                                        forecast.getTimeZone());
                                rcHourly.setAdapter(hourlyAdapter);
                            }
                            if (rcDaily != null) {
                                WeatherDailyAdapter dailyAdapter = new WeatherDailyAdapter(getContext(), forecast.getDailies(),
                                        forecast.getTimeZone());
                                rcDaily.setAdapter(dailyAdapter);
                            }
                        }
                    });
                }
            }
        });
    }
}
