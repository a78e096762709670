/*
 * Pairs an app with a status flag and a message; the two-argument constructor leaves the message
 * as an empty string.
 */
package com.ralrefen.openlauncher.model;

public class AppLockItem {
    /**
     * Stays false only until a constructor assigns it, since both constructors set it.
     */
    private boolean status = false;
    private String msg = "";
    private App app;
    public AppLockItem(boolean status, App app) {
        this.status = status;
        this.app = app;
    }

    public AppLockItem(boolean status, App app, String msg) {
        this.status = status;
        this.app = app;
        this.msg = msg;
    }
    public App getApp() {
        return app;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isStatus() {
        return status;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
