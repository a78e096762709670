package com.ralrefen.openlauncher.customview;

import android.widget.RelativeLayout;

/**
 * Calls the parent constructor with a null context.
 */
public class BaseRelativeView extends RelativeLayout {

    protected BaseRelativeView() {
        super(null);
    }
}
