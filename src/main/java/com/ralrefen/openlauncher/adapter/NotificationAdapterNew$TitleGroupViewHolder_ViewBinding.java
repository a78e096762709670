/*
 * Assigns a TitleGroupViewHolder's app-name label, show-less container and delete icon from the
 * expanded-group header row, looking each one up by id.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class NotificationAdapterNew$TitleGroupViewHolder_ViewBinding implements Unbinder {
    public NotificationAdapterNew$TitleGroupViewHolder_ViewBinding(NotificationAdapterNew.TitleGroupViewHolder target, View source) {
        target.tvAppName = Utils.findRequiredViewAsType(source, R.id.notification_group_title_tvAppName, "field 'tvAppName'", TextViewExt.class);
        // The show-less view must be a LinearLayout in the layout, or the typed lookup throws.
        target.llShowLess = Utils.findRequiredViewAsType(source, R.id.notification_group_title_showLess, "field 'llShowLess'", LinearLayout.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.notification_group_title_ivDelete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
