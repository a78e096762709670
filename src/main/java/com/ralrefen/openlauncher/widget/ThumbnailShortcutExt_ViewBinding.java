/*
 * Fills the eight view fields of ThumbnailShortcutExt from its inflated layout when ButterKnife
 * binds it, looking each one up by id inside the given view.
 */
package com.ralrefen.openlauncher.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class ThumbnailShortcutExt_ViewBinding implements Unbinder {

    /**
     * Each lookup throws if its id is absent or the view has the wrong type, and the quoted field
     * name appears in the message. This makes a layout change fail at bind time instead of as a
     * later null. The fields are written directly, so the target must keep them non-private and in
     * this package.
     */
    public ThumbnailShortcutExt_ViewBinding(ThumbnailShortcutExt target, View view) {
        target.ivClose = Utils.findRequiredViewAsType(view, R.id.view_thumbnail_shortcut_ivClose, "field 'ivClose'", ImageView.class);
        target.ivThumbnail = Utils.findRequiredViewAsType(view, R.id.view_thumbnail_shortcut_ivThumbnail, "field 'ivThumbnail'", ImageView.class);
        target.ivIcon = Utils.findRequiredViewAsType(view, R.id.view_thumbnail_shortcut_title_iv, "field 'ivIcon'", ImageView.class);
        target.tvLabel = Utils.findRequiredViewAsType(view, R.id.view_thumbnail_shortcut_title_tv, "field 'tvLabel'", TextViewExt.class);
        target.tvDes = Utils.findRequiredViewAsType(view, R.id.view_thumbnail_shortcut_tvDes, "field 'tvDes'", TextViewExt.class);
        target.rlHide = Utils.findRequiredViewAsType(view, R.id.view_thumbnail_shortcut_hide, "field 'rlHide'", RelativeLayout.class);
        // bg is declared as a plain View, so it is fetched without a type check.
        target.bg = Utils.findRequiredView(view, R.id.view_thumbnail_bg, "field 'bg'");
        target.cvContent = Utils.findRequiredViewAsType(view,
                R.id.view_thumbnail_shortcut_cv, "field 'cvContent'",
                CardView.class);
    }

    @Override
    public void unbind() {
    }
}
