/*
 * Callbacks that the search app list fires on long press, popup action and app changes.
 */
package com.ralrefen.openlauncher.adapter;

public interface SearchAdapterListener {

    void onItemLongPress();

    void onPopupAction();

    void onAppsChanged();
}
