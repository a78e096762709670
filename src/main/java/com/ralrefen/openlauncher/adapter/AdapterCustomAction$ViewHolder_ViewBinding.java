package com.ralrefen.openlauncher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import u1.a_2;

/**
 * Binds the name, check icon and divider; the divider is looked up as a plain View.
 */
public class AdapterCustomAction$ViewHolder_ViewBinding implements Unbinder {
    public AdapterCustomAction$ViewHolder_ViewBinding(AdapterCustomAction.ViewHolder target, View source) {
        target.tvName = a_2.c(source, R.id.activity_settings_touch_select_action_item_tvName, "field 'tvName'", TextViewExt.class);
        target.ivCheck = a_2.c(source, R.id.activity_settings_touch_select_action_item_ivCheck, "field 'ivCheck'", ImageView.class);
        target.line = a_2.b(source, R.id.activity_settings_touch_select_action_item_line, "field 'line'");
    }
}
