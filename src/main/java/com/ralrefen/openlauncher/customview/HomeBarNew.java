/*
 * Provides a gesture home bar, added as an overlay window at the bottom of the screen, with three
 * drag targets. Dragging a target's content view far enough upward triggers that target's action:
 * home in the middle, and recents or back on the sides through the accessibility service,
 * depending on the bar style. If the accessibility service is absent, a permission dialog is
 * requested instead. onTouch, the return animations and the style settings share the dragView,
 * shadowView and dragging fields. Callers attach the bar with reattachToWindow and remove it with
 * detachFromWindow.
 */
package com.ralrefen.openlauncher.customview;

import android.accessibilityservice.AccessibilityService;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.service.AccessibilityServiceExt;
import com.ralrefen.openlauncher.service.OverlayService;
import com.launcher.launcher2022.R;

import app.launcher.helper.StringUtils;

import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;

public class HomeBarNew extends RelativeLayout implements View.OnTouchListener {
    /**
     * This is true from ACTION_DOWN until an action fires or the finger lifts. The
     * return-animation listeners check it so they clear dragView only if no new drag has started.
     */
    private boolean dragging = false;
    private float touchStartX = 0;
    private float touchStartY = 0;

    /**
     * Changing this container's alpha hides or shows the whole bar without changing its size or
     * its touch handling.
     */
    @BindView(R.id.view_home_bar_all)
    LinearLayout llAll;

    @BindView(R.id.view_home_bar_rl0)
    RelativeLayout rl0;

    @BindView(R.id.view_home_bar_rl0_ivContent)
    View ivContent0;

    @BindView(R.id.view_home_bar_rl0_ivShadow)
    View ivShadow0;

    @BindView(R.id.view_home_bar_rl1)
    RelativeLayout rl1;

    @BindView(R.id.view_home_bar_rl1_ivContent)
    View ivContent1;

    @BindView(R.id.view_home_bar_rl1_ivShadow)
    View ivShadow1;

    @BindView(R.id.view_home_bar_rl2)
    RelativeLayout rl2;

    @BindView(R.id.view_home_bar_rl2_ivContent)
    View ivContent2;

    @BindView(R.id.view_home_bar_rl2_ivShadow)
    View ivShadow2;

    /**
     * These are the content and shadow views moved by the current gesture. shadowView is set only
     * when the shadow setting is on. Both are cleared when their return animation ends.
     */
    private View dragView, shadowView;
    /**
     * This manager is used by reattachToWindow and detachFromWindow. detachFromWindow sets it back
     * to null.
     */
    private WindowManager windowManager;

