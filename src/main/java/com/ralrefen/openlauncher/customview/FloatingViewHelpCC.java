/*
 * Shows a full-screen animated hint from the floating_view_cc layout. After construction it grows
 * the background and starts a pulse loop on the two icons. The loop keeps going only while this
 * view is VISIBLE. A tap stops the icon animations, shrinks the background to nothing and, once
 * that shrink ends, sends "ACION_REMOVE_ALL_EXT" to OverlayService.startServiceExt. The three
 * bound views are shared between the click handler and the animation chain.
 */
package com.ralrefen.openlauncher.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.service.OverlayService;
import com.launcher.launcher2022.R;

public class FloatingViewHelpCC extends RelativeLayout {
    @BindView(R.id.view_cc_bg)
    View viewBg;

    @BindView(R.id.view_cc_bg_icon0)
    View viewBgIcon0;

    @BindView(R.id.view_cc_bg_icon1)
    View viewBgIcon1;

    public FloatingViewHelpCC(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View root = inflate(getContext(), R.layout.floating_view_cc, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(root, params);
        ButterKnife.bind(this, root);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners are removed before cancel() because cancelling a
                // ViewPropertyAnimator still calls onAnimationEnd. Without this, the icon1
                // listeners would restart the pulse loop and the icon0 listener would reset that
                // icon after the tap.
                viewBgIcon0.animate().setListener(null).cancel();
                viewBgIcon1.animate().setListener(null).cancel();
                // The service action is sent only when the shrink-to-zero ends, so the user sees
                // the card collapse before it is removed.
                viewBg.animate().scaleX(0).scaleY(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        OverlayService.startServiceExt(getContext(), "ACION_REMOVE_ALL_EXT");
                    }
                }).start();
            }
        });

        // Posting puts startAnimations on the UI thread's message queue, so the animations start
        // after the constructor has returned and the view has been added.
        post(() -> startAnimations());
    }

    private void startAnimations() {
        // No duration is set here, so the grow uses the animator's default duration. The listener
        // is set to null so that any listener left from an earlier click does not fire again.
        viewBg.animate().scaleX(1).scaleY(1).setListener(null).start();
        animateIcon1Up();
    }

    /**
     * This is the first half of the pulse: icon1 grows to 1.1x over 600ms. When it ends, icon0's
     * ripple and icon1's shrink start together, but only while this view is still VISIBLE.
     * Otherwise the loop stops.
     */
    private void animateIcon1Up() {
        viewBgIcon1.animate().setDuration(600).scaleX(1.1f).scaleY(1.1f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (getVisibility() == VISIBLE) {
                            animateIcon0();
                            animateIcon1Down();
                        }
                    }
                })
                .start();
    }

    /**
     * Returns icon1 to 1x over 400ms and then calls animateIcon1Up again, which closes the loop.
     * Each full cycle takes about 1000ms.
     */
    private void animateIcon1Down() {
        viewBgIcon1.animate().setDuration(400).scaleX(1).scaleY(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animateIcon1Up();
                    }
                })
                .start();
    }

    /**
     * Makes icon0 visible when the ripple starts, then grows it to 2x while fading it to 0.4 alpha
     * over 400ms. This matches the 400ms shrink of icon1.
     */
    private void animateIcon0() {
        viewBgIcon0.animate().setDuration(400).scaleX(2).scaleY(2.0f).alpha(0.4f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Resets icon0 to 1.1x scale and full alpha, then hides it, so the next
                        // ripple starts from the same state.
                        viewBgIcon0.setScaleX(1.1f);
                        viewBgIcon0.setScaleY(1.1f);
                        viewBgIcon0.setAlpha(1.0f);
                        viewBgIcon0.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        viewBgIcon0.setVisibility(VISIBLE);
                    }
                })
                .start();
    }
}
