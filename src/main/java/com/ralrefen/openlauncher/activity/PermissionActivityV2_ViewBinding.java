/*
 * Fills the eight @BindView fields of a PermissionActivityV2 from views found under source by id;
 * ButterKnife.bind(this) in that activity's onCreate constructs it. Each lookup goes through
 * findRequiredViewAsType, which throws if the id is absent or the view has another type, so a
 * layout lacking any of these ids fails at bind time rather than later.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class PermissionActivityV2_ViewBinding implements Unbinder {
  public PermissionActivityV2_ViewBinding(PermissionActivityV2 target, View source) {
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.activity_permission_rlAll, "field 'rlAll'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_permission_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.ivHelp = Utils.findRequiredViewAsType(source, R.id.activity_permission_ivHelp, "field 'ivHelp'", ImageView.class);
    target.ivHelp1 = Utils.findRequiredViewAsType(source, R.id.activity_permission_ivHelp1, "field 'ivHelp1'", ImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.activity_permission_tvMsg, "field 'tvMsg'", TextViewExt.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.activity_permission_tvOk, "field 'tvOk'", TextViewExt.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.activity_permission_pb, "field 'pb'", ProgressBar.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.activity_permission_tvSkip, "field 'tvSkip'", TextViewExt.class);
  }

  /**
   * Empty, so unbinding leaves the activity's view fields assigned.
   */
  @Override
  public void unbind() {
  }
}
