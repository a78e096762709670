/*
 * Binds each view field of WidgetChoose: the constructor looks up the view with the matching ID
 * under the given source view and checks it against the field's type.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.alnolor.base.view.EditTextExt;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;
import com.rd.PageIndicatorView;

import butterknife.internal.Utils;

public class WidgetChoose_ViewBinding implements Unbinder {
    public WidgetChoose_ViewBinding(WidgetChoose target, View source) {
        target.rlAll = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_all, "field 'rlAll'", RelativeLayout.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_content, "field 'rlContent'", RelativeLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_search_et, "field 'etSearch'", EditTextExt.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_search_tvCancel, "field 'tvCancel'", TextViewExt.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_search_ivClose, "field 'ivClose'", ImageView.class);
        target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_rcView, "field 'rcView'", RecyclerView.class);
        target.rlApplyAll = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_apply_all, "field 'rlApplyAll'", RelativeLayout.class);
        target.rlApplyContent = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_apply_content, "field 'rlApplyContent'", RelativeLayout.class);
        target.llApply = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_apply_content_tvApply, "field 'llApply'", LinearLayout.class);
        target.applyTvLabel = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_apply_tvLabel, "field 'applyTvLabel'", TextViewExt.class);
        target.applyIvIcon = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_apply_ivIcon, "field 'applyIvIcon'", ImageView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_pb, "field 'pb'", ProgressBar.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_vp, "field 'vp'", ViewPager.class);
        target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.activity_widget_choose_pi, "field 'pagerIndicator'", PageIndicatorView.class);
    }

    /**
     * unbind leaves every field assigned, so the target keeps its view references afterwards.
     */
    @Override
    public void unbind() {
    }
}
