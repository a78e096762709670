/*
 * Binds a search row's container, icon, header letter, label and divider to the holder's fields by
 * id, failing with the field name if one is missing.
 */
package com.ralrefen.openlauncher.al;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class ALSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ALSearchAdapter$ViewHolder_ViewBinding(ALSearchAdapter.ViewHolder holder, View view) {
    holder.rlApp = Utils.findRequiredViewAsType(view, R.id.rlApp, "field 'rlApp'", RelativeLayout.class);
    holder.ivIcon = Utils.findRequiredViewAsType(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    holder.tvHeader = Utils.findRequiredViewAsType(view, R.id.tvHeader, "field 'tvHeader'", TextViewExt.class);
    holder.tvLabel = Utils.findRequiredViewAsType(view, R.id.tvLabel, "field 'tvLabel'", TextViewExt.class);
    // The divider is bound as a plain view, so any view type fits the id.
    holder.line0 = Utils.findRequiredView(view, R.id.line0, "field 'line0'");
  }

  @Override
  public void unbind() {
  }
}
