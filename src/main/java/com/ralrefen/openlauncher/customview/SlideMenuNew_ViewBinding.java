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

import u1.a_2;

/**
 * Fills each view field of SlideMenuNew from the inflated view by resource id; the string passed
 * with each id names the field being filled. Every id must exist in the layout, and its view type
 * must match the class argument, so a renamed id or a changed view type in the layout has to be
 * matched here.
 */
public class SlideMenuNew_ViewBinding implements Unbinder {
    public SlideMenuNew_ViewBinding(SlideMenuNew smn, View view) {
        smn.rlAll = a_2.c(view, R.id.view_sm_new_all, "field 'rlAll'", RelativeLayout.class);
        smn.actionbarBlurView = a_2.c(view, R.id.view_sm_new_actionbar_blurView, "field 'actionbarBlurView'", BlurView.class);
        smn.applicationsBlurView = a_2.c(view, R.id.view_slide_menu_applications_blurView, "field 'applicationsBlurView'", BlurView.class);
        smn.contactsBlurView = a_2.c(view, R.id.view_slide_menu_contacts_blurView, "field 'contactsBlurView'", BlurView.class);
        smn.searchExtBlurView = a_2.c(view, R.id.view_slide_menu_search_ext_blurView, "field 'searchExtBlurView'", BlurView.class);
        smn.rlSearch = a_2.c(view, R.id.view_sm_actionbar_search, "field 'rlSearch'", RelativeLayout.class);
        smn.rlTmp = a_2.c(view, R.id.view_sm_actionbar_tmp, "field 'rlTmp'", RelativeLayout.class);
        smn.rlFAQ = a_2.c(view, R.id.view_smn_faq, "field 'rlFAQ'", RelativeLayout.class);
        smn.FAQButton = a_2.c(view, R.id.view_smn_faq_bt, "field 'FAQButton'", TextViewExt.class);
        smn.FAQClose = a_2.c(view, R.id.view_smn_faq_ivClose, "field 'FAQClose'", ImageView.class);
        smn.rlActionbar = a_2.c(view, R.id.view_sm_new_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        smn.ivSearch = a_2.c(view, R.id.view_sm_new_actionbar_ivSearch, "field 'ivSearch'", ImageView.class);
        smn.actionbarLLCenter = a_2.c(view, R.id.view_sm_new_actionbar_center, "field 'actionbarLLCenter'", LinearLayout.class);
        // etSearch is bound as androidx.appcompat.widget.i_2, so the field in SlideMenuNew must be
        // declared with a type that accepts that class.
        smn.etSearch = a_2.c(view, R.id.view_sm_new_actionbar_center_etSearch, "field 'etSearch'", androidx.appcompat.widget.i_2.class);
        smn.etSearchExt = a_2.c(view, R.id.view_sm_new_actionbar_center_etSearchExt, "field 'etSearchExt'", TextViewExt.class);
        smn.ivGoogle = a_2.c(view, R.id.view_sm_new_actionbar_ivGoogle, "field 'ivGoogle'", ImageView.class);
        // tmpView is the only binding made through a_2.b without a class argument, so its field is
        // typed as plain View rather than a specific subtype.
        smn.tmpView = a_2.b(view, R.id.view_sm_new_tmpView, "field 'tmpView'");
        smn.smChild = a_2.c(view, R.id.view_sm_new_smChild, "field 'smChild'", SMChild.class);
        smn.scrollView = a_2.c(view, R.id.activity_sm_new_scrollView, "field 'scrollView'", ScrollViewExt.class);
        smn.llContent = a_2.c(view, R.id.view_slide_menu_content, "field 'llContent'", LinearLayout.class);
        smn.svContent = a_2.c(view, R.id.view_slide_menu_svContent, "field 'svContent'", NestedScrollView.class);
        smn.applicationsRl = a_2.c(view, R.id.view_slide_applications, "field 'applicationsRl'", RelativeLayout.class);
        smn.applicationsRlTitle = a_2.c(view, R.id.view_slide_menu_apps_title, "field 'applicationsRlTitle'", RelativeLayout.class);
        smn.applicationsTvTitle = a_2.c(view, R.id.view_slide_menu_apps_title_tv, "field 'applicationsTvTitle'", TextViewExt.class);
        smn.applicationsIvExt = a_2.c(view, R.id.view_slide_menu_apps_title_ivExt, "field 'applicationsIvExt'", ImageView.class);
        smn.rcApplications = a_2.c(view, R.id.view_slide_menu_apps_rc, "field 'rcApplications'", RecyclerView.class);
        smn.rlContacts = a_2.c(view, R.id.view_slide_menu_contacts, "field 'rlContacts'", RelativeLayout.class);
        smn.contactsPermissionLl = a_2.c(view, R.id.view_slide_menu_contacts_content_permission, "field 'contactsPermissionLl'", LinearLayout.class);
        smn.contactsPermissionTvMsg = a_2.c(view, R.id.view_slide_menu_contacts_content_permission_tvMsg, "field 'contactsPermissionTvMsg'", TextViewExt.class);
        smn.contactsPermissiontvTvGrant = a_2.c(view, R.id.view_slide_menu_contacts_content_permission_tvGrant, "field 'contactsPermissiontvTvGrant'", TextViewExt.class);
        smn.llContactsSearch = a_2.c(view, R.id.view_slide_menu_contacts_content_search, "field 'llContactsSearch'", LinearLayout.class);
        smn.contactsRlTitle = a_2.c(view, R.id.view_slide_menu_contacts_content_search_title, "field 'contactsRlTitle'", RelativeLayout.class);
        smn.contactsTvTitle = a_2.c(view, R.id.view_slide_menu_contacts_content_search_title_tv, "field 'contactsTvTitle'", TextViewExt.class);
        smn.contactsIvExt = a_2.c(view, R.id.view_slide_menu_contacts_content_search_title_tvExt, "field 'contactsIvExt'", ImageView.class);
        smn.rcContacts = a_2.c(view, R.id.view_slide_menu_contacts_content_search_rc, "field 'rcContacts'", RecyclerView.class);
        smn.rlExt = a_2.c(view, R.id.view_slide_menu_search_ext, "field 'rlExt'", RelativeLayout.class);
        smn.rlWeb = a_2.c(view, R.id.view_slide_menu_search_ext_rlWeb, "field 'rlWeb'", RelativeLayout.class);
        smn.ivWeb = a_2.c(view, R.id.view_slide_menu_search_ext_web_iv, "field 'ivWeb'", ImageView.class);
        smn.rlStore = a_2.c(view, R.id.view_slide_menu_search_ext_rlStore, "field 'rlStore'", RelativeLayout.class);
        smn.ivStore = a_2.c(view, R.id.view_slide_menu_search_ext_store_iv, "field 'ivStore'", ImageView.class);
        smn.rlMap = a_2.c(view, R.id.view_slide_menu_search_ext_rlMap, "field 'rlMap'", RelativeLayout.class);
        smn.ivMap = a_2.c(view, R.id.view_slide_menu_search_ext_map_iv, "field 'ivMap'", ImageView.class);
        smn.tvEdit = a_2.c(view, R.id.view_sm_new_tvEdit, "field 'tvEdit'", TextViewExt.class);
    }
}
