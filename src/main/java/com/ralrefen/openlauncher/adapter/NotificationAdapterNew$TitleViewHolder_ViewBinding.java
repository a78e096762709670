/*
 * Assigns a TitleViewHolder's delete icon and title text from the header row that sits above the
 * older, per-package notification rows.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class NotificationAdapterNew$TitleViewHolder_ViewBinding implements Unbinder {
    public NotificationAdapterNew$TitleViewHolder_ViewBinding(NotificationAdapterNew.TitleViewHolder target, View source) {
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.notification_title_ivDelete, "field 'ivDelete'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.notification_title_tvTitle, "field 'tvTitle'", TextViewExt.class);
    }

    /**
     * Releases nothing; both fields keep their views.
     */
    @Override
    public void unbind() {
    }
}
