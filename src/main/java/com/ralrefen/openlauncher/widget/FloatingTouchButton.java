/*
 * Shows a draggable floating button in its own overlay window. The constructor adds it to the
 * WindowManager. dispatchTouchEvent then drags it within bounds, turns taps, double taps and 600
 * ms holds into EventBus MessageEvents, and can snap it to the nearer side edge on release. It
 * fades to 30% of the configured alpha 6 s after start and 3 s after each release, and any new
 * touch restores it. updateBounds rescales the position when size or configuration changes, and
 * release, also run on detach, removes the window and unhooks the snap animation.
 */
package com.ralrefen.openlauncher.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;
import app.launcher.helper.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import app.launcher.helper.Logger;

public class FloatingTouchButton extends AppCompatImageView implements View.OnTouchListener {
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private DisplayMetrics displayMetrics;
    /**
     * Time of the last accepted tap. Two tap releases less than 200 ms apart count as a double
     * tap.
     */
    private long lastClickTime = 0;

    /**
     * Finger position on screen at touch down. Raw coordinates do not change when the window moves
     * under the finger.
     */
    private float touchDownRawX, touchDownRawY;
    /**
     * Window position at touch down. A drag adds the finger's raw offset to these values.
     */
    private int downStartX, downStartY;
    /**
     * Allowed range for the window's x and y. Left and top are set only to 0.
     */
    private Rect bounds;
    private ValueAnimator snapAnimator;

