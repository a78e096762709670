package com.ralrefen.openlauncher.al;

import android.view.View;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import u1.a_2;

/**
 * Binds the category row's folder and title views by id.
 */
public class ALCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ALCategoryAdapter$ViewHolder_ViewBinding(ALCategoryAdapter.ViewHolder holder, View view) {
    holder.categoryFolder = a_2.c(view, R.id.categoryFolder, "field 'categoryFolder'", CategoryFolder.class);
    holder.tvName = a_2.c(view, R.id.tvName, "field 'tvName'", TextViewExt.class);
  }
}
