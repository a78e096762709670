/*
 * Assigns the weather pager and its page indicator from the inflated layout into
 * WeatherDetailNewActivity's @BindView fields, each found by id and cast to its type. The quoted
 * description is used in ButterKnife's error if either view is absent.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.launcher.launcher2022.R;
import com.rd.PageIndicatorView;

import butterknife.internal.Utils;

public class WeatherDetailNewActivity_ViewBinding implements Unbinder {
    public WeatherDetailNewActivity_ViewBinding(WeatherDetailNewActivity weatherDetailNewActivity, View view) {
        weatherDetailNewActivity.viewPager = Utils.findRequiredViewAsType(view, R.id.activity_weather_detail_vp, "field 'viewPager'", ViewPager.class);
        weatherDetailNewActivity.pagerIndicator = Utils.findRequiredViewAsType(view, R.id.activity_weather_detail_indicator, "field 'pagerIndicator'", PageIndicatorView.class);
    }

    /**
     * Empty, so nothing is released on unbind.
     */
    @Override
    public void unbind() {
    }
}
