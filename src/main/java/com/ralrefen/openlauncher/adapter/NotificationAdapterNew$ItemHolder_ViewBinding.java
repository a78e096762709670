/*
 * Fills an ItemHolder's title, message, time and both icon fields from a single-notification row
 * view, looking each up by id with a type check.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class NotificationAdapterNew$ItemHolder_ViewBinding implements Unbinder {
    public NotificationAdapterNew$ItemHolder_ViewBinding(NotificationAdapterNew.ItemHolder target, View source) {
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.notification_item_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.notification_item_tvMsg, "field 'tvMsg'", TextViewExt.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.notification_item_ivIcon, "field 'ivIcon'", ImageView.class);
        // This uses the same unprefixed id as the group binding, so both row layouts must contain
        // a view with that id, or the lookup throws.
        target.ivIconSmall = Utils.findRequiredViewAsType(source, R.id.ivIconSmall, "field 'ivIconSmall'", ImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.notification_item_tvTime, "field 'tvTime'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
