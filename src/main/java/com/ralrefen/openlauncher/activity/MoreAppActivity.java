/*
 * Shows a promotion dialog for one of two kinds of entry passed in the launching intent, a
 * more_apps or an ig_games, and closes itself when neither can be read. onCreate inflates the
 * layout, binds the views through Butter Knife and wires the close taps. It then fills the
 * thumbnail, icon, texts and action button from whichever entry is present. The action button
 * opens a package or an address and then finishes the activity.
 */
package com.ralrefen.openlauncher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;

import com.alnolor.base.dao.BaseConfig;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.StringUtils;

public class MoreAppActivity extends androidx.appcompat.app.AppCompatActivity {
    @BindView(R.id.dialog_more_app_ivThumbnail)
    ImageView ivThumbnail;
    @BindView(R.id.dialog_more_ivIcon)
    ImageView ivIcon;
    @BindView(R.id.dialog_more_tvLabel)
    TextViewExt tvLabel;
    @BindView(R.id.dialog_more_tvDes)
    TextViewExt tvDes;
    @BindView(R.id.dialog_more_tvInstall)
    TextViewExt tvInstall;
    /**
     * tvTitle is bound from the dialog_more_tvDownload id and only gets text in the ig_games
     * branch.
     */
    @BindView(R.id.dialog_more_tvDownload)
    TextViewExt tvTitle;

    private BaseConfig.more_apps moreApp;
    private BaseConfig.ig_games igGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more_app);
        ButterKnife.bind(this);
        // Giving the content panel a listener makes it clickable, so taps inside it are consumed
        // there instead of reaching the outer view, whose listener closes the dialog.
        findViewById(R.id.dialog_more_app_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.dialog_more_app_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreAppActivity.this.finish();
            }
        });
        findViewById(R.id.dialog_more_app_ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreAppActivity.this.finish();
            }
        });

        // Each read is guarded on its own: a missing extras bundle throws a NullPointerException
        // and an extra of another class a ClassCastException, and either leaves that field null
        // without affecting the other read.
        try {
            moreApp = (BaseConfig.more_apps) getIntent().getExtras().get("more_app");
        } catch (Exception e) {
        }
        try {
            igGame = (BaseConfig.ig_games) getIntent().getExtras().get("ig_game");
        } catch (Exception e) {
        }
        if (moreApp == null && igGame == null) {
            finish();
            return;
        }

        // If both extras are present this branch runs first and the ig_games branch below
        // overwrites the images, texts and install listener, so the ig_games entry is what shows.
        if (moreApp != null) {
            // Glide shows the placeholder drawable until the remote image has loaded into the
            // view.
            com.bumptech.glide.Glide.with(this).load(moreApp.getThumbai()).apply(new RequestOptions().placeholder(R.drawable.place_holder_more_app_thumbnail)).into(ivThumbnail);
            com.bumptech.glide.Glide.with(this).load(moreApp.getIcon()).apply(new RequestOptions().placeholder(R.drawable.ic_android_default)).into(ivIcon);
            tvLabel.setText(moreApp.getTitle());
            tvDes.setText(moreApp.getDescription());
            tvInstall.setText(moreApp.getButton_name());
            tvInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringUtils.openPackage(MoreAppActivity.this, moreApp.getPackagename());
                    finish();
                }
            });
        }

        if (igGame != null) {
            com.bumptech.glide.Glide.with(this).load(igGame.getThumbai()).apply(new RequestOptions().placeholder(R.drawable.place_holder_more_app_thumbnail)).into(ivThumbnail);
            com.bumptech.glide.Glide.with(this).load(igGame.getIcon()).apply(new RequestOptions().placeholder(R.drawable.ic_android_default)).into(ivIcon);
            tvLabel.setText(igGame.getTitle());
            tvDes.setText(igGame.getDescription());
            tvInstall.setText(igGame.getButton_name());
            tvInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The getUrl_fb_app address is opened only when a specific package is
                    // installed on the device, otherwise getUrl_web is used, and the dialog closes
                    // either way.
                    if (StringUtils.isAppInstalled(MoreAppActivity.this, "com.facebook.katana")) {
                        StringUtils.openUrl(MoreAppActivity.this, igGame.getUrl_fb_app());
                    } else {
                        StringUtils.openUrl(MoreAppActivity.this, igGame.getUrl_web());
                    }
                    finish();
                }
            });
            tvTitle.setText(igGame.getTitle_label());
        }
    }
}
