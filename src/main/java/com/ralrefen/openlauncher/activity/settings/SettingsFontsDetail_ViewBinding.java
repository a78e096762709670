/*
 * Looks up each view that SettingsFontsDetail declares with @BindView and writes it into the
 * matching field. ButterKnife.bind, called in the activity's onCreate, creates this class with the
 * activity and its root view. The ids here must therefore stay in step with both the layout and
 * the annotations. Utils.findRequiredViewAsType throws an error naming the field when a view is
 * missing or of another type, so a layout change fails at bind time rather than later as a null
 * field.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsFontsDetail_ViewBinding implements Unbinder {
    /**
     * Fields are assigned directly, so they must stay package-visible in SettingsFontsDetail; all
     * thirteen lookups finish before onCreate reaches bindData.
     */
    public SettingsFontsDetail_ViewBinding(SettingsFontsDetail settingsFontsDetail, View view) {
        settingsFontsDetail.llBack = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
        settingsFontsDetail.tvTitle = (TextView) Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_actionbar_tvTitle, "field 'tvTitle'", TextView.class);
        settingsFontsDetail.llSource = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_source, "field 'llSource'", LinearLayout.class);
        settingsFontsDetail.tvSource0 = (TextView) Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_source_tv0, "field 'tvSource0'", TextView.class);
        settingsFontsDetail.tvSource1 = (TextView) Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_source_tv1, "field 'tvSource1'", TextView.class);
        settingsFontsDetail.tv0 = (TextView) Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_tv0, "field 'tv0'", TextView.class);
        settingsFontsDetail.tv1 = (TextView) Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_tv1, "field 'tv1'", TextView.class);
        settingsFontsDetail.tv2 = (TextView) Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_tv2, "field 'tv2'", TextView.class);
        settingsFontsDetail.tv3 = (TextView) Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_tv3, "field 'tv3'", TextView.class);
        settingsFontsDetail.tv4 = (TextView) Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_tv4, "field 'tv4'", TextView.class);
        settingsFontsDetail.tv5 = (TextView) Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_tv5, "field 'tv5'", TextView.class);
        settingsFontsDetail.tv6 = (TextView) Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_tv6, "field 'tv6'", TextView.class);
        settingsFontsDetail.tvUse = (TextView) Utils.findRequiredViewAsType(view, R.id.activity_settings_fonts_detail_tvUse, "field 'tvUse'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
