/*
 * Fills the name, check-mark and divider fields of an AdapterCustomAction row holder from the row
 * view.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class AdapterCustomAction$ViewHolder_ViewBinding implements Unbinder {
    public AdapterCustomAction$ViewHolder_ViewBinding(AdapterCustomAction.ViewHolder target, View source) {
        target.tvName = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_select_action_item_tvName, "field 'tvName'", TextViewExt.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch_select_action_item_ivCheck, "field 'ivCheck'", ImageView.class);
        // The divider is fetched with findRequiredView and no cast, so any view type is accepted
        // for it. A missing id still fails.
        target.line = Utils.findRequiredView(source, R.id.activity_settings_touch_select_action_item_line, "field 'line'");
    }

    /**
     * Empty, so the three references remain after unbind.
     */
    @Override
    public void unbind() {
    }
}
