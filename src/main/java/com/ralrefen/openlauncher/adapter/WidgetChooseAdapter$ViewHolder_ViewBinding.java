/*
 * Wires the header divider, icon and label of a widget row into ViewHolder. The divider uses the
 * untyped lookup because its field is a plain View.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class WidgetChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
  public WidgetChooseAdapter$ViewHolder_ViewBinding(WidgetChooseAdapter.ViewHolder target,
      View source) {
    target.headerLine = Utils.findRequiredView(source, R.id.item_widget_choose_header_line, "field 'headerLine'");
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.item_widget_choose_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.item_widget_choose_tvLabel, "field 'tvLabel'", TextViewExt.class);
  }

  @Override
  public void unbind() {
  }
}
