/*
 * Fills the view fields of a Home instance from the inflated layout in one pass: the constructor
 * looks up each resource id under the given view and assigns the result, checked against the
 * field's declared type, straight onto the target. The lookups run in source order. If one id is
 * absent or its view has the wrong class, Butter Knife throws at that line. The fields assigned
 * before it stay set and the ones after it stay unassigned. The binding object keeps no state of
 * its own, and unbind has no body.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralrefen.openlauncher.al.AppLibrary;
import com.ralrefen.openlauncher.customview.RLExt;
import com.ralrefen.openlauncher.customview.SlideMenuNew;
import com.ralrefen.openlauncher.customview.StatusBar;
import com.ralrefen.openlauncher.widget.AppItemViewTiny;
import com.ralrefen.openlauncher.widget.BlurView;
import com.ralrefen.openlauncher.widget.Desktop;
import com.ralrefen.openlauncher.widget.Dock;
import com.ralrefen.openlauncher.widget.GroupPopupViewNew;
import com.ralrefen.openlauncher.widget.PagerIndicator;
import com.ralrefen.openlauncher.widget.ThumbnailShortcutExt;
import com.ralrefen.openlauncher.widget.TutorialView;
import com.github.mmin18.widget.RealtimeBlurViewHomeBg;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class Home_ViewBinding implements Unbinder {

    /**
     * The view passed in must already hold every id below, since each field is filled straight
     * from a lookup in that view; the quoted "field '...'" text names the target field in the
     * lookup's error.
     */
    public Home_ViewBinding(Home target, View view) {
        // findRequiredViewAsType is given the expected class as well as the view, id and field text,
        // whereas findRequiredView is given no class, so the typed fields below go through the
        // first and the plain View fields through the second.
        target.appItemViewTiny = Utils.findRequiredViewAsType(view, R.id.activity_home_appItemViewTiny, "field 'appItemViewTiny'", AppItemViewTiny.class);
        // widgetIvTmp comes from activity_home_ivWidgetTmp and tvAddWidget from
        // activity_home_widget_tvAdd, with the id words in a different order from the field names,
        // so trace these two in the layout by id rather than by field name.
        target.widgetIvTmp = Utils.findRequiredViewAsType(view, R.id.activity_home_ivWidgetTmp, "field 'widgetIvTmp'", ImageView.class);
        target.tvAddWidget = Utils.findRequiredViewAsType(view, R.id.activity_home_widget_tvAdd, "field 'tvAddWidget'", TextViewExt.class);
        // tvDoneRungLac is read from an id ending in btDone, yet the layout view under it must be
        // assignable to TextViewExt whatever that suffix suggests.
        target.tvDoneRungLac = Utils.findRequiredViewAsType(view, R.id.activity_home_rung_lac_btDone, "field 'tvDoneRungLac'", TextViewExt.class);
        // blurView is expected only as a FrameLayout, while the view under
        // activity_home_blurViewChild must be the RealtimeBlurViewHomeBg class from the
        // com.github.mmin18.widget package; swapping either layout view for another class makes
        // the typed lookup fail here.
        target.blurView = Utils.findRequiredViewAsType(view, R.id.activity_home_blurView, "field 'blurView'", FrameLayout.class);
        target.blurViewChild = Utils.findRequiredViewAsType(view, R.id.activity_home_blurViewChild, "field 'blurViewChild'", RealtimeBlurViewHomeBg.class);
        // The dock and navigation blur views use the bare ids dock_blur and navigation_blur
        // instead of the activity_home_ prefix, and both must be the launcher's own BlurView
        // class.
        target.dockBlurView = Utils.findRequiredViewAsType(view, R.id.dock_blur, "field 'dockBlurView'", BlurView.class);
        target.navigationBlurView = Utils.findRequiredViewAsType(view, R.id.navigation_blur, "field 'navigationBlurView'", BlurView.class);
        // desktop, desktopIndicator, dock, clDesktop, groupPopup and appLibrary use short
        // unprefixed ids; the first view with each id found under the passed view is the one
        // bound, so these ids need to stay unique in that hierarchy.
        target.desktop = Utils.findRequiredViewAsType(view, R.id.desktop, "field 'desktop'", Desktop.class);
        // The two edge strips that page the desktop while an item is dragged over them.
        target.dragLeft = Utils.findRequiredView(view, R.id.left, "field 'dragLeft'");
        target.dragRight = Utils.findRequiredView(view, R.id.right, "field 'dragRight'");
        target.desktopIndicator = Utils.findRequiredViewAsType(view, R.id.desktopIndicator, "field 'desktopIndicator'", PagerIndicator.class);
        target.dock = Utils.findRequiredViewAsType(view, R.id.dock, "field 'dock'", Dock.class);
        target.clDesktop = Utils.findRequiredViewAsType(view, R.id.clDesktop, "field 'clDesktop'", ConstraintLayout.class);
        target.groupPopup = Utils.findRequiredViewAsType(view, R.id.groupPopup, "field 'groupPopup'", GroupPopupViewNew.class);
        target.appLibrary = Utils.findRequiredViewAsType(view, R.id.appLibrary, "field 'appLibrary'", AppLibrary.class);
        // rlAll is the RLExt read from activity_home_all; the loading row and its text that follow
        // are bound as a LinearLayout and a TextViewExt.
        target.rlAll = Utils.findRequiredViewAsType(view, R.id.activity_home_all, "field 'rlAll'", RLExt.class);
        target.llLoading = Utils.findRequiredViewAsType(view, R.id.activity_home_loading, "field 'llLoading'", LinearLayout.class);
        target.tvLoading = Utils.findRequiredViewAsType(view, R.id.activity_home_loading_tv, "field 'tvLoading'", TextViewExt.class);
        // From here to rcApplications the search screen is bound: a NestedScrollView, its
        // action-bar images, the edit-text row and the cancel text, all under ids starting with
        // activity_home_search or activity_home_actionbar.
        target.svSearchAll = Utils.findRequiredViewAsType(view, R.id.activity_home_search, "field 'svSearchAll'", NestedScrollView.class);
        target.ivSearch = Utils.findRequiredViewAsType(view, R.id.activity_home_search_actionbar_iv, "field 'ivSearch'", ImageView.class);
        target.ivSearchGoogle = Utils.findRequiredViewAsType(view, R.id.activity_home_search_actionbar_ivGoogle, "field 'ivSearchGoogle'", ImageView.class);
        target.llEdittext = Utils.findRequiredViewAsType(view, R.id.activity_home_search_llEt, "field 'llEdittext'", LinearLayout.class);
        // AppCompatEditText is the expected class for the search field
        // etSearch; the layout view under this id has to be assignable to it.
        target.etSearch = Utils.findRequiredViewAsType(view, R.id.activity_home_search_actionbar_et, "field 'etSearch'", AppCompatEditText.class);
        // etSearchExt is expected as a TextViewExt, not an edit text, despite its et prefix.
        target.etSearchExt = Utils.findRequiredViewAsType(view, R.id.activity_home_search_actionbar_etExt, "field 'etSearchExt'", TextViewExt.class);
        target.tvSearchCancel = Utils.findRequiredViewAsType(view, R.id.activity_home_actionbar_tvCancel, "field 'tvSearchCancel'", TextViewExt.class);
        target.rcApplications = Utils.findRequiredViewAsType(view, R.id.activity_home_search_rc, "field 'rcApplications'", RecyclerView.class);
        // Each search result section binds a RelativeLayout container, a RecyclerView list, a
        // title TextViewExt and an ivExt ImageView; applications and contacts bind these in
        // different orders, which changes nothing since each assignment stands alone.
        target.rlApplications = Utils.findRequiredViewAsType(view, R.id.activity_home_search_applications, "field 'rlApplications'", RelativeLayout.class);
        target.applicationsTvTitle = Utils.findRequiredViewAsType(view, R.id.activity_home_search_applications_tvTitle, "field 'applicationsTvTitle'", TextViewExt.class);
        target.applicationsIvExt = Utils.findRequiredViewAsType(view, R.id.activity_home_search_applications_ivExt, "field 'applicationsIvExt'", ImageView.class);
        target.rcContacts = Utils.findRequiredViewAsType(view, R.id.activity_home_search_rcContacts, "field 'rcContacts'", RecyclerView.class);
        target.rlContacts = Utils.findRequiredViewAsType(view, R.id.activity_home_search_contacts, "field 'rlContacts'", RelativeLayout.class);
        target.contactsIvExt = Utils.findRequiredViewAsType(view, R.id.activity_home_search_contacts_ivExt, "field 'contactsIvExt'", ImageView.class);
        target.contactsTvTitle = Utils.findRequiredViewAsType(view, R.id.activity_home_search_contacts_tvTitle, "field 'contactsTvTitle'", TextViewExt.class);
        // The contacts permission row is a LinearLayout with its own close image and message text,
        // bound apart from the contacts list above it.
        target.llPermissionContact = Utils.findRequiredViewAsType(view, R.id.activity_home_search_permission_contact, "field 'llPermissionContact'", LinearLayout.class);
        target.ivClosePermissionContacts = Utils.findRequiredViewAsType(view, R.id.activity_home_search_permission_contact_ivClose, "field 'ivClosePermissionContacts'", ImageView.class);
        target.tvPermissionContact = Utils.findRequiredViewAsType(view, R.id.activity_home_search_permission_contact_tv, "field 'tvPermissionContact'", TextViewExt.class);
        // llSearchExt is followed by three rows, web, store and map, each bound as a
        // RelativeLayout with an iv image and a tv text; the map ids end in ext_map while the
        // field is named rlSearchExtMaps.
        target.llSearchExt = Utils.findRequiredViewAsType(view, R.id.activity_home_search_llExt, "field 'llSearchExt'", LinearLayout.class);
        target.rlSearchExtWeb = Utils.findRequiredViewAsType(view, R.id.activity_home_search_ext_web, "field 'rlSearchExtWeb'", RelativeLayout.class);
        target.searchExtWebiv = Utils.findRequiredViewAsType(view, R.id.activity_home_search_ext_web_iv, "field 'searchExtWebiv'", ImageView.class);
        target.searchExtWebtv = Utils.findRequiredViewAsType(view, R.id.activity_home_search_ext_web_tv, "field 'searchExtWebtv'", TextViewExt.class);
        target.rlSearchExtStore = Utils.findRequiredViewAsType(view, R.id.activity_home_search_ext_store, "field 'rlSearchExtStore'", RelativeLayout.class);
        target.searchExtStoreiv = Utils.findRequiredViewAsType(view, R.id.activity_home_search_ext_store_iv, "field 'searchExtStoreiv'", ImageView.class);
        target.searchExtStoretv = Utils.findRequiredViewAsType(view, R.id.activity_home_search_ext_store_tv, "field 'searchExtStoretv'", TextViewExt.class);
        target.rlSearchExtMaps = Utils.findRequiredViewAsType(view, R.id.activity_home_search_ext_map, "field 'rlSearchExtMaps'", RelativeLayout.class);
        target.searchExtMapiv = Utils.findRequiredViewAsType(view, R.id.activity_home_search_ext_map_iv, "field 'searchExtMapiv'", ImageView.class);
        target.searchExtMaptv = Utils.findRequiredViewAsType(view, R.id.activity_home_search_ext_map_tv, "field 'searchExtMaptv'", TextViewExt.class);
        // searchExtLine0 and searchExtLine1 are the only search fields kept as plain View, so any
        // view class may sit under those two ids.
        target.searchExtLine0 = Utils.findRequiredView(view, R.id.activity_home_search_ext_line0, "field 'searchExtLine0'");
        target.searchExtLine1 = Utils.findRequiredView(view, R.id.activity_home_search_ext_line1, "field 'searchExtLine1'");
        // The swipe help block binds rlHelpSwipe by its short id, then a ConstraintLayout read
        // from an id containing llCenter and a LinearLayout read from one containing llHomeBar,
        // both under activity_home_rlSwipe.
        target.rlHelpSwipe = Utils.findRequiredViewAsType(view, R.id.rlHelpSwipe, "field 'rlHelpSwipe'", RelativeLayout.class);
        target.clHelpCenter = Utils.findRequiredViewAsType(view, R.id.activity_home_rlSwipe_llCenter, "field 'clHelpCenter'", ConstraintLayout.class);
        target.ivHelpCenter = Utils.findRequiredViewAsType(view, R.id.activity_home_swipe_help_ivCenter, "field 'ivHelpCenter'", ImageView.class);
        target.tvHelpCenter = Utils.findRequiredViewAsType(view, R.id.activity_home_swipe_help_tvCenter, "field 'tvHelpCenter'", TextViewExt.class);
        target.llHomeBar = Utils.findRequiredViewAsType(view, R.id.activity_home_rlSwipe_llHomeBar, "field 'llHomeBar'", LinearLayout.class);
        target.tutorialView = Utils.findRequiredViewAsType(view, R.id.activity_home_tutorialView, "field 'tutorialView'", TutorialView.class);
        target.statusBar = Utils.findRequiredViewAsType(view, R.id.statusBar, "field 'statusBar'", StatusBar.class);
        target.slideMenuNew = Utils.findRequiredViewAsType(view, R.id.activity_home_slideMenuNew, "field 'slideMenuNew'", SlideMenuNew.class);
        // The request-default panel binds its RelativeLayout, message text, OK text and close
        // image; the thumbnailShortcutExt lookup after it is required too, so the constructor
        // returns only once all of these ids resolved.
        target.rlRequestDefault = Utils.findRequiredViewAsType(view, R.id.activity_home_request_default, "field 'rlRequestDefault'", RelativeLayout.class);
        target.tvRequestDefaultMsg = Utils.findRequiredViewAsType(view, R.id.activity_home_request_default_tvMsg, "field 'tvRequestDefaultMsg'", TextViewExt.class);
        target.tvRequestDefaultOk = Utils.findRequiredViewAsType(view, R.id.activity_home_request_default_tvOk, "field 'tvRequestDefaultOk'", TextViewExt.class);
        target.ivCloseDefault = Utils.findRequiredViewAsType(view, R.id.activity_home_request_default_ivClose, "field 'ivCloseDefault'", ImageView.class);
        target.thumbnailShortcutExt = Utils.findRequiredViewAsType(view, R.id.activity_home_thumbnail, "field 'thumbnailShortcutExt'", ThumbnailShortcutExt.class);
    }

    /**
     * Changes nothing on the Home target, so its view fields keep pointing at the bound views
     * after this is called.
     */
    @Override
    public void unbind() {
    }
}
