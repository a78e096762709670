/*
 * Adapter for the saved weather locations. It starts with its own empty list, which callers reach
 * only through getItems. Row 0 gets an auto-detect suffix on its name, the delete icon is hidden
 * for the entry with id "1", and a location marker shows on each row whose id matches the location
 * currently stored in AppSettings. Taps on a row and on its delete icon hand the LocationWeather
 * item to the listener. The adapter itself never changes the list.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.model.LocationWeather;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;

import java.util.ArrayList;

public class AdapterLocationWeather extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callers fill and edit this list through getItems and must notify the adapter themselves
     * afterwards.
     */
    private ArrayList<LocationWeather> items = new ArrayList<>();
    private Context context;
    private OnLocationWeatherListener listener;

    public AdapterLocationWeather(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list itself, not a copy, so changes to it change what the adapter shows.
     */
    public ArrayList<LocationWeather> getItems() {
        return items;
    }

    public void setListener(OnLocationWeatherListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        LocationWeather item = items.get(position);
        // The suffix depends on position alone. Whatever entry sits first is labelled as
        // auto-detected, shown as its name, then " - ", then the localized suffix string.
        if (position == 0) {
            viewHolder.tvName.setText(item.getName() + " - " + context.getString(R.string.location_weather_auto_detect));
        } else {
            viewHolder.tvName.setText(item.getName());
        }
        viewHolder.tvAddress.setText(item.getAddress());
        // Only the entry with id "1" loses its delete icon. The id must be non-null or equals
        // throws.
        if (item.getId().equals("1")) {
            viewHolder.ivDelete.setVisibility(View.GONE);
        } else {
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
        }
        // The marker is matched by id, not by position. AppSettings must return a non-null
        // location here, and every row sharing that id shows the marker.
        if (item.getId().equals(AppSettings.getInstance().getLocationWeather().getId())) {
            viewHolder.ivLocation.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivLocation.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_weather_location_item, parent, false)
        );
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_weather_location_item_tvName)
        TextViewExt tvName;
        @BindView(R.id.activity_weather_location_item_ivLocation)
        ImageView ivLocation;
        @BindView(R.id.activity_weather_location_item_tvAddress)
        TextViewExt tvAddress;
        @BindView(R.id.activity_weather_location_item_ivDelete)
        ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps while the holder has no position (-1) or the index is past the
                    // end. Otherwise it passes the whole item rather than its index.
                    if (getAdapterPosition() >= 0 && items.size() > getAdapterPosition()) {
                        if (listener != null) {
                            listener.onLocationSelected(items.get(getAdapterPosition()));
                        }
                    }
                }
            });
            ButterKnife.bind(this, itemView);
            // The delete icon has its own click handler, so a tap on it is reported as a removal
            // and not also as a selection of the row.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same position guard as the row tap. The item is only reported to
                    // the listener, never removed here.
                    if (getAdapterPosition() >= 0 && items.size() > getAdapterPosition()) {
                        if (listener != null) {
                            listener.onLocationRemoved(items.get(getAdapterPosition()));
                        }
                    }
                }
            });
        }
    }
}
