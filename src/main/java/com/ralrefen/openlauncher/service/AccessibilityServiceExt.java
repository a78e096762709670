package com.ralrefen.openlauncher.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * Accessibility service that the home bar, the touch button and the touch panel use for the
 * global actions (back, recents, notifications, quick settings, power dialog, lock screen).
 * instance is set while the system keeps the service connected and null otherwise.
 */
public class AccessibilityServiceExt extends AccessibilityService {

    /**
     * Callers must check for null: it is null until the service connects and again after unbind or
     * destroy.
     */
    public static AccessibilityServiceExt instance = null;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    /**
     * Events are not read; only the connection is used.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
