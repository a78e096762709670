/*
 * Shows apps for picking which ones belong to one category: an app whose category id equals the
 * adapter's id gets a visible check mark and a highlighted icon background, others get neither.
 * The caller passes the list and the category id once at construction. A tap only reports its
 * position to the registered OnItemClickListener; this adapter changes no app itself, so the
 * listener decides what a tap does and when to rebind. Icon and check sizes come from the icon
 * size setting, applied once per holder when it is created.
 */
package com.ralrefen.openlauncher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.model.AlSelectItem;
import com.ralrefen.openlauncher.model.App;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;
import app.launcher.helper.Logger;

import java.util.ArrayList;

public class HideAppSelectAdapter extends RecyclerView.Adapter<HideAppSelectAdapter.HideAppViewHolder> {

    /**
     * Held by reference, not copied, so the caller's later edits show up once the adapter is
     * notified.
     */
    private ArrayList<AlSelectItem> items;
    private OnItemClickListener itemClickListener;
    /**
     * Category that counts as selected; compared with each app's getCategoryId during bind.
     */
    private int categoryId;

    public HideAppSelectAdapter(ArrayList<AlSelectItem> items, int categoryId) {
        this.items = items;
        this.categoryId = categoryId;
    }

    @Override
    public void onBindViewHolder(HideAppSelectAdapter.HideAppViewHolder holder, int position) {
        App app = items.get(position).getApp();

        holder.iconView.setImageDrawable(app.getIcon());
        holder.labelView.setText(app.getLabel());

        // Both branches set visibility and background because holders are recycled; without the
        // else branch a row reused from a selected app would keep its check and highlight.
        try {
            if (app.getCategoryId() == categoryId) {
                holder.checkView.setVisibility(View.VISIBLE);
                holder.iconView.setBackgroundResource(R.drawable.hide_app_select_bg);
            } else {
                holder.checkView.setVisibility(View.GONE);
                holder.iconView.setBackground(null);
            }
        } catch (Exception e) {
            Logger.error("onBindViewHolder", e);
        }
    }

    @Override
    public HideAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item layout's root are not
        // applied to the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_hide_app_select_item, null);
        return new HideAppViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class HideAppViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView, checkView;
        public TextViewExt labelView;

        public HideAppViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The binding position is -1 (NO_POSITION) while the item is being removed or
                    // laid out, so such a tap is ignored.
                    if (getBindingAdapterPosition() < 0) {
                        return;
                    }

                    // The upper bound guards against the list shrinking before the adapter was
                    // notified.
                    if (getBindingAdapterPosition() < items.size() && itemClickListener != null) {
                        itemClickListener.onItemClick(getBindingAdapterPosition());
                    }
                }
            });

            iconView = (ImageView) itemView.findViewById(R.id.activity_settings_hide_app_select_item_ivIcon);
            checkView = (ImageView) itemView.findViewById(R.id.activity_settings_hide_app_select_item_ivCheck);
            labelView = (TextViewExt) itemView.findViewById(R.id.activity_settings_hide_app_select_item_tvLabel);

            try {
                // The cast needs the icon to sit in a RelativeLayout; if a cast fails the error is
                // logged and the XML sizes stay.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
                param.width = AppSettings.getInstance().getIconSize();
                param.height = AppSettings.getInstance().getIconSize();
                iconView.setLayoutParams(param);

                RelativeLayout.LayoutParams checkViewParams = (RelativeLayout.LayoutParams) checkView.getLayoutParams();
                // The check mark is the icon size divided by 2.5 and truncated, e.g. 100 gives 40
                // and 121 gives 48.
                checkViewParams.width = (int) (AppSettings.getInstance().getIconSize() / 2.5f);
                checkViewParams.height = (int) (AppSettings.getInstance().getIconSize() / 2.5f);
                checkView.setLayoutParams(checkViewParams);
            } catch (Exception e) {
                Logger.error("AppSearchViewHolder 1", e);
            }
        }
    }
}
