/*
 * Copies views from an inflated layout into the fields of a SettingsControlCenter screen: a back
 * row, an enable switch, two recycler lists, a text view, and two rows that each have their own
 * checkbox. All lookups happen once, in the constructor.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsControlCenter_ViewBinding implements Unbinder {
    /**
     * Each lookup throws if the id is absent from source or its view is not of the given class,
     * and the quoted field name appears in that error message. The target's fields must be
     * reachable from this package for the assignments to compile.
     */
    public SettingsControlCenter_ViewBinding(SettingsControlCenter target, View source) {
        target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
        target.swEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_control_center_swEnable, "field 'swEnable'", SwitchCompat.class);
        target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_cc_rcView, "field 'rcView'", RecyclerView.class);
        target.rcMore = Utils.findRequiredViewAsType(source, R.id.activity_settings_cc_rcMore, "field 'rcMore'", RecyclerView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.activity_settings_cc_tvMore, "field 'tvMore'", TextViewExt.class);
        target.rlEnableCCExt = Utils.findRequiredViewAsType(source, R.id.rlEnableCCExt, "field 'rlEnableCCExt'", RelativeLayout.class);
        target.rlEnableCCExtCb = Utils.findRequiredViewAsType(source, R.id.rlRnableCCExt_cb, "field 'rlEnableCCExtCb'", AppCompatCheckBox.class);
        target.rlCCExtHome = Utils.findRequiredViewAsType(source, R.id.rlCCExtHome, "field 'rlCCExtHome'", RelativeLayout.class);
        target.rlCCExtHomeCb = Utils.findRequiredViewAsType(source, R.id.rlCCExtHome_cb, "field 'rlCCExtHomeCb'", AppCompatCheckBox.class);
    }

    @Override
    public void unbind() {
    }
}
