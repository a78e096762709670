/*
 * Fills a GroupHolder's five view fields from the inflated group row. Each view is looked up by id
 * and type-checked. ButterKnife.bind locates this class by name when the GroupHolder is built.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class NotificationAdapterNew$GroupHolder_ViewBinding implements Unbinder {
    public NotificationAdapterNew$GroupHolder_ViewBinding(NotificationAdapterNew.GroupHolder target, View source) {
        // Each lookup throws if source has no view with that id or the view is not of the given
        // class; the quoted text names the field in that error.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.notification_group_ivIcon, "field 'ivIcon'", ImageView.class);
        target.ivIconSmall = Utils.findRequiredViewAsType(source, R.id.ivIconSmall, "field 'ivIconSmall'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.notification_group_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.notification_group_tvTime, "field 'tvTime'", TextViewExt.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.notification_group_tvMsg, "field 'tvMsg'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
