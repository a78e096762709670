/*
 * Drives the home screen's animated transitions from static helpers that read and write views on
 * the shared Home.instance and OverlayService.overlayService. The app library and slide menu are
 * slid by drag offsets, and each drag also fades the blur view and shrinks the desktop container
 * by a few percent. The desktop entrance takes two calls in order: setupDesktopLayout() pushes
 * dock and indicator down and enlarges the transparent desktop, then animateDesktopIn() plays one
 * ValueAnimator that brings them back. The animating flag blocks overlapping runs until
 * resetDesktopState() clears it. onTouch turns a vertical drag into a notification-center or
 * control-center pull, and startBottomAnimations loops two view animations.
 */
package app.recording;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.al.AppLibrary;
import com.ralrefen.openlauncher.customview.SlideMenuNew;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.widget.CellLayout;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;
import app.launcher.helper.Logger;

public class HomeTransition {
    /**
     * Default duration a fresh ValueAnimator reports, reused to scale the desktop container back
     * after a control-center drag.
     */
    public static final long animDuration = new ValueAnimator().getDuration();
    /**
     * Extra scale above 1 that the desktop starts at; computed in setupDesktopLayout and read by
     * onDesktopAnimate, so it keeps the last computed value.
     */
    private static float scaleFactor = 1.1f;
    /**
     * Set by animateDesktopIn and cleared only by resetDesktopState; while true,
     * setupDesktopLayout and animateDesktopIn both return at once.
     */
    private static boolean animating = false;
    /**
     * Drag distance in pixels at which the control center's drag progress reaches 1.
     */
    public static final float controlCenterDragDistance = Application.getInstance2().getResources().getDimensionPixelSize(R.dimen._44sdp);
    public static final float bottomSwipeDistance = Application.getInstance2().getResources().getDimensionPixelSize(R.dimen._66sdp);
    /**
     * Per-gesture state written on ACTION_DOWN and read by later events; being static, only one
     * gesture is tracked at a time.
     */
    private static float touchStartY;
    private static float maxTouchY;

    private static boolean swipeFromLeft;
    /**
     * Holds the down time in ms until ACTION_UP on a left-side swipe, where it is overwritten with
     * the elapsed gesture time.
     */
    private static long touchDownTime;


    /**
     * Moves the app library by a drag offset with a 36 px dead zone, then fades the blur and
     * shrinks the desktop container; profress 736 gives tx 700, and on a 1000 px wide library
     * progress 0.5 and scale 0.97.
     */
    public static void moveAppLibrary(AppLibrary appLibrary, float profress) {
        try {
            float tx;
            if (profress <= 36) {
                tx = 0f;
            } else {
                tx = profress - 36f;
            }
            appLibrary.setTranslationX(tx);
            // The library translation is applied even without Home; only the blur and desktop
            // effects need it.
            if (Home.instance == null) return;
            float progress = 1.2f - Math.abs(tx) / appLibrary.getWidth();
            // Floored at 0 so an offset beyond 1.2 widths leaves blur alpha 0 and desktop scale 1
            // instead of going negative.
            progress = Math.max(progress, 0);

            Home.instance.blurView.setAlpha(progress);


            float sc = 1 - 0.06f * progress;
            Home.instance.clDesktop.setScaleX(sc);
            Home.instance.clDesktop.setScaleY(sc);
        } catch (Exception ignored) {
        }

    }

