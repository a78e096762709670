package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import u1.a_2;

/**
 * Assigns all six row views of an app-lock item to the holder by id.
 */
public class AdapterAppLock$ViewHolder_ViewBinding implements Unbinder {
    public AdapterAppLock$ViewHolder_ViewBinding(AdapterAppLock.ViewHolder target, View source) {
        target.rlAll = a_2.c(source, R.id.activity_app_lock_item_all, "field 'rlAll'", RelativeLayout.class);
        target.rlChild = a_2.c(source, R.id.activity_app_lock_item_child, "field 'rlChild'", RelativeLayout.class);
        target.ivIcon = a_2.c(source, R.id.activity_app_lock_item_ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvLabel = a_2.c(source, R.id.activity_app_lock_item_tvLabel, "field 'tvLabel'", TextViewExt.class);
        target.tvMsg = a_2.c(source, R.id.activity_app_lock_item_tvMsg, "field 'tvMsg'", TextViewExt.class);
        target.ivLock = a_2.c(source, R.id.activity_app_lock_item_ivLock, "field 'ivLock'", ImageView.class);
    }
}
