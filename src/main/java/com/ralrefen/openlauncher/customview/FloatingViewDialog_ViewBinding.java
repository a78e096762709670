/*
 * Binds the five text views of FloatingViewDialog by id when ButterKnife.bind runs in its
 * initView; each must be a TextViewExt in floating_view_dialog, or the lookup throws and names the
 * field.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class FloatingViewDialog_ViewBinding implements Unbinder {
    public FloatingViewDialog_ViewBinding(FloatingViewDialog floatingViewDialog, View view) {
        // tvDisable is bound for every dialog type, and initView then hides it unless dialogType
        // is 3, so the id must exist in the layout even for two-button dialogs.
        floatingViewDialog.tvDisable = Utils.findRequiredViewAsType(view, R.id.floating_view_dialog_text_tvDisable, "field 'tvDisable'", TextViewExt.class);
        floatingViewDialog.tvTitle = Utils.findRequiredViewAsType(view, R.id.floating_view_dialog_text_tvTitle, "field 'tvTitle'", TextViewExt.class);
        floatingViewDialog.tvMsg = Utils.findRequiredViewAsType(view, R.id.floating_view_dialog_text_tvMsg, "field 'tvMsg'", TextViewExt.class);
        floatingViewDialog.tvYes = Utils.findRequiredViewAsType(view, R.id.floating_view_dialog_text_tvYes, "field 'tvYes'", TextViewExt.class);
        floatingViewDialog.tvNo = Utils.findRequiredViewAsType(view, R.id.floating_view_dialog_text_tvNo, "field 'tvNo'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
