package com.ralrefen.openlauncher.model;

/**
 * One widget of the slide menu (Today view) as stored: status 1 shows it, 0 hides it; position
 * is its order.
 */
public class SlideMenuItem {
    private int id;
    private String name;
    private int position;
    private int status;

    public SlideMenuItem(int id, String name, int position, int status) {
        this.id = id;
        this.name = name;
        this.position = position;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
