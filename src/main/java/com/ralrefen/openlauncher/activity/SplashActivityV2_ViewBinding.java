package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import binding.ViewBinder;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

/**
 * Binds SplashActivityV2's views by id. The ids are shared with the first splash layout, so
 * activity_splash_v2 must define all of them with matching view types, or binding fails.
 */
public class SplashActivityV2_ViewBinding implements Unbinder {
    public SplashActivityV2_ViewBinding(SplashActivityV2 target, View source) {
        target.ivSplash = ViewBinder.findViewAsType(source, R.id.activity_splash_iv, "field 'ivSplash'", ImageView.class);
        target.tvLoading = ViewBinder.findViewAsType(source, R.id.activity_splash_tvLoading, "field 'tvLoading'", TextViewExt.class);
        target.pbLoading = ViewBinder.findViewAsType(source, R.id.activity_splash_pb_loading, "field 'pbLoading'", ProgressBar.class);
        target.tvStart = ViewBinder.findViewAsType(source, R.id.tvStart, "field 'tvStart'", TextViewExt.class);
        target.vp = ViewBinder.findViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        target.pb = ViewBinder.findViewAsType(source, R.id.activity_splash_pb, "field 'pb'", ProgressBar.class);
        target.cbUse = ViewBinder.findViewAsType(source, R.id.cbUseWallpaper, "field 'cbUse'", AppCompatCheckBox.class);
        target.tvPolicyLink = ViewBinder.findViewAsType(source, R.id.tvPolicyLink, "field 'tvPolicyLink'", TextViewExt.class);
    }

    /**
     * Unbind is empty; nothing is cleared from the target.
     */
    @Override
    public void unbind() {
    }
}
