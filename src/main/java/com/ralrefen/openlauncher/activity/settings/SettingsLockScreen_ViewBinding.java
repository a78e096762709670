/*
 * ButterKnife.bind(activity) finds this class by name and calls its constructor with the
 * activity's decor view. The constructor fills each @BindView field of SettingsLockScreen by view
 * id. Every lookup is required: if an id is missing from the inflated layout, or the view has
 * another type, Utils.findRequiredViewAsType throws, and the description string names the field.
 * Because the fields are assigned directly from this class, they must stay non-private. The
 * activity must also call setContentView before bind.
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

import com.ralrefen.openlauncher.widget.TutorialView;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

public class SettingsLockScreen_ViewBinding implements Unbinder {
    /**
     * source is the root searched for every id. The tutorialView lookup means the layout must
     * contain that view even when no tutorial is shown.
     */
    public SettingsLockScreen_ViewBinding(SettingsLockScreen target, View source) {
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
        target.rlEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_enable, "field 'rlEnable'", RelativeLayout.class);
        target.tvEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_tvEnable, "field 'tvEnable'", TextViewExt.class);
        target.swEnable = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_swEnable, "field 'swEnable'", SwitchCompat.class);
        target.rlSecurity = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_security, "field 'rlSecurity'", RelativeLayout.class);
        target.tvSecurity = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_tvSecurity, "field 'tvSecurity'", TextViewExt.class);
        target.swSecurity = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_swEnable_security, "field 'swSecurity'", SwitchCompat.class);
        target.rlPIN = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_pin, "field 'rlPIN'", RelativeLayout.class);
        target.cbPIN = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_pin_cb, "field 'cbPIN'", AppCompatCheckBox.class);
        target.rlPattern = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_pattern, "field 'rlPattern'", RelativeLayout.class);
        target.cbPattern = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_pattern_cb, "field 'cbPattern'", AppCompatCheckBox.class);
        target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen_all, "field 'all'", ScrollView.class);
        target.tutorialView = Utils.findRequiredViewAsType(source, R.id.activity_settings_ls_tutorialView, "field 'tutorialView'", TutorialView.class);
    }

    /**
     * Leaves every bound field pointing at its view; no references are cleared here.
     */
    @Override
    public void unbind() {
    }
}
