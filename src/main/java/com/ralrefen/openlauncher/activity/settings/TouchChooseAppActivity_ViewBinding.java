/*
 * Wires the five views TouchChooseAppActivity uses for its action bar, search field, search toggle
 * and app list, looking each one up by id in the given root. If a view is missing from the layout
 * or has another class, the constructor throws before onCreate attaches any listener. llBack is
 * not bound here; the activity finds it with findViewById.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

/**
 * Binds TouchChooseAppActivity's fields by id; every view is required, and etSearch must be the
 * AppCompatEditText type.
 */
public class TouchChooseAppActivity_ViewBinding implements Unbinder {
    public TouchChooseAppActivity_ViewBinding(TouchChooseAppActivity target, View source) {
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.touch_choose_app_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.touch_choose_app_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.touch_choose_app_actionbar_etSearch, "field 'etSearch'", AppCompatEditText.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.touch_choose_app_actionbar_ivSearch, "field 'ivSearch'", ImageView.class);
        target.rcView = Utils.findRequiredViewAsType(source, R.id.touch_choose_app_rcView, "field 'rcView'", RecyclerView.class);
    }

    public void unbind() {
    }
}
