/*
 * Binds six view fields of WallpaperActivity by resource id from the given root: the action bar,
 * its title, the wallpaper list, the back row, the add icon and the root layout. Each lookup is
 * required and type-checked, so a missing id or a different view class throws during binding.
 * unbind does nothing, so the fields keep their references.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class WallpaperActivity_ViewBinding implements Unbinder {
    public WallpaperActivity_ViewBinding(WallpaperActivity target, View source) {
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_rcView, "field 'recyclerView'", RecyclerView.class);
        target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_ivAdd, "field 'ivAdd'", ImageView.class);
        // Here the field named all must be a RelativeLayout, unlike the ScrollView of the same
        // name in SettingsWeather.
        target.all = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_all, "field 'all'", RelativeLayout.class);
    }

    public void unbind() {
    }
}
