/*
 * Callback with no arguments, run to signal that an action happened.
 */
package com.ralrefen.openlauncher.adapter;

public interface OnActionCallback {
    void onAction();
}
