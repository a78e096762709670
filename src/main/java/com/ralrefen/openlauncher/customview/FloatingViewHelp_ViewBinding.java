/*
 * Binds FloatingViewHelp's three text views to their ids in the inflated layout. ButterKnife.bind
 * in FloatingViewHelp.initView runs this before tvStep1Ext is given its text.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class FloatingViewHelp_ViewBinding implements Unbinder {
    public FloatingViewHelp_ViewBinding(FloatingViewHelp target, View view) {
        // Each lookup fails with an exception that names the field if the layout lacks the id or
        // the view is not a TextViewExt.
        target.tvStep1 = Utils.findRequiredViewAsType(view, R.id.floating_view_help_tvStep1, "field 'tvStep1'", TextViewExt.class);
        target.tvStep1Ext = Utils.findRequiredViewAsType(view, R.id.floating_view_help_tvStep1_ext, "field 'tvStep1Ext'", TextViewExt.class);
        target.tvStep2 = Utils.findRequiredViewAsType(view, R.id.floating_view_help_tvStep2, "field 'tvStep2'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
