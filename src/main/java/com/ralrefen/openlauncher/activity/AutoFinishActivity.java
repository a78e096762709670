/*
 * Starts an activity that finishes as soon as it is created, so callers can bring up and drop an
 * activity in a single call.
 */
package com.ralrefen.openlauncher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AutoFinishActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AutoFinishActivity.class);
        // A non-activity context has no task to join, so starting an activity from it needs the
        // new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
