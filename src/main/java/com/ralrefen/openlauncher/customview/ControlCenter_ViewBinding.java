/*
 * Fills the ControlCenter's package-visible view fields from its inflated layout when
 * ButterKnife.bind is called with a ControlCenter target. Most lookups use findRequiredViewAsType,
 * which throws when the id is absent or the view is not of the requested class, and names the
 * quoted field in the message. The plain findRequiredView calls accept any View. All lookups
 * happen in the constructor in one pass, so renaming an id or a field in ControlCenter or its
 * layout must be matched here.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class ControlCenter_ViewBinding implements Unbinder {
    public ControlCenter_ViewBinding(ControlCenter controlCenter, View view) {
        // Bound as TextViewExt, so the layout must declare that class for view_cc_tvToast or the
        // cast fails.
        controlCenter.tvToast = Utils.findRequiredViewAsType(view, R.id.view_cc_tvToast, "field 'tvToast'", TextViewExt.class);
        controlCenter.llContent = Utils.findRequiredViewAsType(view, R.id.view_control_center_llContent, "field 'llContent'", LinearLayout.class);
        // Status-bar group: the signal, battery and wifi icons are ImageView and the battery and
        // network labels are TextViewExt, all under ids prefixed view_control_center_status_bar_.
        controlCenter.statusBar_ivSignal = Utils.findRequiredViewAsType(view, R.id.view_control_center_status_bar_ivSignal, "field 'statusBar_ivSignal'", ImageView.class);
        controlCenter.statusBar_tvBattery = Utils.findRequiredViewAsType(view, R.id.view_control_center_status_bar_tvBattery, "field 'statusBar_tvBattery'", TextViewExt.class);
        controlCenter.statusBar_ivBattery = Utils.findRequiredViewAsType(view, R.id.view_control_center_status_bar_ivBattery, "field 'statusBar_ivBattery'", ImageView.class);
        controlCenter.statusBar_tvNetwork = Utils.findRequiredViewAsType(view, R.id.view_control_center_status_bar_tvNetwork, "field 'statusBar_tvNetwork'", TextViewExt.class);
        controlCenter.statusBar_ivWifi = Utils.findRequiredViewAsType(view, R.id.view_control_center_status_bar_ivWifi, "field 'statusBar_ivWifi'", ImageView.class);
        // Six toggle icons bound by short ids without the view_ prefix; each is a plain ImageView
        // field.
        controlCenter.ivMute = Utils.findRequiredViewAsType(view, R.id.ivMute, "field 'ivMute'", ImageView.class);
        controlCenter.ivRotation = Utils.findRequiredViewAsType(view, R.id.ivRotation, "field 'ivRotation'", ImageView.class);
        controlCenter.ivMobileData = Utils.findRequiredViewAsType(view, R.id.ivMobileData, "field 'ivMobileData'", ImageView.class);
        controlCenter.ivAirplane = Utils.findRequiredViewAsType(view, R.id.ivAirplane, "field 'ivAirplane'", ImageView.class);
        controlCenter.ivWifi = Utils.findRequiredViewAsType(view, R.id.ivWifi, "field 'ivWifi'", ImageView.class);
        controlCenter.ivBlueTooth = Utils.findRequiredViewAsType(view, R.id.ivBlueTooth, "field 'ivBlueTooth'", ImageView.class);
        // The brightness and volume blocks follow the same pattern: a CardView, a companion id
        // ending in _Selected bound untyped, and an ImageView icon.
        controlCenter.cvBrightness = Utils.findRequiredViewAsType(view, R.id.cvBrightness, "field 'cvBrightness'", CardView.class);
        controlCenter.brightnessSelected = Utils.findRequiredView(view, R.id.cvBrightness_Selected, "field 'brightnessSelected'");
        controlCenter.ivBrightnessChange = Utils.findRequiredViewAsType(view, R.id.view_cc_ivBrightness, "field 'ivBrightnessChange'", ImageView.class);
        controlCenter.cvVolume = Utils.findRequiredViewAsType(view, R.id.cvVolume, "field 'cvVolume'", CardView.class);
        controlCenter.volumeSelected = Utils.findRequiredView(view, R.id.cvVolume_Selected, "field 'volumeSelected'");
        controlCenter.ivVolumeChange = Utils.findRequiredViewAsType(view, R.id.view_cc_ivVolume, "field 'ivVolumeChange'", ImageView.class);
        // llHome, llTmp and llMpController are all cast to LinearLayout, so changing their class
        // in the layout breaks binding.
        controlCenter.llHome = Utils.findRequiredViewAsType(view, R.id.llHome, "field 'llHome'", LinearLayout.class);
        // Media-player group: title and artist are TextViewExt, and play-pause, previous and next
        // are ImageView.
        controlCenter.mpTvTitle = Utils.findRequiredViewAsType(view, R.id.view_cc_mp_tvTitle, "field 'mpTvTitle'", TextViewExt.class);
        controlCenter.mpTvArtist = Utils.findRequiredViewAsType(view, R.id.view_cc_mp_tvArtist, "field 'mpTvArtist'", TextViewExt.class);
        controlCenter.mpIvPlayPause = Utils.findRequiredViewAsType(view, R.id.view_cc_mp_ivPlayPause, "field 'mpIvPlayPause'", ImageView.class);
        controlCenter.mpIvPrev = Utils.findRequiredViewAsType(view, R.id.view_cc_mp_ivPrev, "field 'mpIvPrev'", ImageView.class);
        controlCenter.mpIvNext = Utils.findRequiredViewAsType(view, R.id.view_cc_mp_ivNext, "field 'mpIvNext'", ImageView.class);
        // Twelve tiles, view_cc_iv0 to view_cc_iv11, are cast to CCItemDb; its (Context,
        // AttributeSet) constructor is what lets the layout inflate them.
        controlCenter.dbIv0 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv0, "field 'dbIv0'", CCItemDb.class);
        controlCenter.dbIv1 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv1, "field 'dbIv1'", CCItemDb.class);
        controlCenter.dbIv2 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv2, "field 'dbIv2'", CCItemDb.class);
        controlCenter.dbIv3 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv3, "field 'dbIv3'", CCItemDb.class);
        controlCenter.dbIv4 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv4, "field 'dbIv4'", CCItemDb.class);
        controlCenter.dbIv5 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv5, "field 'dbIv5'", CCItemDb.class);
        controlCenter.dbIv6 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv6, "field 'dbIv6'", CCItemDb.class);
        controlCenter.dbIv7 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv7, "field 'dbIv7'", CCItemDb.class);
        controlCenter.dbIv8 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv8, "field 'dbIv8'", CCItemDb.class);
        controlCenter.dbIv9 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv9, "field 'dbIv9'", CCItemDb.class);
        controlCenter.dbIv10 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv10, "field 'dbIv10'", CCItemDb.class);
        controlCenter.dbIv11 = Utils.findRequiredViewAsType(view, R.id.view_cc_iv11, "field 'dbIv11'", CCItemDb.class);
        controlCenter.llTmp = Utils.findRequiredViewAsType(view, R.id.view_control_center_llTmp, "field 'llTmp'", LinearLayout.class);
        controlCenter.llMpController = Utils.findRequiredViewAsType(view, R.id.view_control_center_mp_controller, "field 'llMpController'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
