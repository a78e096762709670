/*
 * Shows location search results as rows of a name followed by " - " and an address. Callers fill
 * the public locations list directly and must notify the adapter themselves. A tap reports the
 * SearchLocation at that position. Every touch event on a row also calls onTouched, and the event
 * is not consumed, so clicks still work.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.model.SearchLocation;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import java.util.ArrayList;

public class WeatherSearchLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and mutable; the adapter sees changes only after it is notified.
     */
    public ArrayList<SearchLocation> locations = new ArrayList<>();
    private SearchLocationListener listener;

    public WeatherSearchLocationAdapter(Context context) {
    }

    public void setListener(SearchLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_location, parent, false)
        );
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;

        SearchLocation data = locations.get(position);

        vh.tvName.setText(data.getName());
        vh.tvDes.setText(" - " + data.getAddress());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_search_location_tvName)
        TextViewExt tvName;
        @BindView(R.id.item_search_location_tvDes)
        TextViewExt tvDes;

        private ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both bounds are checked because the position can be -1, or past the end if
                    // the list shrank before notification.
                    if (getAdapterPosition() >= 0 && getAdapterPosition() < locations.size() && listener != null) {
                        listener.onLocationSelected(locations.get(getAdapterPosition()));
                    }
                }
            });

            // Runs for every motion event, so one tap can call onTouched several times; returning
            // false lets click handling go on.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (listener != null) listener.onTouched();
                    return false;
                }
            });

            ButterKnife.bind(this, itemView);
        }
    }
}
