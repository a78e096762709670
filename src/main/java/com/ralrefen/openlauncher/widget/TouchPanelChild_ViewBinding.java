/*
 * Sets the icon and title fields of TouchPanelChild from its inflated item layout when ButterKnife
 * binds it; a missing id or a wrong view type throws, naming the field.
 */
package com.ralrefen.openlauncher.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class TouchPanelChild_ViewBinding implements Unbinder {
    public TouchPanelChild_ViewBinding(TouchPanelChild target, View view) {
        target.ivIcon = Utils.findRequiredViewAsType(view, R.id.touch_panel_child_ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.touch_panel_child_tvTitle, "field 'tvTitle'", TextViewExt.class);
    }

    @Override
    public void unbind() {
    }
}
