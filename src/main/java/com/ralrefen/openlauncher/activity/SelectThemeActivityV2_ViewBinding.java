package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import binding.ViewBinder;

/**
 * Binds the V2 theme picker's views; every id must be present in activity_select_theme_v2 or that
 * field fails to bind. Field names must match those in SelectThemeActivityV2 because they are
 * assigned directly.
 */
public class SelectThemeActivityV2_ViewBinding implements Unbinder {
    public SelectThemeActivityV2_ViewBinding(SelectThemeActivityV2 target, View source) {
        target.tvStart = ViewBinder.bindView(source, R.id.tvStart, "field 'tvStart'", TextViewExt.class);
        target.vp = ViewBinder.bindView(source, R.id.vp, "field 'vp'", ViewPager.class);
        target.rlActionbar = ViewBinder.bindView(source, R.id.rlActionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.llBack = ViewBinder.bindView(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
        target.tvMsg = ViewBinder.bindView(source, R.id.select_theme_tvMsg, "field 'tvMsg'", TextViewExt.class);
        target.pb = ViewBinder.bindView(source, R.id.activity_select_theme_pb, "field 'pb'", ProgressBar.class);
        target.cbFullscreen = ViewBinder.bindView(source, R.id.activity_select_theme_cbFullscreen, "field 'cbFullscreen'", AppCompatCheckBox.class);
    }
}
