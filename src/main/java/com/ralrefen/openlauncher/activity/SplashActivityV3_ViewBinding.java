/*
 * Copies the eight views from the inflated layout into SplashActivityV3's @BindView fields,
 * looking each up by id and casting it to the field's type. The quoted field description is what
 * ButterKnife's Utils reports if a view is missing or of the wrong type, so a layout lacking any
 * of these ids fails at bind time.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SplashActivityV3_ViewBinding implements Unbinder {
    /**
     * The target fields are package-private, which lets this same-package class assign them
     * directly.
     */
    public SplashActivityV3_ViewBinding(SplashActivityV3 splashActivityV3, View view) {
        splashActivityV3.ivSplash = Utils.findRequiredViewAsType(view, R.id.activity_splash_iv, "field 'ivSplash'", ImageView.class);
        splashActivityV3.tvLoading = Utils.findRequiredViewAsType(view, R.id.activity_splash_tvLoading, "field 'tvLoading'", TextViewExt.class);
        splashActivityV3.pbLoading = Utils.findRequiredViewAsType(view, R.id.activity_splash_pb_loading, "field 'pbLoading'", ProgressBar.class);
        splashActivityV3.tvStart = Utils.findRequiredViewAsType(view, R.id.tvStart, "field 'tvStart'", TextViewExt.class);
        splashActivityV3.vp = Utils.findRequiredViewAsType(view, R.id.vp, "field 'vp'", ViewPager.class);
        splashActivityV3.pb = Utils.findRequiredViewAsType(view, R.id.activity_splash_pb, "field 'pb'", ProgressBar.class);
        splashActivityV3.cbUse = Utils.findRequiredViewAsType(view, R.id.cbUseWallpaper, "field 'cbUse'", AppCompatCheckBox.class);
        splashActivityV3.tvPolicyLink = Utils.findRequiredViewAsType(view, R.id.tvPolicyLink, "field 'tvPolicyLink'", TextViewExt.class);
    }

    /**
     * Does nothing, so the activity keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
