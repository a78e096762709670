/*
 * Shows theme previews in a ViewPager with a desktop-fullscreen checkbox. The start button saves
 * the page index as the theme, a font style derived from it and the checkbox state. The isSettings
 * extra selects the mode. From settings, it shows the action bar, preselects the saved theme,
 * queues a restart and deletes the files in files/icons. Otherwise (first run) it shows the
 * progress bar, resets the first-splash flag and goes home. Page changes and checkbox toggles are
 * forwarded to ThemePagerAdapter, and the activity finishes after apply in both modes.
 */
package com.ralrefen.openlauncher.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseApplication;
import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;
import app.launcher.helper.SplashSettings;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.ThemePagerAdapter;
import com.alnolor.base.dao.BaseTypeface;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppStateManager;

import java.io.File;

public class SelectThemeActivity extends androidx.appcompat.app.AppCompatActivity {
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.select_theme_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.tvTitleSwipe)
    TextViewExt tvTitleSwipe;
    @BindView(R.id.tvStart)
    TextViewExt tvStart;
    @BindView(R.id.activity_select_theme_pb)
    ProgressBar pb;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.rlActionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_select_theme_cbFullscreen)
    AppCompatCheckBox cbFullscreen;
    /**
     * Used only to read the theme priority from the base config when choosing the font.
     */
    private BaseApplication app;
    /**
     * Decides the layout mode, the back animation and what apply does. It stays false when the
     * extra is missing.
     */
    private boolean fromSettings = false;
    private ThemePagerAdapter themeAdapter;

    private void onBackClick(View v) {
        onBackPressed();
    }

    @SuppressLint("WrongConstant")
    private void applyTheme() {
        SplashSettings.getInstance().resetFirstSplash();
        LauncherHelper.goHome(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out animation is used only when the activity was opened from settings.
        if (fromSettings)
            overridePendingTransition(R.anim.popup_in_left, R.anim.popup_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_theme);
        // Must follow setContentView, because the bound views are looked up in that content.
        ButterKnife.bind(this);
        app = (BaseApplication) getApplication();
        cbFullscreen.setTypeface(BaseTypeface.getRegular());

        try {
            // Null extras throw inside the try, leaving fromSettings false.
            fromSettings = getIntent().getExtras().getBoolean("isSettings", false);
        } catch (Exception e) { }

        if (fromSettings) {
            tvStart.setText(getString(R.string.select_theme_apply));
            rlActionbar.setVisibility(View.VISIBLE);
            tvTitleSwipe.setVisibility(View.GONE);
            llBack.setOnClickListener(this::onBackClick);
        } else {
            rlActionbar.setVisibility(View.GONE);
            tvTitleSwipe.setVisibility(View.VISIBLE);
        }

        themeAdapter = new ThemePagerAdapter(getSupportFragmentManager());
        vp.setAdapter(themeAdapter);

        // Together with the 150 px left and 180 px right padding, this lets the neighbouring pages
        // show at the edges. The pages are 30 px apart.
        vp.setClipToPadding(false);
        vp.setPadding(150, 0, 180, 0);
        vp.setPageMargin(30);
        vp.setOffscreenPageLimit(1);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                themeAdapter.selectPage(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        if (fromSettings) {
            // Posted so setCurrentItem runs after the pager has attached its adapter and laid out.
            vp.post(new Runnable() {
                @Override
                public void run() {
                    if (vp != null)
                        vp.setCurrentItem(AppSettings.getInstance().getTheme());
                }
            });
        }

        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.getInstance().setTheme(vp.getCurrentItem());
                // With priority "ios", page 0 gets San Francisco Pro and any other page gets
                // Roboto. Any other priority reverses this, so page 1 then gets San Francisco Pro.
                if (app.getBaseConfig().getThemes().getPriority().equals("ios")) {
                    if (vp.getCurrentItem() == 0) {
                        AppStateManager.getInstance().setFontStyle(BaseTypeface.STYLE.San_Francisco_Pro.name());
                    } else {
                        AppStateManager.getInstance().setFontStyle(BaseTypeface.STYLE.Roboto.name());
                    }
                } else {
                    if (vp.getCurrentItem() == 0) {
                        AppStateManager.getInstance().setFontStyle(BaseTypeface.STYLE.Roboto.name());
                    } else {
                        AppStateManager.getInstance().setFontStyle(BaseTypeface.STYLE.San_Francisco_Pro.name());
                    }
                }
                AppSettings.getInstance().setDesktopFullscreen(cbFullscreen.isChecked());

                if (fromSettings) {
                    // Only the files directly inside files/icons are deleted, and only when that
                    // directory exists.
                    AppSettings.getInstance().setQueueRestart(true);

                    File icondDir = new File(getFilesDir() + "/icons/");
                    if (icondDir.exists() && icondDir.isDirectory()) {
                        File[] files = icondDir.listFiles();
                        for (File file : files) {
                            file.delete();
                        }
                    }
                } else {
                    pb.setVisibility(View.VISIBLE);
                    applyTheme();
                }

                finish();
            }
        });

        // The saved value is applied before the listener is attached, so this initial check does
        // not call updateSelection.
        cbFullscreen.setChecked(AppSettings.getInstance().isDesktopFullscreen());
        cbFullscreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                themeAdapter.updateSelection(vp.getCurrentItem(), isChecked);
            }
        });
    }
}
