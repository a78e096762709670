/*
 * Receives the chosen search result, plus a signal on each row touch.
 */
package com.ralrefen.openlauncher.adapter;

import com.ralrefen.openlauncher.model.SearchLocation;

public interface SearchLocationListener {
    void onLocationSelected(SearchLocation item);

    void onTouched();
}
