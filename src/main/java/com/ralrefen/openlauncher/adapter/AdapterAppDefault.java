/*
 * Adapter that lists AppDefaultItem entries. Each row shows the item's name, resolved with the
 * stored context, and the label of the App currently assigned to it. A tap reports only the
 * adapter position to the OnPositionListener, so the listener has to index the same list that was
 * passed to the constructor, which is held by reference.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.AppDefaultItem;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import java.util.ArrayList;

public class AdapterAppDefault extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<AppDefaultItem> items = new ArrayList<>();
    /**
     * Kept only because AppDefaultItem.getName needs a Context to resolve its text.
     */
    private Context context;
    private OnPositionListener listener;

    public AdapterAppDefault(Context context, ArrayList<AppDefaultItem> items) {
        this.context = context;
        Application application = (Application) context.getApplicationContext();
        this.items = items;
    }

    public void setListener(OnPositionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AppDefaultItem item = items.get(position);
        viewHolder.tvName.setText(item.getName(context));
        // Every item must carry an App. A null one would throw here when the row binds.
        viewHolder.tvApp.setText(item.getApp().getLabel());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_app_default_item, parent, false)
        );
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_settings_app_default_item_tvName)
        TextViewExt tvName;
        @BindView(R.id.activity_settings_app_default_item_tvApp)
        TextViewExt tvApp;

        public ViewHolder(View view) {
            super(view);
            // Registered before ButterKnife.bind. This is harmless, since the handler reads only
            // the position and the list, not the bound fields.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is -1 while the holder has no position. The check also
                    // drops a stale index at or past the list size, so the listener always gets a
                    // valid row.
                    if (getAdapterPosition() >= 0 && items.size() > getAdapterPosition()) {
                        if (listener != null) {
                            listener.onPositionChanged(getAdapterPosition());
                        }
                    }
                }
            });
            ButterKnife.bind(this, view);
        }
    }
}
