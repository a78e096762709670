/*
 * Assigns SplashFragmentV3's preview and check views by id from the inflated tile. Both views are
 * required, so bind throws if either is missing or of another type.
 */
package com.ralrefen.openlauncher.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SplashFragmentV3_ViewBinding implements Unbinder {
    public SplashFragmentV3_ViewBinding(SplashFragmentV3 splashFragmentV3, View view) {
        splashFragmentV3.ivPreview = Utils.findRequiredViewAsType(view, R.id.activity_splash_item_v3_ivDemo, "field 'ivPreview'", ImageView.class);
        splashFragmentV3.ivCheck = Utils.findRequiredViewAsType(view, R.id.activity_splash_item_v3_ivCheck, "field 'ivCheck'", ImageView.class);
    }

    /**
     * Leaves both fields set; nothing is cleared.
     */
    @Override
    public void unbind() {
    }
}
