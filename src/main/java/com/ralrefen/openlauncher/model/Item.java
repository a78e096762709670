/*
 * Models one placed launcher entry, built by newAppItem, newShortcutItem, newWidgetItem or
 * newGroupItem, each of which sets the type, an id and the intent or widget value. App items reuse
 * a stable id and read back only their stored state from DatabaseHelper, while the other kinds
 * draw a random id. getIconNew turns an item back into an icon through LauncherHelper and
 * AppManager. equals and hashCode compare by id alone, so list lookups and removals match items by
 * id.
 */
package com.ralrefen.openlauncher.model;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.DatabaseHelper;
import com.ralrefen.openlauncher.util.ItemStates;

import app.launcher.helper.LauncherHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One thing placed on the desktop, the dock or the slide menu: an app, a shortcut, a folder
 * (GROUP, its children in items) or a widget (its AppWidget id in widgetValue). Cell position
 * and span are in grid cells; desktop is an ItemStates.DesktopType ordinal and state an
 * ItemStates.ItemState ordinal.
 */
public class Item {
    public enum Type {
        APP,
        SHORTCUT,
        GROUP,
        WIDGET
    }

    /**
     * One Random shared by all factories that need a fresh id.
     */
    private static final Random random = new Random();

    private Integer id;
    private Type type;
    /**
     * Starts as "" rather than null.
     */
    private String label = "";
    private Intent intent;
    private int page;
    /**
     * Defaults until saveItem or readItem sets them: on the desktop and visible.
     */
    private int desktop = ItemStates.DesktopType.Desktop.ordinal();
    private int state = ItemStates.ItemState.Visible.ordinal();

    public int x = 0;
    public int y = 0;
    public int spanX = 1;
    public int spanY = 1;
    /**
     * Children of a GROUP; stays empty for the other types.
     */
    public List<Item> items = new ArrayList<>();
    /**
     * Zero for every type but WIDGET, and written as such to the widget column.
     */
    public int widgetValue;

    public Item() {
    }

    /**
     * An app item's id is the App's hash of "package/class", so each app has one row in the
     * database and its stored state (hidden, removed) is found again from a new item.
     */
    public static Item newAppItem(App app) {
        Item item = new Item();
        item.type = Type.APP;
        item.id = app.hashCode();
        item.label = app.getLabel();
        item.intent = toIntent(app);
        // Only the stored state is carried over; page, place and span stay at their defaults for
        // the caller to set.
        Item stored = DatabaseHelper.getInstance().getItem(item.id);
        if (stored != null) {
            item.state = stored.state;
        }
        return item;
    }

    public static Item newShortcutItem(Intent intent, String name) {
        Item item = new Item();
        item.type = Type.SHORTCUT;
        item.id = newId();
        // A null name is stored as "" so the label from this factory is never null.
        item.label = name == null ? "" : name;
        item.intent = intent;
        return item;
    }

    public static Item newWidgetItem(int widgetValue, AppWidgetProviderInfo info) {
        Item item = new Item();
        item.type = Type.WIDGET;
        item.id = newId();
        item.widgetValue = widgetValue;
        // Without provider info the widget has no intent, so getPackageName and getClassName
        // return "".
        if (info != null && info.provider != null) {
            item.intent = new Intent().setComponent(info.provider);
            item.label = info.provider.getClassName();
        }
        return item;
    }

    public static Item newGroupItem() {
        Item item = new Item();
        item.type = Type.GROUP;
        item.id = newId();
        return item;
    }

    public static Intent toIntent(App app) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(app.getPackageName(), app.getClassName());
        // These flags become part of the intent's URI, which DatabaseHelper stores and findItem
        // compares as text, so an intent built with other flags finds no row.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    private static int newId() {
        // Gives 0 up to Integer.MAX_VALUE minus 1, never negative, unlike ids taken from an int
        // hash.
        return random.nextInt(Integer.MAX_VALUE);
    }

    /**
     * App icons come from the installed app, shortcut icons from the file saved under the item
     * id; null when neither is found.
     */
    public Drawable getIconNew() {
        Application context = Application.getInstance2();
        if (type == Type.SHORTCUT) {
            // The icon file is named by the id in decimal, e.g. id 42 looks up "42".
            Drawable icon = LauncherHelper.loadIcon(context, Integer.toString(id));
            if (icon != null) {
                return icon;
            }
        }
        // A shortcut with no saved icon falls back to the icon of an app of its package.
        App app = AppManager.getInstance(context).findAppForItem(this);
        return app == null ? null : app.getIcon();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * "" for items without a component, such as folders.
     */
    public String getPackageName() {
        ComponentName component = intent == null ? null : intent.getComponent();
        if (component != null) {
            return component.getPackageName();
        }
        return intent != null && intent.getPackage() != null ? intent.getPackage() : "";
    }

    public String getClassName() {
        ComponentName component = intent == null ? null : intent.getComponent();
        return component == null ? "" : component.getClassName();
    }

    public List<Item> getGroupItems() {
        return items;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getSpanX() {
        return spanX;
    }

    public void setSpanX(int spanX) {
        this.spanX = spanX;
    }

    public int getSpanY() {
        return spanY;
    }

    public void setSpanY(int spanY) {
        this.spanY = spanY;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getDesktop() {
        return desktop;
    }

    public void setDesktop(int desktop) {
        this.desktop = desktop;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object object) {
        // Type, label and position are ignored: two items with the same id are equal.
        return object instanceof Item && id != null && id.equals(((Item) object).id);
    }

    @Override
    public int hashCode() {
        // Matches equals, since equal ids give equal hashes; an item without an id hashes to 0.
        return id == null ? 0 : id;
    }
}
