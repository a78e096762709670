/*
 * Handles a shortcut-install broadcast. It reads the shortcut's name and launch intent from the
 * extras, then resolves an icon: first from the icon resource named in another package, otherwise
 * from the bundled bitmap. The icon is saved under the new item's id. The item is added to the
 * desktop only when the Home activity and its desktop exist, and the success toast is shown in
 * either case.
 */
package com.ralrefen.openlauncher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.widget.Toast;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.Item;
import com.launcher.launcher2022.R;

import helper.Tool;

public class ShortcutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent data) {
        if (data != null && data.getExtras() != null) {
            String name = data.getExtras().getString(Intent.EXTRA_SHORTCUT_NAME);
            Intent intent = (Intent) data.getExtras().get(Intent.EXTRA_SHORTCUT_INTENT);
            Drawable drawable;

            // setFlags replaces, rather than adds to, any flags the sending app put on the launch
            // intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                Parcelable temp = data.getExtras().getParcelable(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                drawable = null;
                if (temp != null && temp instanceof Intent.ShortcutIconResource) {
                    Intent.ShortcutIconResource iconResource = (Intent.ShortcutIconResource) temp;
                    // The icon resource lives in another package, so its Resources are loaded
                    // through the package manager. An unknown package throws, and the catch below
                    // falls back to the bitmap icon.
                    Resources resources = context.getPackageManager().getResourcesForApplication(iconResource.packageName);
                    if (resources != null) {
                        // No default type or package is passed, so resourceName must carry both.
                        // An unknown name yields 0, and getDrawable(0) throws into the catch
                        // below.
                        int id = resources.getIdentifier(iconResource.resourceName, null, null);
                        drawable = resources.getDrawable(id);
                    }
                }
                // Fall back to the bitmap icon when no icon resource could be loaded
                if (drawable == null)
                    drawable = new BitmapDrawable(context.getResources(), (Bitmap) data.getExtras().getParcelable(Intent.EXTRA_SHORTCUT_ICON));
            } catch (Exception e) {
                // Any failure while resolving the resource icon ends here and uses the
                // EXTRA_SHORTCUT_ICON bitmap instead.
                drawable = new BitmapDrawable(context.getResources(), (Bitmap) data.getExtras().getParcelable(Intent.EXTRA_SHORTCUT_ICON));
            }
            Item item = Item.newShortcutItem(intent, name);
            // The icon file is keyed by the item's id, so the item must exist before the icon is
            // saved.
            Tool.saveIcon(context, Tool.drawableToBitmap(drawable), Integer.toString(item.getId()));
            // When the launcher UI is not running, the item and its saved icon are still created,
            // but nothing is placed on screen.
            if (Home.instance != null && Home.instance.desktop != null) {
                Home.instance.desktop.addItem(item, 1);
            }
            Toast.makeText(context, R.string.add_shortcut_success, Toast.LENGTH_SHORT).show();
        }
    }
}
