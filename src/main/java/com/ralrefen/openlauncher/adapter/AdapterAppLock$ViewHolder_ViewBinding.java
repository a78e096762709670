/*
 * Fills the six view fields of an AdapterAppLock row holder from the row view. These are the outer
 * and inner layouts, the app icon and label, the message text and the lock indicator.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class AdapterAppLock$ViewHolder_ViewBinding implements Unbinder {
    public AdapterAppLock$ViewHolder_ViewBinding(AdapterAppLock.ViewHolder target, View source) {
        // rlAll is the layout whose background the adapter tints by lock state. rlChild, looked up
        // next, is the view that takes the toggle click.
        target.rlAll = Utils.findRequiredViewAsType(source, R.id.activity_app_lock_item_all, "field 'rlAll'", RelativeLayout.class);
        target.rlChild = Utils.findRequiredViewAsType(source, R.id.activity_app_lock_item_child, "field 'rlChild'", RelativeLayout.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.activity_app_lock_item_ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.activity_app_lock_item_tvLabel, "field 'tvLabel'", TextViewExt.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.activity_app_lock_item_tvMsg, "field 'tvMsg'", TextViewExt.class);
        // Like the others, this lookup fails if the id is absent or the view is not an ImageView.
        target.ivLock = Utils.findRequiredViewAsType(source, R.id.activity_app_lock_item_ivLock, "field 'ivLock'", ImageView.class);
    }

    /**
     * Empty, so the six fields still point at their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
