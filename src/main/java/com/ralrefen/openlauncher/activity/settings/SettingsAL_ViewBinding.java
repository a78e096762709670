/*
 * Binds SettingsAL's back button and category list by id, failing when either view is missing;
 * unbind releases nothing.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsAL_ViewBinding implements Unbinder {
  public SettingsAL_ViewBinding(SettingsAL target, View source) {
    target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
    target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_al_rcView, "field 'rcView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
