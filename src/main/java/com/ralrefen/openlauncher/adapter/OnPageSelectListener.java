/*
 * Receives the position of the page that has just become selected.
 */
package com.ralrefen.openlauncher.adapter;

public interface OnPageSelectListener {
    void onPageSelected(int position);
}
