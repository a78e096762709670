/*
 * Adapter for a single-choice list of CustomActionItem names. A check mark appears on the row
 * whose position equals the action stored in AppSettings for the key selectedIndex, and a divider
 * appears under every row except the last. The adapter never writes the setting; a tap only passes
 * the position to the OnPageSelectListener. Because the check mark reflects AppSettings at bind
 * time, rows must be rebound after the stored action changes.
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

import com.ralrefen.openlauncher.model.CustomActionItem;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;

import java.util.ArrayList;

public class AdapterCustomAction extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<CustomActionItem> items = new ArrayList<>();
    /**
     * This is not a row position. It is the key handed to getTouchCustomAction and is fixed when
     * the adapter is constructed.
     */
    private int selectedIndex;
    private OnPageSelectListener listener;

    public AdapterCustomAction(Context context, ArrayList<CustomActionItem> items, int index) {
        this.items = items;
        selectedIndex = index;
    }

    public void setListener(OnPageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CustomActionItem item = items.get(position);
        viewHolder.tvName.setText(item.getName());
        // Example: if the stored action for this key is 2, only row 2 shows the check. Every other
        // row gets a null drawable, which clears a check left on a recycled holder.
        if (AppSettings.getInstance().getTouchCustomAction(selectedIndex) == position) {
            viewHolder.ivCheck.setImageResource(R.drawable.touch_select_custom_ic_check);
        } else {
            viewHolder.ivCheck.setImageDrawable(null);
        }
        // With four items, only row 3 hides its divider. Every other row sets the divider visible
        // again in case the holder was recycled from a last row.
        if (position == items.size() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_touch_select_action_item, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_settings_touch_select_action_item_tvName)
        TextViewExt tvName;
        @BindView(R.id.activity_settings_touch_select_action_item_ivCheck)
        ImageView ivCheck;
        @BindView(R.id.activity_settings_touch_select_action_item_line)
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the tap when the holder has no position (-1) or the index is out of
                    // range. Otherwise it reports the row position as the chosen action.
                    if (getAdapterPosition() >= 0 && items.size() > getAdapterPosition()) {
                        if (listener != null) {
                            listener.onPageSelected(getAdapterPosition());
                        }
                    }
                }
            });
            ButterKnife.bind(this, itemView);
        }
    }
}
