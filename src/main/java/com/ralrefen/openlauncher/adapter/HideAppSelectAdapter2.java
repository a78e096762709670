/*
 * Shows app tiles to pick which apps to hide, each backed by a HideAppItem whose current state
 * decides the check mark and the highlight. A tap sets the state to Gone, or calls
 * changeCurrentState if it is already Gone, then rebinds that one row. The selection is kept in
 * the HideAppItem objects of the passed list, not in the views.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.model.HideAppItem;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.ItemStates;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;
import app.launcher.helper.Logger;

import java.util.ArrayList;

public class HideAppSelectAdapter2 extends RecyclerView.Adapter<HideAppSelectAdapter2.HideAppSelectViewHolder> {
    private ArrayList<HideAppItem> items;

    public HideAppSelectAdapter2(Context context, ArrayList<HideAppItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public HideAppSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_settings_hide_app_select_item, null);
        return new HideAppSelectViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HideAppSelectViewHolder holder, int position) {
        HideAppItem app = items.get(position);
        Item item = app.getItem();
        // Rows whose HideAppItem has no Item skip binding entirely and keep whatever the holder
        // showed before.
        if (item == null) return;
        holder.icon.setImageDrawable(item.getIconNew());
        holder.label.setText(item.getLabel());
        try {
            // Gone shows the check mark and the highlight background; any other state clears both,
            // which recycled holders need.
            if (app.getCurrentState() == ItemStates.ItemState.Gone) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.icon.setBackgroundResource(R.drawable.hide_app_select_bg);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.icon.setBackground(null);
            }
        } catch (Exception e) {
            Logger.error("onBindViewHolder", e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class HideAppSelectViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView checkIcon;
        public TextViewExt label;

        public HideAppSelectViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBindingAdapterPosition() < 0) return;
                    // The click reads and changes the same HideAppItem that onBindViewHolder
                    // reads, so the rebind below shows the new state.
                    if (getBindingAdapterPosition() < items.size()) {
                        HideAppItem app = items.get(getBindingAdapterPosition());
                        try {
                            if (app.getCurrentState() == ItemStates.ItemState.Gone) {
                                // Leaving Gone goes through changeCurrentState rather than setting
                                // a fixed state.
                                app.changeCurrentState();
                            } else {
                                app.setCurrentState(ItemStates.ItemState.Gone);
                            }
                        } catch (Exception e) {
                            Logger.error("AppSearchViewHolder", e);
                        }
                        // Rebinds only this row, so its check mark and background follow the new
                        // state.
                        getOuter().notifyItemChanged(getBindingAdapterPosition());
                    }
                }
            });

            icon = itemView.findViewById(R.id.activity_settings_hide_app_select_item_ivIcon);
            checkIcon = itemView.findViewById(R.id.activity_settings_hide_app_select_item_ivCheck);
            label = itemView.findViewById(R.id.activity_settings_hide_app_select_item_tvLabel);

            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
                params.width = AppSettings.getInstance().getIconSize();
                params.height = AppSettings.getInstance().getIconSize();
                icon.setLayoutParams(params);

                // The check mark is a square of iconSize/2.5, cut to an int; for example, an icon
                // size of 100 gives 40.
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) checkIcon.getLayoutParams();
                params2.width = (int) (AppSettings.getInstance().getIconSize() / 2.5f);
                params2.height = (int) (AppSettings.getInstance().getIconSize() / 2.5f);
                checkIcon.setLayoutParams(params2);
            } catch (Exception e) {
                // Both resizes sit in one try, so a failed cast on the icon also skips sizing the
                // check mark.
                Logger.error("AppSearchViewHolder 1", e);
            }
        }

        final HideAppSelectAdapter2 getOuter() {
            return HideAppSelectAdapter2.this;
        }
    }
}
