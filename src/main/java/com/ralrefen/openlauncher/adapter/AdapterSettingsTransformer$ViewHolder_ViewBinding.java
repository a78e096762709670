/*
 * Fills an effect row's ViewHolder with its name text and checkbox, found by id in the item
 * layout. ButterKnife.bind in the holder finds this class by name, and each lookup throws if a
 * view is missing or has another type.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

public class AdapterSettingsTransformer$ViewHolder_ViewBinding implements Unbinder {
    public AdapterSettingsTransformer$ViewHolder_ViewBinding(AdapterSettingsTransformer.ViewHolder viewHolder, View view) {
        viewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.activity_settings_transformer_item_tvName, "field 'tvName'", TextViewExt.class);
        viewHolder.cb = Utils.findRequiredViewAsType(view, R.id.activity_settings_transformer_item_cb, "field 'cb'", AppCompatCheckBox.class);
    }

    @Override
    public void unbind() {
    }
}
