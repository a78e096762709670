/*
 * Points the config-server property at a loopback port that was opened and closed again, so a
 * connection there is refused. The test then asks the app to refresh its config and waits for the
 * listener. The property is saved before the class and written back after it, so later classes see
 * the real address again. The assertions check that the shipped values stay in place and that no
 * cache file is written.
 */
package com.ralrefen.openlauncher;

import app.base.AppReadyListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Start-up with the config server out of reach: the config shipped in the assets stays in use and
 * nothing is cached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupOfflineTest {
    private static String server;

    @BeforeClass
    public static void pointAtClosedPort() throws Exception {
        server = System.getProperty(StandInServer.PROPERTY);
        int port;
        // Port 0 lets the system pick a free port, and closing the socket at the end of the try
        // leaves nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        System.setProperty(StandInServer.PROPERTY, "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
    }

    @AfterClass
    public static void restore() {
        // System.setProperty throws NullPointerException on a null value, so this relies on the
        // property having been set before the class ran.
        System.setProperty(StandInServer.PROPERTY, server);
    }

    @Test
    public void keepsTheShippedConfigWhenTheServerCannotBeReached() throws Exception {
        Application app = Application.getInstance2();
        AtomicBoolean ready = new AtomicBoolean();
        app.refreshConfig(new AppReadyListener() {
            @Override
            public void onReady() {
                ready.set(true);
            }
        }, true);
        // onReady is expected to fire even when the fetch fails, and that is what ends this wait.
        Waits.waitFor("the refresh to give up", ready::get);
        assertEquals("ios", app.getBaseConfig().getThemes().getPriority());
        assertEquals(0, app.getBaseConfig().getMore_apps().size());
        assertEquals("https://sdk.vendor.example", app.getBaseConfig().getWeatherHost());
        // The cache file that StartupTest waits for must not be written after a failed fetch.
        assertFalse(new File(app.getFilesDir(), "txt/base.txt").exists());
    }
}
