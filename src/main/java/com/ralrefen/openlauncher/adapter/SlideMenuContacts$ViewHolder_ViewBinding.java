package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import u1.a_2;

/**
 * Fills the contact row holder's icon, letter and label fields by id.
 */
public class SlideMenuContacts$ViewHolder_ViewBinding implements Unbinder {
  public SlideMenuContacts$ViewHolder_ViewBinding(SlideMenuContacts.ViewHolder target,
      View source) {
    // The string only names the field in the error raised when the view is missing.
    target.ivIcon = a_2.c(source, R.id.view_slide_menu_item_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvIcon = a_2.c(source, R.id.view_slide_menu_item_tvIcon, "field 'tvIcon'", TextViewExt.class);
    target.tvLabel = a_2.c(source, R.id.view_slide_menu_item_tvLabel, "field 'tvLabel'", TextViewExt.class);
  }
}
