/*
 * ButterKnife binding for NMp: the constructor looks up each of the card's fifteen views by id in
 * the inflated layout and assigns it to the matching package-private field. Fields are filled one
 * by one, so a failure on a later id leaves the earlier ones set and the rest null.
 */
package com.ralrefen.openlauncher.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class NMp_ViewBinding implements Unbinder {
    public NMp_ViewBinding(NMp notificationMp, View view) {
        // Each lookup throws if its id is missing from the layout or the view is of another type;
        // the quoted field name goes into that error message.
        notificationMp.blurView = Utils.findRequiredViewAsType(view, R.id.notification_mp_blurView, "field 'blurView'", BlurViewNotification.class);
        notificationMp.clAll = Utils.findRequiredViewAsType(view, R.id.notification_mp_cl, "field 'clAll'", ConstraintLayout.class);
        notificationMp.ivThumbnail = Utils.findRequiredViewAsType(view, R.id.notification_mp_ivThumbnail, "field 'ivThumbnail'", ImageView.class);
        notificationMp.ivPlayPause = Utils.findRequiredViewAsType(view, R.id.notification_mp_ivPlayPause, "field 'ivPlayPause'", ImageView.class);
        notificationMp.ivPrev = Utils.findRequiredViewAsType(view, R.id.notification_mp_ivPrev, "field 'ivPrev'", ImageView.class);
        notificationMp.ivNext = Utils.findRequiredViewAsType(view, R.id.notification_mp_ivNext, "field 'ivNext'", ImageView.class);
        notificationMp.tvLabel = Utils.findRequiredViewAsType(view, R.id.notification_mp_tvLabel, "field 'tvLabel'", TextViewExt.class);
        notificationMp.tvArtist = Utils.findRequiredViewAsType(view, R.id.notification_mp_tvArtist, "field 'tvArtist'", TextViewExt.class);
        notificationMp.sbPosition = Utils.findRequiredViewAsType(view, R.id.notification_mp_sbPosition, "field 'sbPosition'", SeekBar.class);
        notificationMp.sbVolume = Utils.findRequiredViewAsType(view, R.id.notification_mp_sbVolume, "field 'sbVolume'", SeekBar.class);
        notificationMp.tvPosition = Utils.findRequiredViewAsType(view, R.id.notification_mp_tvPosition, "field 'tvPosition'", TextViewExt.class);
        notificationMp.tvDuration = Utils.findRequiredViewAsType(view, R.id.notification_mp_tvDuration, "field 'tvDuration'", TextViewExt.class);
        notificationMp.ivClose = Utils.findRequiredViewAsType(view, R.id.notification_mp_ivClose, "field 'ivClose'", ImageView.class);
        notificationMp.ivVolumeDown = Utils.findRequiredViewAsType(view, R.id.notification_mp_ivVolumeDown, "field 'ivVolumeDown'", ImageView.class);
        notificationMp.ivVolumeUp = Utils.findRequiredViewAsType(view, R.id.notification_mp_ivVolumeUp, "field 'ivVolumeUp'", ImageView.class);
    }

    /**
     * Does nothing, so the fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
