/*
 * Fills the ten view fields of WallpaperActivityPreview from the given root by resource id. They
 * are the preview image, the Cancel and Apply buttons, the progress bar, and the target sheet with
 * its content container and four buttons. Utils.findRequiredViewAsType throws when an id is absent
 * or the view has another class, so the layout must keep all ten ids with these types. The quoted
 * field names appear in that exception message. unbind is empty, so the activity keeps its
 * references.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class WallpaperActivityPreview_ViewBinding implements Unbinder {
    public WallpaperActivityPreview_ViewBinding(WallpaperActivityPreview target, View source) {
        target.ivPreview = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_iv, "field 'ivPreview'", ImageView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_tvCancel, "field 'tvCancel'", TextViewExt.class);
        target.tvApply = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_tvApply, "field 'tvApply'", TextViewExt.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_pb, "field 'pb'", ProgressBar.class);
        target.llDialog = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_dialog, "field 'llDialog'", LinearLayout.class);
        target.llDialogContent = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_dialog_content, "field 'llDialogContent'", LinearLayout.class);
        target.dialogTvCancel = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_dialog_tvCancel, "field 'dialogTvCancel'", TextViewExt.class);
        target.tvLS = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_dialog_tvLS, "field 'tvLS'", TextViewExt.class);
        target.tvHS = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_dialog_tvHS, "field 'tvHS'", TextViewExt.class);
        target.tvBoth = Utils.findRequiredViewAsType(source, R.id.wallpaper_activity_preview_dialog_tvBoth, "field 'tvBoth'", TextViewExt.class);
    }

    public void unbind() {
    }
}
