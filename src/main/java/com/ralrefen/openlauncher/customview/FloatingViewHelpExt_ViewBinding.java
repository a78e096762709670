/*
 * Binds FloatingViewHelpExt's three step text views to their ids in the inflated layout. The
 * constructor has to run before setUp is called, because setUp writes to these fields.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class FloatingViewHelpExt_ViewBinding implements Unbinder {
    public FloatingViewHelpExt_ViewBinding(FloatingViewHelpExt target, View view) {
        // findRequiredViewAsType throws if the id is missing or if the view is not a TextViewExt.
        // The quoted field name appears in the error message.
        target.tvStep1 = Utils.findRequiredViewAsType(view, R.id.floating_view_help_ext_tv1, "field 'tvStep1'", TextViewExt.class);
        target.tvStep2 = Utils.findRequiredViewAsType(view, R.id.floating_view_help_ext_tv2, "field 'tvStep2'", TextViewExt.class);
        target.tvStep3 = Utils.findRequiredViewAsType(view, R.id.floating_view_help_ext_tv3, "field 'tvStep3'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
