/*
 * Shows one row per day of a weather forecast. Each row holds a weekday name, an icon loaded with
 * Glide, a capitalized description and a min–max temperature range. The weekday is worked out in
 * the forecast's own time zone, which comes from the offset in seconds given to the constructor.
 * Any error while filling a row is logged, and the rest of that row is left as it was.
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

import com.ralrefen.openlauncher.model.WeatherData;
import com.bumptech.glide.Glide;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;

import app.launcher.helper.Logger;

public class WeatherDailyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<WeatherData.Daily> days = new ArrayList<>();
    private Context context;
    /**
     * Offset from GMT in seconds; it is multiplied by 1000 because SimpleTimeZone takes
     * milliseconds.
     */
    private int timeZoneOffset = 0;

    public WeatherDailyAdapter(Context context, ArrayList<WeatherData.Daily> days, int timeZoneOffset) {
        this.context = context;
        this.days = days;
        this.timeZoneOffset = timeZoneOffset;
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        WeatherData.Daily daily = days.get(position);
        try {
            // For example, an offset of 3600 gives 3,600,000 ms, a zone one hour ahead of GMT.
            SimpleTimeZone pdt = new SimpleTimeZone(timeZoneOffset * 1000, "GMT");

            Calendar mCalendar = Calendar.getInstance(pdt);

            // dt is in seconds, so it is scaled to milliseconds; the long literal keeps the
            // product from overflowing int.
            mCalendar.setTimeInMillis(daily.getDt() * 1000L);
            // The short weekday name is taken in the device's default locale and in the forecast's
            // zone, so a time near midnight falls on the local day of the forecast place.
            viewHolder.tvDate.setText(mCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));

            // Only the first weather entry is used; an empty list throws here and is caught below.
            Glide.with(context).load(daily.getWeather().get(0).getIcon()).into(viewHolder.ivIcon);

            // For example, a min of 12 and a max of 19 show as "12° - 19°".
            viewHolder.tvTemp.setText(daily.getTemp().getMin() + "° - " + daily.getTemp().getMax() + "°");
            // Upper-cases only the first character, for example "light rain" becomes "Light rain";
            // an empty description throws and is caught.
            viewHolder.tvStatus.setText(daily.getWeather().get(0).getDescription()
                    .substring(0, 1).toUpperCase() +
                    daily.getWeather().get(0).getDescription().substring(1));
        } catch (Exception e) {
            // Steps after the failing one are skipped, so a recycled row may keep the values of
            // the day it showed before.
            Logger.logError("weather forecastDaily", e);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_weather_daily_item, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_weather_daily_item_tvDate)
        TextViewExt tvDate;
        @BindView(R.id.activity_weather_daily_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.activity_weather_daily_item_tvStatus)
        TextViewExt tvStatus;
        @BindView(R.id.activity_weather_daily_item_tvTemp)
        TextViewExt tvTemp;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
