/*
 * Callback with one no-argument method that signals an action has finished.
 */
package com.ralrefen.openlauncher.adapter;

public interface ActionListener {

    void onDone();
}
