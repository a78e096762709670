package com.ralrefen.openlauncher.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ralrefen.openlauncher.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import app.launcher.helper.PackageReceiver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Package broadcasts reach AppManager's app list through the PackageReceiver the Application
 * registers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppManagerTest {
    private static final String PACKAGE = "com.example.notes";

    private Context context;
    private ShadowPackageManager packageManager;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        context = RuntimeEnvironment.getApplication();
        packageManager = shadowOf(context.getPackageManager());
    }

    private void install() {
        ComponentName main = new ComponentName(PACKAGE, PACKAGE + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    private void broadcast(String action) {
        context.sendBroadcast(new Intent(action, Uri.parse("package:" + PACKAGE)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installedAppIsListedAndRemovedAppIsNot() throws Exception {
        AppManager apps = AppManager.getInstance(context);
        assertNull(apps.findApp(PACKAGE));

        install();
        broadcast(Intent.ACTION_PACKAGE_ADDED);
        assertNotNull(apps.findApp(PACKAGE, PACKAGE + ".Main"));

        packageManager.removePackage(PACKAGE);
        broadcast(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        assertNull(apps.findApp(PACKAGE));
    }

    @Test
    public void addedBroadcastOfAnUpdateIsSkipped() {
        AppManager apps = AppManager.getInstance(context);
        install();

        Intent update = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PACKAGE));
        update.putExtra(Intent.EXTRA_REPLACING, true);
        new PackageReceiver().onReceive(context, update);

        assertNull(apps.findApp(PACKAGE));
    }
}
