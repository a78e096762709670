/*
 * Shows a floating notification card with an icon, a title and a message filled in through
 * setContent. A tap outside the item only sends "ACION_REMOVE_ALL_EXT" to OverlayService. A tap on
 * the item also launches the Intent in the static pendingIntent, if one is set, and collapses the
 * control center. Each time the window gains or loses focus, the card reapplies full-screen system
 * UI flags based on the desktop full-screen setting.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.service.OverlayService;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;

public class FloatingViewNotification extends RelativeLayout {
    @BindView(R.id.floating_view_notification_iv)
    ImageView iv;

    @BindView(R.id.floating_view_notification_tvTitle)
    TextViewExt tvTitle;

    @BindView(R.id.floating_view_notification_tvMsg)
    TextViewExt tvMsg;

    /**
     * This field is static, so it is shared by every instance. The item click consumes it: after
     * one tap it is cleared, and later taps launch nothing until another value is assigned.
     */
    public static Intent pendingIntent;

    public FloatingViewNotification(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View root = inflate(getContext(), R.layout.floating_view_notification, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(root, params);

        ButterKnife.bind(this, root);

        // A tap on the card outside the item only sends the action, without launching anything.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OverlayService.startServiceExt(getContext(), "ACION_REMOVE_ALL_EXT");
            }
        });

        // The item's own listener takes the tap instead of the card listener. It therefore has to
        // send the same action itself before doing its extra work.
        root.findViewById(R.id.floating_view_notification_item).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OverlayService.startServiceExt(getContext(), "ACION_REMOVE_ALL_EXT");
                // The launch happens only if the package manager finds an activity for the Intent,
                // so an Intent nothing can handle is dropped without starting anything.
                if (pendingIntent != null) {
                    if (pendingIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(pendingIntent);
                    }
                    // The field is cleared even when no activity resolved, so the same Intent is
                    // never tried twice.
                    pendingIntent = null;
                }

                // Both the service instance and its controlCenter are checked for null, because
                // the tap can arrive when neither exists.
                if (OverlayService.overlayService != null) {
                    if (OverlayService.overlayService.controlCenter != null) {
                        OverlayService.overlayService.controlCenter.setExpanded(false);
                    }
                }
            }
        });
    }

    /**
     * Any exception is swallowed. If setImageResource throws, the title and message stay unchanged
     * for that call.
     */
    public void setContent(int icon, String title, String msg) {
        try {
            iv.setImageResource(icon);
            tvTitle.setText(title);
            tvMsg.setText(msg);
        } catch (Exception e) {

        }
    }

    /**
     * The flags are reapplied on every focus change. When desktop full-screen is on,
     * HIDE_NAVIGATION is added and the navigation bar is hidden too. Otherwise only the status bar
     * is hidden and the layout still extends behind both bars. Any exception, including one from
     * reading AppSettings, is ignored.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            if (AppSettings.getInstance().isDesktopFullscreen()) {
                setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | SYSTEM_UI_FLAG_IMMERSIVE
                        | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | SYSTEM_UI_FLAG_IMMERSIVE
                        | SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } catch (Exception e) {

        }
    }
}
