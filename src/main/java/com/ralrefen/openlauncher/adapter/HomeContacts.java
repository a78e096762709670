/*
 * Shows contacts from search results as rows with a round photo or the name's first letter, plus
 * the name and the phone number. Rows are capped at three, or six when expanded. Contacts reach
 * the adapter only through the live list returned by getContacts, and toggleExpanded flips the cap
 * and rebinds. Tapping a row opens the contact, the call button opens the dialer with the number,
 * and the message button opens a messaging screen. Each tap then calls the listener's onDone,
 * whether or not an activity was started.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.model.ContactItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import java.util.ArrayList;

public class HomeContacts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and also flipped by toggleExpanded; setting it directly does not rebind rows, while
     * toggleExpanded does.
     */
    public boolean expanded = false;

    /**
     * Never replaced, so the list from getContacts stays the one the adapter reads; rows show its
     * first three or six entries.
     */
    private ArrayList<ContactItem> contacts = new ArrayList<>();
    private Context context;
    private ActionListener listener;

    public HomeContacts(Context context) {
        this.context = context;
    }

    /**
     * Returns the state after flipping: true means up to six rows now show.
     */
    public boolean toggleExpanded() {
        expanded = !expanded;
        notifyDataSetChanged();
        return expanded;
    }

    public ArrayList<ContactItem> getContacts() {
        return this.contacts;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_search_contacts_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final ContactItem contact = contacts.get(i);
        // Holders are reused, so the earlier request is cleared first; otherwise a slow photo from
        // the previous contact could land in this row.
        if (holder.target != null) Glide.with(context).clear(holder.target);
        holder.target = Glide
                .with(context)
                .load(contact.getUriThumbnail())
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_person_white_48dp))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Without a photo, show the first letter of the name
                        holder.ivThumbnail.setImageDrawable(null);
                        holder.tvThumbnail.setVisibility(View.VISIBLE);
                        // An empty or null name throws here; the exception is swallowed, leaving
                        // whatever text the view had before.
                        try {
                            holder.tvThumbnail.setText(contact.getName().substring(0, 1));
                        } catch (Exception ignore) {
                        }
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Hides the letter view that a previous failed load may have shown on this
                        // reused holder.
                        holder.ivThumbnail.setImageDrawable(resource);
                        holder.tvThumbnail.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
        holder.tvName.setText(contact.getName());
        holder.tvPhoneNumber.setText(contact.getPhoneNumber());

        // Uses the capped count, so the separator hides under the last visible row. Example: with
        // 10 contacts it hides at row 2 when collapsed and at row 5 when expanded; toggleExpanded
        // rebinds all rows, so both cases update.
        if (i == getItemCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Equivalent to the smaller of the list size and the cap. For example, 4 contacts give 3 rows
     * collapsed and 4 expanded, and an empty list gives 0.
     */
    @Override
    public int getItemCount() {
        // At most 6 contacts when expanded, otherwise 3
        if (expanded)
            return contacts.size() < 6 ? contacts.size() : 6;
        else
            return contacts.size() < 3 ? contacts.size() : 3;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_search_contacts_item_ivThumbnail)
        ImageView ivThumbnail;
        @BindView(R.id.home_search_contacts_item_tvThumbnail)
        TextViewExt tvThumbnail;
        @BindView(R.id.home_search_contacts_item_tvName)
        TextViewExt tvName;
        @BindView(R.id.home_search_contacts_item_tvNumber)
        TextViewExt tvPhoneNumber;
        @BindView(R.id.home_search_contacts_item_ivCall)
        ImageView ivCall;
        @BindView(R.id.home_search_contacts_item_ivSms)
        ImageView ivSms;
        @BindView(R.id.home_search_contacts_item_line)
        View line;
        /**
         * The photo request for the contact currently bound here, kept so the next bind can clear
         * it.
         */
        CustomTarget<Drawable> target;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 means the holder has no current position; the size check covers a list
                    // that shrank after binding.
                    if (getAdapterPosition() >= 0 && contacts.size() > getAdapterPosition()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, contacts.get(getAdapterPosition()).getUriPerson());
                        // resolveActivity returns null when no app handles the intent, which
                        // avoids an ActivityNotFoundException from startActivity.
                        if (intent.resolveActivity(context.getPackageManager()) != null)
                            context.startActivity(intent);
                    }
                    // Runs even when nothing was started, for example for a stale position or when
                    // no app matches.
                    if (listener != null) listener.onDone();
                }
            });

            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() >= 0 && contacts.size() > getAdapterPosition()) {
                        // ACTION_DIAL only fills the dialer with the number; the user still places
                        // the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.fromParts("tel", contacts.get(getAdapterPosition()).getPhoneNumber(), null));
                        if (intent.resolveActivity(context.getPackageManager()) != null)
                            context.startActivity(intent);
                    }
                    if (listener != null) listener.onDone();
                }
            });

            ivSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() >= 0 && contacts.size() > getAdapterPosition()) {
                        // The sms scheme with ACTION_VIEW opens a messaging app addressed to the
                        // number.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.fromParts("sms", contacts.get(getAdapterPosition()).getPhoneNumber(), null));
                        if (intent.resolveActivity(context.getPackageManager()) != null)
                            context.startActivity(intent);
                    }
                    if (listener != null) listener.onDone();
                }
            });
        }
    }

}
