/*
 * Binding class that ButterKnife.bind locates by name for FragmentWidgetPreview. It fills
 * ivPreview and tvLabel from source and throws if either id is missing; unbind clears nothing.
 */
package com.ralrefen.openlauncher.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

public class FragmentWidgetPreview_ViewBinding implements Unbinder {
    public FragmentWidgetPreview_ViewBinding(FragmentWidgetPreview target, View source) {
        target.ivPreview = Utils.findRequiredViewAsType(source, R.id.fragment_widget_preview_iv, "field 'ivPreview'", ImageView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.fragment_widget_preview_tvLabel, "field 'tvLabel'", TextViewExt.class);
    }

    @Override
    public void unbind() {

    }
}
