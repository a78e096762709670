/*
 * Shows control-center entries as settings rows, each with a name, an icon picked by the entry's
 * id and a drag handle. One adapter serves two modes, fixed at construction. Removable rows show a
 * remove button and a handle. In the other mode rows show an add button, and the handle's image is
 * cleared. Pressing the handle asks the listener to start a drag, and swapItems reorders the list
 * to match a move. Tapping the action button passes the row's item to the listener.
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

import com.ralrefen.openlauncher.model.ControlCenterItem;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.Logger;

import java.util.ArrayList;
import java.util.Random;

public class ControlCenterSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list, not a copy; swapItems reorders it in place, so the caller sees
     * the new order.
     */
    private ArrayList<ControlCenterItem> items = new ArrayList<>();

    private ControlCenterListener listener;

    /**
     * Read only in the ViewHolder constructor, so it decides each row's buttons when the holder is
     * created.
     */
    private boolean removable = true;

    public ControlCenterSettingsAdapter(Context context, ArrayList<ControlCenterItem> items, boolean removable) {
        this.items = items;
        this.removable = removable;
    }

    /**
     * Notifies the move before moving the data, using both holders' positions read once before the
     * notify; the positions must be valid at the time of the call.
     */
    public void swapItems(RecyclerView.ViewHolder actionFrom, RecyclerView.ViewHolder actionTo) {
        int fromPosition = actionFrom.getAdapterPosition();
        int toPosition = actionTo.getAdapterPosition();
        notifyItemMoved(fromPosition, toPosition);
        // Removing and then inserting at the target index shifts the items in between. Example:
        // moving 0 to 2 in [A, B, C, D] gives [B, C, D], then [B, C, A, D], matching
        // notifyItemMoved(0, 2).
        items.add(toPosition, items.remove(fromPosition));
    }

    /**
     * The listener may be null or left unset; every use below checks it first.
     */
    public void setActionListener(ControlCenterListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_settings_control_center_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        ControlCenterItem item = items.get(i);
        holder.tvName.setText(item.getName());
        // Ids 1 to 17 each map to a fixed icon; any other id falls back to the app launcher icon.
        switch (item.getId()) {
            case 1:
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_flash_off);
                break;

            case 2:
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_location_on);
                break;

            case 3:
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_brighness_auto_off);
                break;

            case 4:
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_camera);
                break;

            case 5:
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_alarm);
                break;

            case 6:
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_calendar);
                break;

            case 7:
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_battery);
                break;

            case 8:
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_recorder);
                break;

            case 9:
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_contact);
                break;

            case 10:
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_phone_call);
                break;

            case 11:
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_search);
                break;

            case 12:
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_email);
                break;

            case 13:
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_date);
                break;

            case 14:
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_locale);
                break;

            case 15:
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_security);
                break;

            case 16:
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_storage);
                break;

            case 17:
                holder.ivIcon.setImageResource(R.drawable.control_center_ic_calculator);
                break;

            default:
                holder.ivIcon.setImageResource(R.mipmap.ic_app_launcher);
                break;
        }

        // A new color is drawn on every bind, so a row scrolled away and back, or any rebind, gets
        // a different color; each channel is 0 to 254. A background that is not a
        // GradientDrawable, or no background, throws here. That exception is only logged, and the
        // icon set above stays.
        try {
            // Random background color for the icon
            ((GradientDrawable) holder.ivIcon.getBackground()).setColor(Color.rgb(new Random().nextInt(255), new Random().nextInt(255), new Random().nextInt(255)));
        } catch (Exception e) {
            Logger.error("onBindViewHolder", e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_settings_cc_item_tvName)
        TextViewExt tvName;
        @BindView(R.id.activity_settings_cc_item_icMove)
        ImageView ivMove;
        @BindView(R.id.activity_settings_cc_item_icon)
        ImageView ivIcon;
        @BindView(R.id.activity_settings_cc_item_ivAction)
        ImageView ivAction;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only ACTION_DOWN starts the drag, so pressing the handle begins it without waiting
            // for a long press; returning false leaves the touch to the view's other handling.
            ivMove.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                        listener.onStartDrag(ViewHolder.this);
                    }
                    return false;
                }
            });
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips taps while the holder has no position (-1) or the list has shrunk, and
                    // when no listener is set.
                    if (getAdapterPosition() >= 0 && items.size() > getAdapterPosition() && listener != null) {
                        listener.onItemClick(items.get(getAdapterPosition()));
                    }
                }
            });

            // Set once per holder, never on bind, which holds because removable cannot change
            // after construction.
            if (removable) {
                ivAction.setImageResource(R.drawable.slide_menu_settings_iv_remove);
            } else {
                ivAction.setImageResource(R.drawable.slide_menu_settings_iv_add);
                // Only the image is cleared; the handle view and its touch listener remain.
                ivMove.setImageDrawable(null);
            }
        }
    }
}
