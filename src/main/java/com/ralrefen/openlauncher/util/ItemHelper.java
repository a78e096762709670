/*
 * Builds and places the long-press popup of an item and carries out the action the user picks in
 * it. showPopup fills a RecyclerView with an AppPopupAdapter, wraps it in a PopupWindow held in
 * one static field, and places it by the pressed view, below or above it as the screen allows.
 * Each action callback closes the popup first, then does its work through Home.instance, the
 * database or a system intent, and reports to the caller's ItemActionListener, always ending with
 * onItemAction. dismissPopup, reset and a new showPopup all clear that field, so at most one popup
 * is tracked at a time.
 */
package com.ralrefen.openlauncher.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.adapter.AppPopupAdapter;
import com.ralrefen.openlauncher.adapter.ItemPopupListener;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.widget.LauncherIconView;

import app.folder.IconEditDialog;
import app.launcher.helper.LauncherHelper;

/**
 * The long-press popup of an item: the app's shortcuts and the actions AppPopupAdapter lists,
 * shown in a PopupWindow next to the pressed view. Only one popup is open at a time.
 */
public class ItemHelper {
    /**
     * The one open popup, or null; set in showPopup and cleared by dismissPopup and by the
     * window's dismiss listener.
     */
    private static PopupWindow popupWindow;

    /**
     * What the popup's caller is told; every method is optional.
     */
    public interface ItemActionListener {
        default void onEdit(Item item) {
        }

        default void onRemove() {
        }

        default void onUninstall() {
        }

        default void onDismiss() {
        }

        default void onItemAction(Item item) {
        }
    }

    /**
     * Opens the popup for the item under the anchor. fromList is true for icons in lists (search,
     * App Library), which open below the anchor; isHomeScreen is true for items placed on the
     * desktop or the dock.
     */
    public static void showPopup(final Activity activity, final View anchor, final Item item, final ItemActionListener listener, boolean fromList, boolean isHomeScreen) {
        // Closes any earlier popup before the field is replaced, so it can't stay on screen
        // untracked.
        dismissPopup();
        final RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final AppPopupAdapter adapter = new AppPopupAdapter(activity, item, new ItemPopupListener() {
            @Override
            public void onShortcutClick() {
                dismissPopup();
                listener.onItemAction(item);
            }

            @Override
            public void onEdit() {
                dismissPopup();
                editItem(activity, anchor, item, listener);
            }

            @Override
            public void onShare() {
                dismissPopup();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + item.getPackageName());
                activity.startActivity(Intent.createChooser(intent, item.getLabel()));
                listener.onItemAction(item);
            }

            @Override
            public void onInfo() {
                dismissPopup();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + item.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                listener.onItemAction(item);
            }

            @Override
            public void onEditHomeScreen() {
                dismissPopup();
                if (Home.instance != null && !Home.instance.editMode) {
                    Home.instance.toggleEditMode();
                }
                listener.onItemAction(item);
            }

            @Override
            public void onUninstall() {
                dismissPopup();
                // Home-screen items are removed through Home and the caller gets onRemove; when
                // Home.instance is null the system uninstall screen opens instead, just as for
                // list items.
                if (isHomeScreen && Home.instance != null) {
                    Home.instance.uninstallItem(anchor, item);
                    listener.onRemove();
                } else {
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + item.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    listener.onUninstall();
                }
                listener.onItemAction(item);
            }

            @Override
            public void onImage() {
                dismissPopup();
                if (Home.instance != null) {
                    Home.instance.pickWidgetPhoto(item);
                }
                listener.onItemAction(item);
            }

            @Override
            public void onHideApp() {
                dismissPopup();
                // Gone in the database hides the app; it is also taken off the desktop and the
                // dock, so it disappears at once without waiting for a reload.
                DatabaseHelper.getInstance().updateState(item, ItemStates.ItemState.Gone);
                if (Home.instance != null) {
                    Home.instance.desktop.removeItem(item);
                    Home.instance.dock.removeItem(item);
                }
                listener.onRemove();
                listener.onItemAction(item);
            }

            @Override
            public void onAddToHome() {
                dismissPopup();
                if (Home.instance != null) {
                    // Marks the item Visible before adding it, so an item that was Gone or Delete
                    // shows again on the current desktop page.
                    item.setState(ItemStates.ItemState.Visible.ordinal());
                    Home.instance.desktop.addItem(item, Home.instance.desktop.getCurrentItem());
                }
                listener.onItemAction(item);
            }
        }, isHomeScreen);
        recyclerView.setAdapter(adapter);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // Corner radius given in dp and converted to pixels for this display.
        background.setCornerRadius(LauncherHelper.dpToPx(14, activity));
        recyclerView.setBackground(background);
        // Clips the rows to the rounded background, so the first and last rows don't paint over
        // the corners.
        recyclerView.setClipToOutline(true);

