/*
 * Fills a font row's ViewHolder fields with the views found by id in its item layout.
 * ButterKnife.bind, called in the holder's constructor, finds this class by its name and runs this
 * constructor, so the ids here must match the holder's @BindView ids.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.launcher.launcher2022.R;

public class AdapterSettingsFonts$ViewHolder_ViewBinding implements Unbinder {
    public AdapterSettingsFonts$ViewHolder_ViewBinding(AdapterSettingsFonts.ViewHolder viewHolder, View view) {
        // Each lookup throws if the id is absent or the view has another type; the quoted text
        // only names the field in that error.
        viewHolder.rlAll = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_item_all, "field 'rlAll'", RelativeLayout.class);
        viewHolder.tvTitle = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_item_tvTitle, "field 'tvTitle'", TextView.class);
        viewHolder.ivCheck = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_item_ivCheck, "field 'ivCheck'", ImageView.class);
        viewHolder.tvDemo = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_item_tvDemo, "field 'tvDemo'", TextView.class);
        viewHolder.ivFavorite = Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_item_ivFavorite, "field 'ivFavorite'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
