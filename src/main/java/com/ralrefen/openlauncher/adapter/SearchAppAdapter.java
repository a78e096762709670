/*
 * Shows app search results as a short grid of icons with labels, capped at four rows, or eight
 * when expanded. Callers fill the list returned by getApps and then notify the adapter, which
 * binds each slot's icon and label. When search mode is off, the first slot gets a theme-specific
 * highlight background. A tap launches the app and reports onPopupAction. A long press reports
 * onItemLongPress, opens the item popup, and reports onAppsChanged from any of the popup's
 * outcomes.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.ItemHelper;
import com.ralrefen.openlauncher.widget.AppItemViewTiny;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;

import java.util.ArrayList;

public class SearchAppAdapter extends RecyclerView.Adapter<SearchAppAdapter.SearchAppViewHolder> {

    /**
     * Selects the item cap in getItemCount: eight when true, four when false.
     */
    public boolean expanded = false;
    /**
     * While true, no slot is highlighted; when false, slot 0 gets the open-app background.
     */
    private boolean searchMode = true;
    private Home home;
    private ArrayList<App> apps = new ArrayList<>();
    private SearchAdapterListener listener;

    public SearchAppAdapter(Home launcher, SearchAdapterListener listener) {
        home = launcher;
        this.listener = listener;
        // Starts in the expanded state saved in settings, not always collapsed.
        expanded = AppSettings.getInstance().isShowMore();
    }

    /**
     * Flips the cap and rebinds everything so rows appear or disappear at once; returns the new
     * state so the caller can update its toggle control.
     */
    public boolean toggleExpanded() {
        expanded = !expanded;
        notifyDataSetChanged();
        return expanded;
    }

    public void resetState() {
        ItemHelper.reset();
    }

    /**
     * Returns the backing list itself, so callers change results in place and must notify the
     * adapter afterward.
     */
    public ArrayList<App> getApps() {
        return apps;
    }

    /**
     * A full rebind is needed because the highlight of slot 0 depends on this flag.
     */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SearchAppViewHolder holder, int position) {
        // A null entry leaves the recycled holder showing whatever it showed before.
        App app = apps.get(position);
        if (app == null) {
            return;
        }
        holder.appIcon.setApp(app);
        holder.label.setText(app.getLabel());
        if (!searchMode && position == 0) {// highlight the first item when search mode is off
            if (Application.getInstance2().isIosTheme()) {
                holder.iconContainer.setBackgroundResource(R.drawable.home_search_app_open_bg_ios);
            } else {
                holder.iconContainer.setBackgroundResource(R.drawable.home_search_app_open_bg_android);
            }
        } else {
            // Holders are recycled, so the highlight must be cleared here or a reused view would
            // keep it.
            holder.iconContainer.setBackground(null);
        }
    }

    @Override
    public SearchAppViewHolder onCreateViewHolder(ViewGroup g, int p) {
        View v = LayoutInflater.from(g.getContext()).inflate(R.layout.home_search_applications_item, null);
        return new SearchAppViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Count is the list size capped at 8 when expanded, else at 4; for example, 10 apps show 8
        // or 4, and 3 apps show 3 either way.
        return expanded ? apps.size() < 8 ? apps.size() : 8 : apps.size() < 4 ? apps.size() : 4;
    }

    class SearchAppViewHolder extends RecyclerView.ViewHolder {
        public AppItemViewTiny appIcon;
        public TextViewExt label;
        public RelativeLayout iconContainer;

        public SearchAppViewHolder(View v) {
            super(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is -1 while the holder is detached or pending, and the
                    // list may have shrunk, so both bounds are checked before indexing.
                    if (apps.size() > getBindingAdapterPosition() && getBindingAdapterPosition() >= 0) {
                        App app = apps.get(getBindingAdapterPosition());
                        // The app is launched first, then the listener is told, so a popup it
                        // closes does not block the launch.
                        LauncherHelper.startApp(home, app);
                        if (listener != null) {
                            listener.onPopupAction();
                        }
                    }
                }
            });
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Same bounds check as the tap handler; an out-of-range press is still
                    // consumed by the return below.
                    if (apps.size() > getBindingAdapterPosition() && getBindingAdapterPosition() >= 0) {
                        if (listener != null) {
                            // The listener hears about the long press before the popup opens.
                            listener.onItemLongPress();
                        }
                        App app = apps.get(getBindingAdapterPosition());
                        // The app is wrapped as an item for the shared popup; the popup's outcomes
                        // come back through the listener below.
                        ItemHelper.showItemPopup(home, v, Item.newAppItem(app), new ItemHelper.ItemActionListener() {
                            @Override
                            public void onEdit(Item item) {
                                if (listener != null) {
                                    listener.onAppsChanged();
                                }
                            }

                            @Override
                            public void onRemove() {
                                if (listener != null) {
                                    listener.onAppsChanged();
                                }
                            }

                            @Override
                            public void onUninstall() {
                                if (listener != null) {
                                    listener.onAppsChanged();
                                }
                            }

                            @Override
                            public void onDismiss() {
                                // Plain dismissal also reports a change, so the host refreshes
                                // after every popup however it closed.
                                if (listener != null) {
                                    listener.onAppsChanged();
                                }
                            }
                        }, true, false);
                    }
                    // Returns true, consuming the long press so no click follows.
                    return true;
                }
            });
            // Views are looked up after the listeners are set; the handlers only read them when
            // they fire.
            appIcon = v.findViewById(R.id.home_search_applications_item_ivIcon);
            label = v.findViewById(R.id.home_search_applications_item_tvLabel);
            iconContainer = v.findViewById(R.id.home_search_applications_item_icon);
        }
    }
}
