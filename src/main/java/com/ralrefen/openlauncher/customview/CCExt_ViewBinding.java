/*
 * ButterKnife.bind finds this class by the target's class name and runs its constructor, which
 * looks up the three views by id and assigns them to CCExt's package-visible fields; a missing id
 * throws.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class CCExt_ViewBinding implements Unbinder {
    public CCExt_ViewBinding(CCExt ccExt, View view) {
        ccExt.line0 = Utils.findRequiredView(view, R.id.view_ccext_line0, "field 'line0'");
        ccExt.line1 = Utils.findRequiredView(view, R.id.view_ccext_line1, "field 'line1'");
        ccExt.ivMove = Utils.findRequiredViewAsType(view, R.id.ivMove, "field 'ivMove'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
