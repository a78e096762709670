/*
 * Fills each ButterKnife-annotated field of SettingsWeather from the given root view by resource
 * id, checking every found view against the field's class. Utils.findRequiredViewAsType throws
 * when an id is missing from the layout or the view has another type. A layout change that drops
 * or retypes any of these eight views therefore fails at bind time, not at first use. unbind is
 * empty, so the fields keep their view references afterwards.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsWeather_ViewBinding implements Unbinder {
    /**
     * The quoted string names the field in the exception message when a lookup fails.
     */
    public SettingsWeather_ViewBinding(SettingsWeather target, View source) {
        target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
        target.llDelayTime = Utils.findRequiredViewAsType(source, R.id.activity_settings_weather_delay_time, "field 'llDelayTime'", LinearLayout.class);
        target.tvDelayTimeMsg = Utils.findRequiredViewAsType(source, R.id.activity_settings_weather_delay_time_tvMsg, "field 'tvDelayTimeMsg'", TextViewExt.class);
        target.llUnits = Utils.findRequiredViewAsType(source, R.id.activity_settings_weather_units, "field 'llUnits'", LinearLayout.class);
        target.tvUnitsMsg = Utils.findRequiredViewAsType(source, R.id.activity_settings_weather_units_tvMsg, "field 'tvUnitsMsg'", TextViewExt.class);
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_weather_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_weather_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_weather_all, "field 'all'", ScrollView.class);
    }

    public void unbind() {
    }
}
