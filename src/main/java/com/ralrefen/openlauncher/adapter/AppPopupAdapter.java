/*
 * Builds the rows of a long-press popup menu for a launcher item: the app's launcher shortcuts
 * first, then action rows such as edit, share, info, edit home screen, remove, hide and add to
 * home. The constructor fixes the shortcut list and the widgetAdded flag once, so the row set
 * depends only on them, the item's type, isHomeScreen and, for apps off the home screen, the
 * item's stored state. getItemCount and getItemViewType must agree, because action rows are
 * identified by their distance from the last row. onBindViewHolder and the click handler both
 * dispatch on getItemViewType, and clicks are forwarded to ItemPopupListener.
 */
package com.ralrefen.openlauncher.adapter;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.ItemStateStore;
import com.ralrefen.openlauncher.util.ItemStates;
import com.ralrefen.openlauncher.widgets.receiver.Photo11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo22Provider;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.Logger;

import java.util.ArrayList;
import java.util.List;

import static java.util.Objects.requireNonNull;

public class AppPopupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled only in the constructor and only for APP items; shortcut rows occupy positions 0 to
     * size-1, ahead of all action rows.
     */
    private ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
    private Item item;
    private Context context;
    private ItemPopupListener listener;
    private boolean isHomeScreen;
    /**
     * True when the item's widgetValue matches the id of a placed widget from any of the three
     * photo providers; it adds one row to the home-screen widget menu.
     */
    private boolean widgetAdded = false;

    public AppPopupAdapter(Context context, Item item, ItemPopupListener listener, boolean isHomeScreen) {
        this.item = item;
        this.context = context;
        this.listener = listener;
        this.isHomeScreen = isHomeScreen;

        // Shortcuts are loaded before anything else, since getItemCount and getItemViewType both
        // depend on their count.
        if (item.getType() == Item.Type.APP) {
            shortcuts.addAll(getShortcutsForPackage(context, item.getPackageName()));
        }

        // Ids from all three photo widget providers go into one list, so a single contains check
        // covers every size; with no photo widgets placed the list is empty and widgetAdded stays
        // false.
        AppWidgetManager manager = AppWidgetManager.getInstance(Application.getInstance().getApplicationContext());
        ArrayList<Integer> appWidgetIds = new ArrayList<>();
        int[] ids1x1 = manager.getAppWidgetIds(new ComponentName(context, Photo11Provider.class));
        for (int id : ids1x1) {
            appWidgetIds.add(id);
        }
        int[] ids2x1 = manager.getAppWidgetIds(new ComponentName(context, Photo21Provider.class));
        for (int id : ids2x1) {
            appWidgetIds.add(id);
        }
        int[] ids2x2 = manager.getAppWidgetIds(new ComponentName(context, Photo22Provider.class));
        for (int id : ids2x2) {
            appWidgetIds.add(id);
        }
        if (appWidgetIds.contains(item.widgetValue)) {
            widgetAdded = true;
        }
    }

    /**
     * Returns an empty list below Android 7.1, where LauncherApps shortcuts do not exist, and also
     * when the query throws; a null result makes requireNonNull throw, so it also ends as an empty
     * list.
     */
    private List<ShortcutInfo> getShortcutsForPackage(Context context, String providerPackage) {
        List<ShortcutInfo> shortcutInfoList = new ArrayList<>();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return shortcutInfoList;
        }
        try {
            LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery();
            // Asks for manifest, dynamic and pinned shortcuts in one query, for the current user
            // only through Process.myUserHandle().
            query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST | LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
            query.setPackage(providerPackage);


            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            List<ShortcutInfo> infoList = launcherApps.getShortcuts(query, Process.myUserHandle());
            shortcutInfoList.addAll(requireNonNull(infoList));
        } catch (Exception e) {
            // Ignore; return what was collected
        }
        return shortcutInfoList;
    }

    /**
     * Allows 44 per row plus 1 per gap between rows, and adds 7 more when shortcuts are present.
     * Example: a home-screen app with 2 shortcuts has 8 rows, giving 8*44+8-1+8-1 = 366; without
     * shortcuts it has 6 rows, giving 6*44+6-1 = 269.
     */
    public int calculateHeight() {
        if (shortcuts.size() > 0) {
            return (getItemCount() * 44) + getItemCount() - 1 + 8 - 1;
        } else {
            return (getItemCount() * 44) + getItemCount() - 1;
        }
    }

    /**
     * Count is the action rows plus one row per shortcut. On the home screen, for an item outside
     * the launcher's own package, groups get 2 action rows, widgets 3 (4 with widgetAdded) and
     * other items 6. Otherwise there are 4 action rows, or 5 for an APP whose stored state is
     * Delete.
     */
    @Override
    public int getItemCount() {
        if (isHomeScreen && !item.getPackageName().equals(context.getPackageName())) {
            if (item.getType() == Item.Type.GROUP)
                return 2 + shortcuts.size();
            if (item.getType() == Item.Type.WIDGET)
                return 3 + shortcuts.size() + (widgetAdded ? 1 : 0);
            return 6 + shortcuts.size();
        } else {
            if (item.getType() == Item.Type.APP) {
                // The Delete state adds the extra row that getItemViewType maps to add to home (8)
                // at count-5.
                int currentState = ItemStateStore.getInstance().getItemState(item);
                boolean isRemove = currentState == ItemStates.ItemState.Delete.ordinal();
                if (isRemove) {
                    return 4 + 1 + shortcuts.size();
                } else {
                    return 4 + shortcuts.size();
                }
            } else {
                return 4 + shortcuts.size();
            }

        }
    }

    // 0 = shortcut, 1 = edit, 2 = share, 3 = info, 4 = edit home screen,
    // 5 = uninstall/remove, 6 = image, 7 = hide app, 8 = add to home
    @Override
    public int getItemViewType(int position) {
        // Shortcut rows come first; every other row is matched by its offset from the end, so the
        // number of shortcuts never changes which action sits at the bottom.
        if (position < shortcuts.size()) {
            return 0;
        }
        if (item.getType() == Item.Type.GROUP) {
            // For groups, only the last two home-screen rows are typed: rename (1) above edit home
            // screen (4).
            if (isHomeScreen) {
                if (position == getItemCount() - 1) {
                    //edit home
                    return 4;
                } else if (position == getItemCount() - 2) {
                    //edit
                    return 1;
                }
            }
        } else if (item.getType() == Item.Type.WIDGET) {
            // Widget menu read from the bottom: remove (5), edit home screen (4), resize (1), then
            // image (6) at count-4, a row that exists only when widgetAdded supplies the fourth
            // action row.
            if (isHomeScreen) {
                if (position == getItemCount() - 1) {
                    return 5;
                } else if (position == getItemCount() - 2) {
                    return 4;
                } else if (position == getItemCount() - 3) {
                    return 1;
                } else if (position == getItemCount() - 4) {
                    return 6;
                }
            }
        } else if (isHomeScreen && !item.getPackageName().equals(context.getPackageName())) {
            // With six action rows and no shortcuts, the order from the top is hide app (7), edit,
            // share, info, edit home screen, remove (5).
            if (position == getItemCount() - 1) {
                return 5;
            } else if (position == getItemCount() - 2) {
                return 4;
            } else if (position == getItemCount() - 3) {
                return 3;
            } else if (position == getItemCount() - 4) {
                return 2;
            } else if (position == getItemCount() - 5) {
                return 1;
            } else if (position == getItemCount() - 6) {
                return 7;
            }
        } else {
            // Covers the menu off the home screen and the launcher's own package: remove, info,
            // share and edit from the bottom, with add to home (8) at count-5 only when the Delete
            // state adds a fifth row.
            if (position == getItemCount() - 1) {
                return 5;
            } else if (position == getItemCount() - 2) {
                return 3;
            } else if (position == getItemCount() - 3) {
                return 2;
            } else if (position == getItemCount() - 4) {
                return 1;
            } else if (position == getItemCount() - 5) {
                return 8;
            }
        }
        // Positions no branch matches get -1; onBindViewHolder then sets no icon or label, and
        // clicks on them call no listener.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppPopupViewHolder viewHolder = (AppPopupViewHolder) holder;
        // The label is reset to black first because holders are recycled across row types and the
        // remove row (5) turns it red.
        viewHolder.label.setTextColor(Color.BLACK);
        if (getItemViewType(position) == 0) {
            // Shortcut rows only exist on Android 7.1 or later, since getShortcutsForPackage
            // returns nothing below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                // position indexes shortcuts directly because shortcut rows start at 0.
                ShortcutInfo shortcutInfo = shortcuts.get(position);
                LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                viewHolder.icon.setImageDrawable(launcherApps.getShortcutIconDrawable(shortcutInfo, context.getResources().getDisplayMetrics().densityDpi));
                viewHolder.label.setText(shortcutInfo.getShortLabel());
                viewHolder.label.setTextColor(Color.BLACK);
            }
        } else if (getItemViewType(position) == 1) {
            viewHolder.icon.setImageResource(R.drawable.ic_popup_window_edit);
            // The edit row's label depends on the item type (rename for groups, resize for
            // widgets, edit otherwise), but a click on it goes to onEdit in every case.
            if (item.getType() == Item.Type.GROUP)
                viewHolder.label.setText(context.getString(R.string.home_search_popup_rename));
            else if (item.getType() == Item.Type.WIDGET) {
                viewHolder.label.setText(context.getString(R.string.home_search_popup_resize));
            } else
                viewHolder.label.setText(context.getString(R.string.home_search_popup_edit));
            viewHolder.label.setTextColor(Color.BLACK);
        } else if (getItemViewType(position) == 2) {
            viewHolder.icon.setImageResource(R.drawable.ic_popup_window_share);
            viewHolder.label.setText(context.getString(R.string.home_search_popup_share));
            viewHolder.label.setTextColor(Color.BLACK);
        } else if (getItemViewType(position) == 3) {
            viewHolder.icon.setImageResource(R.drawable.ic_popup_window_info);
            viewHolder.label.setText(context.getString(R.string.home_search_popup_info));
            viewHolder.label.setTextColor(Color.BLACK);
        } else if (getItemViewType(position) == 4) {
            viewHolder.icon.setImageResource(R.drawable.ic_popup_window_edit_home);
            viewHolder.label.setText(context.getString(R.string.home_search_popup_edit_home_screen));
            viewHolder.label.setTextColor(Color.BLACK);
        } else if (getItemViewType(position) == 5) {
            viewHolder.icon.setImageResource(R.drawable.ic_popup_window_uninstall);
            viewHolder.label.setTextColor(Color.parseColor("#F53634"));

            // Widgets get the uninstall-widget text followed by the quoted widget_label string;
            // other items read uninstall on the home screen and remove elsewhere.
            if (item.getType() == Item.Type.WIDGET) {
                viewHolder.label.setText(context.getString(R.string.home_search_popup_uninstall_widget) + " \"" + context.getString(R.string.widget_label) + "\"");
            } else {
                if (isHomeScreen) {
                    viewHolder.label.setText(R.string.home_search_popup_uninstall_app);
                } else {
                    viewHolder.label.setText(R.string.home_dialog_remove_app_delete);
                }
            }
        } else if (getItemViewType(position) == 6) {
            viewHolder.icon.setImageResource(R.drawable.outline_image_black_18);
            viewHolder.label.setText(context.getString(R.string.home_search_popup_image));
            viewHolder.label.setTextColor(Color.BLACK);
        } else if (getItemViewType(position) == 7) {
            viewHolder.icon.setImageResource(R.drawable.ic_popup_window_hide_app);
            viewHolder.label.setText(context.getString(R.string.home_search_popup_hide_app));
            viewHolder.label.setTextColor(Color.BLACK);
        } else if (getItemViewType(position) == 8) {
            viewHolder.icon.setImageResource(R.drawable.ic_popup_window_add);
            viewHolder.label.setText(context.getString(R.string.home_search_popup_add_to_home));
            viewHolder.label.setTextColor(Color.BLACK);
        }

        // The last row draws no bottom divider.
        if (position == getItemCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // The last shortcut row swaps its divider for divider2, which separates shortcuts from
        // action rows; with no shortcuts, size-1 is -1 and never matches.
        if (getItemViewType(position) == 0 && position == shortcuts.size() - 1) {
            viewHolder.divider2.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider2.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One row layout serves every view type; rows differ only in what onBindViewHolder sets.
        return new AppPopupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_window_app_item_row, parent, false));
    }

    /**
     * Holds one row's views and routes clicks by getItemViewType, so the action run on a click
     * matches what was bound at that position.
     */
    class AppPopupViewHolder extends RecyclerView.ViewHolder {
        TextViewExt label;
        ImageView icon;
        View divider;
        View divider2;

        public AppPopupViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives -1 (NO_POSITION) while the row is detached from the
                    // data, and such clicks are ignored.
                    if (getAdapterPosition() < 0) return;

                    // With no listener a click does nothing, and that includes starting a
                    // shortcut.
                    if (listener != null) {
                        if (getOuter().getItemViewType(getAdapterPosition()) == 0) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                                return;
                            }
                            // A failed launch is only logged, and onShortcutClick still runs
                            // afterwards, so the listener hears of the click whether or not the
                            // shortcut started.
                            try {
                                LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                                if (launcherApps != null)
                                    launcherApps.startShortcut(shortcuts.get(getAdapterPosition()), null, null);
                            } catch (Exception e) {
                                Logger.error("startShortcut", e);
                            }
                            listener.onShortcutClick();

                        } else if (getOuter().getItemViewType(getAdapterPosition()) == 1) {
                            listener.onEdit();
                        } else if (getOuter().getItemViewType(getAdapterPosition()) == 2) {
                            listener.onShare();
                        } else if (getOuter().getItemViewType(getAdapterPosition()) == 3) {
                            listener.onInfo();
                        } else if (getOuter().getItemViewType(getAdapterPosition()) == 4) {
                            listener.onEditHomeScreen();
                        } else if (getOuter().getItemViewType(getAdapterPosition()) == 5) {
                            listener.onUninstall();
                        } else if (getOuter().getItemViewType(getAdapterPosition()) == 6) {
                            listener.onImage();
                        } else if (getOuter().getItemViewType(getAdapterPosition()) == 7) {
                            listener.onHideApp();
                        } else if (getOuter().getItemViewType(getAdapterPosition()) == 8) {
                            listener.onAddToHome();
                        }
                    }
                }
            });
            label = itemView.findViewById(R.id.popup_ext_item_tvLabel);
            icon = itemView.findViewById(R.id.popup_ext_item_ivIcon);
            divider = itemView.findViewById(R.id.popup_ext_item_line);
            divider2 = itemView.findViewById(R.id.popup_ext_item_line2);
        }

        /**
         * Gives the anonymous click listener access to the enclosing adapter's getItemViewType.
         */
        final AppPopupAdapter getOuter() {
            return AppPopupAdapter.this;
        }
    }

}
