/*
 * Binds SettingsMoreAppsItem's iv and tv to their views in view_more_apps_item. It follows
 * ButterKnife's ClassName_ViewBinding naming, which is how ButterKnife.bind finds this class for
 * SettingsMoreAppsItem.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsMoreAppsItem_ViewBinding implements Unbinder {

    /**
     * Both lookups throw IllegalStateException if the layout lacks either id or the view has the
     * wrong type.
     */
    public SettingsMoreAppsItem_ViewBinding(SettingsMoreAppsItem target, View source) {
        target.iv = Utils.findRequiredViewAsType(source, R.id.view_more_apps_item_iv, "field 'iv'", ImageView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.view_more_apps_item_tv, "field 'tv'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
