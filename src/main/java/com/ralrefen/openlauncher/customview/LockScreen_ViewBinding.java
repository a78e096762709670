/*
 * Wires LockScreen's view fields to the views of an inflated layout, following ButterKnife's
 * generated-binding pattern. The constructor does all the work: for each field it looks up an id
 * under source and assigns the result directly to the target's field. Each lookup uses
 * ButterKnife's required variants, which throw IllegalStateException when the id is absent or the
 * view has the wrong type. The quoted field name is used in that error message.
 */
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

import butterknife.internal.Utils;

public class LockScreen_ViewBinding implements Unbinder {

    /**
     * Every assignment runs in this constructor, so LockScreen's fields are set as soon as the
     * binding is created. Those fields must stay non-private for this class to write them.
     */
    public LockScreen_ViewBinding(LockScreen target, View source) {
        target.nHeader = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_nHeader, "field 'nHeader'", NHeader.class);
        target.nMp = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_nMp, "field 'nMp'", NMp.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_ivBg, "field 'ivBg'", ImageView.class);
        target.ivBgBlur = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_ivBgBlur, "field 'ivBgBlur'", ImageView.class);
        // This and the other findRequiredView calls take the view untyped, so the target fields
        // only need the type View.
        target.viewBlack = Utils.findRequiredView(source, R.id.view_lock_screen_viewBlack, "field 'viewBlack'");
        target.ivTaiTho = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_ivTaiTho, "field 'ivTaiTho'", ImageView.class);
        target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_tvNetwork, "field 'tvNetwork'", TextViewExt.class);
        target.ivSignal = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_status_bar_ivSignal, "field 'ivSignal'", ImageView.class);
        target.ivWifi = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_status_bar_ivWifi, "field 'ivWifi'", ImageView.class);
        target.tvMobileData = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_status_bar_tvMobileData, "field 'tvMobileData'", TextViewExt.class);
        target.ivBattery = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_status_bar_ivBattery, "field 'ivBattery'", ImageView.class);
        target.tvBattery = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_status_bar_tvBattery, "field 'tvBattery'", TextViewExt.class);
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_main, "field 'rlMain'", RelativeLayout.class);
        target.rcView = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_main_rcView, "field 'rcView'", RecyclerView.class);
        target.clCode = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_code, "field 'clCode'", ConstraintLayout.class);
        target.ivLock = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_code_ivLock, "field 'ivLock'", ImageView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_code_tvMsg, "field 'tvMsg'", TextViewExt.class);
        // The layout has to declare a KeyBoardPIN here. Inflation then builds it through its
        // (Context, AttributeSet) constructor.
        target.keyboard = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_code_keyboard, "field 'keyboard'", KeyBoardPIN.class);
        target.patternLockView = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_code_patternLockView, "field 'patternLockView'", PatternLockView.class);
        target.viewBottom = Utils.findRequiredView(source, R.id.view_lock_screen_viewBottom, "field 'viewBottom'");
        target.tvBottom = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_tvBottom, "field 'tvBottom'", TextViewExt.class);
        target.lineBottom = Utils.findRequiredView(source, R.id.view_lock_screen_bottom, "field 'lineBottom'");
        target.ivFlashlight = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_main_ivFlashlight, "field 'ivFlashlight'", ImageView.class);
        target.ivCamera = Utils.findRequiredViewAsType(source, R.id.view_lock_screen_main_ivCamera, "field 'ivCamera'", ImageView.class);
    }

    /**
     * The method body is empty, so unbinding leaves every bound field holding its view.
     */
    @Override
    public void unbind() {
    }
}
