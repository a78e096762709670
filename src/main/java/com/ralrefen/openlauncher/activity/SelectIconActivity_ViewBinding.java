/*
 * Binds SelectIconActivity's back button, default-icon image and RecyclerView to its fields by id
 * through ButterKnife's Utils.findRequiredViewAsType, which throws if a view is missing or has
 * another type; unbind clears nothing.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SelectIconActivity_ViewBinding implements Unbinder {
    public SelectIconActivity_ViewBinding(SelectIconActivity target, View source) {
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.ivDefault = Utils.findRequiredViewAsType(source, R.id.select_icon_ivDefault, "field 'ivDefault'", ImageView.class);
        target.rcView = Utils.findRequiredViewAsType(source, R.id.select_icon_rcView, "field 'rcView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
