/*
 * Injects the action bar, back button, title and the six step views into SettingsHelpDisableLS
 * when ButterKnife.bind runs in its onCreate. Step views are bound as TextViewExt, so the layout
 * must declare that type at each id or the lookup throws, naming the field. The Go button is not
 * bound here; the activity finds it itself.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsHelpDisableLS_ViewBinding implements Unbinder {
    /**
     * Every lookup must succeed before onCreate goes on to setupSteps, which writes to the step
     * fields assigned here.
     */
    public SettingsHelpDisableLS_ViewBinding(SettingsHelpDisableLS settingsHelpDisableLS, View view) {
        settingsHelpDisableLS.llBack = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
        settingsHelpDisableLS.rlActionbar = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.activity_settings_help_disable_ls_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        settingsHelpDisableLS.tvTitle = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.activity_settings_help_disable_ls_tvTitle, "field 'tvTitle'", TextViewExt.class);
        settingsHelpDisableLS.tvStep1 = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.activity_settings_help_disable_ls_tvStep1, "field 'tvStep1'", TextViewExt.class);
        settingsHelpDisableLS.tvStep2 = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.activity_settings_help_disable_ls_tvStep2, "field 'tvStep2'", TextViewExt.class);
        settingsHelpDisableLS.tvStep3 = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.activity_settings_help_disable_ls_tvStep3, "field 'tvStep3'", TextViewExt.class);
        settingsHelpDisableLS.tvStep4 = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.activity_settings_help_disable_ls_tvStep4, "field 'tvStep4'", TextViewExt.class);
        settingsHelpDisableLS.tvStep5 = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.activity_settings_help_disable_ls_tvStep5, "field 'tvStep5'", TextViewExt.class);
        settingsHelpDisableLS.tvStep6 = (TextViewExt) Utils.findRequiredViewAsType(view, R.id.activity_settings_help_disable_ls_tvStep6, "field 'tvStep6'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
