package com.ralrefen.openlauncher.util;

import com.ralrefen.openlauncher.widget.LauncherIconView;

/**
 * The local state of every item drag: what kind of thing is dragged, the dragged object (an
 * Item) and the listener of the icon it started from. Drop targets read it back with
 * LauncherItemHelper.getDraggedObject.
 */
public class DragInfo {
    public enum DragSource {
        APP,
        WIDGET,
        APP_DRAWER,
        GROUP,
        SHORTCUT,
        ACTION
    }

    /**
     * Set once in startDrag and only read after. item is an Item there, but the field is untyped,
     * so drop targets must check its type.
     */
    public DragSource type;
    public Object item;
    public LauncherIconView.DragListener listener;

    public DragInfo(DragSource type, Object item, LauncherIconView.DragListener listener) {
        this.type = type;
        this.item = item;
        this.listener = listener;
    }
}
