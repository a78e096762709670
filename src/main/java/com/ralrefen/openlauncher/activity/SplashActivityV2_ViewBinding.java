/*
 * Finds each view that SplashActivityV2 uses in the inflated layout and stores it in the matching
 * field. ButterKnife's Utils.findRequiredViewAsType looks up each id and casts the view, and it
 * fails when the id is missing or its view has the wrong type.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

public class SplashActivityV2_ViewBinding implements Unbinder {
    /**
     * Binds eight fields, tvPolicyLink among them. Each quoted string names its field, so that a
     * failed lookup reports which field could not be bound.
     */
    public SplashActivityV2_ViewBinding(SplashActivityV2 target, View source) {
        target.ivSplash = Utils.findRequiredViewAsType(source, R.id.activity_splash_iv, "field 'ivSplash'", ImageView.class);
        target.tvLoading = Utils.findRequiredViewAsType(source, R.id.activity_splash_tvLoading, "field 'tvLoading'", TextViewExt.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.activity_splash_pb_loading, "field 'pbLoading'", ProgressBar.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextViewExt.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.activity_splash_pb, "field 'pb'", ProgressBar.class);
        target.cbUse = Utils.findRequiredViewAsType(source, R.id.cbUseWallpaper, "field 'cbUse'", AppCompatCheckBox.class);
        target.tvPolicyLink = Utils.findRequiredViewAsType(source, R.id.tvPolicyLink, "field 'tvPolicyLink'", TextViewExt.class);
    }

    /**
     * The body is empty, so the bound fields stay set after unbind is called.
     */
    @Override
    public void unbind() {
    }
}