        // The popup is a fixed 250 dp wide; its height follows the number of rows the adapter
        // computes, also in dp.
        int width = LauncherHelper.dpToPx(250, activity);
        int height = LauncherHelper.dpToPx(adapter.calculateHeight(), activity);
        // Focusable, so the popup takes key events and back presses while it is open.
        popupWindow = new PopupWindow(recyclerView, width, height, true);
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the field whichever way the window closed, then tells the caller.
                popupWindow = null;
                listener.onDismiss();
            }
        });

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // Horizontal inset of the icon inside the view, so the popup lines up with the icon's left
        // edge rather than the cell's; 0 for other views.
        float iconLeft = anchor instanceof LauncherIconView ? (anchor.getWidth() - ((LauncherIconView) anchor).getIconSize()) / 2f : 0;
        // Clamped to the screen: with screen width 1080, popup 750 px, view at 900 and inset 60,
        // 960 becomes min(330, 960) = 330.
        int x = (int) Math.max(0, Math.min(screenWidth - width, location[0] + iconLeft));
        int y;
        // under the view when there is room (and always for list rows), otherwise above it
        if (fromList || location[1] + anchor.getHeight() + height < screenHeight) {
            y = location[1] + anchor.getHeight();
        } else {
            // Example: view top 2000, view height 300, popup 600, screen 2340; 2000+300+600 = 2900
            // does not fit, so y = 2000-600 = 1400.
            y = location[1] - height;
        }
        // Math.max keeps the popup's top on screen when placing it above a view near the top would
        // give a negative y.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, Math.max(0, y));
    }

    /**
     * Same as showPopup; kept for callers that use this name.
     */
    public static void showItemPopup(Activity activity, View anchor, Item item, ItemActionListener listener, boolean fromList, boolean isHomeScreen) {
        showPopup(activity, anchor, item, listener, fromList, isHomeScreen);
    }

    /**
     * Same as showPopup; kept for callers that use this name.
     */
    public static void showItemOptions(Activity activity, View anchor, Item item, ItemActionListener listener, boolean fromList, boolean isHomeScreen) {
        showPopup(activity, anchor, item, listener, fromList, isHomeScreen);
    }

    /**
     * Rename (and for apps and shortcuts a new icon) through IconEditDialog; the new label is
     * stored with the item and shown on its icon.
     */
    private static void editItem(final Activity activity, final View anchor, final Item item, final ItemActionListener listener) {
        IconEditDialog.editItem(item, activity, new IconEditDialog.LabelListener() {
            @Override
            public void onLabelChange(String label) {
                item.setLabel(label);
                // The item is saved only when a row already exists, keeping its stored page and
                // its place, whose ordinal indexes DesktopType.
                Item stored = DatabaseHelper.getInstance().getItem(item.getId());
                if (stored != null) {
                    DatabaseHelper.getInstance().saveItem(item, stored.getPage(), ItemStates.DesktopType.values()[stored.getDesktop()]);
                }
                if (item.getType() == Item.Type.APP) {
                    // For apps the label is also given to the matching App from AppManager, so
                    // lists built from it show the new name.
                    App app = AppManager.getInstance(activity).findAppForItem(item);
                    if (app != null) {
                        app.resetEdit(label);
                    }
                }
                if (anchor instanceof LauncherIconView) {
                    ((LauncherIconView) anchor).setLabel(label);
                    // Redraws the icon at once with the new label.
                    anchor.invalidate();
                }
                listener.onEdit(item);
                listener.onItemAction(item);
            }
        });
    }

    public static boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public static void dismissPopup() {
        if (popupWindow != null) {
            // The field is cleared before dismiss runs, so isPopupShowing is false inside the
            // dismiss callback and a second call does nothing.
            PopupWindow window = popupWindow;
            popupWindow = null;
            try {
                // A failure while dismissing is ignored; the field is already null, so a later
                // popup can still open.
                window.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Closes any open popup (the search list calls it when it is reset).
     */
    public static void reset() {
        // Same effect as dismissPopup.
        dismissPopup();
    }
}
