/*
 * Fills each of DesktopOptionView's eight view fields by looking up its id in the given source
 * view and casting the result to the field's declared type.
 */
package com.ralrefen.openlauncher.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.launcher.launcher2022.R;

public class DesktopOptionView_ViewBinding implements Unbinder {
    /**
     * findRequiredViewAsType throws IllegalStateException, quoting the description string, when an
     * id is absent from source or has another view type. A layout change therefore fails at bind
     * time, and each description should keep matching its field name.
     */
    public DesktopOptionView_ViewBinding(DesktopOptionView target, View source) {
        target.llDelete = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_delete, "field 'llDelete'", LinearLayout.class);
        target.llHome = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_home, "field 'llHome'", LinearLayout.class);
        target.ivHome = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_ivHome, "field 'ivHome'", ImageView.class);
        target.llLock = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_lock, "field 'llLock'", LinearLayout.class);
        target.ivLock = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_ivLock, "field 'ivLock'", ImageView.class);
        target.llWidget = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_widget, "field 'llWidget'", LinearLayout.class);
        target.llWallpaper = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_wallpaper, "field 'llWallpaper'", LinearLayout.class);
        target.llSettings = Utils.findRequiredViewAsType(source, R.id.view_desktop_option_view_settings, "field 'llSettings'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
