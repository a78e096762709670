/*
 * Fills the six view fields of a SettingsHideApps screen from the given source view as soon as the
 * binding is constructed; the string passed with each lookup names the field that a failed lookup
 * reports.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

/**
 * Binds the hidden-apps screen's views by id; each lookup is required, so a missing id or a wrong
 * view type fails at bind time.
 */
public class SettingsHideApps_ViewBinding implements Unbinder {
    /**
     * Each lookup searches the source view's tree by id and casts the view to the given class
     * before storing it in the target's field.
     */
    public SettingsHideApps_ViewBinding(SettingsHideApps target, View source) {
        target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_all, "field 'all'", RelativeLayout.class);
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_rcView, "field 'rcView'", RecyclerView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_apps_pb, "field 'pb'", ProgressBar.class);
    }

    /**
     * Nothing is released here: the target's fields are not cleared, so they still refer to the
     * views after unbind.
     */
    @Override
    public void unbind() {
    }
}
