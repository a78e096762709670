/*
 * Media-player card for the notification panel with a blurred background, thumbnail, title,
 * artist, playback and volume buttons, position and volume seek bars, and a close button. The
 * views come from one inflated layout, and ButterKnife binds all fifteen of them through
 * NMp_ViewBinding. No content or listeners are set here. The getters expose each view so other
 * code can fill in track details and react to the controls, and updateTheme sets the blur overlay
 * colour from the wallpaper darkness.
 */
package com.ralrefen.openlauncher.widget;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;

public class NMp extends RelativeLayout {
    /**
     * The blur view's overlay colour is the only thing updateTheme changes.
     */
    @BindView(R.id.notification_mp_blurView)
    BlurViewNotification blurView;
    @BindView(R.id.notification_mp_cl)
    ConstraintLayout clAll;
    @BindView(R.id.notification_mp_ivThumbnail)
    ImageView ivThumbnail;
    @BindView(R.id.notification_mp_ivPlayPause)
    ImageView ivPlayPause;
    @BindView(R.id.notification_mp_ivPrev)
    ImageView ivPrev;
    @BindView(R.id.notification_mp_ivNext)
    ImageView ivNext;
    @BindView(R.id.notification_mp_ivVolumeDown)
    ImageView ivVolumeDown;
    @BindView(R.id.notification_mp_ivVolumeUp)
    ImageView ivVolumeUp;
    @BindView(R.id.notification_mp_ivClose)
    ImageView ivClose;
    @BindView(R.id.notification_mp_tvLabel)
    TextViewExt tvLabel;
    @BindView(R.id.notification_mp_tvArtist)
    TextViewExt tvArtist;
    @BindView(R.id.notification_mp_tvPosition)
    TextViewExt tvPosition;
    @BindView(R.id.notification_mp_tvDuration)
    TextViewExt tvDuration;
    /**
     * Two seek bars: sbPosition sits with tvPosition and tvDuration, and sbVolume between the
     * volume down and up icons.
     */
    @BindView(R.id.notification_mp_sbPosition)
    SeekBar sbPosition;
    @BindView(R.id.notification_mp_sbVolume)
    SeekBar sbVolume;

    public NMp(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        bindViews();
    }

    private void bindViews() {
        // Inflated with no parent and added at match-parent size, so the card fills this layout.
        // Binding happens after adding, and every field below is null until then.
        View view = inflate(getContext(), R.layout.notification_mp, null);
        addView(view, new LayoutParams(-1, -1));
        ButterKnife.bind(this, view);
    }

    public void updateTheme() {
        try {
            // A dark wallpaper takes realtime_blur_view_bg_notification and a light one takes
            // realtime_blur_view_bg_notification_dark. If reading the setting or the colour
            // throws, the current overlay stays.
            if (AppSettings.getInstance().isDarkWallpaper()) {
                blurView.setmOverlayColor(ContextCompat.getColor(getContext(), R.color.realtime_blur_view_bg_notification));
            } else {
                blurView.setmOverlayColor(ContextCompat.getColor(getContext(), R.color.realtime_blur_view_bg_notification_dark));
            }
        } catch (Exception ignored) {
        }
    }

    public BlurViewNotification getBlurView() {
        return blurView;
    }

    public ConstraintLayout getClAll() {
        return clAll;
    }

    public ImageView getIvClose() {
        return ivClose;
    }

    public ImageView getIvNext() {
        return ivNext;
    }

    public ImageView getIvPlayPause() {
        return ivPlayPause;
    }

    public ImageView getIvPrev() {
        return ivPrev;
    }

    public ImageView getIvThumbnail() {
        return ivThumbnail;
    }

    public ImageView getIvVolumeDown() {
        return ivVolumeDown;
    }

    public ImageView getIvVolumeUp() {
        return ivVolumeUp;
    }

    public SeekBar getSbPosition() {
        return sbPosition;
    }

    public SeekBar getSbVolume() {
        return sbVolume;
    }

    public TextViewExt getTvArtist() {
        return tvArtist;
    }

    public TextViewExt getTvDuration() {
        return tvDuration;
    }

    public TextViewExt getTvLabel() {
        return tvLabel;
    }

    public TextViewExt getTvPosition() {
        return tvPosition;
    }
}
