package com.ralrefen.openlauncher.util;

import android.content.Intent;

import com.ralrefen.openlauncher.model.Item;

/**
 * The visibility state of apps (ItemStates.ItemState ordinals): hidden by the user, removed from
 * the home screen, or kept in a folder. It reads and writes the state column of the item
 * database, so the settings screens and the home screen see one value per app.
 */
public class ItemStateStore {
    private static ItemStateStore instance;

    /**
     * Lazily created; synchronized so two threads cannot make two instances.
     */
    public static synchronized ItemStateStore getInstance() {
        if (instance == null) {
            instance = new ItemStateStore();
        }
        return instance;
    }

    /**
     * Same instance as getInstance.
     */
    public static ItemStateStore get() {
        return getInstance();
    }

    /**
     * The stored state of the item, Visible when it has no row.
     */
    public int getItemState(Item item) {
        Item stored = DatabaseHelper.getInstance().getItem(item.getId());
        return stored == null ? ItemStates.ItemState.Visible.ordinal() : stored.getState();
    }

    /**
     * The stored state of the app or shortcut this intent starts, Visible when it has no row.
     */
    public int getAppState(Intent intent) {
        Item stored = DatabaseHelper.getInstance().findItem(intent);
        return stored == null ? ItemStates.ItemState.Visible.ordinal() : stored.getState();
    }

    public void setAppState(Item item, ItemStates.ItemState state) {
        // Holds no state of its own. Every read and write goes to DatabaseHelper, so there is
        // nothing to keep in step.
        DatabaseHelper.getInstance().updateState(item, state);
    }
}
