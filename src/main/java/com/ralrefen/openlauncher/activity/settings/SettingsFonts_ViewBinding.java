/*
 * Binds the three views of the SettingsFonts screen into that activity's fields when
 * ButterKnife.bind runs: the back button, the favorite icon and the font list. Each lookup throws,
 * naming the field, if its id is missing from the layout or has another view type.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsFonts_ViewBinding implements Unbinder {
    public SettingsFonts_ViewBinding(SettingsFonts settingsFonts, View view) {
        settingsFonts.llBack = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
        settingsFonts.ivFavorite = (ImageView) Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_ivFavorite, "field 'ivFavorite'", ImageView.class);
        settingsFonts.rcView = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_rcView, "field 'rcView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