    public HomeBarNew(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        View root = inflate(getContext(), R.layout.view_home_bar, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(root, params);

        ButterKnife.bind(this, root);

        // The shadow setting is read once here, at construction. A bar built with shadows off
        // keeps them hidden until it is rebuilt.
        if (!AppSettings.getInstance().isHomeBarShadow()) {
            ivShadow0.setVisibility(GONE);
            ivShadow1.setVisibility(GONE);
            ivShadow2.setVisibility(GONE);
        }

        // Style 2 shows only the middle target. The side content and shadow views are made
        // INVISIBLE, not GONE, so their slots keep their space, and only rl1 gets the touch
        // listener. Raising rl1's weight to 4 makes it take more of the row.
        if (AppSettings.getInstance().getStyleHomeBar() == 2) {
            ivContent0.setVisibility(INVISIBLE);
            ivContent2.setVisibility(INVISIBLE);
            ivShadow0.setVisibility(INVISIBLE);
            ivShadow2.setVisibility(INVISIBLE);
            rl1.setOnTouchListener(this);
            LinearLayout.LayoutParams paramsX = (LinearLayout.LayoutParams) rl1.getLayoutParams();
            paramsX.weight = 4;
            rl1.setLayoutParams(paramsX);
        } else {
            rl0.setOnTouchListener(this);
            rl1.setOnTouchListener(this);
            rl2.setOnTouchListener(this);
        }

        WindowManager.LayoutParams params2;
        // TYPE_PHONE cannot be used for app overlays from Android O onward, so
        // TYPE_APPLICATION_OVERLAY is used there. FLAG_NOT_FOCUSABLE keeps key input going to the
        // window underneath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            params2 = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        else
            params2 = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        // The window params are stored on the view itself so that reattachToWindow can pass
        // getLayoutParams() back to the window manager.
        params2.gravity = Gravity.BOTTOM;
        setLayoutParams(params2);
    }

    /**
     * Removes the view and then adds it again, each step in its own try. A bar that is not
     * attached yet still gets added, because the failing removeView is ignored.
     */
    public void reattachToWindow() {
        try {
            windowManager.removeView(this);
        } catch (Exception e) {

        }
        try {
            windowManager.addView(this, getLayoutParams());
        } catch (Exception e) {

        }
    }

    /**
     * The manager is fetched again if it was cleared, so this method can be called more than once.
     * Any failure, such as the view not being attached, is ignored.
     */
    public void detachFromWindow() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            }
            windowManager.removeView(this);
            windowManager = null;
        } catch (Exception e) {

        }
    }

    /**
     * Only the alpha changes, so a hidden bar still takes touches and can still fire actions.
     */
    public void hideContent() {
        if (llAll != null) {
            llAll.setAlpha(0);
        }
    }

    public void showContent() {
        if (llAll != null) {
            llAll.setAlpha(1);
        }
    }

    /**
     * This covers removals that start elsewhere: the view is removed through the manager again,
     * with any error ignored, and the manager reference is dropped.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachFromWindow();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Records the touch point relative to the touched target and picks that target's
            // content view. The shadow view is picked only if the shadow setting is on. Any view
            // that is neither rl0 nor rl1 is treated as rl2.
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                touchStartX = event.getX();
                touchStartY = event.getY();

                if (v.getId() == rl0.getId()) {
                    dragView = ivContent0;
                    if (AppSettings.getInstance().isHomeBarShadow()) {
                        shadowView = ivShadow0;
                    }
                } else if (v.getId() == rl1.getId()) {
                    dragView = ivContent1;
                    if (AppSettings.getInstance().isHomeBarShadow()) {
                        shadowView = ivShadow1;
                    }
                } else {
                    dragView = ivContent2;
                    if (AppSettings.getInstance().isHomeBarShadow()) {
                        shadowView = ivShadow2;
                    }
                }
                break;
            // Both the content and the shadow follow the finger by the offset from the down point.
            // A move of 10px left and 50px up gives a translation of (-10, -50).
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                if (dragView == null) return false;

                dragView.setTranslationX(event.getX() - touchStartX);
                dragView.setTranslationY(event.getY() - touchStartY);

                if (shadowView != null) {
                    shadowView.setTranslationX(event.getX() - touchStartX);
                    shadowView.setTranslationY(event.getY() - touchStartY);
                }

                // Dragged far enough upwards: trigger the action of the dragged button
                if (dragView.getTranslationY() < ((int) getResources().getDimension(R.dimen.home_bar_margin_bottom_top) * (-7))) {
                    // The threshold is the home_bar_margin_bottom_top dimension, truncated to an
                    // int and then multiplied by -7. For a 4.6px dimension it is -28, so an action
                    // fires once the view is more than 28px above its rest position.
                    if (AppSettings.getInstance().isHomeBarVibrate()) {
                        StringUtils.vibrate(getContext(), 100);
                    }

                    // The left target does recents in style 0 and back in other styles. After the
                    // global action, any open control center is collapsed and the notification
                    // center is hidden.
                    if (dragView.getId() == ivContent0.getId()) {
                        if (AccessibilityServiceExt.instance != null) {
                            if (AppSettings.getInstance().getStyleHomeBar() == 0) {
                                AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                            } else {
                                AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                            }
                            if (OverlayService.overlayService != null) {
                                if (OverlayService.overlayService.controlCenter != null) {
                                    OverlayService.overlayService.controlCenter.setExpanded(false);
                                }
                                if (OverlayService.overlayService.notificationCenter != null) {
                                    OverlayService.overlayService.notificationCenter.animateShow(false);
                                }
                            }
                        } else {
                            // Without the accessibility service, no global action can run. The
                            // service is asked instead to show dialog type 3 with a title and a
                            // message, given as key/value pairs.
                            OverlayService.startServiceExt(getContext(), "ACION_DRAW_DIALOG", 3,
                                    new String[][]{
                                            {"title", getContext().getString(R.string.request_permission_title)},
                                            {"msg", getContext().getString(R.string.accessibility_permission_msg)}
                                    });
                        }
                    } else if (dragView.getId() == ivContent1.getId()) {
                        // The middle target goes home directly and needs no accessibility service.
                        LauncherHelper.goHome(getContext());
                    } else {
                        // The right target mirrors the left one: back in style 0 and recents
                        // otherwise.
                        if (AccessibilityServiceExt.instance != null) {
                            if (AppSettings.getInstance().getStyleHomeBar() == 0) {
                                AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                            } else {
                                AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                            }
                            if (OverlayService.overlayService != null) {
                                if (OverlayService.overlayService.controlCenter != null) {
                                    OverlayService.overlayService.controlCenter.setExpanded(false);
                                }
                                if (OverlayService.overlayService.notificationCenter != null) {
                                    OverlayService.overlayService.notificationCenter.animateShow(false);
                                }
                            }
                        } else {
                            OverlayService.startServiceExt(getContext(), "ACION_DRAW_DIALOG", 3,
                                    new String[][]{
                                            {"title", getContext().getString(R.string.request_permission_title)},
                                            {"msg", getContext().getString(R.string.accessibility_permission_msg)}
                                    });
                        }
                    }

                    // Clearing dragging first means the rest of this gesture is ignored once an
                    // action has fired. It also lets the end listener below release dragView.
                    dragging = false;
                    dragView.animate().translationX(0).translationY(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (!dragging) dragView = null;
                        }
                    }).start();

                    if (shadowView != null) {
                        shadowView.animate().translationX(0).translationY(0).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                shadowView = null;
                            }
                        }).start();
                    }
                    // Returning false here means the move that fired the action is not consumed.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that already fired an action has dragging set to false, so lifting the
                // finger does nothing more. Otherwise the dragged views spring back to their rest
                // position.
                if (!dragging) return false;

                if (dragView != null) {
                    dragView.animate().translationX(0).translationY(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (!dragging) dragView = null;
                        }
                    }).start();
                }
                if (shadowView != null) {
                    shadowView.animate().translationX(0).translationY(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            shadowView = null;
                        }
                    }).start();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
