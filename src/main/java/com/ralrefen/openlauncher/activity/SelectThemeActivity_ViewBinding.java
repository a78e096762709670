/*
 * Finds each view that SelectThemeActivity uses in the inflated layout and stores it in the
 * matching field of the activity. ButterKnife's Utils.findRequiredViewAsType looks up each id and
 * casts the view, and it fails when the id is missing or its view has the wrong type.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

public class SelectThemeActivity_ViewBinding implements Unbinder {
    /**
     * Binds eight fields, among them tvTitleSwipe. Each quoted string names its field for the
     * error message when that lookup fails.
     */
    public SelectThemeActivity_ViewBinding(SelectThemeActivity target, View source) {
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextViewExt.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        target.tvTitleSwipe = Utils.findRequiredViewAsType(source, R.id.tvTitleSwipe, "field 'tvTitleSwipe'", TextViewExt.class);
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.rlActionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.select_theme_tvMsg, "field 'tvMsg'", TextViewExt.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.activity_select_theme_pb, "field 'pb'", ProgressBar.class);
        target.cbFullscreen = Utils.findRequiredViewAsType(source, R.id.activity_select_theme_cbFullscreen, "field 'cbFullscreen'", AppCompatCheckBox.class);
    }

    /**
     * The body is empty, so the bound fields stay set after unbind is called.
     */
    @Override
    public void unbind() {
    }
}
