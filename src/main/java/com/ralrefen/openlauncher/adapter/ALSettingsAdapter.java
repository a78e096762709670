/*
 * RecyclerView adapter for a reorderable list of CategoryItem rows. Each row shows a title and an
 * icon over a randomly coloured background. Row taps, edit-icon clicks and presses on the move
 * handle all go to one HolderCallback. As an ItemMover, the adapter lets a drag helper call
 * moveItem, which keeps the shared items list in the same order as the rows on screen. The list
 * given to the constructor is stored by reference, so the caller sees every reorder.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.al.CategoryItem;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.Logger;

import java.util.ArrayList;
import java.util.Random;

public class ALSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements app.launcher.helper.SlideMenuDragCallback.ItemMover {
    /**
     * Replaced by the constructor argument. A null list there would make getItemCount throw.
     */
    private ArrayList<CategoryItem> items = new ArrayList<>();
    private HolderCallback listener;

    public ALSettingsAdapter(Context context, ArrayList<CategoryItem> items) {
        this.items = items;
    }

    /**
     * Both positions are read before the move, so the view move and the list move use the same
     * pair of indices.
     */
    public void moveItem(RecyclerView.ViewHolder viewHolder1, RecyclerView.ViewHolder viewHolder2) {

        // The view move is signalled before the list move; both must happen so bound rows keep
        // matching items.
        int fromPosition = viewHolder1.getBindingAdapterPosition();
        int toPosition = viewHolder2.getBindingAdapterPosition();
        notifyItemMoved(fromPosition, toPosition);

        // Removing first and then inserting at toPosition leaves the item exactly at toPosition.
        // Example: moving 1 to 3 in [A,B,C,D,E] gives [A,C,D,E] and then [A,C,D,B,E]. A holder
        // without a position (-1) would make remove throw, so both holders must be bound.
        items.add(toPosition, items.remove(fromPosition));
    }

    public void setListener(HolderCallback listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CategoryItem item = items.get(position);
        viewHolder.tvName.setText(item.getTitle());
        viewHolder.ivIcon.setImageResource(item.getIconRes());
        try {
            GradientDrawable drawable = (GradientDrawable) viewHolder.ivIcon.getBackground();
            // Each channel is nextInt(255), in 0..254, and it is picked again on every bind. A
            // row's colour therefore changes whenever it is rebound, for example after scrolling
            // or a move.
            int colorFrom = Color.rgb(new Random().nextInt(255), new Random().nextInt(255), new Random().nextInt(255));
            drawable.setColor(colorFrom);
        } catch (Exception e) {
            // Reached when the icon background is not a GradientDrawable. The name and icon are
            // already set, so the row still shows and only the colour is skipped.
            Logger.error("onBindViewHolder", e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_al_item, parent, false)
        );
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_settings_al_item_ivEdit)
        ImageView ivEdit;
        @BindView(R.id.activity_settings_al_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.activity_settings_al_item_tvName)
        TextViewExt tvName;
        @BindView(R.id.activity_settings_al_item_ivMove)
        ImageView ivMove;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(view -> onItemClicked(view));
            ButterKnife.bind(this, itemView);

            // Reports a press on the move handle as soon as ACTION_DOWN arrives. Returning false
            // leaves the touch event unconsumed.
            ivMove.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (listener != null) {
                            listener.onHolderAction(ViewHolder.this);
                        }
                    }
                    return false;
                }
            });
            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getBindingAdapterPosition returns -1 while the holder has no position. The
                    // check drops that case and any index past the end of the list before the item
                    // is looked up.
                    if (getBindingAdapterPosition() >= 0 && items.size() > getBindingAdapterPosition()) {
                        if (listener != null) {
                            // The edit icon reports through onItemLongPress, passing the item
                            // itself rather than its index.
                            listener.onItemLongPress(items.get(getBindingAdapterPosition()));
                        }
                    }
                }
            });
        }

        /**
         * Handles a tap on the whole row. It uses the same position guard as the edit icon and
         * passes the selected item, not its index.
         */
        private void onItemClicked(View view) {
            if (getBindingAdapterPosition() >= 0 && items.size() > getBindingAdapterPosition()) {
                if (listener != null) {
                    listener.onItemSelected(items.get(getBindingAdapterPosition()));
                }
            }
        }
    }
}
