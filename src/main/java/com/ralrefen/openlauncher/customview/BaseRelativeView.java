package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Calls the parent constructor with the subclass's context.
 */
public class BaseRelativeView extends RelativeLayout {

    protected BaseRelativeView(Context context) {
        super(context);
    }
}
