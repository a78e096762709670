package com.ralrefen.openlauncher.util;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Desktop, dock, folder and slide-menu items written through DatabaseHelper come back from a
 * new helper on the same file, as after a restart of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemDatabaseTest {

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
    }

    private App app(String name) {
        return new App(RuntimeEnvironment.getApplication(), name, "com.example." + name, "com.example." + name + ".Main");
    }

    @Test
    public void itemsComeBackAfterRestart() {
        DatabaseHelper db = DatabaseHelper.getInstance();

        Item notes = Item.newAppItem(app("notes"));
        notes.setX(2);
        notes.setY(3);
        db.saveItem(notes, 1, ItemStates.DesktopType.Desktop);

        Item shortcut = Item.newShortcutItem(new Intent(Intent.ACTION_VIEW).setPackage("com.example.web"), "Web");
        db.saveItem(shortcut, 0, ItemStates.DesktopType.Dock);

        Item folder = Item.newGroupItem();
        folder.setLabel("Tools");
        Item mail = Item.newAppItem(app("mail"));
        Item maps = Item.newAppItem(app("maps"));
        folder.getGroupItems().add(mail);
        folder.getGroupItems().add(maps);
        db.saveItem(folder, 1, ItemStates.DesktopType.Desktop);

        Item widget = Item.newWidgetItem(42, null);
        widget.setSpanX(4);
        widget.setSpanY(2);
        db.saveItem(widget, 0, ItemStates.DesktopType.SlideMenu);

        DatabaseHelper restarted = new DatabaseHelper(RuntimeEnvironment.getApplication());

        List<List<Item>> pages = restarted.getDesktop();
        assertEquals(2, pages.size());
        assertTrue(pages.get(0).isEmpty());
        assertEquals(2, pages.get(1).size());
        // the page's rows come back in no set order
        int notesAt = pages.get(1).get(0).getId().equals(notes.getId()) ? 0 : 1;
        Item notesBack = pages.get(1).get(notesAt);
        assertEquals(notes.getId(), notesBack.getId());
        assertEquals(Item.Type.APP, notesBack.getType());
        assertEquals("com.example.notes", notesBack.getPackageName());
        assertEquals("com.example.notes.Main", notesBack.getClassName());
        assertEquals(2, notesBack.getX());
        assertEquals(3, notesBack.getY());
        assertEquals(1, notesBack.getPage());
        assertEquals(ItemStates.DesktopType.Desktop.ordinal(), notesBack.getDesktop());

        Item folderBack = pages.get(1).get(1 - notesAt);
        assertEquals(Item.Type.GROUP, folderBack.getType());
        assertEquals("Tools", folderBack.getLabel());
        assertEquals(2, folderBack.getGroupItems().size());
        assertEquals(ItemStates.ItemState.Hidden.ordinal(), folderBack.getGroupItems().get(0).getState());
        assertTrue(restarted.isInGroup(mail.getId()));
        assertFalse(restarted.isInGroup(notes.getId()));
        assertTrue(restarted.isDesktopItem(folder.getId()));

        List<Item> dock = restarted.getDock();
        assertEquals(1, dock.size());
        assertEquals("Web", dock.get(0).getLabel());
        assertEquals("com.example.web", dock.get(0).getPackageName());
        assertFalse(restarted.isDesktopItem(shortcut.getId()));

        List<Item> slideMenu = restarted.getSlideMenuItems(true);
        assertEquals(1, slideMenu.size());
        assertEquals(42, slideMenu.get(0).widgetValue);
        assertEquals(4, slideMenu.get(0).getSpanX());
        assertEquals(2, slideMenu.get(0).getSpanY());

        assertNotNull(restarted.findItem(Item.toIntent(app("notes"))));
    }

    @Test
    public void deletedItemsAndUnknownIntentsAreNotFound() {
        DatabaseHelper db = DatabaseHelper.getInstance();
        Item folder = Item.newGroupItem();
        Item mail = Item.newAppItem(app("mail"));
        folder.getGroupItems().add(mail);
        db.saveItem(folder, 0, ItemStates.DesktopType.Desktop);

        db.deleteItem(folder, true);

        assertNull(db.getItem(folder.getId()));
        assertNull(db.getItem(mail.getId()));
        assertFalse(db.isInGroup(mail.getId()));
        assertNull(db.findItem(Item.toIntent(app("unknown"))));
        assertTrue(db.getDesktop().isEmpty());
    }
}
