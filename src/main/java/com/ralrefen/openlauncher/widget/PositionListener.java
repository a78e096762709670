/*
 * Declares one method that receives a pair of float coordinates.
 */
package com.ralrefen.openlauncher.widget;

public interface PositionListener {
    void onPositionChanged(float x, float y);
}
