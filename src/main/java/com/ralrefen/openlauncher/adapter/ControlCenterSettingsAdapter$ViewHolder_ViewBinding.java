/*
 * Fills a control-center row's ViewHolder with its action icon, item icon, name and drag handle,
 * all found by id in the item layout. ButterKnife.bind in the holder's constructor finds this
 * class by name. Each lookup throws if the id is absent or the view has another type, and the
 * quoted text names the field in that error.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

public class ControlCenterSettingsAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ControlCenterSettingsAdapter$ViewHolder_ViewBinding(ControlCenterSettingsAdapter.ViewHolder viewHolder, View view) {
        viewHolder.ivAction = Utils.findRequiredViewAsType(view, R.id.activity_settings_cc_item_ivAction, "field 'ivAction'", ImageView.class);
        viewHolder.ivIcon = Utils.findRequiredViewAsType(view, R.id.activity_settings_cc_item_icon, "field 'ivIcon'", ImageView.class);
        viewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.activity_settings_cc_item_tvName, "field 'tvName'", TextViewExt.class);
        viewHolder.ivMove = Utils.findRequiredViewAsType(view, R.id.activity_settings_cc_item_icMove, "field 'ivMove'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
