/*
 * Lists apps and one trailing add row; only the add row reacts to a tap, calling onAddClick on
 * OnAddAppListener. App rows show just an icon and a label.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.model.App;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;
import app.launcher.helper.Logger;

import java.util.ArrayList;

public class HideAppsAdapter extends RecyclerView.Adapter<HideAppsAdapter.HideAppsViewHolder> {
    private ArrayList<App> apps;
    private Context context;
    private OnAddAppListener listener;

    public HideAppsAdapter(Context context, ArrayList<App> apps, OnAddAppListener listener) {
        this.apps = apps;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public HideAppsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_settings_hide_apps_item, null);
        return new HideAppsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HideAppsViewHolder holder, int position) {
        // Positions below apps.size() are app rows; the final position is the add entry with a
        // fixed icon and text.
        if (position < apps.size()) {
            App app = apps.get(position);
            holder.icon.setImageDrawable(app.getIcon());
            holder.label.setText(app.getLabel());
        } else {
            holder.icon.setImageResource(R.drawable.ic_add_box_black_48dp);
            holder.label.setText(context.getString(R.string.settings_hide_apps_add));
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the add row, so an empty list still shows it.
        return apps.size() + 1;
    }

    class HideAppsViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextViewExt label;

        public HideAppsViewHolder(View itemView) {
            super(itemView);

            // Taps on app rows do nothing. An unbound holder reports position -1, which never
            // equals the list size, so it needs no separate check.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last row is the "add" entry
                    if (getAdapterPosition() == apps.size()) {
                        if (listener != null) {
                            listener.onAddClick();
                        }
                    }
                }
            });

            icon = itemView.findViewById(R.id.activity_settings_hide_apps_item_ivIcon);
            label = itemView.findViewById(R.id.activity_settings_hide_apps_item_tvLabel);
            label.setTextColor(Color.BLACK);

            // Makes the icon a square of the configured icon size; a failed cast of the layout
            // params is logged and the size from the layout stays.
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
                params.width = AppSettings.getInstance().getIconSize();
                params.height = AppSettings.getInstance().getIconSize();
                icon.setLayoutParams(params);
            } catch (Exception e) {
                Logger.error("AppSearchViewHolder", e);
            }
        }
    }
}
