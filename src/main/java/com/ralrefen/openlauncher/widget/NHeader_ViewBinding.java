/*
 * ButterKnife binding for NHeader: it looks up the lock, time and date views by id in the inflated
 * header and stores them in NHeader's package-private fields.
 */
package com.ralrefen.openlauncher.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class NHeader_ViewBinding implements Unbinder {
    public NHeader_ViewBinding(NHeader notificationHeader, View view) {
        // findRequiredViewAsType throws if an id is missing or its view has another type; the
        // quoted name goes into that error message.
        notificationHeader.ivLock = Utils.findRequiredViewAsType(view, R.id.notification_header_ivLock, "field 'ivLock'", ImageView.class);
        notificationHeader.tvTime = Utils.findRequiredViewAsType(view, R.id.notification_header_tvTime, "field 'tvTime'", TextViewExt.class);
        notificationHeader.tvDate = Utils.findRequiredViewAsType(view, R.id.notification_header_tvDate, "field 'tvDate'", TextViewExt.class);
    }

    /**
     * Nothing is released here; the fields keep their views for as long as the header lives.
     */
    @Override
    public void unbind() {
    }
}
