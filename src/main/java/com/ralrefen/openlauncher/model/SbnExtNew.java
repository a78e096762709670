/*
 * Builds notification list entries. An entry is a single notification, a group of notifications,
 * or a bare typed row with an optional package and no notifications. addSbn grows an entry and
 * keeps its type, package and latest post time up to date. getListSbnExtNew splits a group back
 * into one single entry per notification.
 */
package com.ralrefen.openlauncher.model;

import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import java.util.ArrayList;

public class SbnExtNew {

    private ArrayList<StatusBarNotification> list = new ArrayList<>();
    private String packageName = "";
    private long postTime = 0;
    private ITEM_TYPE type = ITEM_TYPE.NOTIFICATION;

    /**
     * Below API 18 the package name stays empty and the post time stays 0.
     */
    public SbnExtNew(StatusBarNotification sbn) {
        list.add(sbn);
        if (Build.VERSION.SDK_INT >= 18) {
            packageName = sbn.getPackageName();
            postTime = sbn.getPostTime();
        }
        type = ITEM_TYPE.NOTIFICATION;
    }

    /**
     * Makes an entry with no notifications, for example a TITLE_GROUP or TITLE_OLD row.
     */
    public SbnExtNew(ITEM_TYPE type) {
        this.type = type;
    }

    public SbnExtNew(ITEM_TYPE type, String packageName) {
        this.type = type;
        this.packageName = packageName;
    }

    public void addSbn(StatusBarNotification sbn) {
        list.add(sbn);
        if (list.size() > 1) {
            // A second notification turns the entry into a GROUP, and it stays one.
            type = ITEM_TYPE.GROUP;
        }
        if (Build.VERSION.SDK_INT >= 18) {
            // Only the first notification that arrives while the package is empty sets it; later
            // ones keep it.
            if (TextUtils.isEmpty(packageName)) {
                packageName = sbn.getPackageName();
            }
            // Keeps the newest time: adding times 100, 250 and 180 leaves 250.
            if (sbn.getPostTime() > postTime) {
                postTime = sbn.getPostTime();
            }
        }
    }

    public ArrayList<StatusBarNotification> getList() {
        return list;
    }

    public ArrayList<SbnExtNew> getListSbnExtNew() {
        // Each child entry holds one notification with type NOTIFICATION, whatever this entry's
        // type.
        ArrayList<SbnExtNew> listResult = new ArrayList<>();
        for (StatusBarNotification statusBarNotification : getList()) {
            listResult.add(new SbnExtNew(statusBarNotification));
        }
        return listResult;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getPostTime() {
        return postTime;
    }

    public ITEM_TYPE getType() {
        return type;
    }

    /**
     * Unlike addSbn, this does not update the type, package name or post time.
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

    public void setType(ITEM_TYPE type) {
        this.type = type;
    }


    public enum ITEM_TYPE {
        NOTIFICATION,
        GROUP,
        TITLE_GROUP,
        TITLE_OLD
    }
}
