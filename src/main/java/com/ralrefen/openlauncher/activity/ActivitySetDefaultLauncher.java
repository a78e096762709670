/*
 * Checks whether the app is the default launcher and, when the callback reports 1 or 2, opens the
 * home settings with true or false. It then closes itself whatever the result was.
 */
package com.ralrefen.openlauncher.activity;

import android.app.Activity;
import android.os.Bundle;

import app.launcher.helper.SystemInfo;

public class ActivitySetDefaultLauncher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other result skips the settings; finish runs inside the callback, so the activity
        // stays open until the check reports.
        SystemInfo.checkDefaultLauncher(this, reopen -> {
            if (reopen == 1) {
                SystemInfo.openHomeSettings(this, true);
            } else if (reopen == 2) {
                SystemInfo.openHomeSettings(this, false);
            }
            finish();
        });
    }
}
