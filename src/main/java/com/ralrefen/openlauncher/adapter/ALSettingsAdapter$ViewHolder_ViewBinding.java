/*
 * Fills the four view fields of an ALSettingsAdapter row holder by looking each id up in the row
 * view and casting it to the field's declared type.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class ALSettingsAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * ButterKnife's findRequiredViewAsType fails when the id is absent from the layout or the view
     * has another type. The quoted field name is only used in that error message.
     */
    public ALSettingsAdapter$ViewHolder_ViewBinding(ALSettingsAdapter.ViewHolder target, View source) {
        target.ivEdit = Utils.findRequiredViewAsType(source, R.id.activity_settings_al_item_ivEdit, "field 'ivEdit'", ImageView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.activity_settings_al_item_ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.activity_settings_al_item_tvName, "field 'tvName'", TextViewExt.class);
        target.ivMove = Utils.findRequiredViewAsType(source, R.id.activity_settings_al_item_ivMove, "field 'ivMove'", ImageView.class);
    }

    /**
     * Empty, so the holder keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
