/*
 * Assigns the seven @BindView fields of SelectThemeActivityV2 from the given view tree by id. Each
 * lookup goes through ButterKnife's Utils.findRequiredViewAsType, which throws if the id is
 * missing or the view has another type.
 */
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

import butterknife.internal.Utils;

public class SelectThemeActivityV2_ViewBinding implements Unbinder {
    /**
     * Works because the target fields are package-private and this class shares their package. The
     * source must already hold the inflated activity_select_theme_v2 content.
     */
    public SelectThemeActivityV2_ViewBinding(SelectThemeActivityV2 target, View source) {
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextViewExt.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.rlActionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.select_theme_tvMsg, "field 'tvMsg'", TextViewExt.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.activity_select_theme_pb, "field 'pb'", ProgressBar.class);
        target.cbFullscreen = Utils.findRequiredViewAsType(source, R.id.activity_select_theme_cbFullscreen, "field 'cbFullscreen'", AppCompatCheckBox.class);
    }

    /**
     * Empty, so the activity's fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
