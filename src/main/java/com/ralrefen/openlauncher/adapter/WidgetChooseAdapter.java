/*
 * Lists widget choices, optionally led by a fixed default row that offers weather, battery and
 * photo built-ins. hideDefault decides whether row 0 is that default row. getItemCount,
 * getItemViewType, onBindViewHolder and the click handler all shift positions by one when the row
 * is shown, so they must stay in step. Changing the flag changes the row count, so the adapter
 * must be notified after a change. Each other row shows the icon and label of the first
 * AppWidgetProviderInfo in its item's list, and all choices go to OnWidgetChooseListener.
 */
package com.ralrefen.openlauncher.adapter;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.model.WidgetChooseItem;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.Logger;

import java.util.ArrayList;

public class WidgetChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItems so callers can fill it in place before notifying.
     */
    private ArrayList<WidgetChooseItem> items = new ArrayList<>();
    private Context context;
    private OnWidgetChooseListener listener;
    /**
     * False by default, so the default row is shown unless a caller turns it off.
     */
    private boolean hideDefault = false;

    public WidgetChooseAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<WidgetChooseItem> getItems() {
        return items;
    }

    public void setHideDefault(boolean hideDefault) {
        this.hideDefault = hideDefault;
    }

    public void setListener(OnWidgetChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Type 0 is the default row and type 1 is a widget row; e.g. with the default row shown and 3
     * items the types are 0, 1, 1, 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (hideDefault) {
            return 1;
        }
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The default row has fixed content and nothing to bind.
            if (getItemViewType(position) == 0) {
                return;
            }

            ViewHolder vh = (ViewHolder) holder;
            // the default row takes the first position
            if (!hideDefault) {
                position -= 1;
            }
            // After the shift, item 0 is the first widget, and only that row hides its divider;
            // e.g. adapter position 1 with the default row shown maps to item 0.
            if (position == 0) {
                vh.headerLine.setVisibility(View.GONE);
            } else {
                vh.headerLine.setVisibility(View.VISIBLE);
            }

            // The cast needs the item's list to hold AppWidgetProviderInfo; an empty list or a
            // different type throws and is logged, so a recycled row keeps its old content.
            AppWidgetProviderInfo appWidgetInfo = (AppWidgetProviderInfo) items.get(position).getList().get(0);

            // loadIcon with a density argument exists only from API 21, so older versions fall
            // back to the icon resource id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                vh.ivIcon.setImageDrawable(appWidgetInfo.loadIcon(context, DisplayMetrics.DENSITY_XHIGH));
            } else {
                vh.ivIcon.setImageResource(appWidgetInfo.icon);
            }
            vh.tvLabel.setText(items.get(position).getLabel());
        } catch (Exception e) {
            Logger.error("onBindViewHolder WidgetChooseAdapter", e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new DefaultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_choose_default, parent, false));
        }

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_choose, parent, false));
    }

    @Override
    public int getItemCount() {
        // Example: 3 items give 3 rows when hidden and 4 rows when the default row is shown.
        if (hideDefault) {
            return items.size();
        }

        return items.size() + 1;
    }

    class DefaultViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llWeather)
        LinearLayout llWeather;
        @BindView(R.id.llBattery)
        LinearLayout llBattery;
        @BindView(R.id.llPhoto)
        LinearLayout llPhoto;

        public DefaultViewHolder(View itemView) {
            super(itemView);

            // Setting a listener makes the row clickable, so taps that miss the three options are
            // consumed here and do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            ButterKnife.bind(this, itemView);

            // Each option forwards to the listener only if one is set.
            llWeather.setOnClickListener(this::onWeatherClick);
            llBattery.setOnClickListener(this::onBatteryClick);
            llPhoto.setOnClickListener(this::onPhotoClick);
        }

        private void onWeatherClick(View view) {
            if (listener != null) {
                listener.onWeatherChosen();
            }
        }

        private void onBatteryClick(View view) {
            if (listener != null) {
                listener.onBatteryChosen();
            }
        }

        private void onPhotoClick(View view) {
            if (listener != null) {
                listener.onPhotoChosen();
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_widget_choose_header_line)
        View headerLine;
        @BindView(R.id.item_widget_choose_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.item_widget_choose_tvLabel)
        TextViewExt tvLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same mapping as binding: with the default row shown, layout
                    // position 3 selects item 2, and position 0 or -1 is ignored.
                    if (hideDefault) {
                        if (getLayoutPosition() < 0) {
                            return;
                        }

                        if (items.size() > getLayoutPosition() && listener != null) {
                            listener.onWidgetChosen(items.get(getLayoutPosition()));
                        }
                    } else {
                        if (getLayoutPosition() <= 0) {
                            return;
                        }

                        if (items.size() > getLayoutPosition() - 1 && listener != null) {
                            listener.onWidgetChosen(items.get(getLayoutPosition() - 1));
                        }
                    }
                }
            });

            ButterKnife.bind(this, itemView);
        }
    }
}
