/*
 * Opens another app named in the launching intent, whose extras carry "package_name" and "link".
 * An installed package with a launch intent is started directly, and otherwise the link is opened
 * with ACTION_VIEW. The activity then finishes itself one second later.
 */
package com.alnolor.base.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import app.base.LayoutIds;

import androidx.appcompat.app.AppCompatActivity;

public class OtherAppLauncher extends AppCompatActivity {
    private void openLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Any exception from getPackageInfo, such as NameNotFoundException for an unknown package, is
     * treated as not installed.
     */
    private boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.layoutMain);
        String link = this.getIntent().getExtras().getString("link");
        String package_name = this.getIntent().getExtras().getString("package_name");
        Log.d("AlnoLor", package_name + " " + link);
        // An installed package that has no launch intent also falls back to opening the link.
        if (isPackageInstalled(this, package_name)) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(package_name);
            if (intent != null) {
                startActivity(intent);
            } else {
                openLink(link);
            }
        } else {
            openLink(link);
        }

        // finish runs 1000 ms after onCreate, posted to the main-thread Handler instead of being
        // called at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }
}
