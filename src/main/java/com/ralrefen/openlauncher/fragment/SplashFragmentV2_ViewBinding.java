/*
 * Binds SplashFragmentV2's single preview image; a missing or wrongly typed view makes
 * findRequiredViewAsType throw during bind.
 */
package com.ralrefen.openlauncher.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SplashFragmentV2_ViewBinding implements Unbinder {

    public SplashFragmentV2_ViewBinding(SplashFragmentV2 splashFragmentV2, View view) {
        splashFragmentV2.ivPreview = Utils.findRequiredViewAsType(view, R.id.activity_splash_item_v2_ivDemo, "field 'ivPreview'", ImageView.class);
    }

    /**
     * Nothing is released here.
     */
    @Override
    public void unbind() {
    }
}
