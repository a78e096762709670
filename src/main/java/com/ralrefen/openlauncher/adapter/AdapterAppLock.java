/*
 * Adapter for the app-lock list. Each row shows an app's icon, label and message, and shows its
 * lock state twice: as the lock icon and as the row background. Tapping the inner layout flips the
 * item's status in place, rebinds only that row, and then calls the OnActionCallback with no
 * arguments. The listener therefore has to read the new state from the shared list, which is the
 * one given to the constructor.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.model.AppLockItem;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import java.util.ArrayList;

public class AdapterAppLock extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<AppLockItem> items = new ArrayList<>();
    private OnActionCallback listener;

    public AdapterAppLock(Context context, ArrayList<AppLockItem> items) {
        this.items = items;
    }

    public void setListener(OnActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AppLockItem item = items.get(position);
        viewHolder.tvLabel.setText(item.getApp().getLabel());
        // Both branches set both the icon and the background. A recycled holder therefore never
        // keeps the previous row's lock look.
        if (item.isStatus()) {
            viewHolder.ivLock.setImageResource(R.drawable.app_lock_ic_lock_enable);
            // Locked rows get a light tint. Unlocked rows are set transparent rather than left
            // untouched.
            viewHolder.rlAll.setBackgroundColor(Color.parseColor("#D7FAFF"));
        } else {
            viewHolder.ivLock.setImageResource(R.drawable.app_lock_ic_lock_disable);
            viewHolder.rlAll.setBackgroundColor(Color.TRANSPARENT);
        }

        viewHolder.tvMsg.setText(item.getMsg());

        viewHolder.ivIcon.setImageDrawable(item.getApp().getIcon());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_app_lock_item, parent, false)
        );
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_app_lock_item_all)
        RelativeLayout rlAll;
        @BindView(R.id.activity_app_lock_item_child)
        RelativeLayout rlChild;
        @BindView(R.id.activity_app_lock_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.activity_app_lock_item_tvLabel)
        TextViewExt tvLabel;
        @BindView(R.id.activity_app_lock_item_tvMsg)
        TextViewExt tvMsg;
        @BindView(R.id.activity_app_lock_item_ivLock)
        ImageView ivLock;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rlChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores the tap when the holder has no position (-1) or the index is past
                    // the list end. In that case nothing toggles and the listener is not called.
                    if (getAdapterPosition() >= 0 && items.size() > getAdapterPosition()) {
                        AppLockItem item = items.get(getAdapterPosition());
                        // Changes the AppLockItem object held in the caller's list, so the new
                        // status is visible there without a copy.
                        item.setStatus(!item.isStatus());
                        // Without this call the row would keep showing the old icon and tint until
                        // it is rebound for some other reason.
                        getAdapter().notifyItemChanged(getAdapterPosition());
                        if (listener != null) {
                            listener.onAction();
                        }
                    }
                }
            });
        }

        /**
         * Returns the enclosing adapter so the click handler can notify it about this row.
         */
        final AdapterAppLock getAdapter() {
            return AdapterAppLock.this;
        }
    }
}
