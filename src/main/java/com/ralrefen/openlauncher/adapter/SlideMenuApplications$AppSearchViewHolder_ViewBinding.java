/*
 * Binds the three views of a row in the slide menu's app search list to the fields of
 * SlideMenuApplications.AppSearchViewHolder. ButterKnife.bind in the holder's constructor finds
 * this class by the holder's nested class name plus the _ViewBinding suffix.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.ralrefen.openlauncher.widget.AppItemViewTiny;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SlideMenuApplications$AppSearchViewHolder_ViewBinding implements Unbinder {
  public SlideMenuApplications$AppSearchViewHolder_ViewBinding(
      SlideMenuApplications.AppSearchViewHolder target, View source) {
    // Each lookup throws if the row layout lacks the id or the view has another type, and the
    // quoted field name goes into that error message.
    target.rlIcon = Utils.findRequiredViewAsType(source, R.id.home_search_applications_item_icon, "field 'rlIcon'", RelativeLayout.class);
    target.appItemViewTiny = Utils.findRequiredViewAsType(source, R.id.home_search_applications_item_ivIcon, "field 'appItemViewTiny'", AppItemViewTiny.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.home_search_applications_item_tvLabel, "field 'tvLabel'", TextViewExt.class);
  }

  /**
   * Releases nothing, so the holder's view fields stay set after unbinding.
   */
  @Override
  public void unbind() {
  }
}
