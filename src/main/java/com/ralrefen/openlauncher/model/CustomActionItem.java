package com.ralrefen.openlauncher.model;

/**
 * One action the floating touch button can be set to; id is the stored value.
 */
public class CustomActionItem {
    private int id;
    private String name;

    public CustomActionItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The stored value of the setting, not the name.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
