/*
 * Assigns the six views of the transformer preview layout to SettingsTransformer's fields during
 * ButterKnife.bind. It throws if an id is absent or a view has another class.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsTransformer_ViewBinding implements Unbinder {
  public SettingsTransformer_ViewBinding(SettingsTransformer target, View source) {
    target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer_actionbar, "field 'rlActionbar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
    // vp must be an androidx ViewPager, since SettingsTransformer calls its fake-drag and
    // page-transformer methods.
    target.vp = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer_vp, "field 'vp'", ViewPager.class);
    target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer_rcView, "field 'rcView'", RecyclerView.class);
    target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_transformer_all, "field 'all'", RelativeLayout.class);
  }

  /**
   * Leaves all six fields set; nothing is released.
   */
  @Override
  public void unbind() {
  }
}
