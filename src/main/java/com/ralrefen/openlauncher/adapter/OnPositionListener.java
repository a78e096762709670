/*
 * Receives the new position each time a tracked position changes.
 */
package com.ralrefen.openlauncher.adapter;

public interface OnPositionListener {
    void onPositionChanged(int position);
}
