/*
 * Lists hourly forecast entries, each row showing a local time, an icon, a temperature and a
 * capitalized description. The list and the location's UTC offset are fixed at construction and
 * shared by every row. Each bind formats the entry's timestamp in a time zone built from that
 * offset and loads the icon through Glide. Any exception during a bind is logged, so the row may
 * be left partly filled.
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

import com.ralrefen.openlauncher.model.WeatherData;
import com.bumptech.glide.Glide;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

import java.util.ArrayList;
import java.util.SimpleTimeZone;

public class WeatherHourlyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<WeatherData.Hourly> hourlyList = new ArrayList<>();
    private Context context;
    private int utcOffset = 0;

    public WeatherHourlyAdapter(Context context, ArrayList<WeatherData.Hourly> hourlyList, int utcOffset) {
        this.context = context;
        this.hourlyList = hourlyList;
        this.utcOffset = utcOffset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_weather_hourly_item, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;

        WeatherData.Hourly data = hourlyList.get(position);

        // Example: offset 3600 becomes a 3,600,000 ms zone and dt 7200 becomes 7,200,000 ms, which
        // shows "03:00"; the L suffix keeps that product a long, and the kk pattern shows midnight
        // as 24.
        try {
            // utcOffset is in seconds
            vh.tvTime.setText(StringUtils.formatTime(new SimpleTimeZone(utcOffset * 1000, "GMT"), data.getDt() * 1000L, "kk:mm"));

            // Only the first weather entry feeds the icon and the text; an empty weather list
            // throws and is logged.
            Glide.with(context).load(data.getWeather().get(0).getIcon()).into(vh.ivIcon);
            // The degree sign is appended to whatever unit the temperature is in.
            vh.tvTemp.setText(data.getMain().getTemp() + "°");
            // Upper-cases only the first character, e.g. "light rain" becomes "Light rain"; an
            // empty description throws in substring and is logged.
            vh.tvStatus.setText(data.getWeather().get(0).getDescription().substring(0, 1).toUpperCase() + data.getWeather().get(0).getDescription().substring(1));
        } catch (Exception e) {
            Logger.error("weather hourly", e);
        }
    }

    @Override
    public int getItemCount() {
        return hourlyList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_weather_hourly_item_tvTime)
        TextViewExt tvTime;
        @BindView(R.id.activity_weather_hourly_item_tvStatus)
        TextViewExt tvStatus;
        @BindView(R.id.activity_weather_hourly_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.activity_weather_hourly_item_tvTemp)
        TextViewExt tvTemp;

        private ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