    /**
     * Posted 200 ms after a tap when a double-tap action is configured. The next touch down
     * removes it, so a second tap can become a double tap instead.
     */
    private final Runnable singleClickAction = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MessageEvent("action_single_click_touch_button"));
        }
    };

    /**
     * Set when the hold fires, so the release that follows is not also counted as a tap.
     */
    private boolean longPressFired = false;
    private final Runnable longPressAction = new Runnable() {
        @Override
        public void run() {
            longPressFired = true;
            EventBus.getDefault().post(new MessageEvent("action_long_press_touch_button"));
        }
    };

    private final Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            // Dimmed level: with a touch alpha of 80, the button fades to 0.8 × 0.3 = 0.24.
            setAlpha(AppSettings.getInstance().getTouchAlpha() / 100f * 0.3f);
        }
    };

    private int getSystemDimen(String dimenName) {
        // Looks up a framework dimension by name and returns 0 when the platform lacks it, so a
        // missing bar counts as zero height.
        int id = getResources().getIdentifier(dimenName, "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public FloatingTouchButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        bounds = new Rect();
        setImageResource(R.drawable.ic_touch_default);
        setScaleType(ScaleType.CENTER_CROP);

        // From Android O on, overlay windows need TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE. Not focusable keeps key input with the app below, and not touch modal lets
        // touches outside the button reach other windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(
                    AppSettings.getInstance().getScaledIconSize(),
                    AppSettings.getInstance().getScaledIconSize(),
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(
                    AppSettings.getInstance().getScaledIconSize(),
                    AppSettings.getInstance().getScaledIconSize(),
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        // Top-left gravity makes x and y plain offsets from the top-left corner, matching the
        // bounds rectangle.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // A saved position is restored only when saving is enabled; otherwise the button starts at
        // (0, 100).
        layoutParams.x = AppSettings.getInstance().isTouchSavePosition() ? AppSettings.getInstance().getTouchPositionX() : 0;
        layoutParams.y = AppSettings.getInstance().isTouchSavePosition() ? AppSettings.getInstance().getTouchPositionY() : 100;
        setAlpha(AppSettings.getInstance().getTouchAlpha() / 100f);
        setLayoutParams(layoutParams);
        // The overlay window exists from construction on, until release runs or the view is
        // detached.
        windowManager.addView(this, getLayoutParams());
        setOnTouchListener(this);
        postDelayed(fadeRunnable, 6000);
    }

    private void snapToEdge(int startX) {
        // Picks the right edge when the start is past the middle of the screen minus the button.
        // With a 1080 px screen and a 120 px button, any x above 480 snaps to bounds.right.
        int endX = (startX > (displayMetrics.widthPixels - getWidth()) / 2) ? bounds.right : bounds.left;
        endX = Math.min(Math.max(bounds.left, endX), bounds.right);
        // The target is saved at once, before the animation reaches it.
        if (AppSettings.getInstance().isTouchSavePosition())
            AppSettings.getInstance().setTouchPositionX(endX);
        snapAnimator = ValueAnimator.ofInt(startX, endX);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The listener stops moving the window once the view is detached or release has
                // cleared windowManager.
                if (!ViewCompat.isAttachedToWindow(FloatingTouchButton.this)) {
                    return;
                }
                layoutParams.x = (int) animation.getAnimatedValue();
                if (windowManager == null) return;
                windowManager.updateViewLayout(FloatingTouchButton.this, layoutParams);
            }
        });
        // With animation turned off the duration is 0, so the button jumps to the edge.
        snapAnimator.setDuration(AppSettings.getInstance().isTouchAnimation() ? 450 : 0);
        // The overshoot lets the button pass the edge slightly before it settles.
        snapAnimator.setInterpolator(new OvershootInterpolator(1.25f));
        snapAnimator.start();
    }

    private void updateBounds() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Real metrics include the area under the system bars, so the bar heights are
                // subtracted below.
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            } else {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }
            int buttonWidth = getMeasuredWidth();
            int buttonHeight = getMeasuredHeight();
            int screenW = displayMetrics.widthPixels;
            int screenH = displayMetrics.heightPixels;
            int statusHeight = getSystemDimen("status_bar_height");
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int statusHeightLandscape = getSystemDimen("status_bar_height_landscape");
                if (statusHeightLandscape != 0) statusHeight = statusHeightLandscape;
            }
            int navigationHeight = getSystemDimen("navigation_bar_height");

            // The position is taken as a fraction of the old range before bounds change, so
            // rotation keeps the button in the same relative place: x 480 in a 960 px range
            // becomes 1000 in a 2000 px one. While the old range is empty, as on the first call,
            // the float division gives infinity or NaN. That fails the range test below, leaving
            // only the clamping.
            float xRatio = layoutParams.x / ((float) bounds.right - bounds.left);
            float yRatio = layoutParams.y / ((float) bounds.bottom - bounds.top);

            // In landscape the navigation bar is subtracted from the width instead of the height.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                bounds.set(0, 0, screenW - buttonWidth, screenH - buttonHeight - statusHeight - navigationHeight);
            } else {
                bounds.set(0, 0, screenW - buttonWidth - navigationHeight, screenH - buttonHeight - statusHeight);
            }

            if (xRatio >= 0.0f && xRatio <= 1.0f && yRatio >= 0.0f && yRatio <= 1.0f) {
                layoutParams.x = (int) (xRatio * (bounds.right - bounds.left));
                layoutParams.y = (int) (yRatio * (bounds.bottom - bounds.top));
                windowManager.updateViewLayout(this, layoutParams);
            }

            // Clamping also runs after the rescale, catching positions that fall outside the new
            // range.
            if (layoutParams.x < bounds.left) {
                layoutParams.x = bounds.left;
                windowManager.updateViewLayout(this, layoutParams);
            } else if (layoutParams.x > bounds.right) {
                layoutParams.x = bounds.right;
                windowManager.updateViewLayout(this, layoutParams);
            }
            if (layoutParams.y < bounds.top) {
                layoutParams.y = bounds.top;
                windowManager.updateViewLayout(this, layoutParams);
            } else if (layoutParams.y > bounds.bottom) {
                layoutParams.y = bounds.bottom;
                windowManager.updateViewLayout(this, layoutParams);
            }

            // A snap that is still running would keep writing its old target over the new
            // position.
            if (snapAnimator != null && snapAnimator.isRunning()) {
                snapAnimator.cancel();
                snapAnimator = null;
            }

        } catch (Exception ignored) {

        }
    }

    /**
     * Gestures are handled here, before the touch listener sees them; onTouch only returns true.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downStartX = layoutParams.x;
                    downStartY = layoutParams.y;
                    touchDownRawX = event.getRawX();
                    touchDownRawY = event.getRawY();
                    // A hold of 600 ms without moving more than 12 px fires the long-press event.
                    postDelayed(longPressAction, 600);
                    removeCallbacks(fadeRunnable);
                    removeCallbacks(singleClickAction);
                    // Any touch cancels a pending fade and a pending single tap, and restores the
                    // full configured opacity.
                    setAlpha(AppSettings.getInstance().getTouchAlpha() / 100f);
                    return true;

                case MotionEvent.ACTION_MOVE:
                    int deltaW = (int) (event.getRawX() - touchDownRawX);
                    int deltaH = (int) (event.getRawY() - touchDownRawY);
                    // Each move sets the position to the down position plus the total raw offset,
                    // then clamps it to bounds.
                    int nextX = downStartX + deltaW;
                    nextX = (nextX < bounds.left) ? bounds.left : nextX;
                    nextX = (nextX > bounds.right) ? bounds.right : nextX;
                    layoutParams.x = nextX;

                    int nextY = downStartY + deltaH;
                    nextY = (nextY < bounds.top) ? bounds.top : nextY;
                    nextY = (nextY > bounds.bottom) ? bounds.bottom : nextY;
                    layoutParams.y = nextY;

                    // With saving enabled, the position is written to settings on every move, not
                    // only on release.
                    if (AppSettings.getInstance().isTouchSavePosition()) {
                        AppSettings.getInstance().setTouchPositionX(layoutParams.x);
                        AppSettings.getInstance().setTouchPositionY(layoutParams.y);
                    }

                    windowManager.updateViewLayout(FloatingTouchButton.this, layoutParams);
                    // Moving more than 12 px on either axis cancels the hold, but the window still
                    // follows smaller moves.
                    if (Math.abs(deltaW) > 12 || Math.abs(deltaH) > 12) {
                        removeCallbacks(longPressAction);
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    // After a long press, the release only clears the flag and reports no tap.
                    if (longPressFired) {
                        longPressFired = false;

                    } else {
                        int moveDistance = Math.abs((int) (event.getRawX() - touchDownRawX));
                        int moveDistanceY = Math.abs((int) (event.getRawY() - touchDownRawY));
                        // A release within 12 px of the down point on both axes counts as a tap.
                        if (moveDistance < 12 && moveDistanceY < 12) {
                            //click
                            if (AppSettings.getInstance().getTouchCustomAction(1) == 0) {
                                // A custom action of 0 means no double-tap handling, so the single
                                // tap is posted at once.
                                EventBus.getDefault().post(new MessageEvent("action_single_click_touch_button"));
                            } else {
                                // Example: a release at 1000 ms posts the single tap for 1200 ms.
                                // A down at 1100 removes it, and a release at 1150 comes 150 ms
                                // after the first, so the double tap is posted instead.
                                long now = System.currentTimeMillis();
                                if (now - lastClickTime < 200) {
                                    EventBus.getDefault().post(new MessageEvent("action_double_click_touch_button"));
                                } else {
                                    postDelayed(singleClickAction, 200);
                                }
                                lastClickTime = now;
                            }
                        }
                    }
                    // Snapping runs on every release, including after drags and long presses.
                    if (AppSettings.getInstance().isTouchMoveToEdge()) {
                        snapToEdge(layoutParams.x);
                    }
                    removeCallbacks(longPressAction);
                    // The fade is rearmed for 3 s after the last release.
                    removeCallbacks(fadeRunnable);
                    postDelayed(fadeRunnable, 3000);
                    return true;
            }
        } catch (Exception e) {
            Logger.logException("error onTouch button", e);
        }
        // Every event is reported as consumed, including unhandled actions and ones that threw.
        return true;
    }

    /**
     * Clearing windowManager makes a second call skip removeView. Removing the animator listeners
     * stops a running snap from updating the removed window.
     */
    public void release() {
        removeCallbacks(fadeRunnable);
        try {
            if (windowManager != null) {
                windowManager.removeView(this);
                windowManager = null;
            }
        } catch (Exception ignored) {
        }
        if (snapAnimator != null) {
            snapAnimator.removeAllUpdateListeners();
            snapAnimator = null;
        }
    }

    /**
     * Reports the overlay window's position rather than the view's offset inside its window. It
     * falls back to the view's own value until layoutParams is set.
     */
    public float getX() {
        if (layoutParams != null) {
            return layoutParams.x;
        } else {
            return super.getX();
        }
    }

    public float getY() {
        if (layoutParams != null) {
            return layoutParams.y;
        } else {
            return super.getY();
        }
    }

    /**
     * Fades out from full opacity over 150 ms and then becomes GONE; a button that is already GONE
     * is left as it is.
     */
    public void hide() {
        if (getVisibility() == GONE) return;
        setAlpha(1.0f);
        setVisibility(VISIBLE);
        animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).setDuration(150).start();
    }

    /**
     * Fades in from transparent to fully opaque over 600 ms; a button that is already visible is
     * left as it is.
     */
    public void show() {
        if (getVisibility() == VISIBLE) return;
        setAlpha(0.0f);
        setVisibility(VISIBLE);
        animate().alpha(1.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).setDuration(600).start();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change such as rotation changes the screen size, so the range and the
        // position are recomputed.
        updateBounds();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching runs release, which removes the window and the animator hooks.
        release();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size supplies the measured width and height that the bounds subtract.
        updateBounds();
    }

    /**
     * All gestures are handled in dispatchTouchEvent; this listener only consumes events.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
