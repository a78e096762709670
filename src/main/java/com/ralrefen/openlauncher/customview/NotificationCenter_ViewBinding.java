/*
 * Binds NotificationCenter's view fields to views found by id under source, in the same way as the
 * lock-screen binding. Each field is assigned in the constructor with ButterKnife's required
 * lookups, which throw IllegalStateException naming the quoted field when a view is missing or of
 * the wrong type.
 */
package com.ralrefen.openlauncher.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralrefen.openlauncher.widget.NHeader;
import com.ralrefen.openlauncher.widget.NMp;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class NotificationCenter_ViewBinding implements Unbinder {

    /**
     * The target's fields are written directly, so they must stay non-private, and the layout must
     * contain all fourteen ids.
     */
    public NotificationCenter_ViewBinding(NotificationCenter target, View source) {
        target.nHeader = Utils.findRequiredViewAsType(source, R.id.view_notification_center_nHeader, "field 'nHeader'", NHeader.class);
        target.nMp = Utils.findRequiredViewAsType(source, R.id.view_notification_center_nMp, "field 'nMp'", NMp.class);
        target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.view_notification_center_tvNetwork, "field 'tvNetwork'", TextViewExt.class);
        target.ivSignal = Utils.findRequiredViewAsType(source, R.id.view_notification_center_ivSignal, "field 'ivSignal'", ImageView.class);
        target.ivWifi = Utils.findRequiredViewAsType(source, R.id.view_notification_center_status_bar_ivWifi, "field 'ivWifi'", ImageView.class);
        target.tvMobileData = Utils.findRequiredViewAsType(source, R.id.view_notification_center_status_bar_tvMobileData, "field 'tvMobileData'", TextViewExt.class);
        target.ivBattery = Utils.findRequiredViewAsType(source, R.id.view_notification_center_status_bar_ivBattery, "field 'ivBattery'", ImageView.class);
        target.tvBattery = Utils.findRequiredViewAsType(source, R.id.view_notification_center_status_bar_tvBattery, "field 'tvBattery'", TextViewExt.class);
        target.rcView = Utils.findRequiredViewAsType(source, R.id.view_notification_center_rcView, "field 'rcView'", RecyclerView.class);
        // viewBottom is bound as a plain View because no typed lookup is used for it.
        target.viewBottom = Utils.findRequiredView(source, R.id.view_notification_center_viewBottom, "field 'viewBottom'");
        target.ivFlashlight = Utils.findRequiredViewAsType(source, R.id.view_notification_center_ivFlashlight, "field 'ivFlashlight'", ImageView.class);
        target.ivCamera = Utils.findRequiredViewAsType(source, R.id.view_notification_center_ivCamera, "field 'ivCamera'", ImageView.class);
        // The permission panel and its close icon are bound here with the other views.
        target.llPermission = Utils.findRequiredViewAsType(source, R.id.view_notification_permission, "field 'llPermission'", LinearLayout.class);
        target.permissionIvClose = Utils.findRequiredViewAsType(source, R.id.view_notification_permission_ivClose, "field 'permissionIvClose'", ImageView.class);
    }

    /**
     * The method body is empty, so the bound fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
