package com.ralrefen.openlauncher.util;

import org.robolectric.RuntimeEnvironment;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.HideAppItem;
import com.ralrefen.openlauncher.model.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Hiding an app from the settings (ItemStateStore) is what the item code and the home screen's
 * items read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HiddenAppStateTest {
    private App notes;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        notes = new App(RuntimeEnvironment.getApplication(), "Notes", "com.example.notes", "com.example.notes.Main");
    }

    @Test
    public void hiddenAppLeavesTheDesktopAndComesBack() {
        Item item = Item.newAppItem(notes);
        item.setX(1);
        DatabaseHelper.getInstance().saveItem(item, 0, ItemStates.DesktopType.Desktop);
        assertEquals(1, DatabaseHelper.getInstance().getDesktop().get(0).size());

        ItemStateStore.get().setAppState(Item.newAppItem(notes), ItemStates.ItemState.Gone);

        assertEquals(ItemStates.ItemState.Gone.ordinal(), ItemStateStore.get().getAppState(Item.toIntent(notes)));
        assertEquals(ItemStates.ItemState.Gone.ordinal(), Item.newAppItem(notes).getState());
        assertTrue(DatabaseHelper.getInstance().getDesktop().isEmpty());

        HideAppItem row = new HideAppItem(Item.newAppItem(notes), Item.newAppItem(notes).getState());
        row.changeCurrentState();
        ItemStateStore.get().setAppState(row.getItem(), row.getCurrentState());

        Item back = DatabaseHelper.getInstance().getDesktop().get(0).get(0);
        assertEquals(ItemStates.ItemState.Visible.ordinal(), back.getState());
        assertEquals(1, back.getX());
    }

    @Test
    public void appNeverStoredIsVisible() {
        assertEquals(ItemStates.ItemState.Visible.ordinal(), ItemStateStore.get().getAppState(Item.toIntent(notes)));
        assertEquals(ItemStates.ItemState.Visible.ordinal(), ItemStateStore.getInstance().getItemState(Item.newAppItem(notes)));
    }
}
