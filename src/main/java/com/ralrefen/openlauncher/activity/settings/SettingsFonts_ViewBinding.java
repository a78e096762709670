package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.launcher.launcher2022.R;

import binding.ViewBinder;

/**
 * Binds the three required views of SettingsFonts; a missing id or a wrong type fails at bind
 * time.
 */
public class SettingsFonts_ViewBinding implements Unbinder {
    public SettingsFonts_ViewBinding(SettingsFonts settingsFonts, View view) {
        settingsFonts.llBack = (LinearLayout) ViewBinder.findRequiredViewAsType(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
        settingsFonts.ivFavorite = (ImageView) ViewBinder.findRequiredViewAsType(view, R.id.activity_settings_fonts_ivFavorite, "field 'ivFavorite'", ImageView.class);
        settingsFonts.rcView = (RecyclerView) ViewBinder.findRequiredViewAsType(view, R.id.activity_settings_fonts_rcView, "field 'rcView'", RecyclerView.class);
    }
}
