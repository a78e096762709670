/*
 * Gets storage permission (plus the microphone for recordings), then the system screen capture
 * consent, and passes the granted result to AppMode before finishing. onCreate reads the type
 * extra and checks permissions. If any are missing it requests them with code 1234 and stops;
 * onRequestPermissionsResult checks again and carries on. Either path creates the two folders and
 * calls startScreenCapture, whose reply arrives in onActivityResult under code 1235. Every refusal
 * clears AppMode.shareIntent, stops RecorderService and shows the failure toast. onPostCreate
 * separately puts the window into immersive mode.
 */
package com.ralrefen.openlauncher.activity;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.launcher.helper.AppSettings;
import app.launcher.helper.MessageEvent;

import app.recording.AppMode;
import app.recording.RecordingCheckCallback;

import com.ralrefen.openlauncher.service.RecorderService;
import com.launcher.launcher2022.R;

import app.launcher.helper.Logger;

import java.io.File;

/**
 * Transparent activity that asks for screen capture consent, hands the granted projection to
 * AppMode and then finishes. The type extra selects a screenshot (0, the touch button's and touch
 * panel's screenshot action) or a screen recording (anything else, the control centre's recorder
 * tile), which may record the microphone too.
 */
public class ScreenRecorderActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Set in onCreate from the system service, so startScreenCapture can only run after onCreate
     * has reached that point.
     */
    private MediaProjectionManager mediaProjectionManager;

    /**
     * Built in onCreate under the public Pictures and Movies folders. In this class the two paths
     * are used only for mkdirs before consent is asked.
     */
    private String screenshotDir = "";
    private String recordDir = "";

    /**
     * Stays 0 (screenshot) when the extra is absent. It is read again later by the permission
     * check and by the recording callback, so it must not change between onCreate and the result.
     */
    private int recordType = 0;

    private void startScreenCapture() {
        // The request code 1235 must match the check in onActivityResult, or the consent result is
        // ignored.
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 1235);
    }

    @Override
    protected void onActivityResult(int i2, int i3, Intent intent) {
        super.onActivityResult(i2, i3, intent);
        // Results with any other request code skip this block but still reach finish() below.
        if (i2 == 1235) {
            Logger.log("resultCode " + i3);
            if (i3 == RESULT_OK) {
                // The consent data is stored before requestRecording runs. Each failure branch
                // below resets it to null, so it stays set only when capture goes ahead.
                AppMode.shareIntent = intent;
                // The callback decides between capture and failure. true starts a screenshot or
                // recording depending on recordType; false is handled like a refused consent.
                AppMode.requestRecording(this, recordType, new RecordingCheckCallback() {
                    @Override
                    public void onResult(boolean isLocked) {
                        Logger.log("onCheck screen recorder " + isLocked + " type " + recordType);
                        if (isLocked) {
                            if (recordType == 0) {
                                // Asks the touch button to hide for 4000 ms so it is not captured
                                // in the screenshot.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("action_hide_touch_button_delay", 4000));
                                AppMode.takeScreenshot(ScreenRecorderActivity.this);
                            } else {
                                AppMode.startRecording(ScreenRecorderActivity.this);
                            }
                        } else {
                            // Same cleanup as a cancelled consent dialog: drop the stored intent,
                            // stop RecorderService and tell the user.
                            AppMode.shareIntent = null;
                            stopService(new Intent(ScreenRecorderActivity.this, RecorderService.class));
                            Toast.makeText(ScreenRecorderActivity.this, R.string.screen_shot_cap_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                AppMode.shareIntent = null;
                stopService(new Intent(this, RecorderService.class));
                Toast.makeText(this, this.getString(R.string.screen_shot_cap_fail), Toast.LENGTH_SHORT).show();
            }
        }
        // Runs on every path through this method, so the activity lasts only for the permission
        // and consent round trip.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenshotDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Screenshots/";
        recordDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/ScreenRecorder/";
        mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        try {
            // With no extras, getExtras() returns null and the call throws. The empty catch then
            // leaves recordType at 0, so a bare intent takes a screenshot.
            recordType = getIntent().getExtras().getInt("type");
        } catch (Exception e) { }
        // type 0 only needs storage access, other types also need the microphone
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (recordType == 0) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1234);
                    // Returning here defers the capture request until onRequestPermissionsResult;
                    // without it consent would be asked before permissions exist.
                    return;
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1234);
                    return;
                }
            }
        }
        // Below API 23 the permission block is skipped entirely and execution reaches here
        // directly. The mkdirs results are ignored.
        new File(screenshotDir).mkdirs();
        new File(recordDir).mkdirs();
        startScreenCapture();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Posting through a Handler created on the main thread delays the flag change until the
        // current message, including window setup, has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Both branches hide the status bar in immersive mode. Only the desktop-fullscreen
                // setting adds SYSTEM_UI_FLAG_HIDE_NAVIGATION to hide the navigation bar too.
                if (AppSettings.getInstance().isDesktopFullscreen())
                    getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_IMMERSIVE | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                else
                    getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_IMMERSIVE
                            | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The checks below ask checkSelfPermission again instead of reading grantResults. The same
        // type-dependent rule as onCreate then decides.
        if (requestCode == 1234) {
            if (recordType == 0) {
                // A denial ends the activity without asking for capture consent.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(ScreenRecorderActivity.this, ScreenRecorderActivity.this.getString(R.string.screen_shot_cap_fail), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(ScreenRecorderActivity.this, ScreenRecorderActivity.this.getString(R.string.screen_shot_cap_fail), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }

            // Repeats the tail of onCreate once permissions are in place.
            new File(screenshotDir).mkdirs();
            new File(recordDir).mkdirs();
            startScreenCapture();
        }
    }
}
