/*
 * Binds FloatingViewHelpCC's three animated views to their ids in the inflated layout, following
 * ButterKnife's generated-binding pattern.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;

import butterknife.Unbinder;

import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class FloatingViewHelpCC_ViewBinding implements Unbinder {
    public FloatingViewHelpCC_ViewBinding(FloatingViewHelpCC target, View view) {
        // Utils.findRequiredView throws if the id is missing from the layout, and the message
        // names the field. The views are kept as plain View because only their animation
        // properties are used.
        target.viewBg = Utils.findRequiredView(view, R.id.view_cc_bg, "field 'viewBg'");
        target.viewBgIcon0 = Utils.findRequiredView(view, R.id.view_cc_bg_icon0, "field 'viewBgIcon0'");
        target.viewBgIcon1 = Utils.findRequiredView(view, R.id.view_cc_bg_icon1, "field 'viewBgIcon1'");
    }

    @Override
    public void unbind() {
    }
}
