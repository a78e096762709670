/*
 * Assigns SelectThemeFragment's three bound views from the inflated page. ButterKnife.bind(this,
 * itemView) finds this class by the target's class name and calls its constructor.
 */
package com.ralrefen.openlauncher.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SelectThemeFragment_ViewBinding implements Unbinder {
    /**
     * findRequiredViewAsType throws if an id is missing or the view has another type. The quoted
     * field name goes into that error message.
     */
    public SelectThemeFragment_ViewBinding(SelectThemeFragment selectThemeFragment, View view) {
        selectThemeFragment.ivPreview = Utils.findRequiredViewAsType(view, R.id.activity_select_theme_item_ivPreview, "field 'ivPreview'", ImageView.class);
        selectThemeFragment.ivCb = Utils.findRequiredViewAsType(view, R.id.activity_select_theme_item_ivCb, "field 'ivCb'", ImageView.class);
        selectThemeFragment.tvStyle = Utils.findRequiredViewAsType(view, R.id.activity_select_theme_item_tvStyle, "field 'tvStyle'", TextView.class);
    }

    /**
     * Does nothing, so the fragment's view fields keep their references after unbind.
     */
    @Override
    public void unbind() {
    }
}
