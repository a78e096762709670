/*
 * Binding class that ButterKnife.bind locates by name for a FragmentWeather. Its constructor fills
 * the fragment's nine @BindView fields from the inflated source view, so they are set before
 * bindWeatherData runs.
 */
package com.ralrefen.openlauncher.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

public class FragmentWeather_ViewBinding implements Unbinder {
    public FragmentWeather_ViewBinding(FragmentWeather target, View source) {
        // Each lookup needs a view with that id and type inside source; a missing or mismatched
        // one throws, naming the quoted field.
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_tvLocation, "field 'tvLocation'", TextViewExt.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_tvStatus, "field 'tvStatus'", TextViewExt.class);
        target.tvTemp = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_tvTemp, "field 'tvTemp'", TextViewExt.class);
        target.tvFeelsLike = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_feels_like_tvContent, "field 'tvFeelsLike'", TextViewExt.class);
        target.tvWind = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_wind_tvContent, "field 'tvWind'", TextViewExt.class);
        target.tvHum = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_hum_tvContent, "field 'tvHum'", TextViewExt.class);
        target.rcHourly = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_rcHourly, "field 'rcHourly'", RecyclerView.class);
        target.rcDaily = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail_rcDaily, "field 'rcDaily'", RecyclerView.class);
        // The swipe layout must be inside the same inflated layout, since refreshWeather uses it
        // on every refresh.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_weather_swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    /**
     * unbind leaves every field set, so the fragment keeps its view references.
     */
    @Override
    public void unbind() {

    }
}