    /**
     * Drags the app library in from the right: x 0 keeps it one full width off screen and x equal
     * to minus the width lays it at 0. With width 1000 and x -500 the translation is 500, progress
     * 0.7 and desktop scale 0.958; progress hits its cap of 1 near x -714.
     */
    public static void dragAppLibrary(float x) {
        try {
            Home home = Home.instance;
            if (home == null) return;


            home.appLibrary.setTranslationX(home.appLibrary.getWidth() + x);

            float progress = -x * 1.4F / (float) Home.instance.appLibrary.getWidth();
            progress = Math.min(progress, 1);
            Home.instance.blurView.setAlpha(progress);


            float sc = 1 - 0.06f * progress;
            Home.instance.clDesktop.setScaleX(sc);
            Home.instance.clDesktop.setScaleY(sc);

            // Alpha alone does not show a view whose visibility is not VISIBLE, so the blur is
            // made visible on the first drag step.
            if(Home.instance.blurView.getVisibility() != View.VISIBLE){
                Home.instance.blurView.setVisibility(View.VISIBLE);
            }


            // These calls repeat on every drag step: desktop paging is disabled, the selection is
            // set to -1 before updateState(), and setRender(false) goes to the slide menu and, if
            // present, the dock blur view.
            Home.instance.desktop.setSwipeEnable(false);
            Home.instance.selectedIndex = -1;
            Home.instance.updateState();
            Home.instance.slideMenuNew.setRender(false);
            if(Home.instance.dockBlurView !=null){
                Home.instance.dockBlurView.setRender(false);
            }


        } catch (Exception ignored) {
        }

    }

    /**
     * Mirror of moveAppLibrary for the slide menu on the left: the offset is clamped to 0 or below
     * and the first 36 px are a dead zone, so profress -136 gives tx -100.
     */
    public static void moveSlideMenuView(SlideMenuNew slideMenu, float profress) {
        try {
            profress = Math.min(0, profress);

            float tx;
            if (profress >= -36) {
                tx = 0f;
            } else {
                tx = profress + 36f;
            }
            slideMenu.setTranslationX(tx);
            if (Home.instance == null) return;
            // Same formula as the library: width 1000 and tx -700 give progress 0.5 and desktop
            // scale 0.97.
            float progress = 1.2f - Math.abs(tx) / slideMenu.getWidth();

            progress = Math.max(progress, 0);

            Home.instance.blurView.setAlpha(progress);


            float sc = 1 - 0.06f * progress;
            Home.instance.clDesktop.setScaleX(sc);
            Home.instance.clDesktop.setScaleY(sc);

            slideMenu.setRender(false);

        } catch (Exception ignored) {
        }

    }

    /**
     * Pulls the slide menu in from the left: x 0 leaves it one width off screen and x equal to the
     * width brings it to 0; width 1000 and x 500 give translation -500, progress 0.7, scale 0.958.
     */
    public static void moveSlideMenu(float x) {
        try {
            Home home = Home.instance;
            if (home == null) return;

            home.slideMenuNew.setTranslationX(-home.slideMenuNew.getWidth() + x);
            float progress = x * 1.4F / (float) Home.instance.slideMenuNew.getWidth();
            progress = Math.min(progress, 1);

            Home.instance.blurView.setAlpha(progress);


            float sc = 1 - 0.06f * progress;
            Home.instance.clDesktop.setScaleX(sc);
            Home.instance.clDesktop.setScaleY(sc);
            if(Home.instance.blurView.getVisibility() != View.VISIBLE){
                Home.instance.blurView.setVisibility(View.VISIBLE);
            }


            Home.instance.desktop.setSwipeEnable(false);
            Home.instance.selectedIndex = -1;
            Home.instance.updateState();
            Home.instance.slideMenuNew.setRender(false);
            if(Home.instance.dockBlurView !=null){
                Home.instance.dockBlurView.setRender(false);
            }
        } catch (Exception ignored) {
        }
    }

