package server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in server once for the whole test run (surefire's JUnit listener, see
 * pom.xml), so every test and the start command send the app's requests to this machine,
 * whatever the order of the test classes. Robolectric loads its own copy of StandInServer, so a
 * test that reads the server's records starts that copy in its class as well.
 */
public class StandInServerListener extends RunListener {
    /**
     * JUnit calls this once, before the first test of the run.
     */
    @Override
    public void testRunStarted(Description description) throws Exception {
        StandInServer.start();
    }
}
