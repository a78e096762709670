/*
 * Copies views out of an inflated settings layout into the fields of a SettingsOthers screen,
 * looking each one up by resource id and checking its type. Once the constructor returns, the
 * screen's fields point into that view hierarchy and can be used directly.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

/**
 * Unbinder implementation whose only work happens in the constructor, so all field assignment
 * occurs at the moment the binding object is created.
 */
public class SettingsOthers_ViewBinding implements Unbinder {
    /**
     * ButterKnife's findRequiredViewAsType throws if an id is absent from the view or the view has
     * another type, and the quoted field name goes into that error message. A layout missing any
     * of these sixteen views therefore fails here rather than later with a null field.
     */
    public SettingsOthers_ViewBinding(SettingsOthers settingsOthers, View view) {
        settingsOthers.llBack = Utils.findRequiredViewAsType(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
        settingsOthers.rlActionbar = Utils.findRequiredViewAsType(view, R.id.activity_settings_others_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        settingsOthers.tvTitle = Utils.findRequiredViewAsType(view, R.id.activity_settings_others_tvTitle, "field 'tvTitle'", TextViewExt.class);
        settingsOthers.all = Utils.findRequiredViewAsType(view, R.id.activity_settings_others_all, "field 'all'", LinearLayout.class);
        settingsOthers.llIconSize = Utils.findRequiredViewAsType(view, R.id.activity_settings_icon_size, "field 'llIconSize'", LinearLayout.class);
        settingsOthers.tvIconSize = Utils.findRequiredViewAsType(view, R.id.activity_settings_icon_size_tv_ext, "field 'tvIconSize'", TextViewExt.class);
        // The search bar row and its checkbox use the same ids that SettingsSwipe binds, so the
        // layout given to this screen has to contain views with those ids.
        settingsOthers.rlSearchBar = Utils.findRequiredViewAsType(view, R.id.activity_settings_swipe_search_bar, "field 'rlSearchBar'", RelativeLayout.class);
        settingsOthers.cbSearchBar = Utils.findRequiredViewAsType(view, R.id.activity_settings_swipe_search_bar_cb, "field 'cbSearchBar'", AppCompatCheckBox.class);
        settingsOthers.rlTimeFormat = Utils.findRequiredViewAsType(view, R.id.activity_settings_others_time_format, "field 'rlTimeFormat'", RelativeLayout.class);
        settingsOthers.cbTimeFormat = Utils.findRequiredViewAsType(view, R.id.activity_settings_others_time_format_cb, "field 'cbTimeFormat'", AppCompatCheckBox.class);
        settingsOthers.rlBatteryPercent = Utils.findRequiredViewAsType(view, R.id.activity_settings_others_battery_percent, "field 'rlBatteryPercent'", RelativeLayout.class);
        settingsOthers.cbBatteryPercent = Utils.findRequiredViewAsType(view, R.id.activity_settings_others_battery_percent_cb, "field 'cbBatteryPercent'", AppCompatCheckBox.class);
        settingsOthers.rlAudioRecorder = Utils.findRequiredViewAsType(view, R.id.activity_settings_others_audio_recorder, "field 'rlAudioRecorder'", RelativeLayout.class);
        settingsOthers.cbAudioRecorder = Utils.findRequiredViewAsType(view, R.id.activity_settings_others_audio_recorder_cb, "field 'cbAudioRecorder'", AppCompatCheckBox.class);
        settingsOthers.rlAnnoying = Utils.findRequiredViewAsType(view, R.id.activity_settings_others_annoying, "field 'rlAnnoying'", RelativeLayout.class);
        settingsOthers.cbAnnoying = Utils.findRequiredViewAsType(view, R.id.activity_settings_others_annoying_cb, "field 'cbAnnoying'", AppCompatCheckBox.class);
    }

    /**
     * Empty, so unbinding leaves every field still referring to its view.
     */
    @Override
    public void unbind() {
    }
}
