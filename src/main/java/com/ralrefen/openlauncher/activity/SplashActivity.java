/*
 * Runs the first-launch splash. If SplashSettings reports this is not the first splash, onCreate
 * opens PermissionActivity and finishes at once. Otherwise it shows a wallpaper pager, a policy
 * link and a use-wallpaper checkbox, starts ad loading through the application's adManager, and
 * after 8000 ms hides the loading text and spinner. Tapping start either sets the wallpaper for
 * the current page on a background thread and then moves on, or moves on at once. Moving on resets
 * the first-splash marker and opens PermissionActivity. onStop cancels the pending hide and hides
 * the splash image.
 */
package com.ralrefen.openlauncher.activity;

import android.app.WallpaperManager;
import android.content.Intent;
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
import com.alnolor.base.ads.AdListener;
import app.launcher.helper.SplashSettings;
import app.launcher.helper.BackgroundExecutor;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;
import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.adapter.SplashPagerAdapter;
import com.ralrefen.openlauncher.util.WallpaperResources;
import com.alnolor.base.dao.BaseTypeface;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

public class SplashActivity extends AppCompatActivity {
    @BindView(R.id.activity_splash_pb)
    ProgressBar pb;
    @BindView(R.id.activity_splash_pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.activity_splash_tvLoading)
    TextViewExt tvLoading;
    @BindView(R.id.activity_splash_iv)
    ImageView ivSplash;

    @BindView(R.id.tvStart)
    TextViewExt tvStart;

    @BindView(R.id.vp)
    ViewPager vp;

    @BindView(R.id.cbUseWallpaper)
    AppCompatCheckBox cbUse;
    @BindView(R.id.tvPolicyLink)
    TextViewExt tvPolicyLink;

    /**
     * Stays null when onCreate returns early, and the handler is not created on that path either.
     */
    private BaseApplication application;

    /**
     * Created only on the full path through onCreate, which is why onStop checks it for null.
     */
    private Handler handler;

    /**
     * Registers a listener that hides the splash image when an ad loads, posting the hide to the
     * view. It then hides the loading text and spinner at once, and hides the image at once too if
     * no ad is ready yet.
     */
    private void hideSplashAfterDelay() {
        application.setAdListener(new AdListener() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onLoaded(Object o) {
                if (ivSplash != null)
                    ivSplash.post(new Runnable() {
                        @Override
                        public void run() {
                            ivSplash.setVisibility(View.GONE);
                        }
                    });
            }
        });
        if (tvLoading != null) tvLoading.setVisibility(View.GONE);
        if (pbLoading != null) pbLoading.setVisibility(View.GONE);
        if (!application.isAdReady()) if (ivSplash != null)
            ivSplash.setVisibility(View.GONE);
    }

    /**
     * Resets the first-splash marker and then opens the permission screen. An exception from
     * either step is logged, and the callers still finish this activity afterwards.
     */
    private void startPermissionScreen() {
        try {
            SplashSettings.getInstance().resetFirstSplash();
            startActivity(new Intent(SplashActivity.this, PermissionActivity.class));
        } catch (Exception e) {
            Logger.error("startPermission", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later launches skip the splash: they go straight to the permission screen, and none of
        // the views below are inflated.
        if (!SplashSettings.getInstance().isFirstSplash()) {
            startPermissionScreen();
            finish();
            return;
        }

        handler = new Handler();
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        application = (BaseApplication) getApplication();
        tvLoading.setText(getString(R.string.app_name) + " " + getString(R.string.splash_loading));
        cbUse.setTypeface(BaseTypeface.getRegular());
        // The placeholder xxxxxx in the checkbox text is replaced with the app name.
        cbUse.setText(getString(R.string.splash_start_use_wallpaper).replace("xxxxxx", getString(R.string.app_name)));

        SplashPagerAdapter adapter = new SplashPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);
        vp.setClipToPadding(false);
        // Equal _32sdp padding on both sides, with clipping to padding turned off, lets the
        // neighbouring wallpapers show beside the current one, _12sdp apart.
        vp.setPadding((int) getResources().getDimension(R.dimen._32sdp), 0, (int) getResources().getDimension(R.dimen._32sdp), 0);
        vp.setPageMargin((int) getResources().getDimension(R.dimen._12sdp));
        vp.setOffscreenPageLimit(1);
        // The URL span covers the whole policy text, and the click listener opens the same address
        // through StringUtils.openUrl.
        SpannableString content = new SpannableString(getString(R.string.policyLink));
        content.setSpan(new URLSpan("http://policy.example/android/apps/policy/apps.php?id=1"), 0, content.length(), 0);
        tvPolicyLink.setText(content);
        tvPolicyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.openUrl(SplashActivity.this, "http://policy.example/android/apps/policy/apps.php?id=1");
            }
        });
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked: the progress bar shows while the wallpaper is applied off the UI
                // thread; unchecked: the screen moves on without changing the wallpaper.
                if (cbUse.isChecked()) {
                    pb.setVisibility(View.VISIBLE);
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(SplashActivity.this);
                                // Sets offset steps of 1 on both axes and suggests the screen size
                                // reported by the Application as the wallpaper dimensions.
                                myWallpaperManager.setWallpaperOffsetSteps(1, 1);
                                myWallpaperManager.suggestDesiredDimensions(Application.getInstance2().getScreenWidth(), Application.getInstance2().getScreenHeight());
                                // On API 24 and above, the flagged form of setResource sets only
                                // the system (home screen) wallpaper; older versions use the form
                                // with no flag.
                                if (android.os.Build.VERSION.SDK_INT >= 24) {
                                    // The current pager index picks the resource from
                                    // WallpaperResources.wallpapers, so that array has to line up
                                    // with the pages in SplashPagerAdapter.
                                    myWallpaperManager.setResource(WallpaperResources.wallpapers[vp.getCurrentItem()], WallpaperManager.FLAG_SYSTEM);
                                } else {
                                    myWallpaperManager.setResource(WallpaperResources.wallpapers[vp.getCurrentItem()]);
                                }
                            } catch (Exception e) {
                                Logger.error("set background default", e);
                            }

                            // Whether or not setting the wallpaper threw, navigation then runs
                            // back on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startPermissionScreen();
                                    finish();
                                }
                            });
                        }
                    });
                    // ignore further taps while the wallpaper is being set
                    tvStart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    startPermissionScreen();
                    finish();
                }
            }
        });

        // Ads are set up and loaded only when the application has an adManager.
        if (application.adManager != null) {
            application.adManager.init(this);
            application.adManager.load(this, true);
        }
        // After 8000 ms the loading indicators are removed, whether or not an ad has loaded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSplashAfterDelay();
            }
        }, 8000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes every pending callback, including the delayed hide, so none of them runs after
        // the screen stops; the splash image is hidden here directly instead.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (ivSplash != null && ivSplash.getVisibility() == View.VISIBLE)
            ivSplash.setVisibility(View.GONE);
    }
}
