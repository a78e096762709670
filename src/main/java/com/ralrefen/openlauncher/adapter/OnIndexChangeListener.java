/*
 * Receives the new index each time a tracked index changes.
 */
package com.ralrefen.openlauncher.adapter;

public interface OnIndexChangeListener {
    void onIndexChanged(int index);
}
