/*
 * Shows one icon per app in the list given at construction and reports a tap as an adapter
 * position through OnIconSelectListener. The listener gets only the position, so it maps that back
 * to an app in its own copy of the list. The list is held by reference, so edits made by the
 * caller show up after the adapter is notified.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.model.App;
import com.launcher.launcher2022.R;

import java.util.ArrayList;

public class SelectIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnIconSelectListener iconListener;
    private ArrayList<App> apps;

    public SelectIconAdapter(Context context, ArrayList<App> apps, OnIconSelectListener iconListener) {
        this.apps = apps;
        this.iconListener = iconListener;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns IconViewHolder.
        IconViewHolder h = (IconViewHolder) holder;
        App app = apps.get(position);

        h.iconView.setImageDrawable(app.getIcon());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params, while RecyclerView attaches the view itself.
        return new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.select_icon_activity_item, parent, false));
    }

    class IconViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;

        public IconViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iconListener != null) {
                        // The position is passed on unchecked, so the listener receives -1 if the
                        // row is tapped while it is being removed.
                        iconListener.onIconSelected(getAdapterPosition());
                    }
                }
            });
            iconView = (ImageView) itemView.findViewById(R.id.select_icon_item_iv);
        }
    }
}
