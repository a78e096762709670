/*
 * Callbacks for a tap on an app row or on the add row.
 */
package com.ralrefen.openlauncher.adapter;

import com.ralrefen.openlauncher.model.App;

public interface OnChildAppsListener {
    void onAddClick();
    void onAppSelected(App app);
}
