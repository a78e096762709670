/*
 * Holds a package's notifications with a post time and a selection flag. Each constructor sets
 * only one optional value, so the others keep their defaults of 0 and false.
 */
package com.ralrefen.openlauncher.model;

import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

public class SbnExt {
    private ArrayList<StatusBarNotification> list = new ArrayList<>();
    private String packageName = "";
    private long postTime = 0;
    private boolean selected = false;

    public SbnExt(ArrayList<StatusBarNotification> list, String packageName) {
        // Keeps the caller's list itself, so later changes made through either reference affect
        // both.
        this.list = list;
        this.packageName = packageName;
    }

    /**
     * Used when selection matters; the post time stays 0.
     */
    public SbnExt(ArrayList<StatusBarNotification> list, String packageName, boolean selected) {
        this.list = list;
        this.packageName = packageName;
        this.selected = selected;
    }
    /**
     * Used when ordering by time matters; the entry starts unselected.
     */
    public SbnExt(ArrayList<StatusBarNotification> list, String packageName, long postTime) {
        this.list = list;
        this.packageName = packageName;
        this.postTime = postTime;
    }


    public ArrayList<StatusBarNotification> getList() {
        return list;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getPostTime() {
        return postTime;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Replaces the list without touching the package name or post time, so the caller must keep
     * them consistent.
     */
    public void setList(ArrayList<StatusBarNotification> list) {
        this.list = list;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
