/*
 * Shows a full-screen popup for one entry picked at random from the more_apps list in the
 * application's BaseConfig, loading the entry's popup image with Glide. Tapping the image opens
 * the entry's store URL, and the close view backs out. When the list is empty or the chosen
 * entry's popup address is empty, the activity closes right away.
 */
package com.alnolor.base.ads;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.base.BaseApplication;
import app.base.LayoutIds;
import app.base.ViewIds;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.alnolor.base.dao.BaseConfig;

import app.launcher.helper.StringUtils;

import java.util.Random;

import androidx.appcompat.app.AppCompatActivity;

public class PopupCustom extends AppCompatActivity {
    /**
     * Kept as a field so the image click listener reads the entry chosen in onCreate.
     */
    private BaseConfig.more_apps moreApp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature before any content is added, so both window calls
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(LayoutIds.layoutTertiary);

        BaseApplication app = (BaseApplication) getApplication();

        findViewById(ViewIds.viewClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if (app.getBaseConfig().getMore_apps().size() > 0) {
            // nextInt(size) returns 0 to size minus 1, so with three entries each has a
            // one-in-three chance; the cast assumes every element is a more_apps.
            moreApp = ((BaseConfig.more_apps) app.getBaseConfig().getMore_apps().get(new Random().nextInt(app.getBaseConfig().getMore_apps().size())));
            ImageView popup = (ImageView) findViewById(ViewIds.viewPopupImage);
            popup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StringUtils.openLink(PopupCustom.this, moreApp.getUrl_store());
                }
            });
            // dontTransform keeps Glide from cropping or scaling the bitmap to fit the ImageView;
            // an empty popup address skips loading and closes the screen.
            if(!moreApp.getPopup().equals(""))
            Glide.with(this)
                    .load(moreApp.getPopup())
                    .apply(new RequestOptions().dontTransform())
                    .into(popup);
            else onBackPressed();
        }
        else onBackPressed();
    }
}
