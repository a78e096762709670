/*
 * Shows the wallpaper table as a grid of thumbnails, each half the screen width in a 9:16 frame.
 * Glide loads the image for each position, and tapping a thumbnail opens the preview activity with
 * that position as an extra. Sizes come from the application's screen width.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.settings.WallpaperActivity;
import com.ralrefen.openlauncher.activity.settings.WallpaperActivityPreview;
import com.ralrefen.openlauncher.util.WallpaperResources;
import com.launcher.launcher2022.R;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {
    private Application application;
    private WallpaperActivity activity;

    public WallpaperAdapter(WallpaperActivity act) {
        activity = act;
        // The application is kept for its screen width, which every view holder reads when sizing
        // its thumbnail.
        application = (Application) act.getApplication();
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, int p) {
        // Glide is tied to the activity, so loads follow the activity's lifecycle; the position
        // indexes the wallpaper table directly.
        com.bumptech.glide.Glide.with(activity).load(WallpaperResources.wallpapers[p]).into(holder.icon);
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup g, int p) {
        View v = LayoutInflater.from(g.getContext()).inflate(R.layout.wallpaper_activity_item, null);
        return new WallpaperViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // One cell per wallpaper entry, matching the bound index range.
        return WallpaperResources.wallpapers.length;
    }

    class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (WallpaperResources.wallpapers.length > getAdapterPosition()) {
                        Intent it = new Intent(activity, WallpaperActivityPreview.class);
                        // The preview screen gets the table index under the key "position" and
                        // must use the same table to find the image.
                        it.putExtra("position", getAdapterPosition());
                        activity.startActivity(it);
                    }
                }
            });
            icon = itemView.findViewById(R.id.ivWallpaperNew);
            // half the screen width, in a 9:16 frame
            icon.getLayoutParams().width = application.getScreenWidth() / 2;
            // Integer math: a 1080-pixel screen gives 540 wide and 1080 * 16 = 17280, / 9 = 1920,
            // / 2 = 960 tall.
            icon.getLayoutParams().height = application.getScreenWidth() * 16 / 9 / 2;
        }
    }
}
