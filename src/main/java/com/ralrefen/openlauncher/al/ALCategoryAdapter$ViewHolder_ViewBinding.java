/*
 * Binds a category row's folder view and name text to the holder's fields by id, failing with the
 * field name if a view is missing.
 */
package com.ralrefen.openlauncher.al;

import android.view.View;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class ALCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ALCategoryAdapter$ViewHolder_ViewBinding(ALCategoryAdapter.ViewHolder holder, View view) {
    // A required lookup throws if the id is missing or the view has another type, naming the field
    // in the message.
    holder.categoryFolder = Utils.findRequiredViewAsType(view, R.id.categoryFolder, "field 'categoryFolder'", CategoryFolder.class);
    holder.tvName = Utils.findRequiredViewAsType(view, R.id.tvName, "field 'tvName'", TextViewExt.class);
  }

  @Override
  public void unbind() {
  }
}
