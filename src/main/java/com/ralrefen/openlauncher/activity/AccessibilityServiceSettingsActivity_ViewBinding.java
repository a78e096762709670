/*
 * Looks up the back icon in the given root view and assigns it to the activity's ivBack field.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class AccessibilityServiceSettingsActivity_ViewBinding implements Unbinder {

    public AccessibilityServiceSettingsActivity_ViewBinding(AccessibilityServiceSettingsActivity accessibilityServiceSettingsActivity, View view) {
        // Throws if the id is absent or the view is not an ImageView, so the activity never ends
        // up with a null or wrongly typed ivBack.
        accessibilityServiceSettingsActivity.ivBack = Utils.findRequiredViewAsType(view, R.id.activity_settings_accessibility_ivBack, "field 'ivBack'", ImageView.class);
    }

    @Override
    public void unbind() {
    }

}
