/*
 * Assigns the title, OK and close views of FLoatingViewRequestDefault when ButterKnife.bind runs
 * on it; each lookup throws if its id is missing or the view has the wrong class.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class FLoatingViewRequestDefault_ViewBinding implements Unbinder {
    public FLoatingViewRequestDefault_ViewBinding(FLoatingViewRequestDefault floatingView, View view) {
        // tvTitle is used by initView's setText right after bind, so binding has to happen first,
        // as initView does.
        floatingView.tvTitle = Utils.findRequiredViewAsType(view, R.id.floating_view_request_default_tvTitle, "field 'tvTitle'", TextViewExt.class);
        floatingView.tvOk = Utils.findRequiredViewAsType(view, R.id.floating_view_request_default_tvOk, "field 'tvOk'", TextViewExt.class);
        floatingView.ivClose = Utils.findRequiredViewAsType(view, R.id.floating_view_request_default_ivClose, "field 'ivClose'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
