/*
 * Runs the Application's own LauncherDatabase under Robolectric. One test reverses the enabled
 * control centre items, saves them, closes the database and reads them back through a second
 * LauncherDatabase. The other adds a location and checks that clearAllData removes it. Both depend
 * on the starting content of the shipped database: 17 control centre items split between enabled
 * and more, and a single location.
 */
package app.database;

import org.robolectric.RuntimeEnvironment;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.ControlCenterItem;
import com.ralrefen.openlauncher.model.LocationWeather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Application's database opens from the shipped asset, and the control centre order the
 * settings save is what a restarted database reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LauncherDatabaseTest {

    /**
     * Reduces items to their ids in list order, so two lists are compared position by position.
     */
    private static ArrayList<Integer> ids(ArrayList<ControlCenterItem> items) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (ControlCenterItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void controlCenterOrderIsKeptAfterSave() throws Exception {
        LauncherDatabase database = Application.getInstance2().database;
        ArrayList<ControlCenterItem> enabled = database.getEnabledControlCenterItems();
        // More than one item is needed, because reversing a list of one changes nothing and the
        // order check would prove nothing.
        assertTrue(enabled.size() > 1);
        assertEquals(17, enabled.size() + database.getMoreItems().size());

        Collections.reverse(enabled);
        database.saveControlCenterItems(enabled);
        // The first database is closed before a second instance opens and reads the same data.
        database.close();

        LauncherDatabase restarted = new LauncherDatabase(RuntimeEnvironment.getApplication());
        restarted.initDatabase();
        restarted.openDatabase();
        // enabled was reversed in place, so it is the order the restarted database has to return.
        assertEquals(ids(enabled), ids(restarted.getEnabledControlCenterItems()));
    }

    @Test
    public void clearAllDataDropsAddedLocations() {
        LauncherDatabase database = Application.getInstance2().database;
        // One location before the add, two after, and one again once clearAllData has run.
        assertEquals(1, database.getLocationWeathers().size());
        database.saveLocationWeather(new LocationWeather("Hanoi-HN-VN", "Hanoi", "21.02", "105.84", "Hanoi VN"));
        assertEquals(2, database.getLocationWeathers().size());

        database.clearAllData();

        assertEquals(1, database.getLocationWeathers().size());
        // The row that survives clearAllData has id "1".
        assertEquals("1", database.getLocationWeathers().get(0).getId());
    }
}
