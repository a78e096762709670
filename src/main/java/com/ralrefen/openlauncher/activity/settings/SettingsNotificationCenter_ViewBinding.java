/*
 * ButterKnife.bind uses this constructor for SettingsNotificationCenter. It assigns six view
 * fields from the decor view, each by id and type. A missing id or a wrong type makes
 * findRequiredViewAsType throw, with the field named in its description, so the layout must keep
 * all six views. unbind has an empty body, so the fields keep their views after unbinding.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

public class SettingsNotificationCenter_ViewBinding implements Unbinder {
    public SettingsNotificationCenter_ViewBinding(SettingsNotificationCenter target, View source) {
        target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
        target.swEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center_swEnable, "field 'swEnable'", SwitchCompat.class);
        target.cbManager = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center_manager_cb, "field 'cbManager'", AppCompatCheckBox.class);
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.svAll = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center_all, "field 'svAll'", ScrollView.class);
    }

    @Override
    public void unbind() {
    }
}
