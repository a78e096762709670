/*
 * Shows a tutorial overlay that highlights an icon at a given position with a pulsing ring and a
 * message, and hides itself when tapped. The view starts GONE. Each showTutorial call rebuilds the
 * content from the layout, sizes and places the icon and two ring views, and scales the background
 * in. When a size is given, it also starts a loop in which animateRingGrow and animateRingShrink
 * call each other and each grow fires animateRipple. A tap stops the rings, shrinks the background
 * away, hides the view and calls the callback.
 */
package com.ralrefen.openlauncher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;
import app.launcher.helper.StringUtils;

public class TutorialView extends RelativeLayout {

    /**
     * bgIcon1 is the ring that grows and shrinks, and bgIcon0 is the ripple that expands and fades
     * once per cycle; all of these are replaced on every showTutorial.
     */
    private View bgView, bgIcon0, bgIcon1;
    private ImageView ivIcon;
    private TextViewExt tvMsg;
    private ConstraintLayout rootLayout;

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hideOnCreate();
    }

    /**
     * Expands the ripple to twice its size while fading it to 0.4 alpha over 400 ms. It then
     * resets the ripple to 1.1 scale, full alpha and GONE, so the next cycle starts from the same
     * state.
     */
    private void animateRipple() {
        bgIcon0.animate().setDuration(400).scaleX(2).scaleY(2).alpha(0.4f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bgIcon0.setScaleX(1.1f);
                bgIcon0.setScaleY(1.1f);
                bgIcon0.setAlpha(1);
                bgIcon0.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                bgIcon0.setVisibility(View.VISIBLE);
            }
        }).start();
    }

    // Pulse loop: grow, then ripple and shrink again while the view is shown.
    private void animateRingGrow() {
        // Grows for 600 ms. The visibility check at the end stops the loop once the overlay has
        // been hidden.
        bgIcon1.animate().setDuration(600).scaleX(1.1f).scaleY(1.1f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (getVisibility() == VISIBLE) {
                    animateRipple();
                    animateRingShrink();
                }
            }
        }).start();
    }

    private void animateRingShrink() {
        // Shrinks back to normal size in 400 ms and always hands back to animateRingGrow, so the
        // loop can only end at the grow step or when the listener is removed.
        bgIcon1.animate().setDuration(400).scaleX(1).scaleY(1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateRingGrow();
            }
        }).start();
    }

    private void hideOnCreate() {
        setVisibility(GONE);
    }

    /**
     * location holds the icon's width and height in pixels, and center holds the left and top
     * offsets of its content; a location of {0, 0} means no icon is highlighted. For example, take
     * location {120, 80} with the 8 dp padding coming to 16 px. The icon view is then 152 by 112
     * px, and both rings are squares of max(120, 80) + 32 = 152 px. The icon view sits at center
     * minus 16 on each axis, so its drawable starts at center. tutorialId must be non-null because
     * equals is called on it.
     */
    public void showTutorial(Drawable drawable, String message, String tutorialId, int[] location, int[] center, Callback callback) {
        View view = inflate(getContext(), R.layout.view_tutorial, null);
        // Old content is removed before the new layout goes in, so repeated calls never stack
        // overlays.
        removeAllViews();
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        rootLayout = view.findViewById(R.id.view_tutorial_all);
        bgView = view.findViewById(R.id.view_tutorial_bg);
        ivIcon = view.findViewById(R.id.view_tutorial_ivIcon);
        bgIcon0 = view.findViewById(R.id.view_tutorial_bg_icon0);
        bgIcon1 = view.findViewById(R.id.view_tutorial_bg_icon1);
        tvMsg = view.findViewById(R.id.view_tutorial_tvMsg);

        bgView.setBackgroundResource(R.drawable.view_tutorial_bg_v3);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.getInstance().resetTutorial(tutorialId);
                // Listeners are cleared before cancel, because cancelling still delivers
                // onAnimationEnd, which would otherwise restart the ring loop.
                bgIcon0.animate().setListener(null).cancel();
                bgIcon1.animate().setListener(null).cancel();
                bgView.animate().scaleX(0).scaleY(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setVisibility(GONE);
                        ivIcon.setImageDrawable(null);
                        if (callback != null) callback.onFinished();
                    }
                }).start();
            }
        });
        bgView.animate().setListener(null).cancel();
        bgIcon0.animate().setListener(null).cancel();
        bgIcon1.animate().setListener(null).cancel();
        try {
            // A mutated copy from the drawable's constant state keeps padding and state changes
            // off the caller's drawable. If there is no constant state, the call throws and the
            // original drawable is used as is.
            ivIcon.setImageDrawable(drawable.getConstantState().newDrawable().mutate());
        } catch (Exception e) {
            ivIcon.setImageDrawable(drawable);
        }
        int pading = StringUtils.dpToPx(getContext(), 8);
        ivIcon.setPadding(pading, pading, pading, pading);
        ConstraintLayout.LayoutParams ivIconParam = (ConstraintLayout.LayoutParams) ivIcon.getLayoutParams();
        ivIconParam.width = location[0] + pading * 2;
        ivIconParam.height = location[1] + pading * 2;

        ConstraintLayout.LayoutParams bgIcon0Param = (ConstraintLayout.LayoutParams) bgIcon0.getLayoutParams();
        bgIcon0Param.width = Math.max(location[0], location[1]) + pading * 2;
        bgIcon0Param.height = Math.max(location[0], location[1]) + pading * 2;
        bgIcon0.setLayoutParams(bgIcon0Param);

        ConstraintLayout.LayoutParams bgIcon1Param = (ConstraintLayout.LayoutParams) bgIcon1.getLayoutParams();
        bgIcon1Param.width = Math.max(location[0], location[1]) + pading * 2;
        bgIcon1Param.height = Math.max(location[0], location[1]) + pading * 2;
        bgIcon1.setLayoutParams(bgIcon1Param);

        // Margins are zeroed because the icon's placement comes only from the constraint margins
        // set below.
        ivIconParam.leftMargin = 0;
        ivIconParam.topMargin = 0;
        ivIcon.setLayoutParams(ivIconParam);

        // The background starts at zero scale and grows to full size once the view is made
        // visible.
        bgView.setScaleX(0);
        bgView.setScaleY(0);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        // The icon's existing left and top links are cleared, so it is pinned to the root's
        // top-left corner by the offset margins alone.
        constraintSet.clear(ivIcon.getId(), ConstraintSet.LEFT);
        constraintSet.clear(ivIcon.getId(), ConstraintSet.TOP);

        constraintSet.connect(ivIcon.getId(), ConstraintSet.LEFT, rootLayout.getId(), ConstraintSet.LEFT, center[0] - pading);
        constraintSet.connect(ivIcon.getId(), ConstraintSet.TOP, rootLayout.getId(), ConstraintSet.TOP, center[1] - pading);

        // For this id, the message is anchored 32 dp above the icon instead of at its layout
        // position, and centred.
        if (tutorialId.equals("tutorial_id_sm_edit")) {
            constraintSet.clear(tvMsg.getId(), ConstraintSet.TOP);
            constraintSet.connect(tvMsg.getId(), ConstraintSet.BOTTOM, ivIcon.getId(), ConstraintSet.TOP, StringUtils.dpToPx(getContext(), 32));
            tvMsg.setGravity(Gravity.CENTER);
        }

        constraintSet.applyTo(rootLayout);
        tvMsg.setText(message);
        setVisibility(VISIBLE);
        bgView.animate().scaleX(1).scaleY(1).setListener(null).start();
        // With no icon size, the rings stay hidden and no loop starts, leaving only the centred
        // message on the scaled background.
        if (location[0] == 0 && location[1] == 0) {
            bgIcon0.setVisibility(View.GONE);
            bgIcon1.setVisibility(View.GONE);
            tvMsg.setGravity(Gravity.CENTER);
        } else {
            bgIcon0.setVisibility(View.VISIBLE);
            bgIcon1.setVisibility(View.VISIBLE);
            animateRingGrow();
        }
    }
}
