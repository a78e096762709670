/*
 * Copies the five views of the slide menu settings layout into the fields of a SettingsSlideMenu,
 * looking each up by id and checking its type. ButterKnife throws if any id is missing or has the
 * wrong view type.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

public class SettingsSlideMenu_ViewBinding implements Unbinder {
    public SettingsSlideMenu_ViewBinding(SettingsSlideMenu settingsSlideMenu, View view) {
        settingsSlideMenu.tvCancel = Utils.findRequiredViewAsType(view, R.id.activity_settings_slide_menu_tvCancel, "field 'tvCancel'", TextViewExt.class);
        settingsSlideMenu.tvDone = Utils.findRequiredViewAsType(view, R.id.activity_settings_slide_menu_tvDone, "field 'tvDone'", TextViewExt.class);
        settingsSlideMenu.rcView = Utils.findRequiredViewAsType(view, R.id.activity_settings_slide_menu_rcView, "field 'rcView'", RecyclerView.class);
        settingsSlideMenu.tvMore = Utils.findRequiredViewAsType(view, R.id.activity_settings_slide_menu_tvMore, "field 'tvMore'", TextViewExt.class);
        settingsSlideMenu.rcMore = Utils.findRequiredViewAsType(view, R.id.activity_settings_slide_menu_rcView_more, "field 'rcMore'", RecyclerView.class);
    }

    /**
     * Empty, so the fields keep their view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
