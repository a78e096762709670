/*
 * Shows the desktop page effects from ItemStates.items as a single-choice list, with the row whose
 * index equals AppSettings' stored effect ticked. Selecting a row, by the row itself or by its
 * checkbox, passes that effect's transformer to the listener. It also saves the index and rebinds
 * every row so the earlier tick clears. The stored value is the array index, so it keeps its
 * meaning only while the array order stays fixed.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.util.ItemStates;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;

public class AdapterSettingsTransformer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnPageChangeListenerSetter transformerListener;

    public AdapterSettingsTransformer(Context context, OnPageChangeListenerSetter transformerListener) {
        // The application context must be the app's Application class, or this cast throws
        // ClassCastException.
        Application applicationContext = (Application) context.getApplicationContext();
        this.transformerListener = transformerListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_settings_transformer_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.tvName.setText(ItemStates.items[i].getName());

        // Both states are set on every bind because holders are reused. Example: with effect 3
        // saved, only row 3 ends up ticked.
        if (AppSettings.getInstance().getEffectDesktop() == i) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return ItemStates.items.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_settings_transformer_item_tvName)
        TextViewExt tvName;
        @BindView(R.id.activity_settings_transformer_item_cb)
        AppCompatCheckBox cb;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guards against -1 from getAdapterPosition while the holder has no position,
                    // and against an index past the array.
                    if (getAdapterPosition() >= 0 && ItemStates.items.length > getAdapterPosition()) {
                        // The listener is told even when this row is already the chosen one,
                        // before the early return below.
                        if (transformerListener != null) {
                            transformerListener.setOnPageChangeListener(ItemStates.items[getAdapterPosition()].getTransformer());
                        }

                        // An already-ticked row needs no save or refresh.
                        if (cb.isChecked()) return;

                        cb.setChecked(!cb.isChecked());
                        AppSettings.getInstance().setEffectDesktop(getAdapterPosition());

                        notifyDataSetChanged();
                    }
                }
            });
            // Bind before wiring cb below; until then the field is null.
            ButterKnife.bind(this, itemView);
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() >= 0 && ItemStates.items.length > getAdapterPosition()) {
                        // A checkbox toggles itself before its click listener runs, so unchecked
                        // here means the user tapped the effect already in use.
                        if (!cb.isChecked()) {
                            // The selected effect cannot be unchecked
                            cb.setChecked(true);
                            if (transformerListener != null) {
                                transformerListener.setOnPageChangeListener(ItemStates.items[getAdapterPosition()].getTransformer());
                            }
                        } else {
                            // Newly ticked: saving the index and rebinding unticks the previous
                            // row. Example: with effect 2 saved, tapping row 4's box stores 4, and
                            // row 2 rebinds unchecked.
                            AppSettings.getInstance().setEffectDesktop(getAdapterPosition());
                            if (transformerListener != null) {
                                transformerListener.setOnPageChangeListener(ItemStates.items[getAdapterPosition()].getTransformer());
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }
}
