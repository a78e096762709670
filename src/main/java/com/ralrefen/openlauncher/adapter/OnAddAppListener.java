/*
 * Callback for a tap on the add row of an app list.
 */
package com.ralrefen.openlauncher.adapter;

public interface OnAddAppListener {
    void onAddClick();
}
