package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The real-time blur behind the home screen's content (activity_home's blurViewChild).
 */
public class RealtimeBlurViewHomeBg extends RealtimeBlurView {
    /**
     * Only the XML constructor exists, so this view can be inflated but not built in code.
     */
    public RealtimeBlurViewHomeBg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
