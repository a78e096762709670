/*
 * Shows app-library search results as a list grouped by first character, with a header at the
 * start of each group and dividers between rows in the same group. Grouping compares neighbours
 * only, so apps must come sorted so that entries sharing a first character are adjacent. A tap
 * launches the app from its icon view; a long press opens the item popup on the home screen when
 * one is running. Both paths then report onSearchItemSelected.
 */
package com.ralrefen.openlauncher.al;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.ItemHelper;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.LauncherHelper;

import java.util.ArrayList;

public class ALSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Callers fill this list in place through getApps, sorted by first character, then notify the
     * adapter.
     */
    private ArrayList<App> apps = new ArrayList<>();
    private SearchItemListener listener;

    public ALSearchAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<App> getApps() {
        return apps;
    }

    public void setListener(SearchItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_app_library_item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        App a = apps.get(position);
        // An app with an empty label gets blank header text, not its first character.
        if (TextUtils.isEmpty(a.getLabel())) vh.tvHeader.setText("");
        else vh.tvHeader.setText(a.getFirstChar());
        vh.ivIcon.setImageDrawable(a.getIcon());
        vh.tvLabel.setText(a.getLabel());
        // A header shows only where a run of one first character begins; for labels Alpha, Atlas
        // and Book, it shows at 0 and 2 and hides at 1.
        if (position == 0) {
            vh.tvHeader.setVisibility(View.VISIBLE);
        } else {
            if (apps.get(position - 1).getFirstChar().equals(a.getFirstChar())) {
                vh.tvHeader.setVisibility(View.GONE);
            } else {
                vh.tvHeader.setVisibility(View.VISIBLE);
            }
        }

        // The divider shows only when the next row shares the first character; with Alpha, Atlas
        // and Book, it shows under Alpha and is hidden under Atlas and under the last row, Book.
        if (position == apps.size() - 1) {
            vh.line0.setVisibility(View.GONE);
        } else {
            if (apps.get(position + 1).getFirstChar().equals(a.getFirstChar())) {
                vh.line0.setVisibility(View.VISIBLE);
            } else {
                vh.line0.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rlApp)
        RelativeLayout rlApp;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvHeader)
        TextViewExt tvHeader;
        @BindView(R.id.tvLabel)
        TextViewExt tvLabel;
        @BindView(R.id.line0)
        View line0;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rlApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is -1 when the holder is not bound, and the list may have shrunk,
                    // so both checks guard the lookup.
                    if (getBindingAdapterPosition() >= 0 && apps.size() > getBindingAdapterPosition()) {
                        App a = apps.get(getBindingAdapterPosition());
                        // The icon view is passed so the launch can start from where the icon sits
                        // on screen.
                        LauncherHelper.startAppWithView(context, a, ivIcon);
                        if (listener != null) {
                            listener.onSearchItemSelected();
                        }
                    }
                }
            });
            rlApp.setOnLongClickListener(view -> onAppLongClick(view));
        }

        private boolean onAppLongClick(View v) {
            // Returning false for a stale position leaves the long press unconsumed.
            if (getBindingAdapterPosition() < 0) return false;
            if (apps.size() <= getBindingAdapterPosition()) return false;
            // The popup needs the running home activity; with none, it is skipped but the listener
            // is still told.
            Home home = Home.instance;
            if (home != null)
                ItemHelper.showItemPopup(home, ivIcon, Item.newAppItem(apps.get(getBindingAdapterPosition())), new ItemHelper.ItemActionListener() {}, true, false);
            if (listener != null) {
                listener.onSearchItemSelected();
            }
            // Returns true, consuming the long press.
            return true;
        }
    }

    /**
     * Tells the host that a result was tapped or long-pressed.
     */
    public interface SearchItemListener {
        void onSearchItemSelected();
    }
}
