/*
 * Looks up each of the four view fields of WeatherSearchLocation by id inside the given root view
 * and assigns them with their expected types. If a view is missing or has the wrong type,
 * ButterKnife fails with the quoted field name in its message.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.alnolor.base.view.EditTextExt;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class WeatherSearchLocation_ViewBinding implements Unbinder {
    public WeatherSearchLocation_ViewBinding(WeatherSearchLocation target, View view) {
        target.etSearch = Utils.findRequiredViewAsType(view, R.id.activity_search_location_et, "field 'etSearch'", EditTextExt.class);
        target.rcView = Utils.findRequiredViewAsType(view, R.id.activity_search_location_rcView, "field 'rcView'", RecyclerView.class);
        target.tvNoData = Utils.findRequiredViewAsType(view, R.id.activity_search_location_tvNoData, "field 'tvNoData'", TextViewExt.class);
        target.pb = Utils.findRequiredViewAsType(view, R.id.activity_search_location_pb, "field 'pb'", ProgressBar.class);
    }

    /**
     * Does nothing, so the bound fields keep their view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
