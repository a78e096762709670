/*
 * Receives the adapter position of a tapped icon from SelectIconAdapter.
 */
package com.ralrefen.openlauncher.adapter;

public interface OnIconSelectListener {
    void onIconSelected(int position);
}
