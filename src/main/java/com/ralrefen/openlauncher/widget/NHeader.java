/*
 * Header row for the notification panel with a lock icon, a date and a time. The layout is
 * inflated and added to this view, and ButterKnife fills the three fields through
 * NHeader_ViewBinding. updateTheme switches between white and black colours according to the
 * wallpaper, and the getters expose the views so callers can set their content.
 */
package com.ralrefen.openlauncher.widget;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;

public class NHeader extends RelativeLayout {
    @BindView(R.id.notification_header_ivLock)
    ImageView ivLock;
    @BindView(R.id.notification_header_tvDate)
    TextViewExt tvDate;
    @BindView(R.id.notification_header_tvTime)
    TextViewExt tvTime;

    public NHeader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        bindViews();
    }

    private void bindViews() {
        // Inflated with no parent, then added with match-parent size (-1, -1), so the header fills
        // this layout.
        View view = inflate(getContext(), R.layout.notification_header, null);
        addView(view, new LayoutParams(-1, -1));
        // The layout must contain all three ids; the binding fails on any missing view.
        ButterKnife.bind(this, view);
    }

    public void updateTheme() {
        try {
            // A dark wallpaper gets white text and an untinted lock icon. A light one gets the
            // black label colour on text and lock alike. Any exception leaves the colours as they
            // were.
            if (AppSettings.getInstance().isDarkWallpaper()) {
                tvTime.setTextColor(Color.WHITE);
                tvDate.setTextColor(Color.WHITE);
                ivLock.clearColorFilter();
            } else {
                tvTime.setTextColor(ContextCompat.getColor(getContext(), R.color.label_text_color_black));
                tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.label_text_color_black));
                ivLock.setColorFilter(ContextCompat.getColor(getContext(), R.color.label_text_color_black));
            }
        } catch (Exception ignored) {
        }
    }

    public ImageView getIvLock() {
        return ivLock;
    }

    public TextViewExt getTvDate() {
        return tvDate;
    }

    public TextViewExt getTvTime() {
        return tvTime;
    }
}
