/*
 * Runs the first-launch splash and hands over to PermissionActivityV2. If SplashSettings reports
 * this is not the first splash, onCreate opens that screen and finishes at once. Otherwise it
 * shows a wallpaper pager whose selected page is reported to the adapter, a policy link and a
 * use-wallpaper checkbox. It also starts ad loading and, after 8000 ms, hides the loading
 * indicators. Tapping start may first set the chosen wallpaper on a background thread; the screen
 * then resets the first-splash marker and opens PermissionActivityV2. onStop drops the pending
 * hide and hides the splash image.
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

public class SplashActivityV2 extends AppCompatActivity {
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
     * Stays null when onCreate takes the early return, and the handler is not created on that path
     * either.
     */
    private BaseApplication application;

    /**
     * Created only on the full path through onCreate; onStop checks it for null because the early
     * return skips it.
     */
    private Handler handler;

    /**
     * Registers a listener that hides the splash image once an ad loads, posting the hide to the
     * view. It then hides the loading text and spinner, and hides the image at once when no ad is
     * ready yet.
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
     * Resets the first-splash marker and then opens PermissionActivityV2. Failures are only
     * logged, and the callers finish this activity afterwards regardless.
     */
    private void startPermissionScreen() {
        try {
            SplashSettings.getInstance().resetFirstSplash();
            startActivity(new Intent(SplashActivityV2.this, PermissionActivityV2.class));
        } catch (Exception e) {
            Logger.error("startPermission", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // When this is not the first splash, no layout is inflated; the user goes straight on to
        // the permission screen.
        if (!SplashSettings.getInstance().isFirstSplash()) {
            startPermissionScreen();
            finish();
            return;
        }

        handler = new Handler();
        setContentView(R.layout.activity_splash_v2);
        ButterKnife.bind(this);
        application = (BaseApplication) getApplication();
        tvLoading.setText(getString(R.string.app_name) + " " + getString(R.string.splash_loading));
        cbUse.setTypeface(BaseTypeface.getRegular());
        // The placeholder xxxxxx in the checkbox text is replaced with the app name.
        cbUse.setText(getString(R.string.splash_start_use_wallpaper).replace("xxxxxx", getString(R.string.app_name)));

        SplashPagerAdapter adapter = new SplashPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);
        // The pager gets no padding or page margin here, so turning off clipping to padding has
        // nothing to expose beside the page.
        vp.setClipToPadding(false);
        vp.setOffscreenPageLimit(1);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Passes the index of each newly selected page to the adapter.
                adapter.setCurrentPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        SpannableString content = new SpannableString(getString(R.string.policyLink));
        // The URL span covers the whole policy text, and the click listener opens the same address
        // through StringUtils.openUrl.
        content.setSpan(new URLSpan("http://policy.example/android/apps/policy/apps.php?id=1"), 0, content.length(), 0);
        tvPolicyLink.setText(content);
        tvPolicyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.openUrl(SplashActivityV2.this, "http://policy.example/android/apps/policy/apps.php?id=1");
            }
        });
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked: the progress bar shows while the wallpaper is applied on a background
                // thread; unchecked: the screen moves on at once.
                if (cbUse.isChecked()) {
                    pb.setVisibility(View.VISIBLE);
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(SplashActivityV2.this);
                                // Sets offset steps of 1 on both axes and suggests the screen size
                                // from Application as the wallpaper dimensions.
                                myWallpaperManager.setWallpaperOffsetSteps(1, 1);
                                myWallpaperManager.suggestDesiredDimensions(Application.getInstance2().getScreenWidth(), Application.getInstance2().getScreenHeight());
                                // setResource with FLAG_SYSTEM, which sets only the home screen
                                // wallpaper, exists from API 24; older versions call the form with
                                // no flag.
                                if (Build.VERSION.SDK_INT >= 24) {
                                    // The current pager index picks the resource from
                                    // WallpaperResources.wallpapers, so that array has to match
                                    // the order of the splash pages.
                                    myWallpaperManager.setResource(WallpaperResources.wallpapers[vp.getCurrentItem()], WallpaperManager.FLAG_SYSTEM);
                                } else {
                                    myWallpaperManager.setResource(WallpaperResources.wallpapers[vp.getCurrentItem()]);
                                }
                            } catch (Exception e) {
                                Logger.error("set background default", e);
                            }

                            // Navigation runs back on the UI thread after the wallpaper attempt,
                            // whether that attempt succeeded or was logged as an error.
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
        // After 8000 ms the loading indicators go away, whether or not an ad has loaded by then.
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
        // Removes every queued callback, including the delayed hide, so nothing from it runs once
        // the screen has stopped; the splash image is hidden here instead.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (ivSplash != null && ivSplash.getVisibility() == View.VISIBLE)
            ivSplash.setVisibility(View.GONE);
    }
}
