package com.ralrefen.openlauncher.adapter;

import com.ralrefen.openlauncher.model.WidgetChooseItem;

/**
 * Callbacks for choosing another app's widget entry or one of the three built-in widgets.
 */
public interface OnWidgetChooseListener {
    void onWidgetChosen(WidgetChooseItem widgetChooseItem);
    void onPhotoChosen();
    void onBatteryChosen();
    void onWeatherChosen();
}
