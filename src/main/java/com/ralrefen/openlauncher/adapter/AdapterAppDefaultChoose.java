/*
 * Adapter that shows a list of App choices, one row each with the app's icon and label. It keeps
 * no selection state. A tap only passes the row index to the OnIndexChangeListener, so the
 * receiver must look the App up in the same list it passed in. That list is stored by reference,
 * not copied.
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

import com.ralrefen.openlauncher.model.App;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import java.util.ArrayList;

public class AdapterAppDefaultChoose extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<App> items = new ArrayList<>();
    private OnIndexChangeListener listener;

    public AdapterAppDefaultChoose(Context context, ArrayList<App> items) {
        this.items = items;
    }

    public void setListener(OnIndexChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        App item = items.get(position);
        // The icon drawable comes straight from the App object, so every row showing that App uses
        // the same drawable.
        viewHolder.iv.setImageDrawable(item.getIcon());
        viewHolder.tv.setText(item.getLabel());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_app_default_item_choose, parent, false)
        );
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_settings_app_default_item_choose_iv)
        ImageView iv;
        @BindView(R.id.activity_settings_app_default_item_choose_tv)
        TextViewExt tv;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips taps while the holder has no position (-1) or when the index no longer
                    // fits the list. In those cases no index is reported.
                    if (getAdapterPosition() >= 0 && items.size() > getAdapterPosition()) {
                        if (listener != null) {
                            listener.onIndexChanged(getAdapterPosition());
                        }
                    }
                }
            });
            ButterKnife.bind(this, view);
        }
    }
}
