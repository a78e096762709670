/*
 * Binds HomeBarNew's container, the three target layouts, and each target's content and shadow
 * views to their ids in the inflated layout. HomeBarNew.initView runs this before it reads any of
 * these fields.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class HomeBarNew_ViewBinding implements Unbinder {
    public HomeBarNew_ViewBinding(HomeBarNew target, View view) {
        // The containers are fetched with a type check, so a layout whose views have the wrong
        // class fails here with an exception that names the field.
        target.llAll = Utils.findRequiredViewAsType(view, R.id.view_home_bar_all, "field 'llAll'", LinearLayout.class);
        target.rl0 = Utils.findRequiredViewAsType(view, R.id.view_home_bar_rl0, "field 'rl0'", RelativeLayout.class);
        // The content and shadow views are bound as plain View, because HomeBarNew only changes
        // their visibility, translation and alpha, and compares their ids.
        target.ivContent0 = Utils.findRequiredView(view, R.id.view_home_bar_rl0_ivContent, "field 'ivContent0'");
        target.ivShadow0 = Utils.findRequiredView(view, R.id.view_home_bar_rl0_ivShadow, "field 'ivShadow0'");
        target.rl1 = Utils.findRequiredViewAsType(view, R.id.view_home_bar_rl1, "field 'rl1'", RelativeLayout.class);
        target.ivContent1 = Utils.findRequiredView(view, R.id.view_home_bar_rl1_ivContent, "field 'ivContent1'");
        target.ivShadow1 = Utils.findRequiredView(view, R.id.view_home_bar_rl1_ivShadow, "field 'ivShadow1'");
        target.rl2 = Utils.findRequiredViewAsType(view, R.id.view_home_bar_rl2, "field 'rl2'", RelativeLayout.class);
        target.ivContent2 = Utils.findRequiredView(view, R.id.view_home_bar_rl2_ivContent, "field 'ivContent2'");
        target.ivShadow2 = Utils.findRequiredView(view, R.id.view_home_bar_rl2_ivShadow, "field 'ivShadow2'");
    }

    @Override
    public void unbind() {
    }
}
