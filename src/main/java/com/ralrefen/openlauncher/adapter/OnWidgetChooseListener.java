package com.ralrefen.openlauncher.adapter;

import com.ralrefen.openlauncher.model.WidgetChooseItem;

/**
 * Callbacks for choosing a widget and for closing, confirming or cancelling the chooser.
 */
public interface OnWidgetChooseListener {
    void onWidgetChosen(WidgetChooseItem widgetChooseItem);
    void onDismiss();
    void onConfirm();
    void onCancel();
}
