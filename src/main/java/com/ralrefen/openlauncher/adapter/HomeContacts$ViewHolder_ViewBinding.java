/*
 * Fills a contact search row's ViewHolder with its views, all found by id in the item layout.
 * These are the thumbnail image, the letter shown in its place, the name and number, the call and
 * message buttons and the separator line. ButterKnife.bind in the holder's constructor finds this
 * class by name and runs it.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

public class HomeContacts$ViewHolder_ViewBinding implements Unbinder {
    public HomeContacts$ViewHolder_ViewBinding(HomeContacts.ViewHolder viewHolder, View view) {
        viewHolder.ivThumbnail = Utils.findRequiredViewAsType(view, R.id.home_search_contacts_item_ivThumbnail, "field 'ivThumbnail'", ImageView.class);
        viewHolder.tvThumbnail = Utils.findRequiredViewAsType(view, R.id.home_search_contacts_item_tvThumbnail, "field 'tvThumbnail'", TextViewExt.class);
        viewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.home_search_contacts_item_tvName, "field 'tvName'", TextViewExt.class);
        viewHolder.tvPhoneNumber = Utils.findRequiredViewAsType(view, R.id.home_search_contacts_item_tvNumber, "field 'tvPhoneNumber'", TextViewExt.class);
        viewHolder.ivCall = Utils.findRequiredViewAsType(view, R.id.home_search_contacts_item_ivCall, "field 'ivCall'", ImageView.class);
        viewHolder.ivSms = Utils.findRequiredViewAsType(view, R.id.home_search_contacts_item_ivSms, "field 'ivSms'", ImageView.class);
        // The separator is kept as a plain View, so no type check applies; the lookup still throws
        // if the id is absent.
        viewHolder.line = Utils.findRequiredView(view, R.id.home_search_contacts_item_line, "field 'line'");
    }

    @Override
    public void unbind() {
    }
}
