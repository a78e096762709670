/*
 * Shows a list of apps followed by one trailing add row; tapping an app reports it through
 * onAppSelected, and tapping the add row calls onAddClick on OnChildAppsListener. The apps list is
 * stored as passed, and both the row count and the click routing read its current size.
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

public class ChildAppsAdapter extends RecyclerView.Adapter<ChildAppsAdapter.ChildAppsViewHolder> {

    private ArrayList<App> apps;
    private Context context;
    private OnChildAppsListener listener;

    public ChildAppsAdapter(Context context, ArrayList<App> apps, OnChildAppsListener listener) {
        this.apps = apps;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChildAppsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_settings_al_child_item, null);
        return new ChildAppsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildAppsViewHolder holder, int position) {
        // Positions below apps.size() are app rows with a delete icon; the extra last row is the
        // add entry and hides that icon. The visibility is set on both branches because holders
        // are recycled between the two kinds of row.
        if (position < apps.size()) {
            App app = apps.get(position);
            holder.icon.setImageDrawable(app.getIcon());
            holder.label.setText(app.getLabel());
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setImageResource(R.drawable.ic_add_box_black_48dp);
            holder.label.setText(context.getString(R.string.al_settings_child_add_remove));
            holder.deleteIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the add row, so an empty list still shows a single add
        // row.
        return apps.size() + 1;
    }


    class ChildAppsViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextViewExt label;
        public ImageView deleteIcon;

        public ChildAppsViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks while the holder has no binding position (-1) are ignored.
                    if (getBindingAdapterPosition() < 0) return;
                    // The last row is the "add" entry
                    if (getBindingAdapterPosition() == apps.size()) {
                        if (listener != null) {
                            listener.onAddClick();
                        }
                    } else {
                        if (listener != null) {
                            listener.onAppSelected(apps.get(getBindingAdapterPosition()));
                        }
                    }
                }
            });

            icon = itemView.findViewById(R.id.activity_settings_al_child_item_ivIcon);
            label = itemView.findViewById(R.id.activity_settings_al_child_item_tvLabel);
            deleteIcon = itemView.findViewById(R.id.activity_settings_al_child_item_ivDelete);
            // Set once at creation, since binding never changes the label color.
            label.setTextColor(Color.BLACK);

            // Makes the icon a square of the configured icon size; if the icon's layout params are
            // not RelativeLayout params, the cast fails, the error is logged and the size from the
            // layout stays.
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
