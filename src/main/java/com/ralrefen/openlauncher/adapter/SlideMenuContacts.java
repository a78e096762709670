/*
 * Shows contacts in the slide menu, capped at four rows or eight when expanded. Callers fill the
 * list from getContacts and redraw it through toggleExpanded. Each row loads the contact's
 * thumbnail with Glide as a circle. When the load fails, the row shows the first letter of the
 * name instead. A tap opens the contact's page if some app can handle it, and then always calls
 * the dismiss listener.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.model.ContactItem;
import com.bumptech.glide.Glide;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import java.util.ArrayList;

import app.launcher.helper.AppSettings;
import app.launcher.helper.Logger;

public class SlideMenuContacts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<ContactItem> contacts = new ArrayList<>();
    private boolean expanded = false;
    private OnDismissCallback listener;

    public SlideMenuContacts(Context context) {
        this.context = context;
    }

    public boolean toggleExpanded() {
        expanded = !expanded;
        notifyDataSetChanged();

        return expanded;
    }

    /**
     * The live list is returned, so rows change only when the adapter is next notified, such as
     * through toggleExpanded.
     */
    public ArrayList<ContactItem> getContacts() {
        return contacts;
    }

    public void setListener(OnDismissCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Same caps as the app list: 6 contacts show 4 rows collapsed and 6 expanded, and 12
        // contacts show 4 and 8.
        if (expanded)
            return contacts.size() < 8 ? contacts.size() : 8;
        else return contacts.size() < 4 ? contacts.size() : 4;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        ContactItem contact = contacts.get(position);

        viewHolder.tvLabel.setText(contact.getName());
        // A new CustomTarget is made on each bind and writes straight into this holder's views, so
        // results are shown as soon as Glide delivers them.
        Glide.with(context)
                .load(contact.getUriThumbnail())
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.ic_person_white_48dp))
                .into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        // The letter view is hidden once a thumbnail arrives, so a recycled row
                        // that showed an initial switches to the image.
                        viewHolder.tvIcon.setVisibility(View.GONE);
                        viewHolder.ivIcon.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        viewHolder.tvIcon.setVisibility(View.VISIBLE);
                        try {
                            // Shows the first character of the name, for example "Anna" gives "A".
                            // An empty or null name throws here, the exception is swallowed, and
                            // the letter view keeps its current text.
                            viewHolder.tvIcon.setText(contact.getName().substring(0, 1));
                        } catch (Exception ignored) {
                        }
                        // The image is cleared so only the letter icon is visible.
                        viewHolder.ivIcon.setImageDrawable(null);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_slide_menu_item, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_slide_menu_item_tvLabel)
        TextViewExt tvLabel;
        @BindView(R.id.view_slide_menu_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.view_slide_menu_item_tvIcon)
        TextViewExt tvIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() >= 0 && contacts.size() > getAdapterPosition()) {
                        Intent i = new Intent(Intent.ACTION_VIEW, contacts.get(getAdapterPosition()).getUriPerson());
                        // resolveActivity returns null when no installed app handles the view
                        // intent, and skipping startActivity then avoids an
                        // ActivityNotFoundException.
                        if (i.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(i);
                        }
                    }

                    // The dismiss listener runs even when the position check fails or no contact
                    // page was opened.
                    if (listener != null) listener.onDismiss();
                }
            });
            // Must come before the resizing below, because ivIcon and tvIcon are null until bound.
            ButterKnife.bind(this, itemView);

            try {
                // Both icon views are sized to the icon size from the settings. The casts assume a
                // RelativeLayout parent; any failure is logged and the layout's own size stays.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
                params.width = AppSettings.getInstance().getIconSize();
                params.height = AppSettings.getInstance().getIconSize();
                ivIcon.setLayoutParams(params);

                params = (RelativeLayout.LayoutParams) tvIcon.getLayoutParams();
                params.width = AppSettings.getInstance().getIconSize();
                params.height = AppSettings.getInstance().getIconSize();
                tvIcon.setLayoutParams(params);
            } catch (Exception e) {
                Logger.logError("ViewHolder", e);
            }
        }
    }
}
