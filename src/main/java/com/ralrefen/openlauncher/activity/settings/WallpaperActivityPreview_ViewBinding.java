package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import binding.ViewBinder;

/**
 * Binds WallpaperActivityPreview's fields, including the sheet views, by id; each view is required
 * in the layout.
 */
public class WallpaperActivityPreview_ViewBinding implements Unbinder {
    public WallpaperActivityPreview_ViewBinding(WallpaperActivityPreview target, View source) {
        target.ivPreview = ViewBinder.findRequiredView(source, R.id.wallpaper_activity_preview_iv, "field 'ivPreview'", ImageView.class);
        target.tvCancel = ViewBinder.findRequiredView(source, R.id.wallpaper_activity_preview_tvCancel, "field 'tvCancel'", TextViewExt.class);
        target.tvApply = ViewBinder.findRequiredView(source, R.id.wallpaper_activity_preview_tvApply, "field 'tvApply'", TextViewExt.class);
        target.pb = ViewBinder.findRequiredView(source, R.id.wallpaper_activity_preview_pb, "field 'pb'", ProgressBar.class);
        target.llDialog = ViewBinder.findRequiredView(source, R.id.wallpaper_activity_preview_dialog, "field 'llDialog'", LinearLayout.class);
        target.llDialogContent = ViewBinder.findRequiredView(source, R.id.wallpaper_activity_preview_dialog_content, "field 'llDialogContent'", LinearLayout.class);
        target.dialogTvCancel = ViewBinder.findRequiredView(source, R.id.wallpaper_activity_preview_dialog_tvCancel, "field 'dialogTvCancel'", TextViewExt.class);
        target.tvLS = ViewBinder.findRequiredView(source, R.id.wallpaper_activity_preview_dialog_tvLS, "field 'tvLS'", TextViewExt.class);
        target.tvHS = ViewBinder.findRequiredView(source, R.id.wallpaper_activity_preview_dialog_tvHS, "field 'tvHS'", TextViewExt.class);
        target.tvBoth = ViewBinder.findRequiredView(source, R.id.wallpaper_activity_preview_dialog_tvBoth, "field 'tvBoth'", TextViewExt.class);
    }

    /**
     * Nothing is released on unbind.
     */
    public void unbind() {
    }
}
