package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.andrognito.patternlockview.PatternLockView;
import com.ralrefen.openlauncher.widget.NHeader;
import com.ralrefen.openlauncher.widget.NMp;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import binding.ViewBinder;

/**
 * Binds LockScreen's view fields by id. Each lookup is required, so the layout must contain every
 * id listed here.
 */
public class LockScreen_ViewBinding implements Unbinder {

    /**
     * The quoted "field" strings name the target field. They appear in the error raised when a
     * required view is missing or has the wrong type.
     */
    public LockScreen_ViewBinding(LockScreen target, View source) {
        target.nHeader = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_nHeader, "field 'nHeader'", NHeader.class);
        target.nMp = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_nMp, "field 'nMp'", NMp.class);
        target.ivBg = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_ivBg, "field 'ivBg'", ImageView.class);
        target.ivBgBlur = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_ivBgBlur, "field 'ivBgBlur'", ImageView.class);
        // viewBlack, viewBottom and lineBottom are bound as plain View with no type check. All
        // other fields are cast to the type given.
        target.viewBlack = ViewBinder.findRequiredView(source, R.id.view_lock_screen_viewBlack, "field 'viewBlack'");
        target.ivTaiTho = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_ivTaiTho, "field 'ivTaiTho'", ImageView.class);
        target.tvNetwork = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_tvNetwork, "field 'tvNetwork'", TextViewExt.class);
        target.ivSignal = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_status_bar_ivSignal, "field 'ivSignal'", ImageView.class);
        target.ivWifi = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_status_bar_ivWifi, "field 'ivWifi'", ImageView.class);
        target.tvMobileData = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_status_bar_tvMobileData, "field 'tvMobileData'", TextViewExt.class);
        target.ivBattery = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_status_bar_ivBattery, "field 'ivBattery'", ImageView.class);
        target.tvBattery = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_status_bar_tvBattery, "field 'tvBattery'", TextViewExt.class);
        target.rlMain = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_main, "field 'rlMain'", RelativeLayout.class);
        target.rcView = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_main_rcView, "field 'rcView'", RecyclerView.class);
        target.clCode = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_code, "field 'clCode'", ConstraintLayout.class);
        target.ivLock = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_code_ivLock, "field 'ivLock'", ImageView.class);
        target.tvMsg = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_code_tvMsg, "field 'tvMsg'", TextViewExt.class);
        // The keyboard id must inflate a KeyBoardPIN, whose constructor builds the PIN pad.
        target.keyboard = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_code_keyboard, "field 'keyboard'", KeyBoardPIN.class);
        target.patternLockView = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_code_patternLockView, "field 'patternLockView'", PatternLockView.class);
        target.viewBottom = ViewBinder.findRequiredView(source, R.id.view_lock_screen_viewBottom, "field 'viewBottom'");
        target.tvBottom = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_tvBottom, "field 'tvBottom'", TextViewExt.class);
        target.lineBottom = ViewBinder.findRequiredView(source, R.id.view_lock_screen_bottom, "field 'lineBottom'");
        target.ivFlashlight = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_main_ivFlashlight, "field 'ivFlashlight'", ImageView.class);
        target.ivCamera = ViewBinder.findRequiredViewAsType(source, R.id.view_lock_screen_main_ivCamera, "field 'ivCamera'", ImageView.class);
    }
}
