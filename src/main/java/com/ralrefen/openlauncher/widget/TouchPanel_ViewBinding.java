/*
 * Fills the view fields of TouchPanel from its inflated layout when ButterKnife binds it. The
 * bindings fall into three groups. The first holds the outer containers and a main page with six
 * TouchPanelChild entries. The second is an apps page with a back button, eight icon slots and
 * eight delete badges. The third is a devices page with a back button and six more TouchPanelChild
 * entries. Each lookup throws if its id is missing or the view has the wrong type, naming the
 * field in the message.
 */
package com.ralrefen.openlauncher.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class TouchPanel_ViewBinding implements Unbinder {
    public TouchPanel_ViewBinding(TouchPanel target, View view) {
        // rlAll and clContent are the outer containers; the main page's six entries follow them.
        target.rlAll = Utils.findRequiredViewAsType(view, R.id.touch_panel_all, "field 'rlAll'", RelativeLayout.class);
        target.clContent = Utils.findRequiredViewAsType(view, R.id.touch_panel_content, "field 'clContent'", ConstraintLayout.class);
        // Each TouchPanelChild found here picks its own icon and title from this same id in its
        // constructor. So each of these ids needs a matching case in TouchPanelChild, or the entry
        // shows blank. The XML must also declare each id on a TouchPanelChild element, or this
        // typed lookup fails.
        target.childNotification = Utils.findRequiredViewAsType(view, R.id.touch_panel_notification, "field 'childNotification'", TouchPanelChild.class);
        target.childDevice = Utils.findRequiredViewAsType(view, R.id.touch_panel_device, "field 'childDevice'", TouchPanelChild.class);
        target.childControlCenter = Utils.findRequiredViewAsType(view, R.id.touch_panel_control_center, "field 'childControlCenter'", TouchPanelChild.class);
        target.childHome = Utils.findRequiredViewAsType(view, R.id.touch_panel_home, "field 'childHome'", TouchPanelChild.class);
        target.childRecent = Utils.findRequiredViewAsType(view, R.id.touch_panel_recent, "field 'childRecent'", TouchPanelChild.class);
        target.childFavorite = Utils.findRequiredViewAsType(view, R.id.touch_panel_favorite, "field 'childFavorite'", TouchPanelChild.class);
        // The apps page binds icon slots child0 to child7 from ids iv0 to iv7 and badges delete0
        // to delete7 from ids delete0 to delete7, with the digit matching between field and id.
        target.clApps = Utils.findRequiredViewAsType(view, R.id.touch_panel_apps, "field 'clApps'", ConstraintLayout.class);
        target.ivBackApps = Utils.findRequiredViewAsType(view, R.id.touch_panel_apps_ivBack, "field 'ivBackApps'", ImageView.class);
        target.child0 = Utils.findRequiredViewAsType(view, R.id.touch_panel_apps_iv0, "field 'child0'", ImageView.class);
        target.child1 = Utils.findRequiredViewAsType(view, R.id.touch_panel_apps_iv1, "field 'child1'", ImageView.class);
        target.child2 = Utils.findRequiredViewAsType(view, R.id.touch_panel_apps_iv2, "field 'child2'", ImageView.class);
        target.child3 = Utils.findRequiredViewAsType(view, R.id.touch_panel_apps_iv3, "field 'child3'", ImageView.class);
        target.child4 = Utils.findRequiredViewAsType(view, R.id.touch_panel_apps_iv4, "field 'child4'", ImageView.class);
        target.child5 = Utils.findRequiredViewAsType(view, R.id.touch_panel_apps_iv5, "field 'child5'", ImageView.class);
        target.child6 = Utils.findRequiredViewAsType(view, R.id.touch_panel_apps_iv6, "field 'child6'", ImageView.class);
        target.child7 = Utils.findRequiredViewAsType(view, R.id.touch_panel_apps_iv7, "field 'child7'", ImageView.class);
        target.delete0 = Utils.findRequiredViewAsType(view, R.id.touch_panel_apps_delete0, "field 'delete0'", ImageView.class);
        target.delete1 = Utils.findRequiredViewAsType(view, R.id.touch_panel_apps_delete1, "field 'delete1'", ImageView.class);
        target.delete2 = Utils.findRequiredViewAsType(view, R.id.touch_panel_apps_delete2, "field 'delete2'", ImageView.class);
        target.delete3 = Utils.findRequiredViewAsType(view, R.id.touch_panel_apps_delete3, "field 'delete3'", ImageView.class);
        target.delete4 = Utils.findRequiredViewAsType(view, R.id.touch_panel_apps_delete4, "field 'delete4'", ImageView.class);
        target.delete5 = Utils.findRequiredViewAsType(view, R.id.touch_panel_apps_delete5, "field 'delete5'", ImageView.class);
        target.delete6 = Utils.findRequiredViewAsType(view, R.id.touch_panel_apps_delete6, "field 'delete6'", ImageView.class);
        target.delete7 = Utils.findRequiredViewAsType(view, R.id.touch_panel_apps_delete7, "field 'delete7'", ImageView.class);
        // The devices page reuses TouchPanelChild for its six actions, so these ids also need
        // cases there; quick settings is the one that gets extra icon padding.
        target.clDevices = Utils.findRequiredViewAsType(view, R.id.touch_panel_devices, "field 'clDevices'", ConstraintLayout.class);
        target.ivBackDevices = Utils.findRequiredViewAsType(view, R.id.touch_panel_devices_ivBack, "field 'ivBackDevices'", ImageView.class);
        target.devicesQuickSettings = Utils.findRequiredViewAsType(view, R.id.touch_panel_devices_quick_settings, "field 'devicesQuickSettings'", TouchPanelChild.class);
        target.devicesPower = Utils.findRequiredViewAsType(view, R.id.touch_panel_devices_power, "field 'devicesPower'", TouchPanelChild.class);
        target.devicesScreenShot = Utils.findRequiredViewAsType(view, R.id.touch_panel_devices_screen_shot, "field 'devicesScreenShot'", TouchPanelChild.class);
        target.devicesLock = Utils.findRequiredViewAsType(view, R.id.touch_panel_devices_lock, "field 'devicesLock'", TouchPanelChild.class);
        target.devicesVolumeUp = Utils.findRequiredViewAsType(view, R.id.touch_panel_devices_volume_up, "field 'devicesVolumeUp'", TouchPanelChild.class);
        target.devicesVolumeDown = Utils.findRequiredViewAsType(view, R.id.touch_panel_devices_volume_down, "field 'devicesVolumeDown'", TouchPanelChild.class);
    }

    @Override
    public void unbind() {
    }
}
