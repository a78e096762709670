/*
 * Lists slide-menu sections in a settings screen and lets them be reordered or toggled. The list
 * passed to the constructor is used directly, so moveItem reorders the caller's own list. Pressing
 * a row's move handle reports that holder to the listener, which can start a drag that ends in
 * moveItem calls. The action button reports the row's item, and the removable flag decides whether
 * that button shows remove or add.
 */
package com.ralrefen.openlauncher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.model.SlideMenuItem;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import java.util.ArrayList;

public class SlideMenuSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements app.launcher.helper.SlideMenuDragCallback.ItemMover {
    private ArrayList<SlideMenuItem> items = new ArrayList<>();
    private SlideMenuListener listener;
    private boolean removable = true;

    /**
     * The context is not stored, and the items reference is kept as given rather than copied.
     */
    public SlideMenuSettingsAdapter(Context context, ArrayList<SlideMenuItem> items, boolean removable) {
        this.items = items;
        this.removable = removable;
    }

    /**
     * Notifies the move first and then moves the item between the same two positions, read once
     * before the notify.
     */
    public void moveItem(RecyclerView.ViewHolder fromViewHolder, RecyclerView.ViewHolder toViewHolder) {
        // Both positions are read before anything changes, so the notify and the list edit use the
        // same pair.
        int fromPosition = fromViewHolder.getAdapterPosition();
        int toPosition = toViewHolder.getAdapterPosition();
        notifyItemMoved(fromPosition, toPosition);

        // The remove shifts later items down by one, so the add lands at the target index. For
        // example, with [A,B,C,D] and a move from 1 to 3, the remove gives [A,C,D] and the add
        // gives [A,C,D,B]. A move from 3 to 1 gives [A,D,B,C].
        items.add(toPosition, items.remove(fromPosition));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(SlideMenuListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        SlideMenuItem item = items.get(position);

        viewHolder.tvName.setText(item.getName());

        // Ids 1, 2 and 3 each get a dedicated icon; any other id falls back to the launcher icon.
        switch (item.getId()) {
            case 1:
                viewHolder.ivIcon.setImageResource(R.drawable.slide_menu_icon_apps);
                break;
            case 2:
                viewHolder.ivIcon.setImageResource(R.drawable.slide_menu_icon_contacts);
                break;
            case 3:
                viewHolder.ivIcon.setImageResource(R.mipmap.ic_ios_weather);
                break;
            default:
                viewHolder.ivIcon.setImageResource(R.mipmap.ic_app_launcher);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_slide_menu_item, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_settings_slide_menu_tvName)
        TextViewExt tvName;
        @BindView(R.id.activity_settings_slide_menu_icon)
        ImageView ivIcon;
        @BindView(R.id.activity_settings_slide_menu_ivMove)
        ImageView ivMove;
        @BindView(R.id.activity_settings_slide_menu_ivAction)
        ImageView ivAction;

        @SuppressLint("ClickableViewAccessibility")
        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            // Bound first because ivMove and ivAction are used just below.
            ButterKnife.bind(this, itemView);

            ivMove.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the initial press is reported, which lets the listener start a drag as
                    // soon as the handle is touched.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (listener != null) listener.onHolderAction(ViewHolder.this);
                    }
                    // Returning false leaves the event unconsumed, so the handle's normal touch
                    // handling still runs.
                    return false;
                }
            });
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips taps while the holder has no valid position (-1) or the position is
                    // beyond the list.
                    if (getAdapterPosition() >= 0 && items.size() > getAdapterPosition()) {
                        if (listener != null) listener.onSlideMenuItemSelected(items.get(getAdapterPosition()));
                    }
                }
            });
            // The flag is read once per holder at construction. In add mode the move handle's
            // image is cleared, but its touch listener stays attached.
            if (removable) {
                ivAction.setImageResource(R.drawable.slide_menu_settings_iv_remove);
            } else {
                ivAction.setImageResource(R.drawable.slide_menu_settings_iv_add);
                ivMove.setImageDrawable(null);
            }
        }
    }
}
