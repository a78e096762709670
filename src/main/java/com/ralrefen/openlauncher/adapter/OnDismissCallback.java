/*
 * Callback with no arguments, run when something is dismissed.
 */
package com.ralrefen.openlauncher.adapter;

public interface OnDismissCallback {
    void onDismiss();
}