    // Moves dock and indicator off screen and enlarges the hidden desktop, ready for animateDesktopIn()
    public static void setupDesktopLayout() {
        try {
            Home home = Home.instance;
            if (home == null) return;

            // Skips while the entrance animation runs so its in-progress transforms are not
            // overwritten.
            if (animating) return;
            animating = false;

            // Any view still measured at size 0 stops setup and leaves everything untouched, since
            // the offset and scale need real sizes.
            if (home.desktopIndicator.getHeight() <= 0) return;
            if (Home.instance.dock.getHeight() <= 0) return;
            if (Home.instance.desktop.getWidth() <= 0) return;

            // Distance that puts indicator, dock blur and dock fully below their rest position:
            // indicator height plus dock height plus the indicator's bottom margin.
            float offsetY =
                    Home.instance.desktopIndicator.getHeight() +
                            +Home.instance.dock.getHeight() +
                            Home.instance.getResources().getDimensionPixelSize(R.dimen.desktop_indicator_margin_bottom);

            Home.instance.desktopIndicator.setTranslationY(offsetY);
            Home.instance.dockBlurView.setTranslationY(offsetY);

            Home.instance.dock.setTranslationY(offsetY);


            float dx = AppSettings.getInstance().getPaddingHorizontal();

            // Scale that makes a desktop narrowed by the padding fill the screen width: dx 40 on a
            // 1080 px screen gives 80 / 1000 = 0.08, so the desktop starts at 1.08.
            scaleFactor = (2 * dx) / (Application.getInstance2().getScreenWidth() - 2 * dx);
            Home.instance.desktop.setScaleX(scaleFactor + 1);
            Home.instance.desktop.setScaleY(scaleFactor + 1);


            // Alpha 0 marks the desktop as not yet shown; animateDesktopIn treats any alpha other
            // than 1 as needing the entrance.
            Home.instance.desktop.setAlpha(0f);
            Home.instance.desktop.getCurrentPage().refresh();

        } catch (Exception ignored) {
        }
    }

    /**
     * Runs from the entrance animator's end listener.
     */
    static void finishAnimation() {
        resetDesktopState();
    }

