/*
 * Full-screen help overlay that inflates its layout into itself and, when shown, attaches itself
 * directly to the WindowManager rather than to an activity's view tree. show adds the overlay and
 * schedules dismiss five seconds later, and a tap anywhere also calls dismiss. One show can
 * therefore lead to two dismiss calls, and dismiss is written to tolerate that.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.launcher.launcher2022.R;

import app.launcher.helper.Logger;

public class PermissionHelpView extends RelativeLayout {

    public PermissionHelpView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View v = RelativeLayout.inflate(getContext(), R.layout.view_permission_help, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, v);
        // Tapping anywhere closes the overlay early; the delayed dismiss from show still runs
        // afterwards.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        setVisibility(GONE);
        final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // removeView throws when the view is no longer attached, as on the second call of a
            // tap-then-timeout pair, so the exception is swallowed.
            try {
                windowManager.removeView(this);
            } catch (Exception ignored) {
            }
        }
    }

    public void show() {
        try {
            final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return;
            }
            final WindowManager.LayoutParams layoutParams;
            // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY; older releases use
            // TYPE_PHONE here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSLUCENT);
            } else {
                layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSLUCENT);
            }
            // Adding fails without the draw-over-other-apps permission; that and any other
            // exception is logged below and the help is simply not shown.
            windowManager.addView(this, layoutParams);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 5000);
        } catch (Exception e) {
            Logger.error("show permission help", e);
        }
    }
}
