/*
 * Binds the icon image, the letter-icon text and the name label of a contact row to the fields of
 * SlideMenuContacts.ViewHolder. Each lookup throws if the layout lacks the id or the view has a
 * different type.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SlideMenuContacts$ViewHolder_ViewBinding implements Unbinder {
  public SlideMenuContacts$ViewHolder_ViewBinding(SlideMenuContacts.ViewHolder target,
      View source) {
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_item_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_item_tvIcon, "field 'tvIcon'", TextViewExt.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.view_slide_menu_item_tvLabel, "field 'tvLabel'", TextViewExt.class);
  }

  /**
   * Clears nothing, so the bound fields keep their views.
   */
  @Override
  public void unbind() {
  }
}
