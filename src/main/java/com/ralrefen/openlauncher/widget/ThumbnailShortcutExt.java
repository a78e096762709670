/*
 * Shows a full-size overlay holding a card for an ad popup, and dismisses it with a slide-and-fade
 * animation. The constructor inflates the layout and binds its views through ButterKnife. It then
 * wires four click targets, and each one ends in animateHide. A card click first opens the popup's
 * package. A hide-row click first removes that package from the Home desktop and records it in
 * AppSettings. Both of those extra steps run only while adPopup is non-null. Exceptions raised
 * while building or animating are logged instead of thrown, so a failure leaves the view in
 * whatever state it had reached.
 */
package com.ralrefen.openlauncher.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.activity.Home;
import com.alnolor.base.dao.BaseConfig;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

public class ThumbnailShortcutExt extends RelativeLayout {

    @BindView(R.id.view_thumbnail_shortcut_ivClose)
    ImageView ivClose;

    @BindView(R.id.view_thumbnail_shortcut_ivThumbnail)
    ImageView ivThumbnail;

    @BindView(R.id.view_thumbnail_shortcut_title_iv)
    ImageView ivIcon;

    @BindView(R.id.view_thumbnail_shortcut_title_tv)
    TextViewExt tvLabel;

    @BindView(R.id.view_thumbnail_shortcut_tvDes)
    TextViewExt tvDes;

    @BindView(R.id.view_thumbnail_shortcut_hide)
    RelativeLayout rlHide;

    @BindView(R.id.view_thumbnail_bg)
    View bg;

    @BindView(R.id.view_thumbnail_shortcut_cv)
    CardView cvContent;

    /**
     * Popup whose package_name drives the card and hide-row clicks; while it is null, both of
     * those clicks only hide the overlay.
     */
    private BaseConfig.ads_popup adPopup = null;

    /**
     * Runs initView right after the framework constructor, so every bound field is set, or the
     * error logged, before the view is used.
     */
    public ThumbnailShortcutExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Slides the card 1000 px down over 600 ms while the background fades out. The whole overlay
     * becomes GONE only when the slide ends, so it stays on screen and clickable during the
     * animation.
     */
    private void animateHide() {
        try {
            cvContent.animate().translationY(1000).setDuration(600)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The background fade starts from the card animation's start callback,
                            // so both 600 ms animations run together.
                            bg.animate().alpha(0).setDuration(600).start();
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
                    })
                    .start();
        } catch (Exception e) {
            Logger.logError("gone thumbnail shortcut", e);
        }
    }

    private void initView() {
        try {
            // Inflated without a parent and then added with MATCH_PARENT params, so the layout
            // root fills this view whatever size its own XML declares.
            View view = inflate(getContext(), R.layout.view_thumbnail_shortcut, null);
            addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // ButterKnife looks up ThumbnailShortcutExt_ViewBinding by name and fills the
            // @BindView fields from the inflated tree. The listeners below dereference those
            // fields, so this must come first.
            ButterKnife.bind(this, view);

            ivClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateHide();
                }
            });

            cvContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adPopup != null) {
                        StringUtils.openPackage(getContext(), adPopup.getPackage_name());
                    }
                    animateHide();
                }
            });

            bg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateHide();
                }
            });

            rlHide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the package needs the popup, Home.instance and its desktop to all
                    // be present; if any is missing, the tap just closes the overlay.
                    if (adPopup != null && Home.instance != null && Home.instance.desktop != null) {
                        Home.instance.desktop.removeByPackage(adPopup.getPackage_name());
                        AppSettings.getInstance().incrementMoreApp(adPopup.getPackage_name());
                    }
                    animateHide();
                }
            });
        } catch (Exception e) {
            Logger.logError("initView thubmanil shortcut", e);
        }
    }
}
