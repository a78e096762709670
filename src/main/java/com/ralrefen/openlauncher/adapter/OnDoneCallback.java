/*
 * Callback with no arguments, run to report that work has finished.
 */
package com.ralrefen.openlauncher.adapter;

public interface OnDoneCallback {
    void onDone();
}
