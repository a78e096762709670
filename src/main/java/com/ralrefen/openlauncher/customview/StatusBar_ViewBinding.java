/*
 * Binding class that ButterKnife.bind locates by name for a StatusBar. Its constructor copies
 * twelve views from the inflated source into the StatusBar's fields, so those fields can be used
 * as soon as binding returns.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

public class StatusBar_ViewBinding implements Unbinder {
    public StatusBar_ViewBinding(StatusBar target, View source) {
        // Each lookup needs a view with that id and of that type inside source. A missing or
        // mismatched view throws, with the quoted field description in the message.
        target.rlAll = Utils.findRequiredViewAsType(source, R.id.view_status_bar_all, "field 'rlAll'", RelativeLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.view_status_bar_tvTime, "field 'tvTime'", TextViewExt.class);
        // recorder must be a StatusBarRecorder, so the layout has to declare that custom view
        // under this id.
        target.recorder = Utils.findRequiredViewAsType(source, R.id.view_status_bar_recorder, "field 'recorder'", StatusBarRecorder.class);
        target.tvBattery = Utils.findRequiredViewAsType(source, R.id.view_status_bar_tvBattery, "field 'tvBattery'", TextViewExt.class);
        target.tvMobileData = Utils.findRequiredViewAsType(source, R.id.view_status_bar_tvMobileData, "field 'tvMobileData'", TextViewExt.class);
        target.ivSignal = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivSignal, "field 'ivSignal'", ImageView.class);
        target.ivLocation = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivLocation, "field 'ivLocation'", ImageView.class);
        target.ivHeadphone = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivHeadphone, "field 'ivHeadphone'", ImageView.class);
        target.ivAirPlane = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivAirPlane, "field 'ivAirPlane'", ImageView.class);
        target.ivBluetooth = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivBluetooth, "field 'ivBluetooth'", ImageView.class);
        target.ivWifi = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivWifi, "field 'ivWifi'", ImageView.class);
        target.ivBattery = Utils.findRequiredViewAsType(source, R.id.view_status_bar_ivBattery, "field 'ivBattery'", ImageView.class);
    }

    /**
     * unbind clears nothing, so the StatusBar keeps its view references after unbinding.
     */
    @Override
    public void unbind() {

    }
}
