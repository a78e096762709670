/*
 * A RelativeLayout holding the desktop option controls: delete, home, lock, widget, wallpaper and
 * settings rows, plus the home and lock icons. Its fields are filled by
 * DesktopOptionView_ViewBinding.
 */
package com.ralrefen.openlauncher.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.launcher.launcher2022.R;

public class DesktopOptionView extends RelativeLayout {

    /**
     * Bound fields stay package-private because the binding class in the same package assigns them
     * directly, and ButterKnife does not allow private bound fields.
     */
    @BindView(R.id.view_desktop_option_view_delete)
    LinearLayout llDelete;

    @BindView(R.id.view_desktop_option_view_home)
    LinearLayout llHome;

    @BindView(R.id.view_desktop_option_view_ivHome)
    ImageView ivHome;

    @BindView(R.id.view_desktop_option_view_lock)
    LinearLayout llLock;

    @BindView(R.id.view_desktop_option_view_ivLock)
    ImageView ivLock;

    @BindView(R.id.view_desktop_option_view_widget)
    LinearLayout llWidget;

    @BindView(R.id.view_desktop_option_view_wallpaper)
    LinearLayout llWallpaper;

    @BindView(R.id.view_desktop_option_view_settings)
    LinearLayout llSettings;


    public void setDesktopOptionViewListener(DesktopOptionViewListener desktopOptionViewListener) {
    }

    protected DesktopOptionView() {
        super(null);
    }

    public interface DesktopOptionViewListener {
    }
}
