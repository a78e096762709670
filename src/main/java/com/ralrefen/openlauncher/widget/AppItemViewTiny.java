/*
 * Draws one label-less icon in a square whose side is the icon size from AppSettings. Callers
 * supply the icon through setApp or setAppItemView. Each setter also resizes the view's layout
 * params to that size and invalidates it so onDraw repaints. Both setters cast the params to
 * RelativeLayout.LayoutParams, so the view must sit in a RelativeLayout.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.ItemStates;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;

public class AppItemViewTiny extends View {
    private Drawable icon = null;
    private float iconSize;

    public AppItemViewTiny(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawIcon(Canvas canvas) {
        if (icon == null) {
            return;
        }
        // Bounds are reset on every draw, so the drawable fills the current iconSize square from
        // the top-left corner whatever its intrinsic size.
        icon.setBounds(0, 0, (int) iconSize, (int) iconSize);
        icon.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawIcon(canvas);
    }

    /**
     * A null app or a null icon leaves the previous icon and size untouched.
     */
    public void setApp(App app) {
        if (app == null) {
            return;
        }
        if (app.getIcon() == null) {
            return;
        }
        icon = app.getIcon();
        iconSize = AppSettings.getInstance().getIconSize();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.width = (int) iconSize;
        params.height = (int) iconSize;
        setLayoutParams(params);
        invalidate();
    }

    /**
     * Takes the icon from an existing LauncherIconView. Two packages get a bundled mipmap instead,
     * picked by the iOS theme flag.
     */
    public void setAppItemView(LauncherIconView item) {
        if (item == null) {
            return;
        }
        if (item.getIconNew() == null) {
            return;
        }
        icon = item.getIconNew();
        // Any error while choosing a substitute is ignored, and the icon read from the view is
        // kept.
        try {
            if (item.getTag() instanceof Item) {
                Item tag = (Item) item.getTag();
                // Matches the package stored at index 6 of ItemStates.packageNames. Index 8 is
                // checked below. Any other package keeps the view's icon.
                if (tag.getPackageName().equals(ItemStates.packageNames.get(6))) {
                    if (Application.getInstance2().isIosTheme()) {
                        icon = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_ios_calendar, null);
                    } else {
                        icon = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_android_calendar, null);
                    }
                } else if (tag.getPackageName().equals(ItemStates.packageNames.get(8))) {
                    if (Application.getInstance2().isIosTheme()) {
                        icon = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_ios_clock_kim, null);
                    } else {
                        icon = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_android_clock_kim, null);
                    }
                }
            }
        } catch (Exception e) {
        }


        iconSize = AppSettings.getInstance().getIconSize();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.width = (int) iconSize;
        params.height = (int) iconSize;
        setLayoutParams(params);
        invalidate();
    }
}
