/*
 * A RelativeLayout that records window insets and uses them to lay out tagged children. Each time
 * insets are applied, it stores the top and bottom inset heights in AppStateManager and the side
 * insets on the Application. If the desktop is not fullscreen and there is a bottom inset,
 * children tagged "bottom", "bottomPadding" or "navigation" get a margin, a padding or a height
 * equal to that inset.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import com.ralrefen.openlauncher.Application;

import app.launcher.helper.AppSettings;
import app.launcher.helper.AppStateManager;

public class RLExt extends RelativeLayout {
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The getSystemWindowInset getters used below exist from API 20.
        if (Build.VERSION.SDK_INT >= 20) {
            AppStateManager.getInstance().setStatusBarHeight(insets.getSystemWindowInsetTop());
            AppStateManager.getInstance().setNavigationBarHeight(insets.getSystemWindowInsetBottom());
            Application.getInstance2().insetLeft = insets.getSystemWindowInsetLeft();
            Application.getInstance2().insetRight = insets.getSystemWindowInsetRight();
            // In fullscreen mode the insets are still recorded but no child is adjusted.
            if (!AppSettings.getInstance().isDesktopFullscreen()) {
                if (insets.getSystemWindowInsetBottom() > 0) {
                    for (int i = 0; i < getChildCount(); i++) {
                        // Untagged children are skipped. A child with any other tag is left
                        // unchanged.
                        if (getChildAt(i).getTag() != null) {
                            if (getChildAt(i).getTag().equals("bottom")) {
                                // These LayoutParams are changed in place, and a "bottom" child
                                // has to sit in this RelativeLayout for the cast to hold.
                                LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                                lp.bottomMargin = insets.getSystemWindowInsetBottom();
                            } else if (getChildAt(i).getTag().equals("bottomPadding")) {
                                getChildAt(i).setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
                            } else if (getChildAt(i).getTag().equals("navigation")) {
                                LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                                lp.height = insets.getSystemWindowInsetBottom();
                            }
                        }
                    }
                }
            }
        }

        // The insets are passed on to the default handling, and its result is returned unchanged.
        return super.onApplyWindowInsets(insets);
    }

    public RLExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
