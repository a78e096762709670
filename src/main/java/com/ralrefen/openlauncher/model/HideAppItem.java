/*
 * Pairs an Item with a default visibility state and a current state that can be changed. The
 * current state starts equal to the default. changeCurrentState recomputes it from the default and
 * from whether the item is in a group.
 */
package com.ralrefen.openlauncher.model;

import com.ralrefen.openlauncher.util.DatabaseHelper;
import com.ralrefen.openlauncher.util.ItemStates;

import app.launcher.helper.Logger;

public class HideAppItem {
    private Item item;
    private ItemStates.ItemState defaultState;
    private ItemStates.ItemState currentState;

    public HideAppItem(Item item, ItemStates.ItemState defaultState) {
        this.item = item;
        this.defaultState = defaultState;
        this.currentState = defaultState;
    }

    /**
     * Treats the number as an ordinal of ItemState, so a value outside values() throws
     * ArrayIndexOutOfBoundsException.
     */
    public HideAppItem(Item item, int indexDefaltState) {
        this.item = item;
        this.defaultState = ItemStates.ItemState.values()[indexDefaltState];
        this.currentState = ItemStates.ItemState.values()[indexDefaltState];
    }

    public void changeCurrentState() {
        // Gone is the only default that depends on group membership: Hidden when the item is in a
        // group, Visible otherwise. Every other default simply restores the default.
        if (defaultState == ItemStates.ItemState.Gone) {
            if (DatabaseHelper.getInstance().isInGroup(item.getId())) {
                Logger.log("item " + item.getLabel() + " \u0111ang trong group");

                currentState = ItemStates.ItemState.Hidden;
            } else
                currentState = ItemStates.ItemState.Visible;
        } else
            currentState = defaultState;
    }

    public ItemStates.ItemState getCurrentState() {
        return currentState;
    }

    public ItemStates.ItemState getDefaultState() {
        return defaultState;
    }

    public Item getItem() {
        return item;
    }

    public void setCurrentState(ItemStates.ItemState currentState) {
        this.currentState = currentState;
    }

    public void setItem(Item item) {
        this.item = item;
    }
}
