/*
 * Lists matching apps in the slide menu, showing at most four rows or eight when expanded. Callers
 * fill the list returned by getApps, and then toggleExpanded or setSearching redraws the rows. Row
 * 0 gets a themed highlight unless a search is active. A tap launches the app and then fires the
 * done callback. A long press closes the slide menu and opens the item popup, whose action
 * refreshes the home screen's items.
 */
package com.ralrefen.openlauncher.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.ItemHelper;
import com.ralrefen.openlauncher.widget.AppItemViewTiny;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import java.util.ArrayList;

import app.launcher.helper.LauncherHelper;

public class SlideMenuApplications extends RecyclerView.Adapter<SlideMenuApplications.AppSearchViewHolder> {
    private Context context;
    /**
     * The live list is handed out by getApps, so changes made through it appear only after
     * something calls notifyDataSetChanged, for example toggleExpanded or setSearching.
     */
    private ArrayList<App> apps = new ArrayList<>();
    private boolean searching;
    private boolean expanded = false;
    private OnDoneCallback clickListener;

    public SlideMenuApplications(Context context) {
        this.context = context;
    }

    /**
     * Flips between the four-row and eight-row caps in getItemCount, redraws every row and returns
     * the new state.
     */
    public boolean toggleExpanded() {
        expanded = !expanded;
        notifyDataSetChanged();

        return expanded;
    }

    public ArrayList<App> getApps() {
        return apps;
    }

    /**
     * Only changes whether row 0 is highlighted; the row count does not depend on it.
     */
    public void setSearching(boolean searching) {
        this.searching = searching;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull AppSearchViewHolder holder, int position) {
        App app = apps.get(position);

        holder.appItemViewTiny.setApp(app);
        holder.tvLabel.setText(app.getLabel());
        // Highlight the first entry unless searching
        if ((!searching && position == 0)) {
            // The iOS-style or Android-style background is chosen from the app-wide theme setting
            // each time a row is bound.
            if (Application.getInstance2().isIosTheme()) {
                holder.rlIcon.setBackgroundResource(R.drawable.home_search_app_open_bg_ios);
            } else {
                holder.rlIcon.setBackgroundResource(R.drawable.home_search_app_open_bg_android);
            }
        } else {
            // Holders are recycled, so a view that was highlighted at row 0 and is reused for
            // another position would keep the highlight without this reset.
            holder.rlIcon.setBackground(null);
        }
    }

    @NonNull
    @Override
    public AppSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppSearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_search_applications_item, parent, false));
    }

    public void setClickListener(OnDoneCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // For example, 10 apps give 4 rows collapsed and 8 expanded, while 3 apps give 3 rows in
        // both states.
        if (expanded)
            return Math.min(apps.size(), 8);
        else return Math.min(apps.size(), 4);
    }

    class AppSearchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_search_applications_item_icon)
        RelativeLayout rlIcon;
        @BindView(R.id.home_search_applications_item_ivIcon)
        AppItemViewTiny appItemViewTiny;
        @BindView(R.id.home_search_applications_item_tvLabel)
        TextViewExt tvLabel;

        public AppSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is -1 while the holder is not attached to a position, and
                    // the list may have shrunk since binding; both cases are ignored.
                    if (apps.size() > getAdapterPosition() && getAdapterPosition() >= 0) {
                        App app = apps.get(getAdapterPosition());

                        LauncherHelper.startApp(context, app);
                        // The callback runs only after the launch call, so a listener that closes
                        // the menu does so once the app has been started.
                        if (clickListener != null)
                            clickListener.onDone();
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @SuppressLint("RestrictedApi")
                @Override
                public boolean onLongClick(View v) {
                    // Returns true, so the long press is consumed and the click listener does not
                    // run.
                    if (apps.size() > getAdapterPosition() && getAdapterPosition() >= 0) {
                        Home home = Home.instance;
                        // The slide menu is closed before the popup opens, and only when a Home
                        // instance exists.
                        if (home != null) home.closeSlideMenu();
                        App app = apps.get(getAdapterPosition());
                        // The context is cast to Activity, so this adapter must be created with an
                        // Activity context for long presses to work.
                        ItemHelper.showItemPopup((Activity) context, v, Item.newAppItem(app),
                                new ItemHelper.ItemActionListener() {
                                    @Override
                                    public void onItemAction(Item item) {
                                        Home home = Home.instance;
                                        if (home != null) {
                                            // Any action taken from the popup reloads the home
                                            // screen's items, if Home still exists.
                                            home.refreshItems(true);
                                        }
                                    }
                                }, true, false);
                    }
                    return true;
                }
            });
            // The listeners only read the view fields when they fire, after binding, so binding
            // last is enough here.
            ButterKnife.bind(this, itemView);
        }
    }
}
