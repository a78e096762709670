/*
 * Forwards package broadcasts to AppManager's processIntent, except ACTION_PACKAGE_ADDED marked
 * with EXTRA_REPLACING, which is sent when an app is updated in place.
 */
package app.launcher.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrefen.openlauncher.util.AppManager;

public class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean replacing = false;
        // A missing action or missing extras throws here; the exception is swallowed and replacing
        // stays false, so such intents are still forwarded.
        try {
            replacing = (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
                    && intent.getExtras().getBoolean(Intent.EXTRA_REPLACING));
        } catch (Exception e) {

        }
        if (!replacing) {
            AppManager.getInstance(context).processIntent(intent);
        }
    }
}
