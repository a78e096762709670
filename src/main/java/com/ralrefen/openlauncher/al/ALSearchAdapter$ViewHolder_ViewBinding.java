package com.ralrefen.openlauncher.al;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import u1.a_2;

/**
 * Binds the search row's container, icon, header, label and divider by id; the divider as a plain
 * View.
 */
public class ALSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ALSearchAdapter$ViewHolder_ViewBinding(ALSearchAdapter.ViewHolder holder, View view) {
    holder.rlApp = a_2.c(view, R.id.rlApp, "field 'rlApp'", RelativeLayout.class);
    holder.ivIcon = a_2.c(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    holder.tvHeader = a_2.c(view, R.id.tvHeader, "field 'tvHeader'", TextViewExt.class);
    holder.tvLabel = a_2.c(view, R.id.tvLabel, "field 'tvLabel'", TextViewExt.class);
    holder.line0 = a_2.b(view, R.id.line0, "field 'line0'");
  }
}
