/*
 * Receives the App object that was picked, rather than a position.
 */
package com.ralrefen.openlauncher.adapter;

import com.ralrefen.openlauncher.model.App;

public interface OnAppSelectListener {
    void onAppSelected(App app);
}
