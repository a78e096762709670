/*
 * Assigns the slide-menu layout's views to fields of a SlideMenuNew instance in a single pass.
 * Each view is looked up by resource id inside the given root view and cast to the field's type.
 * All binding happens in the constructor, so the root must already be inflated and contain every
 * listed id before this object is created. The fields are usable as soon as construction returns,
 * and the object keeps no state of its own afterwards.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralrefen.openlauncher.widget.BlurView;
import com.ralrefen.openlauncher.widget.SMChild;
import com.ralrefen.openlauncher.widget.ScrollViewExt;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SlideMenuNew_ViewBinding implements Unbinder {
    /**
     * Each lookup searches the root view's hierarchy by id and casts the result to the listed
     * class. The quoted string names the target field, and the library reports it if the id is
     * absent or the view has another type. Construction stops at the first such mismatch, and
     * every field after it stays unassigned.
     */
    public SlideMenuNew_ViewBinding(SlideMenuNew smn, View view) {
        // Binds the root container and the four blur views behind the action bar, the application
        // list, the contacts list and the search-extension block.
        smn.rlAll = Utils.findRequiredViewAsType(view, R.id.view_sm_new_all, "field 'rlAll'", RelativeLayout.class);
        smn.actionbarBlurView = Utils.findRequiredViewAsType(view, R.id.view_sm_new_actionbar_blurView, "field 'actionbarBlurView'", BlurView.class);
        smn.applicationsBlurView = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_applications_blurView, "field 'applicationsBlurView'", BlurView.class);
        smn.contactsBlurView = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts_blurView, "field 'contactsBlurView'", BlurView.class);
        smn.searchExtBlurView = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_search_ext_blurView, "field 'searchExtBlurView'", BlurView.class);
        // Binds the action-bar pieces: the search and tmp containers, then the bar itself with its
        // icons and the center row that holds both search fields.
        smn.rlSearch = Utils.findRequiredViewAsType(view, R.id.view_sm_actionbar_search, "field 'rlSearch'", RelativeLayout.class);
        smn.rlTmp = Utils.findRequiredViewAsType(view, R.id.view_sm_actionbar_tmp, "field 'rlTmp'", RelativeLayout.class);
        // Binds the FAQ panel, its button text and its close icon.
        smn.rlFAQ = Utils.findRequiredViewAsType(view, R.id.view_smn_faq, "field 'rlFAQ'", RelativeLayout.class);
        smn.FAQButton = Utils.findRequiredViewAsType(view, R.id.view_smn_faq_bt, "field 'FAQButton'", TextViewExt.class);
        smn.FAQClose = Utils.findRequiredViewAsType(view, R.id.view_smn_faq_ivClose, "field 'FAQClose'", ImageView.class);
        smn.rlActionbar = Utils.findRequiredViewAsType(view, R.id.view_sm_new_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        smn.ivSearch = Utils.findRequiredViewAsType(view, R.id.view_sm_new_actionbar_ivSearch, "field 'ivSearch'", ImageView.class);
        smn.actionbarLLCenter = Utils.findRequiredViewAsType(view, R.id.view_sm_new_actionbar_center, "field 'actionbarLLCenter'", LinearLayout.class);
        // etSearch is bound as androidx.appcompat.widget.AppCompatEditText, so the field in SlideMenuNew must be
        // declared with a type that accepts that class.
        smn.etSearch = Utils.findRequiredViewAsType(view, R.id.view_sm_new_actionbar_center_etSearch, "field 'etSearch'", androidx.appcompat.widget.AppCompatEditText.class);
        smn.etSearchExt = Utils.findRequiredViewAsType(view, R.id.view_sm_new_actionbar_center_etSearchExt, "field 'etSearchExt'", TextViewExt.class);
        smn.ivGoogle = Utils.findRequiredViewAsType(view, R.id.view_sm_new_actionbar_ivGoogle, "field 'ivGoogle'", ImageView.class);
        // tmpView is the only binding made through findRequiredView without a class argument, so its field is
        // typed as plain View rather than a specific subtype.
        smn.tmpView = Utils.findRequiredView(view, R.id.view_sm_new_tmpView, "field 'tmpView'");
        // Binds the scrolling structure: smChild, the outer ScrollViewExt, and the content column
        // with the nested scroll container that hosts the sections bound below.
        smn.smChild = Utils.findRequiredViewAsType(view, R.id.view_sm_new_smChild, "field 'smChild'", SMChild.class);
        smn.scrollView = Utils.findRequiredViewAsType(view, R.id.activity_sm_new_scrollView, "field 'scrollView'", ScrollViewExt.class);
        smn.llContent = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_content, "field 'llContent'", LinearLayout.class);
        smn.svContent = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_svContent, "field 'svContent'", NestedScrollView.class);
        // Binds the applications section: its container, title row, title text, ivExt icon and the
        // RecyclerView that lists apps.
        smn.applicationsRl = Utils.findRequiredViewAsType(view, R.id.view_slide_applications, "field 'applicationsRl'", RelativeLayout.class);
        smn.applicationsRlTitle = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_apps_title, "field 'applicationsRlTitle'", RelativeLayout.class);
        smn.applicationsTvTitle = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_apps_title_tv, "field 'applicationsTvTitle'", TextViewExt.class);
        smn.applicationsIvExt = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_apps_title_ivExt, "field 'applicationsIvExt'", ImageView.class);
        smn.rcApplications = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_apps_rc, "field 'rcApplications'", RecyclerView.class);
        // Binds the contacts section as two blocks: a permission prompt with message and grant
        // texts, and a search block with title row, title text, icon and result list. The view
        // with id ..._title_tvExt must be an ImageView for its cast to succeed.
        smn.rlContacts = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts, "field 'rlContacts'", RelativeLayout.class);
        smn.contactsPermissionLl = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts_content_permission, "field 'contactsPermissionLl'", LinearLayout.class);
        smn.contactsPermissionTvMsg = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts_content_permission_tvMsg, "field 'contactsPermissionTvMsg'", TextViewExt.class);
        smn.contactsPermissiontvTvGrant = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts_content_permission_tvGrant, "field 'contactsPermissiontvTvGrant'", TextViewExt.class);
        smn.llContactsSearch = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts_content_search, "field 'llContactsSearch'", LinearLayout.class);
        smn.contactsRlTitle = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts_content_search_title, "field 'contactsRlTitle'", RelativeLayout.class);
        smn.contactsTvTitle = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts_content_search_title_tv, "field 'contactsTvTitle'", TextViewExt.class);
        smn.contactsIvExt = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts_content_search_title_tvExt, "field 'contactsIvExt'", ImageView.class);
        smn.rcContacts = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_contacts_content_search_rc, "field 'rcContacts'", RecyclerView.class);
        // Binds the search-extension block as three rows (web, store, map), each bound as a
        // RelativeLayout row plus its ImageView icon.
        smn.rlExt = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_search_ext, "field 'rlExt'", RelativeLayout.class);
        smn.rlWeb = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_search_ext_rlWeb, "field 'rlWeb'", RelativeLayout.class);
        smn.ivWeb = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_search_ext_web_iv, "field 'ivWeb'", ImageView.class);
        smn.rlStore = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_search_ext_rlStore, "field 'rlStore'", RelativeLayout.class);
        smn.ivStore = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_search_ext_store_iv, "field 'ivStore'", ImageView.class);
        smn.rlMap = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_search_ext_rlMap, "field 'rlMap'", RelativeLayout.class);
        smn.ivMap = Utils.findRequiredViewAsType(view, R.id.view_slide_menu_search_ext_map_iv, "field 'ivMap'", ImageView.class);
        smn.tvEdit = Utils.findRequiredViewAsType(view, R.id.view_sm_new_tvEdit, "field 'tvEdit'", TextViewExt.class);
    }

    /**
     * Holds no reference to the SlideMenuNew instance or its views, so there is nothing to
     * release; the assigned fields stay set after unbind.
     */
    @Override
    public void unbind() {
    }
}
