package com.ralrefen.openlauncher.model;

/**
 * One control centre tile as stored: status 1 shows it, 0 lists it under "more"; position is its
 * place among the shown tiles.
 */
public class ControlCenterItem {
    private int id;
    private int position;
    private int status;
    private String name;

    public ControlCenterItem(int id, int position, int status, String name) {
        this.id = id;
        this.position = position;
        this.status = status;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Setters change only this object; writing it back to storage is up to the caller.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Expected to be 1 or 0; no other value is checked here.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }
}
