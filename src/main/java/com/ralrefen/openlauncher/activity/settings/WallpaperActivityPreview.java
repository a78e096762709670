/*
 * Shows one bundled wallpaper full screen, picked by the "position" extra as an index into
 * WallpaperResources.wallpapers, and lets the user apply it. On API 24 and above, Apply brings up
 * a sheet to choose lock screen, home screen or both; older versions apply it directly. The sheet
 * (llDialog with llDialogContent) opens by fading in and sliding up. Every sheet button and the
 * backdrop close it through onBackPressed. ApplyWallpaperTask sets the wallpaper off the main
 * thread, and the applying flag blocks a second apply while the task runs.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.WallpaperManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.util.WallpaperResources;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.base.BaseApplication;
import app.launcher.helper.Logger;
import app.launcher.helper.AppSettings;

public class WallpaperActivityPreview extends AppCompatActivity {
    @BindView(R.id.wallpaper_activity_preview_iv)
    ImageView ivPreview;
    @BindView(R.id.wallpaper_activity_preview_tvCancel)
    TextViewExt tvCancel;
    @BindView(R.id.wallpaper_activity_preview_tvApply)
    TextViewExt tvApply;
    @BindView(R.id.wallpaper_activity_preview_pb)
    ProgressBar pb;

    @BindView(R.id.wallpaper_activity_preview_dialog)
    LinearLayout llDialog;
    @BindView(R.id.wallpaper_activity_preview_dialog_content)
    LinearLayout llDialogContent;
    @BindView(R.id.wallpaper_activity_preview_dialog_tvCancel)
    TextViewExt dialogTvCancel;
    @BindView(R.id.wallpaper_activity_preview_dialog_tvLS)
    TextViewExt tvLS;
    @BindView(R.id.wallpaper_activity_preview_dialog_tvHS)
    TextViewExt tvHS;
    @BindView(R.id.wallpaper_activity_preview_dialog_tvBoth)
    TextViewExt tvBoth;

    private int wallpaperIndex = 0;
    /**
     * True from ApplyWallpaperTask.onPreExecute to its onPostExecute; read only by click handlers
     * on the main thread.
     */
    private boolean applying = false;

    @Override
    public void onBackPressed() {
        // Three states: a fully shown sheet (alpha 1) is faded out and slid down; a hidden sheet
        // (GONE) lets back finish the activity; a sheet in mid-animation makes back do nothing.
        if (llDialog.getAlpha() == 1f) {
            llDialog.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    llDialog.setVisibility(View.GONE);
                }
            }).start();
            // Slides the content down by its own height, which is the same closed position
            // onPostCreate sets up.
            llDialogContent.animate().translationY(llDialogContent.getHeight()).start();

        } else if (llDialog.getVisibility() == View.GONE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.wallpaper_activity_preview);
        ButterKnife.bind(this);
        wallpaperIndex = getIntent().getExtras().getInt("position");
        // The same index is later used by ApplyWallpaperTask for setResource and is saved as the
        // lock-screen position.
        ivPreview.setImageResource(WallpaperResources.wallpapers[wallpaperIndex]);

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (applying) {
                    return;
                }

                // Below N the task gets target 2, but its pre-24 branch ignores the target and
                // makes a single setResource call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    llDialog.setVisibility(View.VISIBLE);
                    // setListener(null) drops the hide listener left from an earlier dismissal,
                    // which would otherwise set the sheet GONE when this fade-in ends.
                    llDialog.animate().alpha(1f).setListener(null).start();
                    llDialogContent.animate().translationY(0).start();
                } else {
                    new ApplyWallpaperTask().execute(2);
                }
            }
        });

        tvLS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sheet first, then starts the task unless one is already running.
                onBackPressed();
                if (applying) {
                    return;
                }
                new ApplyWallpaperTask().execute(0);
            }
        });

        tvHS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                if (applying) {
                    return;
                }
                new ApplyWallpaperTask().execute(1);
            }
        });

        tvBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                if (applying) {
                    return;
                }
                new ApplyWallpaperTask().execute(2);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        llDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dialogTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Posted so it runs after layout, when getHeight is known. It leaves the content one
        // height below its place and the sheet GONE, which onBackPressed treats as closed.
        llDialogContent.post(new Runnable() {
            @Override
            public void run() {
                llDialogContent.setTranslationY(llDialogContent.getHeight());
                llDialog.setVisibility(View.GONE);
            }
        });
    }

    // Target: 0 = lock screen, 1 = home screen, anything else = both.
    class ApplyWallpaperTask extends AsyncTask<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... params) {
            try {
                final WallpaperManager wallpaperManager = WallpaperManager.getInstance(WallpaperActivityPreview.this);

                // Any exception in this block is logged and swallowed, so onPostExecute still runs
                // afterwards.
                wallpaperManager.setWallpaperOffsetSteps(1, 1);
                wallpaperManager.suggestDesiredDimensions(
                        BaseApplication.getInstance().getScreenWidth(),
                        BaseApplication.getInstance().getScreenHeight());

                if (Build.VERSION.SDK_INT >= 24) {
                    // Lock only: records this index as the lock-screen wallpaper position. Home
                    // only: leaves it unchanged. Both: records -1.
                    if (params[0] == 0) {
                        wallpaperManager.setResource(
                                WallpaperResources.wallpapers[wallpaperIndex],
                                WallpaperManager.FLAG_LOCK);
                        AppSettings.getInstance().setPositionWallpaperLs(wallpaperIndex);

                    } else if (params[0] == 1) {
                        wallpaperManager.setResource(
                                WallpaperResources.wallpapers[wallpaperIndex],
                                WallpaperManager.FLAG_SYSTEM);

                    } else {
                        wallpaperManager.setResource(
                                WallpaperResources.wallpapers[wallpaperIndex],
                                WallpaperManager.FLAG_LOCK);
                        wallpaperManager.setResource(
                                WallpaperResources.wallpapers[wallpaperIndex],
                                WallpaperManager.FLAG_SYSTEM);
                        AppSettings.getInstance().setPositionWallpaperLs(-1);
                    }

                } else {
                    // Before API 24 there are no target flags, so the image is applied in one call
                    // without a lock/home choice.
                    wallpaperManager.setResource(WallpaperResources.wallpapers[wallpaperIndex]);
                }

            } catch (Exception err) {
                Logger.error("set wallpaper", err);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the main thread after doInBackground: hides the progress bar, shows the
            // toast and clears applying so Apply works again.
            pb.setVisibility(View.GONE);
            Toast.makeText(WallpaperActivityPreview.this,
                    WallpaperActivityPreview.this.getResources().getString(R.string.wall_paper_select_successful),
                    Toast.LENGTH_SHORT)
                    .show();

            applying = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so applying is already
            // true when the next click is handled.
            applying = true;
            pb.setVisibility(View.VISIBLE);
        }
    }
}
