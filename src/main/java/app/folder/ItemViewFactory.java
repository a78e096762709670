package app.folder;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.View;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.DragInfo;
import com.ralrefen.openlauncher.util.ItemHelper;
import com.ralrefen.openlauncher.util.LauncherItemHelper;
import com.ralrefen.openlauncher.widget.LauncherIconView;
import com.ralrefen.openlauncher.widget.WidgetContainer;

import listener.ItemDropListener;

/**
 * Builds the views of placed items: icons for apps, shortcuts and folders (LauncherIconView) and
 * hosted widgets (WidgetContainer). The Item is the view's tag.
 */
public class ItemViewFactory {

    /**
     * A plain icon with its label, for grids that wire their own clicks (the folder popup).
     */
    public static LauncherIconView createItemIcon(Context context, Item item, int iconSize) {
        // Unlike createItemView, there is no long press or drag here; the caller wires clicks.
        LauncherIconView.IconBuilder builder = new LauncherIconView.IconBuilder(context, iconSize);
        builder.build().setTag(item);
        // No drop listener is given to the touch handler.
        builder.withLabel(item).withTouch(item, null);
        // withShortcut sets the shortcut's own icon; every other type takes getIconNew.
        if (item.getType() == Item.Type.SHORTCUT) {
            builder.withShortcut(item);
        } else {
            builder.build().setIconNew(item.getIconNew());
        }
        return builder.build();
    }

    /**
     * The view of an item placed in the listener's grid (desktop, dock or slide menu): a long
     * press opens the popup or, in edit mode, drags it, handing it to the listener as the item in
     * flight. Null when the view can't be built (a widget that is no longer bound).
     */
    public static View createItemView(Context context, final Item item, boolean showLabel, final ItemDropListener listener, int iconSize) {
        // One listener, shared by every item type, including widgets.
        LauncherIconView.DragListener dragListener = new LauncherIconView.DragListener() {
            @Override
            public boolean canStart(final View view) {
                // after the drag has started: a view taken out of its window can't start one
                if (listener != null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Tells the grid which item and view are now being dragged.
                            listener.setLastItem(item, view);
                        }
                    });
                }
                // Never refuses: a drag always starts once edit mode allows it.
                return true;
            }

            @Override
            public void onEnd(View view) {
            }
        };
        // Any other type falls through to null, like an unbuilt widget.
        switch (item.getType()) {
            case APP: {
                LauncherIconView.IconBuilder builder = new LauncherIconView.IconBuilder(context, iconSize);
                builder.build().setTag(item);
                return builder.withAppClick(item)
                        .withLongPress(item, DragInfo.DragSource.APP, dragListener)
                        .withTouch(item, null)
                        .setLabelVisible(showLabel)
                        .build();
            }
            case SHORTCUT: {
                LauncherIconView.IconBuilder builder = new LauncherIconView.IconBuilder(context, iconSize);
                builder.build().setTag(item);
                return builder.withShortcut(item)
                        .withLongPress(item, DragInfo.DragSource.SHORTCUT, dragListener)
                        .withTouch(item, null)
                        .setLabelVisible(showLabel)
                        .build();
            }
            case GROUP: {
                LauncherIconView.IconBuilder builder = new LauncherIconView.IconBuilder(context, iconSize);
                builder.build().setTag(item);
                return builder.withGroup(context, listener, item, iconSize)
                        .withLongPress(item, DragInfo.DragSource.GROUP, dragListener)
                        .withTouch(item, null)
                        .setLabelVisible(showLabel)
                        .build();
            }
            case WIDGET:
                return createWidgetView(context, item, dragListener);
        }
        return null;
    }

    private static View createWidgetView(final Context context, final Item item, final LauncherIconView.DragListener dragListener) {
        // No widget host yet, so nothing can be hosted.
        if (Home.appWidgetHost == null) {
            return null;
        }
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetInfo(item.widgetValue);
        // Null when the widget id is no longer bound to a provider.
        if (info == null) {
            return null;
        }
        AppWidgetHostView hostView = Home.appWidgetHost.createView(context.getApplicationContext(), item.widgetValue, info);
        hostView.setAppWidget(item.widgetValue, info);
        final WidgetContainer container = new WidgetContainer(context, null);
        container.setItem(item);
        // The tag and setItem carry the same Item; grids read the tag, like the icon views.
        container.setTag(item);
        container.addView(hostView);
        container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // In edit mode a long press drags; otherwise it opens the item popup.
                if (Home.instance != null && Home.instance.editMode) {
                    // canStart also queues setLastItem on the listener, as for icons.
                    if (dragListener.canStart(container)) {
                        LauncherItemHelper.startDrag(container, item, DragInfo.DragSource.WIDGET, dragListener);
                    }
                } else if (context instanceof Activity) {
                    ItemHelper.showPopup((Activity) context, container, item, new ItemHelper.ItemActionListener() {
                    }, false, true);
                }
                // Returning true consumes the press, so the widget gets no click after a long
                // press.
                return true;
            }
        });
        return container;
    }
}
