/*
 * Draws a thin handle in a system overlay window, vertically centred at the right edge of the
 * screen, and turns touches on it into two gestures. A drag to the left drives the control center
 * held by OverlayService through setDragProgress. On release, the control center is expanded or
 * collapsed according to its alpha. Holding still for 400 ms fires r, which widens the handle and
 * sets moving so that vertical drags reposition the window. The view owns one
 * WindowManager.LayoutParams, and every later updateViewLayout call edits that object in place, so
 * the view must already be attached to that window manager when touches arrive.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.base.BaseApplication;
import app.recording.HomeTransition;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.service.OverlayService;
import com.launcher.launcher2022.R;

import app.launcher.helper.StringUtils;

public class CCExt extends FrameLayout {
    @BindView(R.id.view_ccext_line0)
    View line0;
    @BindView(R.id.view_ccext_line1)
    View line1;
    @BindView(R.id.ivMove)
    ImageView ivMove;
    private WindowManager windowManager;
    /**
     * Shared by setupView, r and onTouchEvent; its width and y are changed in place and then
     * pushed to the window with updateViewLayout.
     */
    private android.view.WindowManager.LayoutParams layoutParams = null;
    /**
     * Set true only by r after the long press; while it is false, ACTION_MOVE leaves the window
     * position alone.
     */
    private boolean moving = false;
    private float touchStartX;
    private float touchStartY;
    /**
     * Window y captured on ACTION_DOWN; vertical dragging adds the raw finger offset to this
     * snapshot rather than to the live value.
     */
    private int initialY;
    // Long press widens the handle so it can be dragged vertically
    private Runnable r = new Runnable() {
        @Override
        public void run() {
            try {
                StringUtils.vibrate(getContext(), 24);
                moving = true;
                // Widens the window from _12sdp to _60sdp so the ivMove icon fits; ACTION_UP
                // shrinks it back to _12sdp.
                layoutParams.width = getResources().getDimensionPixelSize(R.dimen._60sdp);
                windowManager.updateViewLayout(CCExt.this, layoutParams);
                ivMove.setVisibility(VISIBLE);
                line0.setBackgroundResource(R.drawable.ccext_bg_selected);
            } catch (Exception e) {
            }
        }
    };

    public CCExt(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // From API 26, apps must use TYPE_APPLICATION_OVERLAY for overlay windows instead of
        // TYPE_PHONE; apart from the type, both branches build identical params.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.layoutParams = new WindowManager.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen._12sdp),
                    getResources().getDimensionPixelSize(R.dimen._100sdp),
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            this.layoutParams = new WindowManager.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen._12sdp),
                    getResources().getDimensionPixelSize(R.dimen._100sdp),
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.x = 0;
        // Centres the handle vertically: with a 2000 px screen and a 300 px _100sdp height, y =
        // 1000 - 150 = 850 px from the top.
        layoutParams.y = BaseApplication.getInstance().getScreenHeight() / 2 - getResources().getDimensionPixelSize(R.dimen._100sdp) / 2;
        setLayoutParams(layoutParams);
        View view = inflate(getContext(), R.layout.view_ccext, null);
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = layoutParams.y;
                touchStartX = event.getRawX();
                touchStartY = event.getRawY();
                moving = false;
                // Cancels any long press still pending from an earlier gesture before starting a
                // fresh 400 ms timer.
                removeCallbacks(r);
                postDelayed(r, 400);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - touchStartX;
                // A horizontal move of 40 px or more before the timer fires cancels the long
                // press, so a sideways swipe never turns into repositioning.
                if (!moving && Math.abs(dx) >= 40f) {
                    removeCallbacks(r);
                }
                if (moving) {
                    float dy = event.getRawY() - touchStartY;
                    // Example: with initialY 850 and the finger 120 px higher, dy = -120 and y
                    // becomes 730.
                    layoutParams.y = (int) (initialY + dy);
                    windowManager.updateViewLayout(this, layoutParams);
                }
                if (OverlayService.overlayService != null && OverlayService.overlayService.controlCenter != null) {
                    // A drag to the right, or no horizontal travel, hides the panel and zeroes its
                    // progress; this break leaves the whole switch.
                    if (dx >= 0) {
                        if (OverlayService.overlayService.controlCenter.getVisibility() != GONE) {
                            OverlayService.overlayService.controlCenter.setVisibility(GONE);
                        }
                        OverlayService.overlayService.controlCenter.setDragProgress(0, 0);
                        break;
                    }
                    if (OverlayService.overlayService.controlCenter.getVisibility() != VISIBLE) {
                        OverlayService.overlayService.controlCenter.setVisibility(VISIBLE);
                    }
                    // dx becomes the leftward distance; with controlCenterDragDistance 600, dx =
                    // 150 gives progress 0.25, and any distance past 600 is capped at 1.
                    dx *= -1;
                    OverlayService.overlayService.controlCenter.setDragProgress(Math.min(dx / HomeTransition.controlCenterDragDistance, 1), dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moving = false;
                removeCallbacks(r);
                // ivMove is visible only after r has run, so this branch undoes the long-press
                // state; line0 is hidden while the window shrinks and shown again 200 ms later.
                if (ivMove.getVisibility() != GONE) {
                    ivMove.setVisibility(GONE);
                    line0.setVisibility(GONE);

                    layoutParams.width = getResources().getDimensionPixelSize(R.dimen._12sdp);
                    windowManager.updateViewLayout(this, layoutParams);
                    line0.setBackgroundResource(R.drawable.ccext_bg);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            line0.setVisibility(VISIBLE);
                        }
                    }, 200);
                }
                if (OverlayService.overlayService != null && OverlayService.overlayService.controlCenter != null) {
                    // The release decision uses the panel's current alpha: at 0.2 or above the
                    // panel is expanded, below it is collapsed, and this also runs after a
                    // reposition-only gesture.
                    if (OverlayService.overlayService.controlCenter.getAlpha() >= 0.2f) {
                        OverlayService.overlayService.controlCenter.setExpanded(true);
                    } else {
                        OverlayService.overlayService.controlCenter.setExpanded(false);
                    }
                }
                break;
        }
        // Returning true for every action, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this view.
        return true;
    }
}
