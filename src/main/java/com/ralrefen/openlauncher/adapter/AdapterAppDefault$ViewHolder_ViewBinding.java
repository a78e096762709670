/*
 * Fills the name and app-label text fields of an AdapterAppDefault row holder from the row view.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class AdapterAppDefault$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Both lookups fail if the id is missing from the layout or the view is not a TextViewExt.
     */
    public AdapterAppDefault$ViewHolder_ViewBinding(AdapterAppDefault.ViewHolder target, View source) {
        target.tvName = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_item_tvName, "field 'tvName'", TextViewExt.class);
        target.tvApp = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_default_item_tvApp, "field 'tvApp'", TextViewExt.class);
    }

    /**
     * Empty, so the fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
