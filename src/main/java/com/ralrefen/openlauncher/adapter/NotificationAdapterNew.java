/*
 * Turns status-bar notifications into RecyclerView rows and handles swipe, tap, expand, collapse
 * and dismiss actions on them. buildList orders notifications newest first. It keeps recent ones
 * as single rows and folds older ones into one row per package behind a header. Each row's
 * SbnExtNew type ordinal serves as the view type, which picks one of four holders in
 * onCreateViewHolder and the matching branch in onBindViewHolder. Click handlers change items in
 * place and then notify the RecyclerView, and dismissals go through
 * NotificationServiceCustom.myService when it is set.
 */
package com.ralrefen.openlauncher.adapter;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.base.BaseApplication;
import app.launcher.helper.AppSettings;
import app.launcher.helper.SystemInfo;
import androidx.core.content.ContextCompat;
import app.launcher.helper.BackgroundExecutor;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.SbnExtNew;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.util.AppManager;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Every handler changes items on the thread it runs on, except the clear-older action, which
 * builds its list in the background and swaps it in through handler.
 */
public class NotificationAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static long refreshDelay = 120L;
    /**
     * Rows in display order. Holders read and change it directly by adapter position, so any
     * outside change must be followed by a notify call before the next bind or click.
     */
    public ArrayList<SbnExtNew> items = new ArrayList<>();
    private Context context;
    private NotificationListener listener;
    /**
     * Source of app icons and labels when rows are bound.
     */
    private PackageManager packageManager;
    /**
     * Affects only header text colors: when true they follow the wallpaper brightness from
     * AppSettings, when false the layout's colors stay.
     */
    private boolean darkMode = false;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the adapter; the clear-older action uses it to get back there.
     */
    private Handler handler = new Handler();

    public NotificationAdapterNew(Context c, NotificationListener listener, boolean dm) {
        context = c;
        packageManager = context.getPackageManager();
        this.listener = listener;
        this.darkMode = dm;
    }

    /**
     * Example at 12:00 with A at 11:58, B at 11:50, A at 11:30 and B at 11:00: the result is
     * A(11:58), B(11:50), the TITLE_OLD header, then A(11:30) and B(11:00) as per-package rows.
     */
    public static ArrayList<SbnExtNew> buildList(StatusBarNotification[] sbns) {
        // r gathers per-package rows for notifications past the 15-minute cutoff, while old
        // gathers one row per recent notification.
        ArrayList<SbnExtNew> r = new ArrayList<>();
        ArrayList<SbnExtNew> old = new ArrayList<>();

        // Below API 19 the empty list is returned before sbns is read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return r;
        }

        // Sorts the caller's array in place, newest post time first, so recent rows come out
        // newest first and the first sbn seen for a package starts its row.
        Arrays.sort(sbns, new Comparator<StatusBarNotification>() {
            @Override
            public int compare(StatusBarNotification s1, StatusBarNotification s2) {
                // ascending
                long postTime1 = s1.getPostTime();
                long postTime2 = s2.getPostTime();
                // A three-way comparison of the longs, avoiding the int overflow that subtracting
                // two times could cause; the result is negated below.
                int i = (postTime1 < postTime2 ? -1 : (postTime1 == postTime2 ? 0 : 1));
                // descending
                return i * (-1);
            }
        });
        for (StatusBarNotification sbn : sbns) {
            // Only notifications whose type is 0 get a row; any other type is skipped entirely.
            int type = SystemInfo.getNotificationType(BaseApplication.getInstance(), sbn);
            if (type == 0) {
                // notifications older than 15 minutes are grouped by package
                if (System.currentTimeMillis() - sbn.getPostTime() > 1000 * 60 * 15) {
                    // Past the 900000 ms cutoff, this sbn is appended to its package's row, found
                    // by linear search; if there is no such row, it starts a new one.
                    boolean available = false;
                    for (SbnExtNew sbnExt : r) {
                        if (sbnExt.getPackageName().equals(sbn.getPackageName())) {
                            available = true;
                            sbnExt.addSbn(sbn);
                            break;
                        }
                    }
                    if (!available) {
                        r.add(new SbnExtNew(sbn));
                    }
                } else {
                    // Recent notifications are never merged, so two from one app give two rows.
                    old.add(new SbnExtNew(sbn));
                }
            }
        }

        // The header is added only when at least one older row exists, and it lands after every
        // recent row because old was filled first.
        if (r.size() > 0) {
            old.add(new SbnExtNew(SbnExtNew.ITEM_TYPE.TITLE_OLD));
        }

        // Puts the recent rows and the header ahead of the per-package rows.
        r.addAll(0, old);

        return r;
    }

    /**
     * Cancels every notification held by the swiped row, by key on API 21+ and by package, tag and
     * id on API 19-20, then drops the row. With myService null nothing is cancelled but the row is
     * still removed. A NO_POSITION (-1) makes items.get throw, and that is only logged.
     */
    public void onSwiped(RecyclerView.ViewHolder viewHolder) {
        try {
            int position = viewHolder.getAdapterPosition();
            SbnExtNew item = items.get(position);

            for (StatusBarNotification sbn : item.getList()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && NotificationServiceCustom.myService != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        NotificationServiceCustom.myService.cancelNotification(sbn.getKey());
                    else
                        NotificationServiceCustom.myService.cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                }
            }
            items.remove(position);

            notifyDataSetChanged();


        } catch (Exception e) {
            Logger.error("onSwipe Notification Adapter", e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Both view-holder callbacks compare against ITEM_TYPE ordinals, so the mapping holds
        // however the enum is ordered.
        return items.get(position).getType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type is used so each cast below matches the class
        // onCreateViewHolder created. An exception in any branch is logged and leaves the rest of
        // that row as it was.
        int type = holder.getItemViewType();
        try {
            if (type == SbnExtNew.ITEM_TYPE.NOTIFICATION.ordinal()) {
                final ItemHolder h = (ItemHolder) holder;
                // A row with an empty list throws here and keeps its previous content.
                StatusBarNotification sbn = items.get(position).getList().get(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // icon
                    try {
                        // getApplicationIcon throws for a package that is not installed; the
                        // fallback asks AppManager and keeps the old image if it finds no match.
                        Drawable drawable = packageManager.getApplicationIcon(sbn.getPackageName());
                        if (drawable == null)
                            throw new RuntimeException("");
                        h.ivIcon.setImageDrawable(drawable);
                    } catch (Exception e) {
                        App app = AppManager.getInstance(context).findApp(sbn.getPackageName());
                        if (app != null)
                            h.ivIcon.setImageDrawable(app.getIcon());
                    }

                    // time
                    String timeFormat = AppSettings.getInstance().isUse24hTimeFormat() ? "kk:mm" : "hh:mm a";
                    // In SimpleDateFormat letters, kk is the hour 1-24 and hh the hour 1-12 with
                    // an AM/PM marker, so 13:05 reads 13:05 or 01:05 PM.
                    String date = StringUtils.formatDate(sbn.getPostTime(), timeFormat);
                    h.tvTime.setText(date);

                    // title or application name
                    Bundle extras = sbn.getNotification().extras;
                    // The title falls back from EXTRA_TITLE to EXTRA_TITLE_BIG to the app label.
                    // getApplicationInfo throws for an unknown package, which sends control to the
                    // outer catch and skips the rest of this row.
                    String title = extras.getString(Notification.EXTRA_TITLE);
                    if (TextUtils.isEmpty(title)) {
                        title = extras.getString(Notification.EXTRA_TITLE_BIG);
                    }
                    if (TextUtils.isEmpty(title)) {
                        String msg = null;
                        CharSequence c = packageManager.getApplicationLabel(packageManager.getApplicationInfo(sbn.getPackageName(), PackageManager.GET_META_DATA));
                        msg = (String) c;
                        title = msg;
                    }
                    // The view is hidden rather than left blank, so an empty title takes no space;
                    // it is set back to VISIBLE on every bind because holders are recycled.
                    if (TextUtils.isEmpty(title)) {
                        h.tvTitle.setVisibility(View.GONE);
                    } else {
                        h.tvTitle.setVisibility(View.VISIBLE);
                        h.tvTitle.setText(title);
                    }

                    // msg
                    String msg = extras.getString(Notification.EXTRA_TEXT);
                    // EXTRA_BIG_TEXT is tried only on API 21 and later.
                    if (TextUtils.isEmpty(msg) && (Build.VERSION.SDK_INT >= 21)) {
                        msg = extras.getString(Notification.EXTRA_BIG_TEXT);
                    }
                    if (TextUtils.isEmpty(msg)) {
                        h.tvMsg.setVisibility(View.GONE);
                    } else {
                        h.tvMsg.setVisibility(View.VISIBLE);
                        h.tvMsg.setText(msg);
                    }

                    // On API 23+ the large icon is loaded from its Icon; before that, the
                    // EXTRA_PICTURE bitmap is used. Every path clears the image when nothing is
                    // found, so a recycled holder never shows another row's picture.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Icon icon = sbn.getNotification().getLargeIcon();
                        if (icon != null) {
                            Drawable drawable = icon.loadDrawable(context);
                            h.ivIconSmall.setImageDrawable(drawable);
                        } else {
                            h.ivIconSmall.setImageDrawable(null);
                        }
                    } else {
                        if (extras.containsKey(Notification.EXTRA_PICTURE)) {
                            Bitmap bit = (Bitmap) extras.get(Notification.EXTRA_PICTURE);
                            h.ivIconSmall.setImageBitmap(bit);
                        } else {
                            h.ivIconSmall.setImageDrawable(null);
                        }
                    }
                }
            } else if (type == SbnExtNew.ITEM_TYPE.GROUP.ordinal()) {
                final GroupHolder h = (GroupHolder) holder;
                // Group rows fill the same fields as single rows, all taken from the first sbn in
                // the group's list.
                StatusBarNotification sbn = items.get(position).getList().get(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // icon
                    try {
                        Drawable drawable = packageManager.getApplicationIcon(sbn.getPackageName());
                        if (drawable == null)
                            throw new RuntimeException("");
                        h.ivIcon.setImageDrawable(drawable);
                    } catch (Exception e) {
                        App app = AppManager.getInstance(context).findApp(sbn.getPackageName());
                        if (app != null)
                            h.ivIcon.setImageDrawable(app.getIcon());
                    }

                    // time
                    String timeFormat = AppSettings.getInstance().isUse24hTimeFormat() ? "kk:mm" : "hh:mm a";
                    String date = StringUtils.formatDate(sbn.getPostTime(), timeFormat);
                    h.tvTime.setText(date);

                    // title or application name
                    Bundle extras = sbn.getNotification().extras;
                    String title = extras.getString(Notification.EXTRA_TITLE);
                    if (TextUtils.isEmpty(title)) {
                        title = extras.getString(Notification.EXTRA_TITLE_BIG);
                    }
                    if (TextUtils.isEmpty(title)) {
                        String msg = null;
                        CharSequence c = packageManager.getApplicationLabel(packageManager.getApplicationInfo(sbn.getPackageName(), PackageManager.GET_META_DATA));
                        msg = (String) c;
                        title = msg;
                    }
                    if (TextUtils.isEmpty(title)) {
                        h.tvTitle.setVisibility(View.GONE);
                    } else {
                        h.tvTitle.setVisibility(View.VISIBLE);
                        h.tvTitle.setText(title);
                    }

                    // msg
                    String msg = extras.getString(Notification.EXTRA_TEXT);
                    if (TextUtils.isEmpty(msg) && (Build.VERSION.SDK_INT >= 21)) {
                        msg = extras.getString(Notification.EXTRA_BIG_TEXT);
                    }
                    if (TextUtils.isEmpty(msg)) {
                        h.tvMsg.setVisibility(View.GONE);
                    } else {
                        h.tvMsg.setVisibility(View.VISIBLE);
                        h.tvMsg.setText(msg);
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Icon icon = sbn.getNotification().getLargeIcon();
                        if (icon != null) {
                            Drawable drawable = icon.loadDrawable(context);
                            h.ivIconSmall.setImageDrawable(drawable);
                        } else {
                            h.ivIconSmall.setImageDrawable(null);
                        }
                    } else {
                        if (extras.containsKey(Notification.EXTRA_PICTURE)) {
                            Bitmap bit = (Bitmap) extras.get(Notification.EXTRA_PICTURE);
                            h.ivIconSmall.setImageBitmap(bit);
                        } else {
                            h.ivIconSmall.setImageDrawable(null);
                        }
                    }
                }
            } else if (type == SbnExtNew.ITEM_TYPE.TITLE_GROUP.ordinal()) {
                // Shows the package's label in capitals; if the lookup fails the exception is
                // swallowed and the previous text stays.
                TitleGroupViewHolder h = (TitleGroupViewHolder) holder;
                String title = null;
                try {
                    CharSequence c = packageManager.getApplicationLabel(packageManager.getApplicationInfo(items.get(position).getPackageName(), PackageManager.GET_META_DATA));
                    title = (String) c;
                    h.tvAppName.setText(title.toUpperCase());
                } catch (Exception ignored) {

                }
                // In dark mode the text is white on a dark wallpaper and the black label color
                // otherwise; with darkMode false the layout's color is kept.
                if (darkMode) {
                    if (AppSettings.getInstance().isDarkWallpaper()) {
                        h.tvAppName.setTextColor(Color.WHITE);
                    } else {
                        h.tvAppName.setTextColor(ContextCompat.getColor(context, R.color.label_text_color_black));
                    }
                }

            } else {
                // TITLE_OLD rows reach this branch, and their holder is a TitleViewHolder.
                TitleViewHolder h = (TitleViewHolder) holder;
                try {
                    if (darkMode) {
                        if (AppSettings.getInstance().isDarkWallpaper()) {
                            h.tvTitle.setTextColor(Color.WHITE);
                        } else {
                            h.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.label_text_color_black));
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        } catch (Exception e) {
            Logger.error("onBindViewHolder Notification Adapter", e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type not matched by the first three checks, TITLE_GROUP included, gets the
        // group-title layout.
        if (viewType == SbnExtNew.ITEM_TYPE.NOTIFICATION.ordinal()) {
            View v;
            // Passing false lets RecyclerView attach the view itself.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
            return new ItemHolder(v);
        } else if (viewType == SbnExtNew.ITEM_TYPE.GROUP.ordinal()) {
            View v;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_group, parent, false);
            return new GroupHolder(v);
        } else if (viewType == SbnExtNew.ITEM_TYPE.TITLE_OLD.ordinal()) {
            View v;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_title, parent, false);
            return new TitleViewHolder(v);
        } else {
            View v;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_group_title, parent, false);
            return new TitleGroupViewHolder(v);
        }
    }

    /**
     * Holds one single-notification row; tapping it hands the notification to the listener and
     * removes the row.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notification_item_tvTitle)
        TextViewExt tvTitle;
        @BindView(R.id.notification_item_tvMsg)
        TextViewExt tvMsg;
        @BindView(R.id.notification_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.ivIconSmall)
        ImageView ivIconSmall;
        @BindView(R.id.notification_item_tvTime)
        TextViewExt tvTime;

        public ItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION (-1) is returned while the row is being removed or laid out, and
                    // indexing items with it would throw.
                    if (getAdapterPosition() < 0) {
                        return;
                    }
                    try {
                        // The row's first sbn goes to the listener's onNotificationPosted; a null
                        // listener skips the call, and any exception is logged without stopping
                        // the removal below.
                        StatusBarNotification sbn = items.get(getAdapterPosition()).getList().get(0);
                        if (sbn != null) {
                            if (listener != null) {
                                listener.onNotificationPosted(sbn);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error("itemHolder", e);
                    }

                    items.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());
                }
            });
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header above the older per-package rows; its delete icon dismisses everything from this
     * header down.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notification_title_ivDelete)
        ImageView ivDelete;
        @BindView(R.id.notification_title_tvTitle)
        TextViewExt tvTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // An empty listener still makes the row clickable, so taps stop here instead of
            // reaching the parent.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Must run before ivDelete is used below, because binding is what assigns it.
            ButterKnife.bind(this, itemView);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels off the UI thread; the list update and notifyDataSetChanged are
                    // posted back to the handler.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Rows before the TITLE_OLD header are kept. From the header on, each
                            // row's notifications are cancelled and the row is dropped, the header
                            // included. For example, N1, N2, TITLE_OLD, A, B leaves N1, N2.
                            ArrayList<SbnExtNew> list = new ArrayList<>();
                            boolean isNew = true;
                            // Walks a copy, so the loop never iterates the live list that the UI
                            // thread may change meanwhile.
                            for (SbnExtNew item : new ArrayList<>(items)) {
                                if (item.getType() == SbnExtNew.ITEM_TYPE.TITLE_OLD) {
                                    isNew = false;
                                }
                                if (isNew) {
                                    list.add(item);
                                } else {
                                    // A failed cancel is ignored so the remaining rows are still
                                    // processed.
                                    try {
                                        for (StatusBarNotification sbn : item.getList()) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && NotificationServiceCustom.myService != null) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                                    NotificationServiceCustom.myService.cancelNotification(sbn.getKey());
                                                else
                                                    NotificationServiceCustom.myService.cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            // Items is replaced on the UI thread together with the notify, so
                            // the list never sees the new rows with stale counts.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    items.clear();
                                    items.addAll(list);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Header of an expanded group: show-less folds the following rows of the same package back
     * into one row, and delete dismisses them.
     */
    class TitleGroupViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notification_group_title_tvAppName)
        TextViewExt tvAppName;
        @BindView(R.id.notification_group_title_showLess)
        LinearLayout llShowLess;

        @BindView(R.id.notification_group_title_ivDelete)
        ImageView ivDelete;

        public TitleGroupViewHolder(View itemView) {
            super(itemView);
            // As in TitleViewHolder, the empty listener keeps taps from reaching the parent.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            ButterKnife.bind(this, itemView);

            llShowLess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos < 0) {
                        return;
                    }
                    SbnExtNew group = items.get(pos);
                    if (group.getType() != SbnExtNew.ITEM_TYPE.TITLE_GROUP) {
                        return;
                    }
                    // Starts as a NOTIFICATION row; addSbn turns it into a GROUP row once it holds
                    // two notifications.
                    SbnExtNew ext = new SbnExtNew(SbnExtNew.ITEM_TYPE.NOTIFICATION);
                    // endRemove keeps the size before removal, so count below equals the rows
                    // removed. For example, with size 7, the header at 3 and rows 4 and 5 of its
                    // package followed by another package, both rows go, size drops to 5, and
                    // notifyItemRangeRemoved(4, 2) is sent.
                    int startRemove = pos + 1;
                    int endRemove = items.size();
                    // each removal shifts the next item into index i
                    for (int i = startRemove; i < items.size(); ) {
                        SbnExtNew item = items.get(i);
                        // Stops at the first row that is not a single notification of this
                        // package, so only the contiguous run after the header is folded.
                        if (item.getType() != SbnExtNew.ITEM_TYPE.NOTIFICATION || !item.getPackageName().equals(group.getPackageName())) {
                            break;
                        }
                        // Only each row's first sbn is collected; a row with an empty list is
                        // removed without adding anything.
                        if (item.getList().size() > 0) {
                            ext.addSbn(item.getList().get(0));
                        }
                        items.remove(item);
                    }
                    // The header row is replaced in place by the folded row.
                    items.set(pos, ext);
                    int count = endRemove - items.size();
                    notifyItemRangeRemoved(startRemove, count);
                }
            });

            // Removes the header and every following row of its package, stopping at the first
            // other package. Only NOTIFICATION rows get their first sbn cancelled. For example,
            // H(A), N(A), N(A), G(B) leaves G(B) after two cancels.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() < 0) {
                        return;
                    }
                    SbnExtNew group = items.get(getAdapterPosition());
                    if (group.getType() != SbnExtNew.ITEM_TYPE.TITLE_GROUP) {
                        return;
                    }
                    // each removal shifts the next item into index i
                    for (int i = getAdapterPosition(); i < items.size(); ) {
                        SbnExtNew item = items.get(i);
                        if (!item.getPackageName().equals(group.getPackageName())) {
                            break;
                        }
                        if (item.getType() == SbnExtNew.ITEM_TYPE.NOTIFICATION && item.getList().size() > 0) {
                            StatusBarNotification sbn = item.getList().get(0);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && NotificationServiceCustom.myService != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    NotificationServiceCustom.myService.cancelNotification(sbn.getKey());
                                else
                                    NotificationServiceCustom.myService.cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                            }
                        }
                        items.remove(item);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Collapsed row for one package's older notifications; tapping expands it in place.
     */
    class GroupHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notification_group_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.ivIconSmall)
        ImageView ivIconSmall;
        @BindView(R.id.notification_group_tvTitle)
        TextViewExt tvTitle;
        @BindView(R.id.notification_group_tvTime)
        TextViewExt tvTime;
        @BindView(R.id.notification_group_tvMsg)
        TextViewExt tvMsg;

        public GroupHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // Also rejects a position past the end of items, which a stale adapter
                    // position could produce.
                    if (pos < 0 || items.size() <= pos) {
                        return;
                    }

                    try {
                        SbnExtNew ext = items.get(pos);
                        // The group row becomes a TITLE_GROUP header, and getListSbnExtNew's rows
                        // follow it. The insert count comes from getList().size(), so it matches
                        // only when one row is made per notification. For example, a group of 3 at
                        // position 5 gives the header at 5 and rows 6 to 8.
                        items.set(pos, new SbnExtNew(SbnExtNew.ITEM_TYPE.TITLE_GROUP, ext.getPackageName()));
                        items.addAll(pos + 1, ext.getListSbnExtNew());
                        notifyItemRangeInserted(pos + 1, ext.getList().size());
                    } catch (Exception e) {
                        Logger.error("expand groupItem", e);
                    }
                }
            });
            ButterKnife.bind(this, itemView);
        }
    }
}
