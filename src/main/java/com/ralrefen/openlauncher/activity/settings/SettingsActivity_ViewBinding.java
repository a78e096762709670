/*
 * Binds the settings screen's views into fields of a SettingsActivity. The constructor looks up
 * each id under the given root view, casts it to the expected widget class and stores it on the
 * target. ButterKnife's Utils.findRequiredViewAsType throws if an id is absent or holds a view of
 * another class, and uses the quoted field description in that message. unbind is empty, so the
 * target keeps every reference it was given.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * source must be the root whose hierarchy holds every listed id. Lookups run top to bottom, so
   * the first failing id stops binding and leaves the later fields unassigned.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    // The drawer is bound as the AndroidX DrawerLayout class, so the layout must use that widget
    // for this id.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.activity_settings_dl, "field 'drawerLayout'", DrawerLayout.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.activity_settings_ivMenu, "field 'ivMenu'", ImageView.class);
    target.rlDefault = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_rlDefault, "field 'rlDefault'", RelativeLayout.class);
    target.rlDesktop = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop, "field 'rlDesktop'", RelativeLayout.class);
    target.rlTransformer = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer, "field 'rlTransformer'", RelativeLayout.class);
    target.rlDock = Utils.findRequiredViewAsType(source, R.id.activity_settings_dock, "field 'rlDock'", RelativeLayout.class);
    target.rlNotificationCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_notification_center, "field 'rlNotificationCenter'", RelativeLayout.class);
    target.rlControlCenter = Utils.findRequiredViewAsType(source, R.id.activity_settings_control_center, "field 'rlControlCenter'", RelativeLayout.class);
    target.rlOthers = Utils.findRequiredViewAsType(source, R.id.activity_settings_other, "field 'rlOthers'", RelativeLayout.class);
    target.rlTouch = Utils.findRequiredViewAsType(source, R.id.activity_settings_touch, "field 'rlTouch'", RelativeLayout.class);
    target.rlWallpaper = Utils.findRequiredViewAsType(source, R.id.activity_settings_wallpaper, "field 'rlWallpaper'", RelativeLayout.class);
    target.rlAppLock = Utils.findRequiredViewAsType(source, R.id.activity_settings_app_lock, "field 'rlAppLock'", RelativeLayout.class);
    target.rlHideApps = Utils.findRequiredViewAsType(source, R.id.activity_settings_hide_app, "field 'rlHideApps'", RelativeLayout.class);
    target.rlLockScreen = Utils.findRequiredViewAsType(source, R.id.activity_settings_lock_screen, "field 'rlLockScreen'", RelativeLayout.class);
    target.rlSystemLock = Utils.findRequiredViewAsType(source, R.id.activity_settings_system_lock, "field 'rlSystemLock'", RelativeLayout.class);
    target.rlPurchase = Utils.findRequiredViewAsType(source, R.id.activity_settings_purchase, "field 'rlPurchase'", RelativeLayout.class);
    target.rlFAQ = Utils.findRequiredViewAsType(source, R.id.activity_settings_faq, "field 'rlFAQ'", RelativeLayout.class);
    target.rlRateFeedback = Utils.findRequiredViewAsType(source, R.id.activity_settings_rate_feed_back, "field 'rlRateFeedback'", RelativeLayout.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.activity_settings_share, "field 'rlShare'", RelativeLayout.class);
    target.rlReset = Utils.findRequiredViewAsType(source, R.id.activity_settings_reset, "field 'rlReset'", RelativeLayout.class);
    target.rlSelectDefault = Utils.findRequiredViewAsType(source, R.id.activity_settings_default_select, "field 'rlSelectDefault'", RelativeLayout.class);
    // The two LinearLayout pairs bind an outer container and an inner item container under
    // separate ids.
    target.llIgGames = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_ig_games, "field 'llIgGames'", LinearLayout.class);
    target.llIgGamesItem = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_ig_games_ll, "field 'llIgGamesItem'", LinearLayout.class);
    target.llMoreApps = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_more_apps, "field 'llMoreApps'", LinearLayout.class);
    target.llMoreAppsItem = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_more_apps_new_ll, "field 'llMoreAppsItem'", LinearLayout.class);
    // Bound as a plain ProgressBar, so any ProgressBar subclass in the layout also passes the
    // cast.
    target.pb = Utils.findRequiredViewAsType(source, R.id.activity_settings_new_pb, "field 'pb'", ProgressBar.class);
    // TextViewExt is a custom text view; a plain TextView at this id would fail the type check and
    // throw.
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.activity_settings_tvApply, "field 'tvApply'", TextViewExt.class);
    target.rlSupport = Utils.findRequiredViewAsType(source, R.id.activity_settings_support, "field 'rlSupport'", RelativeLayout.class);
    target.tvSupport = Utils.findRequiredViewAsType(source, R.id.activity_settings_support_tv, "field 'tvSupport'", TextViewExt.class);
  }

  /**
   * Nothing is cleared here, so the activity's fields still point at the views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
