/*
 * Fills the icon and label fields of an AdapterAppDefaultChoose row holder from the row view.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class AdapterAppDefaultChoose$ViewHolder_ViewBinding implements Unbinder {
    public AdapterAppDefaultChoose$ViewHolder_ViewBinding(AdapterAppDefaultChoose.ViewHolder target, View source) {
        // Fails if either id is missing from the layout or the view is not of the expected type.
        target.iv = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_item_choose_iv, "field 'iv'", ImageView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_item_choose_tv, "field 'tv'", TextViewExt.class);
    }

    /**
     * Empty, so both view references stay set after unbind.
     */
    @Override
    public void unbind() {
    }
}
