/*
 * Checks that the Robolectric application is the app's own Application and also the
 * BaseApplication instance. It then waits until the refreshed config is both cached on disk and
 * loaded in memory. Finally it checks the request logged by StandInServer and waits for the
 * country to be stored.
 */
package com.ralrefen.openlauncher;

import android.content.Context;

import app.base.BaseApplication;
import app.launcher.helper.AppStateManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Locale;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Start-up: the app's own Application loads the shipped base config and refreshes it from the
 * config server (here the stand-in server), which it also asks for the country.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void startsWithBaseConfigRefreshedFromTheConfigServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Application app = Application.getInstance2();
        // Both assertSame checks require that one single object serves as the Robolectric
        // application, Application and BaseApplication.
        assertSame(context, app);
        assertSame(app, BaseApplication.getInstance());
        assertEquals("ios", app.getBaseConfig().getThemes().getPriority());

        File cache = new File(app.getFilesDir(), "txt/base.txt");
        // Both conditions must hold: the file shows the response was cached, and the one more-apps
        // entry shows the config in memory was replaced.
        Waits.waitFor("the config from the server", () -> cache.exists()
                && app.getBaseConfig().getMore_apps().size() == 1);
        assertEquals("Stand-in Music", app.getBaseConfig().getMore_apps().get(0).getTitle());
        assertEquals(3600, app.getBaseConfig().getThumnail_config().getOffset_show_popup_home_music());
        // The logged request must carry the code, this package's name and is_pro=0 for an app that
        // is not premium.
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.contains("/android/apps/control-new.php?code=")
                && r.contains("&packageName=" + context.getPackageName()) && r.contains("&is_pro=0")));
        // The country arrives later, as the lower-cased country of the default locale, so it gets
        // its own wait.
        Waits.waitFor("the country", () -> Locale.getDefault().getCountry().toLowerCase().equals(AppStateManager.getInstance().getCountry()));
    }
}
