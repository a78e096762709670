package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.WallpaperAdapter;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

/**
 * Grid of the bundled wallpapers, two per row; a tap opens WallpaperActivityPreview, where it is
 * applied. The add button hands over to the system's wallpaper pickers.
 */
public class WallpaperActivity extends SettingsActivity2 {
    RelativeLayout rlActionbar;
    TextViewExt tvTitle;
    RecyclerView recyclerView;
    LinearLayout llBack;
    ImageView ivAdd;
    RelativeLayout all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_activity);
        ButterKnife.bind(this);

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any app that sets wallpapers (gallery, live wallpapers) can take it from here.
                Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
                // When no app handles ACTION_SET_WALLPAPER, resolveActivity returns null. Starting
                // it anyway would throw ActivityNotFoundException, so the tap does nothing.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // The chooser is titled with this screen's title text.
                    startActivity(Intent.createChooser(intent, tvTitle.getText()));
                }
            }
        });

        // Two wallpapers per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new WallpaperAdapter(this));
    }
}
