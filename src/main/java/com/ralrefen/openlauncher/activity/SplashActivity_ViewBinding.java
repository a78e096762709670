/*
 * Copies the same eight splash views into SplashActivity's @BindView fields, finding each by id
 * and casting it to the field's type. ButterKnife's Utils reports the quoted description when a
 * view is missing or has the wrong type, so binding fails at once rather than leaving a null
 * field.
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

public class SplashActivity_ViewBinding implements Unbinder {
    /**
     * The fields are written directly, which needs them to be package-private in the same package.
     */
    public SplashActivity_ViewBinding(SplashActivity splashActivity, View view) {
        splashActivity.ivSplash = Utils.findRequiredViewAsType(view, R.id.activity_splash_iv, "field 'ivSplash'", ImageView.class);
        splashActivity.tvStart = Utils.findRequiredViewAsType(view, R.id.tvStart, "field 'tvStart'", TextViewExt.class);
        splashActivity.vp = Utils.findRequiredViewAsType(view, R.id.vp, "field 'vp'", ViewPager.class);
        splashActivity.pb = Utils.findRequiredViewAsType(view, R.id.activity_splash_pb, "field 'pb'", ProgressBar.class);
        splashActivity.cbUse = Utils.findRequiredViewAsType(view, R.id.cbUseWallpaper, "field 'cbUse'", AppCompatCheckBox.class);
        splashActivity.tvPolicyLink = Utils.findRequiredViewAsType(view, R.id.tvPolicyLink, "field 'tvPolicyLink'", TextViewExt.class);
        splashActivity.tvLoading = Utils.findRequiredViewAsType(view, R.id.activity_splash_tvLoading, "field 'tvLoading'", TextViewExt.class);
        splashActivity.pbLoading = Utils.findRequiredViewAsType(view, R.id.activity_splash_pb_loading, "field 'pbLoading'", ProgressBar.class);
    }

    /**
     * Empty, so unbinding releases no view references.
     */
    @Override
    public void unbind() {
    }
}
