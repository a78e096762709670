/*
 * Lets the user pick a theme from a side-scrolling pager and toggle desktop fullscreen, then saves
 * both to AppSettings when the start button is tapped. onCreate binds the views and reads the
 * isSettings extra into fromSettings, and that flag shapes the rest of the screen. With the flag
 * set, the action bar and back link show, the pager jumps to the saved theme, and the start tap
 * queues a restart and deletes the files in the icons folder. Without it, the start tap shows the
 * progress bar, resets the first-splash marker and goes home. Both paths then finish the screen,
 * and page and checkbox changes are passed to the pager adapter.
 */
package com.ralrefen.openlauncher.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.base.BaseApplication;
import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;
import app.launcher.helper.SplashSettings;
import com.ralrefen.openlauncher.adapter.ThemePagerAdapter;
import com.alnolor.base.dao.BaseTypeface;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import java.io.File;

public class SelectThemeActivityV3 extends AppCompatActivity {

    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.rlActionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.select_theme_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.activity_select_theme_pb)
    ProgressBar pb;
    @BindView(R.id.tvStart)
    TextViewExt tvStart;

    @BindView(R.id.vp)
    ViewPager vp;

    @BindView(R.id.activity_select_theme_cbFullscreen)
    AppCompatCheckBox cbFullscreen;
    private ThemePagerAdapter pagerAdapter;

    /**
     * Set to true only when the launching intent carries isSettings as true; it picks between the
     * first-run flow and changing the theme from settings.
     */
    private boolean fromSettings = false;

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Calls resetFirstSplash on SplashSettings before LauncherHelper.goHome, so the splash marker
     * is changed before the home screen opens.
     */
    @SuppressLint("WrongConstant")
    private void resetAndRestart() {
        SplashSettings.getInstance().resetFirstSplash();
        LauncherHelper.goHome(this);
    }

    /**
     * The slide animation is applied only when the screen was opened from settings. It is set
     * after super so that it replaces the transition of the finish that super has just started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromSettings) overridePendingTransition(R.anim.popup_in_left, R.anim.popup_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_theme_v3);
        ButterKnife.bind(this);
        BaseApplication mApp = (BaseApplication) getApplication();
        cbFullscreen.setTypeface(BaseTypeface.getRegular());

        try {
            // getExtras() returns null when the intent has no extras; the exception that follows
            // is swallowed, so fromSettings stays false.
            fromSettings = getIntent().getExtras().getBoolean("isSettings", false);
        } catch (Exception ignored) {
        }

        if (fromSettings) {
            tvStart.setText(getString(R.string.select_theme_apply));
            rlActionbar.setVisibility(View.VISIBLE);
            llBack.setOnClickListener(this::onBackClick);
        }

        pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager());
        vp.setAdapter(pagerAdapter);
        vp.setClipToPadding(false);
        // The fixed pixel padding of 150 left and 180 right, with clipping to padding turned off,
        // leaves the neighbouring pages partly in view beside the current one, 30 px apart.
        vp.setPadding(150, 0, 180, 0);
        vp.setPageMargin(30);
        // Keeps one page on each side of the current one alive.
        vp.setOffscreenPageLimit(1);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Passes the new page index to the adapter so it can mark that page as the
                // selected one.
                pagerAdapter.selectPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Posted to the view's queue, so the jump to the saved theme index runs after onCreate has
        // returned; the null check skips it if the field is gone.
        if (fromSettings) vp.post(new Runnable() {
            @Override
            public void run() {
                if (vp != null)
                    vp.setCurrentItem(AppSettings.getInstance().getTheme());
            }
        });

        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager index itself is stored as the theme number, so the page order must
                // match the values that getTheme() returns.
                AppSettings.getInstance().setTheme(vp.getCurrentItem());
                AppSettings.getInstance().setDesktopFullscreen(cbFullscreen.isChecked());
                if (fromSettings) {
                    // Settings path: marks a restart as queued, then deletes each entry directly
                    // inside the icons folder under the app's files directory and ignores the
                    // results of delete().
                    AppSettings.getInstance().setQueueRestart(true);
                    // clear cached icons
                    File folder = new File(SelectThemeActivityV3.this.getFilesDir() + "/icons/");
                    if (folder.exists() && folder.isDirectory()) {
                        File[] files = folder.listFiles();
                        for (File file : files) {
                            file.delete();
                        }
                    }
                } else {
                    // First-run path: shows the progress bar, then resets the splash marker and
                    // goes home.
                    pb.setVisibility(View.VISIBLE);
                    resetAndRestart();
                }
                // Both paths close this screen once the choices are saved.
                finish();
            }
        });
        // The saved value is restored before the listener is attached, so restoring it does not
        // call updateSelection.
        cbFullscreen.setChecked(AppSettings.getInstance().isDesktopFullscreen());
        cbFullscreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Passes the current page and the new state to the adapter. The value is written
                // to AppSettings only on the start tap.
                pagerAdapter.updateSelection(vp.getCurrentItem(), isChecked);
            }
        });
    }
}
