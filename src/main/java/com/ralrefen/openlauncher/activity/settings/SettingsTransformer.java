/*
 * Preview screen for page transition effects. A list from AdapterSettingsTransformer hands back a
 * ViewPager.PageTransformer through a callback. The screen then clears leftover transforms from
 * the first two pages, installs the transformer and plays an automatic fake drag so the effect
 * shows without touching the pager. The drag is a ValueAnimator whose updates feed pixel deltas
 * into the pager, with scrollOffset holding the last value already applied. The pager starts with
 * the transformer stored in AppSettings.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.AdapterSettingsTransformer;
import com.ralrefen.openlauncher.adapter.HomePagerAdapter;
import com.ralrefen.openlauncher.adapter.OnPageChangeListenerSetter;
import com.ralrefen.openlauncher.util.ItemStates;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;

public class SettingsTransformer extends SettingsActivity2 {
    @BindView(R.id.activity_settings_transformer_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_transformer_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.activity_settings_transformer_vp)
    ViewPager vp;
    @BindView(R.id.activity_settings_transformer_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_settings_transformer_all)
    RelativeLayout all;

    private HomePagerAdapter pagerAdapter;
    private Animator animator = null;
    /**
     * Last animated value already passed to fakeDragBy; reset to 0 at each start and each repeat.
     */
    private int scrollOffset = 0;

    private void startAnimation(final boolean isLeft, int delay) {
        // Cancelling triggers the old animator's onAnimationCancel, which ends its fake drag
        // before a new one begins.
        if (animator != null)
            animator.cancel();
        animator = createAnimator(isLeft, delay);
        scrollOffset = 0;
        // beginFakeDrag returns false while the user is dragging the pager, and then the new
        // animator is never started.
        if (vp.beginFakeDrag()) {
            animator.start();
        }
    }

    // fake-drags the pager across one page width so the selected transformer can be previewed
    private Animator createAnimator(final boolean isLeft, int wallpaperDelay) {
        // Values run from 0 to width - 1, and each update sends only the change since the last
        // value, so one run drags width - 1 pixels in total. With width 1080 and updates at 0,
        // 300, 700 and 1079, the drags are 0, 300, 400 and 379, totalling 1079.
        ValueAnimator animator = ValueAnimator.ofInt(0, vp.getWidth() - 1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // endFakeDrag throws IllegalStateException when no fake drag is in progress, hence
                // each isFakeDragging check. On repeat the drag is ended so the pager can settle.
                // scrollOffset is reset because the values restart at 0; without it, the first
                // delta of the second run would be 0 - 1079, a jump back across the page.
                if (vp.isFakeDragging()) {
                    vp.endFakeDrag();
                }
                scrollOffset = 0;
                vp.beginFakeDrag();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (vp.isFakeDragging()) {
                    vp.endFakeDrag();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (vp.isFakeDragging()) {
                    vp.endFakeDrag();
                }
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                int delta = value - scrollOffset;
                scrollOffset = value;
                // A negative offset moves the content left, toward the next page; isLeft flips the
                // sign.
                vp.fakeDragBy(delta * (isLeft ? -1 : 1));
            }
        });
        animator.setDuration(600);
        // A repeat count of 1, as passed from setupPager, plays the 600 ms run twice, both in the
        // same direction.
        animator.setRepeatCount(wallpaperDelay);
        return animator;
    }

    private void bindListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupPager() {
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setAdapter(new AdapterSettingsTransformer(this, new OnPageChangeListenerSetter() {
            @Override
            public void setOnPageChangeListener(final ViewPager.PageTransformer listener) {
                //reset first and second page each time the transformer changes
                resetView(pagerAdapter.getFirstView());
                resetView(pagerAdapter.getSecondView());

                vp.setPageTransformer(true, listener);
                // On page 0 the preview drags toward the next page; otherwise it drags toward the
                // previous one.
                if (vp.getCurrentItem() == 0)
                    startAnimation(true, 1);
                else
                    startAnimation(false, 1);
            }
        }));

        pagerAdapter = new HomePagerAdapter(this);
        vp.setAdapter(pagerAdapter);
        // getEffectDesktop is used directly as an index into ItemStates.transformers, so the
        // stored value must lie within that array.
        vp.setPageTransformer(true, ItemStates.transformers[AppSettings.getInstance().getEffectDesktop()].getTransformer());

        onSetupDone();
    }

    private void onSetupDone() {
    }

    private void resetView(View view) {
        // completely reset any transformation applied to the view
        view.setAlpha(1f);
        view.setTranslationX(0);
        view.setTranslationY(0);
        // Integer division puts the pivot at the centre in whole pixels; for example, a 1081-wide
        // view gets pivot 540.
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setRotation(0f);
        view.setRotationX(0f);
        view.setRotationY(0f);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_transformer);
        ButterKnife.bind(this);
        // setupPager runs after binding because it dereferences rcView and vp.
        setupPager();
        bindListeners();
    }
}