    /**
     * Maps the animated step to desktop state: alpha rises from 0 to 1 as step falls from 1080 to
     * 0, pages flagged animatePage get the clamped step as page progress, and the dock group
     * slides in over steps 540 to 0; scale is touched only at 180 and below.
     */
    private static void onDesktopAnimate(float offsetY, ValueAnimator animation) {
        try {
            int step = (int) animation.getAnimatedValue(); //1080 ... 0 ... -600
            float progress = Math.max(0, step) / 1080.0f;
            // Alpha writes stop once it reaches exactly 1, which happens at step 0.
            if (Home.instance.desktop.getAlpha() != 1f) {
                Home.instance.desktop.setAlpha(1f - progress);
            }
            for (CellLayout cl : Home.instance.desktop.getPages()) {
                if (cl.animatePage) {
                    cl.setPageProgress(Math.max(0, step));
                }
            }

            // At step 270 the dock group sits at half the offset; once the dock reaches 0 the
            // translation check skips further writes.
            if (Math.max(0, step) <= 540 && Home.instance.dock.getTranslationY() != 0) {
                float offset = (float) Math.max(0, step) / 540 * offsetY;
                Home.instance.desktopIndicator.setTranslationY(offset);
                Home.instance.dockBlurView.setTranslationY(offset);

                Home.instance.dock.setTranslationY(offset);
            }

            if (Math.max(0, step) <= 180) {
                if (step >= 0) {
                    // From step 180 to 0 the scale goes from 1 + scaleFactor through 1 at step 60
                    // down to 1 - scaleFactor/2; with scaleFactor 0.08 that is 1.08, 1.0, 0.96.
                    float calcScale = 1 + scaleFactor * ((float) (step - 60) / 120f); //60 -> 0, 180 -> 1
                    Home.instance.desktop.setScaleX(calcScale);
                    Home.instance.desktop.setScaleY(calcScale);
                } else {
                    // Negative steps bounce back: scale starts at 1 - scaleFactor/2 at step 0,
                    // matching the value above, and returns to 1 at step -600.
                    float percent = ((float) step + 600f) / 600f; //-600 -> 0, 0 -> 1
                    float calcScale = 1 - scaleFactor * 0.5f * percent;
                    Home.instance.desktop.setScaleX(calcScale);
                    Home.instance.desktop.setScaleY(calcScale);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Plays the entrance prepared by setupDesktopLayout; does nothing without Home, during another
     * run, or when the desktop is already fully opaque.
     */
    public static void animateDesktopIn() {
        Home home = Home.instance;
        if (home == null) return;

        if (animating) return;
        try {
            if (home.desktop.getAlpha() == 1f) return;
        } catch (Exception ignored) {
        }
        // Set before the animator is built so a second call during this run returns early.
        animating = true;
        try {
            // Same offset as setupDesktopLayout, captured once so each frame scales it by
            // step/540.
            float offsetY =
                    Home.instance.desktopIndicator.getHeight() +
                            +Home.instance.dock.getHeight() +
                            Home.instance.getResources().getDimensionPixelSize(R.dimen.desktop_indicator_margin_bottom);

            // Integer range 1080 down to -600 with a DecelerateInterpolator, so early steps pass
            // fast and the final bounce slows down.
            ValueAnimator animator = ValueAnimator.ofInt(1080, -600); //1080 ... 0 ... -600
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finishAnimation();
                }
            });

            animator.addUpdateListener(animation -> {
                onDesktopAnimate(offsetY, animation);
            });
            // 1680 ms in total.
            animator.setDuration(280 * 6L);
            animator.start();
        } catch (Exception e) {
            // A failure while building or starting the animator restores the rest state and clears
            // the flag.
            resetDesktopState();
        }
    }

    /**
     * Routes a vertical drag to the overlay panels: a touch starting in the left half drags the
     * notification center, one in the right half the control center, and that choice holds for the
     * whole gesture.
     */
    public static void onTouch(View view, MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = event.getRawY();
                    maxTouchY = touchStartY;
                    touchDownTime = System.currentTimeMillis();

                    // Raw screen X is compared with half the view's width; a touch exactly on the
                    // middle counts as left.
                    if (event.getRawX() <= view.getWidth() / 2f) {
                        swipeFromLeft = true;
                    } else {
                        swipeFromLeft = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float y = event.getRawY();
                    float dy = y - touchStartY;
                    // maxTouchY only grows during a gesture; it is reset to the start point on ACTION_DOWN.
                    if (maxTouchY < y) {
                        maxTouchY = y;
                    }
                    if (OverlayService.overlayService != null) {
                        if (swipeFromLeft) {
                            if (OverlayService.overlayService.notificationCenter != null) {
                                if (OverlayService.overlayService.notificationCenter.getVisibility() != View.VISIBLE) {
                                    OverlayService.overlayService.notificationCenter.setVisibility(View.VISIBLE);
                                }
                                // At dy 0 the panel sits one height above its rest position and
                                // follows the finger down; dy is not clamped here.
                                OverlayService.overlayService.notificationCenter.setTranslationY(-OverlayService.overlayService.notificationCenter.getHeight() + dy);
                            }
                        } else {

                            if (OverlayService.overlayService.controlCenter != null) {
                                if (OverlayService.overlayService.controlCenter.getVisibility() != View.VISIBLE) {
                                    OverlayService.overlayService.controlCenter.setVisibility(View.VISIBLE);
                                }

                                // Upward movement is clamped to 0; dragging half of
                                // controlCenterDragDistance gives progress 0.5 and desktop scale
                                // 0.97.
                                dy = Math.max(0, dy);
                                float progress = dy / controlCenterDragDistance;
                                progress = Math.min(progress, 1);

                                OverlayService.overlayService.controlCenter.setDragProgress(progress, dy);

                                if (Home.instance != null) {
                                    float sc = 1 - 0.06f * progress;
                                    try {
                                        Home.instance.clDesktop.setScaleX(sc);
                                        Home.instance.clDesktop.setScaleY(sc);
                                    } catch (Exception e) {
                                        Logger.logError("setScale", e);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (swipeFromLeft) {
                        if (OverlayService.overlayService != null) {
                            if (OverlayService.overlayService.notificationCenter != null) {

                                // Elapsed gesture time in ms, replacing the stored down time.
                                touchDownTime = System.currentTimeMillis() - touchDownTime;
                                // Downward speed in px per ms; 300 px in 200 ms gives 1.5, above
                                // 1, so the panel expands whatever its position.
                                float v = (event.getRawY() - touchStartY) / (float) touchDownTime;

                                if (v > 1) {
                                    OverlayService.overlayService.notificationCenter.setExpanded(true);
                                } else {
                                    // A slow release keeps the panel open only if more than half
                                    // of it shows and the finger has pulled back up less than an
                                    // eighth of its height from its lowest point; with a 1600 px
                                    // panel, translation must exceed -800 and the pullback stay
                                    // under 200 px.
                                    if (OverlayService.overlayService.notificationCenter.getTranslationY() > -OverlayService.overlayService.notificationCenter.getHeight() * 1f / 2
                                            && (maxTouchY - event.getRawY() < OverlayService.overlayService.notificationCenter.getHeight() / 8f)) {
                                        OverlayService.overlayService.notificationCenter.setExpanded(true);
                                    } else {
                                        OverlayService.overlayService.notificationCenter.setExpanded(false);
                                    }
                                }
                            }
                        }
                    } else {
                        if (OverlayService.overlayService != null && OverlayService.overlayService.controlCenter != null) {
                            // The control center opens when its own alpha is at least 0.3 at
                            // release.
                            if (OverlayService.overlayService.controlCenter.getAlpha() >= 0.3f) {
                                OverlayService.overlayService.controlCenter.setExpanded(true);
                            } else {
                                OverlayService.overlayService.controlCenter.setExpanded(false);
                            }
                        }

                        if (Home.instance != null) {
                            // The desktop container shrunk during the drag is animated back to
                            // full size over the default animator duration.
                            Home.instance.clDesktop.animate()
                                    .scaleX(1)
                                    .scaleY(1)
                                    .setDuration(animDuration)
                                    .setListener(null)
                                    .start();
                        }


                    }

                    break;

            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns dock, indicator, desktop and animated pages to rest. The flag is cleared before the
     * try so a failing view still lets the next entrance run.
     */
    private static void resetDesktopState() {
        animating = false;
        try {
            Home.instance.desktopIndicator.setTranslationY(0);
            Home.instance.dockBlurView.setTranslationY(0);

            Home.instance.dock.setTranslationY(0);
            Home.instance.desktop.setScaleX(1f);
            Home.instance.desktop.setScaleY(1f);
            Home.instance.desktop.setAlpha(1f);
            for (CellLayout cl : Home.instance.desktop.getPages()) {
                if (cl.animatePage) {
                    cl.setPageProgress(0f);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts two looping view animations; each end listener restarts the same Animation on its
     * view, so both keep running until cleared.
     */
    public static void startBottomAnimations(Context context, TextViewExt txt, View line) {
        try {
            Animation mAnimationLeft = AnimationUtils.loadAnimation(context, R.anim.ls_bottom_line);
            mAnimationLeft.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    line.startAnimation(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            line.startAnimation(mAnimationLeft);

            Animation mAnimationRight = AnimationUtils.loadAnimation(context, R.anim.ls_bottom_tv);
            mAnimationRight.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The text shows only while its animation runs: alpha 1 on start, 0 at each
                    // end before the restart.
                    txt.setAlpha(1f);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    txt.setAlpha(0);
                    txt.startAnimation(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            txt.startAnimation(mAnimationRight);
        } catch (Exception e) {
            Logger.logError("startBottomLS", e);
        }
    }


    /**
     * Stops both animations started by startBottomAnimations.
     */
    public static void clearAnimations(TextViewExt txt, View line) {
        line.clearAnimation();
        txt.clearAnimation();
    }
}
