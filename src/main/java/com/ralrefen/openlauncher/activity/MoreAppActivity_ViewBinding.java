/*
 * Assigns the six annotated view fields of MoreAppActivity by looking up each id under the given
 * view and checking it against the field's type, so a missing id or wrong class stops binding at
 * that line.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class MoreAppActivity_ViewBinding implements Unbinder {

    public MoreAppActivity_ViewBinding(MoreAppActivity target, View view) {
        target.ivThumbnail = Utils.findRequiredViewAsType(view, R.id.dialog_more_app_ivThumbnail, "field 'ivThumbnail'", ImageView.class);
        target.ivIcon = Utils.findRequiredViewAsType(view, R.id.dialog_more_ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvLabel = Utils.findRequiredViewAsType(view, R.id.dialog_more_tvLabel, "field 'tvLabel'", TextViewExt.class);
        target.tvDes = Utils.findRequiredViewAsType(view, R.id.dialog_more_tvDes, "field 'tvDes'", TextViewExt.class);
        target.tvInstall = Utils.findRequiredViewAsType(view, R.id.dialog_more_tvInstall, "field 'tvInstall'", TextViewExt.class);
        // The field name and id differ here: tvTitle comes from dialog_more_tvDownload.
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.dialog_more_tvDownload, "field 'tvTitle'", TextViewExt.class);
    }

    /**
     * Has no body, so the target's fields stay set after it is called.
     */
    @Override
    public void unbind() {
    }
}
