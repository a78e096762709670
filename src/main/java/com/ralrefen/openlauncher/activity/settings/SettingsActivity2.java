/*
 * Base screen for settings pages that sets the status-bar icons to dark on API 23 and up, and adds
 * slide animations when it opens other screens and when it is closed. Each launch override calls
 * the superclass first and then overridePendingTransition, so the animation pair applies to the
 * launch just made. The back press does the same thing with the mirrored pair of animations.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.launcher.launcher2022.R;

public class SettingsActivity2 extends AppCompatActivity {
    @Override
    public Resources.Theme getTheme() {
        return super.getTheme();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass handles the back press, so the reversed animation pair applies
        // to the close that the press starts.
        overridePendingTransition(R.anim.popup_in_left, R.anim.popup_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23 (M). The current flags are read
        // and OR-ed so that other system UI flags already set are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.popup_in_right, R.anim.popup_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Gives launches made through this overload the same forward animation as the one-argument
        // startActivity.
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.popup_in_right, R.anim.popup_out_left);
    }
}
