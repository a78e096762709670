/*
 * Binds FloatingViewNotification's icon, title and message views to their ids in the inflated
 * layout. setContent depends on these fields being set.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class FloatingViewNotification_ViewBinding implements Unbinder {
    public FloatingViewNotification_ViewBinding(FloatingViewNotification target, View view) {
        // The icon must be an ImageView and the two texts must be TextViewExt. A missing id or a
        // wrong type throws an exception that names the field.
        target.iv = Utils.findRequiredViewAsType(view, R.id.floating_view_notification_iv, "field 'iv'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.floating_view_notification_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.tvMsg = Utils.findRequiredViewAsType(view, R.id.floating_view_notification_tvMsg, "field 'tvMsg'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
