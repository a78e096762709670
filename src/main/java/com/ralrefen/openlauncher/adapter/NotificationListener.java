/*
 * Callback that receives a posted status-bar notification.
 */
package com.ralrefen.openlauncher.adapter;

import android.service.notification.StatusBarNotification;

public interface NotificationListener {
    void onNotificationPosted(StatusBarNotification sbn);
}
