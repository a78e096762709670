/*
 * Injects the apply button, app grid, loading overlay, action bar and title into
 * SettingsHideAppsSelect when ButterKnife.bind runs in onCreate. This happens before
 * setupRecyclerView and setupListeners use them. The back button is not among them; the activity
 * looks it up by id. A missing id or mismatched view type makes the lookup throw, naming the
 * field.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsHideAppsSelect_ViewBinding implements Unbinder {
    public SettingsHideAppsSelect_ViewBinding(SettingsHideAppsSelect settingsHideAppsSelect, View view) {
        settingsHideAppsSelect.tvApply = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.activity_settings_hide_apps_select_tvApply, "field 'tvApply'", TextViewExt.class);
        settingsHideAppsSelect.rcView = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.activity_settings_hide_apps_select_rcView, "field 'rcView'", RecyclerView.class);
        settingsHideAppsSelect.flLoading = (FrameLayout) Utils.findRequiredViewAsType(view, R.id.flLoading, "field 'flLoading'", FrameLayout.class);
        settingsHideAppsSelect.rlActionbar = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.activity_settings_hide_apps_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        settingsHideAppsSelect.tvTitle = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.activity_settings_hide_apps_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
