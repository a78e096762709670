package com.ralrefen.openlauncher.model;

/**
 * One widget of the slide menu (Today view) as stored: status 1 shows it, 0 hides it; position
 * is its order. Stored like a control centre tile, so it shares ControlCenterItem's fields.
 */
public class SlideMenuItem extends ControlCenterItem {

    /**
     * Argument order differs from ControlCenterItem's: name comes second here.
     */
    public SlideMenuItem(int id, String name, int position, int status) {
        super(id, position, status, name);
    }
}
