/*
 * Assigns SplashFragment's preview image by id. findRequiredViewAsType throws if the view is
 * missing or is not an ImageView.
 */
package com.ralrefen.openlauncher.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SplashFragment_ViewBinding implements Unbinder {

    public SplashFragment_ViewBinding(SplashFragment splashFragment, View view) {
        splashFragment.ivPreview = Utils.findRequiredViewAsType(view, R.id.activity_splash_item_ivPreview, "field 'ivPreview'", ImageView.class);
    }

    /**
     * Empty, so ivPreview keeps its reference after unbind.
     */
    @Override
    public void unbind() {
    }
}
