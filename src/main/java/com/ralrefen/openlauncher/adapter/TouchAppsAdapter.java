/*
 * Shows a list of apps with icon and label, and reports the tapped app to a selection listener. It
 * has no limit on rows and no refresh methods of its own.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.model.App;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import java.util.ArrayList;

public class TouchAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<App> apps = new ArrayList<>();
    private OnAppSelectListener listener;

    /**
     * The caller's list is held by reference, so later changes to it show only after the adapter
     * is notified. The context is not kept.
     */
    public TouchAppsAdapter(Context context, OnAppSelectListener listener, ArrayList<App> apps) {
        this.apps = apps;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        App app = apps.get(position);
        viewHolder.tvLabel.setText(app.getLabel());
        // The icon already stored on the App is used directly, with no loading step.
        viewHolder.ivIcon.setImageDrawable(app.getIcon());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.touch_choose_app_item, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.touch_choose_app_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.touch_choose_app_item_tvLabel)
        TextViewExt tvLabel;

        private ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens without a listener, or when the holder has no valid position
                    // or the position is beyond the list.
                    if (listener != null && apps.size() > getAdapterPosition() && getAdapterPosition() >= 0) {
                        listener.onAppSelected(apps.get(getAdapterPosition()));
                    }
                }
            });

            // Binding comes after the listener is set; this is fine because the click handler
            // reads only the adapter's list, not the views.
            ButterKnife.bind(this, itemView);
        }
    }
}
