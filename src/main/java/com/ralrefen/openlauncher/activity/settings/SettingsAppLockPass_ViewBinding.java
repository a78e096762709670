/*
 * Fills the eight view fields of SettingsAppLockPass from the given root view, one for each
 * @BindView id in that activity. Butter Knife's findRequiredViewAsType looks up the id and casts
 * the view to the given class. It throws an exception naming the field when the view is missing or
 * has another type, so the layout must contain all eight ids.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.andrognito.patternlockview.PatternLockView;
import com.ralrefen.openlauncher.customview.KeyBoardPIN;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsAppLockPass_ViewBinding implements Unbinder {
    /**
     * Fields are assigned directly on the activity, so they must stay at least package-visible
     * there.
     */
    public SettingsAppLockPass_ViewBinding(SettingsAppLockPass activity, View view) {
        activity.tvChange = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_lock_pass_tvChange, "field 'tvChange'", TextViewExt.class);
        activity.ivChange = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_lock_pass_ivChange, "field 'ivChange'", ImageView.class);
        activity.patternLockView = Utils.findRequiredViewAsType(view, R.id.activity_settings_pattern_patternLockView, "field 'patternLockView'", PatternLockView.class);
        activity.btReset = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_lock_pass_btReset, "field 'btReset'", AppCompatButton.class);
        activity.btDone = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_lock_pass_btDone, "field 'btDone'", AppCompatButton.class);
        activity.keyBoardPIN = Utils.findRequiredViewAsType(view, R.id.activity_settings_pin_keyboard, "field 'keyBoardPIN'", KeyBoardPIN.class);
        activity.tvChange4digit = Utils.findRequiredViewAsType(view, R.id.activity_settings_pin_tvChange, "field 'tvChange4digit'", TextViewExt.class);
        activity.tvMsg = Utils.findRequiredViewAsType(view, R.id.activity_settings_pattern_tvMsg, "field 'tvMsg'", TextViewExt.class);
    }

    /**
     * Does nothing, so the activity's fields keep their view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
