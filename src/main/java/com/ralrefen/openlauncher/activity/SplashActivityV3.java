/*
 * Runs the first-launch splash. The user pages through wallpaper previews, may tick a box to apply
 * the previewed wallpaper, and taps start to go on to PermissionActivityV3. When the first-splash
 * flag is already cleared, onCreate forwards straight to PermissionActivityV3 without inflating
 * any view. Meanwhile an ad load starts, and after a fixed eight-second delay hideSplash removes
 * the loading views and the splash image; when an ad is ready, the image waits for the ad
 * listener. onStop cancels the pending hide and drops the splash image.
 */
package com.ralrefen.openlauncher.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.base.BaseApplication;
import app.launcher.helper.SplashSettings;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.adapter.SplashPagerAdapter;
import com.ralrefen.openlauncher.util.WallpaperResources;
import com.alnolor.base.dao.BaseTypeface;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import com.alnolor.base.ads.AdListener;

import app.launcher.helper.BackgroundExecutor;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

/**
 * The view fields are written by SplashActivityV3_ViewBinding when ButterKnife.bind runs in
 * onCreate, so they stay null on the early-exit path that finishes before binding.
 */
public class SplashActivityV3 extends AppCompatActivity {
    @BindView(R.id.cbUseWallpaper)
    AppCompatCheckBox cbUse;
    @BindView(R.id.activity_splash_iv)
    ImageView ivSplash;
    @BindView(R.id.activity_splash_pb)
    ProgressBar pb;
    @BindView(R.id.activity_splash_pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.activity_splash_tvLoading)
    TextViewExt tvLoading;
    @BindView(R.id.tvPolicyLink)
    TextViewExt tvPolicyLink;
    @BindView(R.id.tvStart)
    TextViewExt tvStart;
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * Set in onCreate only after the first-splash check passes; hideSplash reads the ad state
     * through it.
     */
    private BaseApplication app;
    /**
     * Created only on the full splash path and null when onCreate forwards early, which is why
     * onStop checks it before use.
     */
    private Handler handler;

    /**
     * Registers an ad listener that hides the splash image once the ad completes, posting the
     * change to the view's thread, then hides the loading label and spinner at once. If no ad is
     * ready yet, the image is hidden immediately instead of waiting for the listener.
     */
    private void hideSplash() {
        app.setAdListener(new AdListener() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(Object obj) {
                // The view can be null when it was never bound; the check keeps a late ad callback
                // from failing.
                if (ivSplash != null)
                    ivSplash.post(new Runnable() {
                        @Override
                        public void run() {
                            ivSplash.setVisibility(View.GONE);
                        }
                    });

            }
        });
        if (tvLoading != null) {
            tvLoading.setVisibility(View.GONE);
        }
        if (pbLoading != null) {
            pbLoading.setVisibility(View.GONE);
        }
        if (!app.isAdReady()) {
            if (ivSplash != null) {
                ivSplash.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the first-splash flag through SplashSettings and opens PermissionActivityV3. Any
     * exception from either step is logged and swallowed, and every caller calls finish()
     * afterwards regardless.
     */
    private void startPermissionActivity() {
        try {
            SplashSettings.getInstance().resetFirstSplash();
            Intent intent = new Intent(SplashActivityV3.this, PermissionActivityV3.class);
            startActivity(intent);
        } catch (Exception e) {
            Logger.logException("startPermission", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the flag is not set, the pager is skipped entirely: the activity forwards and
        // finishes before inflating a layout, so no views, handler or app reference exist.
        if (!SplashSettings.getInstance().isFirstSplash()) {
            startPermissionActivity();
            finish();
            return;
        }
        handler = new Handler();
        setContentView(R.layout.activity_splash_v3);
        ButterKnife.bind(this);
        app = ((BaseApplication) getApplication());
        // The label is the app name, a space, then the loading string; an app name of Launcher
        // gives "Launcher " followed by that string.
        tvLoading.setText(getString(R.string.app_name) + " " + getString(R.string.splash_loading));
        cbUse.setTypeface(BaseTypeface.getRegular());
        // The checkbox string carries the placeholder xxxxxx, which is replaced here by the app
        // name.
        cbUse.setText(getString(R.string.splash_start_use_wallpaper).replace("xxxxxx", getString(R.string.app_name)));

        final SplashPagerAdapter adapter = new SplashPagerAdapter(this.getSupportFragmentManager());
        vp.setAdapter(adapter);
        // With clipping off and the side padding, the neighbouring previews show at the left and
        // right edges, separated by the page margin.
        vp.setClipToPadding(false);
        vp.setPadding((int) getResources().getDimension(R.dimen._60sdp), 0, (int) getResources().getDimension(R.dimen._60sdp), 0);
        vp.setPageMargin((int) getResources().getDimension(R.dimen._24sdp));
        // Keeps one page on each side of the current one alive.
        vp.setOffscreenPageLimit(1);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // Forwards the selected index to the adapter on every page change.
                adapter.setCurrentPage(i);
            }
        });
        // Create a spannable
        SpannableString spanString = new SpannableString(getString(R.string.policyLink));
        // Create a link span
        spanString.setSpan(new URLSpan("http://sdk.example/android/apps/policy/apps.php?id=1"), 0, spanString.length(), 0);
        tvPolicyLink.setText(spanString);
        tvPolicyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.openUrl(SplashActivityV3.this, "http://sdk.example/android/apps/policy/apps.php?id=1");
            }
        });
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the checked path applies a wallpaper; the unchecked path forwards at once.
                if (cbUse.isChecked()) {
                    pb.setVisibility(View.VISIBLE);
                    // The wallpaper is set off the UI thread, and the progress bar shown just
                    // before stays visible until the activity finishes.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(SplashActivityV3.this);
                                wallpaperManager.setWallpaperOffsetSteps(1, 1);
                                // Desired dimensions equal to the screen width and height ask for
                                // a wallpaper sized to the screen rather than a wider one.
                                wallpaperManager.suggestDesiredDimensions(Application.getInstance2().getScreenWidth(), Application.getInstance2().getScreenHeight());
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // The pager index picks the resource from
                                    // WallpaperResources.ids, so the array needs an entry for each
                                    // page. On API 24 and above, FLAG_SYSTEM applies it as the
                                    // system wallpaper only.
                                    wallpaperManager.setResource(WallpaperResources.ids[vp.getCurrentItem()], WallpaperManager.FLAG_SYSTEM);
                                } else {
                                    wallpaperManager.setResource(WallpaperResources.ids[vp.getCurrentItem()]);
                                }
                            } catch (Exception e) {
                                Logger.logException("set background default", e);
                            }
                            // Back on the UI thread, the flow forwards and finishes whether or not
                            // the wallpaper was set.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startPermissionActivity();
                                    finish();
                                }
                            });
                        }
                    });
                    // Swaps in an empty listener so further taps cannot start a second wallpaper
                    // job while this one runs.
                    tvStart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                } else {
                    startPermissionActivity();
                    finish();
                }
            }
        });
        // The ad load starts in parallel with the pager; hideSplash later asks the app whether an
        // ad is ready.
        if (app.adManager != null) {
            app.adManager.attach(this);
            app.adManager.load(SplashActivityV3.this, true);
        }
        // After a fixed 8000 ms, the loading views are removed whatever state the ad load is in.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSplash();
            }
        }, 8000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the pending hide so it does not run after the activity stops.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // Any splash image still showing is hidden, so returning to the activity shows the pager.
        if (ivSplash != null)
            if (ivSplash.getVisibility() == View.VISIBLE)
                ivSplash.setVisibility(View.GONE);
    }
}
