/*
 * Copies views from an inflated layout into the fields of a SettingsSwipe activity.
 * ButterKnife.bind finds this class by its name and calls the two-argument constructor. That
 * constructor looks up each id under source and assigns the typed result straight to a field,
 * which is why those fields cannot be private. The unbind method releases nothing.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsSwipe_ViewBinding implements Unbinder {
  /**
   * Every lookup is required. Utils.findRequiredViewAsType throws an IllegalStateException when
   * the id is absent from source or the view is not of the given class, and the quoted field
   * description appears in its message. So every id here must exist in the layout being bound.
   */
  public SettingsSwipe_ViewBinding(SettingsSwipe target, View source) {
    // The back row uses the shared id llBack rather than a screen-prefixed id, so any layout bound
    // here must contain a view with that id.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
    target.rlSearchBar = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_search_bar, "field 'rlSearchBar'", RelativeLayout.class);
    target.tvSearchBar = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_search_bar_tv, "field 'tvSearchBar'", TextViewExt.class);
    target.tvSearchBarExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_search_bar_tvExt, "field 'tvSearchBarExt'", TextViewExt.class);
    target.cbSearchBar = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_search_bar_cb, "field 'cbSearchBar'", AppCompatCheckBox.class);
    target.rlControlCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_control_center, "field 'rlControlCenter'", RelativeLayout.class);
    target.tvControlCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_control_center_tv, "field 'tvControlCenter'", TextViewExt.class);
    target.tvControlCenterExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_control_center_tvExt, "field 'tvControlCenterExt'", TextViewExt.class);
    target.cbControlCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_control_center_cb, "field 'cbControlCenter'", AppCompatCheckBox.class);
    target.rlNotificationCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_notification_center, "field 'rlNotificationCenter'", RelativeLayout.class);
    target.tvNotificationCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_notification_center_tv, "field 'tvNotificationCenter'", TextViewExt.class);
    target.tvNotificationCenterExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_notification_center_tvExt, "field 'tvNotificationCenterExt'", TextViewExt.class);
    target.cbNotificationCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_notification_center_cb, "field 'cbNotificationCenter'", AppCompatCheckBox.class);
    target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_actionbar, "field 'rlActionbar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
    // The field all is typed LinearLayout here, so the view with this id must be a LinearLayout or
    // the class check throws.
    target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_swipe_all, "field 'all'", LinearLayout.class);
  }

  /**
   * Leaves every assigned field in place; calling it clears no view references.
   */
  @Override
  public void unbind() {
  }
}
