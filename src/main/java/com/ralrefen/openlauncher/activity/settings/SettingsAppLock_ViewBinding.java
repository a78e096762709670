/*
 * Assigns the twelve view fields of SettingsAppLock from the root view it is given, with one
 * required lookup per id. The lookup throws while the activity is being bound if any id is absent
 * from the layout or the view found there is not of the stated class, and the exception names the
 * field. The fields are written directly, so they must be at least package-visible in
 * SettingsAppLock.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsAppLock_ViewBinding implements Unbinder {

  public SettingsAppLock_ViewBinding(SettingsAppLock activity, View view) {
    activity.rcView = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_lock_rcView, "field 'rcView'", RecyclerView.class);
    activity.rlAll = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_lock_all, "field 'rlAll'", RelativeLayout.class);
    activity.ivResetPass = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_lock_ivReset, "field 'ivResetPass'", ImageView.class);
    activity.ivSearch = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_lock_ivSearch, "field 'ivSearch'", ImageView.class);
    activity.tvMsg1 = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_lock_tv1, "field 'tvMsg1'", TextViewExt.class);
    activity.rlSearch = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_lock_search, "field 'rlSearch'", RelativeLayout.class);
    activity.ivCloseSearch = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_lock_ivClose, "field 'ivCloseSearch'", ImageView.class);
    activity.etSearch = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_lock_etSearch, "field 'etSearch'", AppCompatEditText.class);
    activity.tvLock = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_lock_tvLock, "field 'tvLock'", TextViewExt.class);
    activity.rlActionbar = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_lock_rlActionbar, "field 'rlActionbar'", RelativeLayout.class);
    activity.tvTitle = Utils.findRequiredViewAsType(view, R.id.activity_settings_app_lock_rlActionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
    // Unlike the other ids, this one carries no activity-specific prefix, but the lookup is just
    // as required and fails if the layout lacks it.
    activity.flLoading = Utils.findRequiredViewAsType(view, R.id.flLoading, "field 'flLoading'", FrameLayout.class);
  }

  /**
   * Does nothing, so the views stay referenced by the activity after unbinding.
   */
  @Override
  public void unbind() {
  }
}
