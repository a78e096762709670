/*
 * Stores the launcher's placed items and locked apps in SQLite through one shared helper. saveItem
 * and writeItem turn an Item into a home row, keeping its intent as a URI string or, for a folder,
 * its children's ids. readItem rebuilds an Item from a row and loads a folder's children with
 * getItem, so reads go back through the same id keys. getDesktop, getDock and getSlideMenuItems
 * select rows by the desktop and state ordinals from ItemStates. The public data methods are
 * synchronized on the helper, and readItem's nested getItem call runs under the lock its caller
 * already holds, which Java's reentrant monitors allow.
 */
package com.ralrefen.openlauncher.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's own items: everything placed on the desktop pages, the dock and the slide menu,
 * with folders and their children, plus the app-lock list. A folder row keeps its children's ids
 * in its data column ("id#id#..."); the children are rows of their own in the Hidden state.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * File name and schema version passed to SQLiteOpenHelper; onCreate runs only when the file
     * does not exist yet.
     */
    private static final String DATABASE_NAME = "launcher_items.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Column names shared by the schema in onCreate and all queries below.
     */
    private static final String TABLE_HOME = "home";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_LABEL = "label";
    private static final String COLUMN_X = "x";
    private static final String COLUMN_Y = "y";
    private static final String COLUMN_SPAN_X = "spanX";
    private static final String COLUMN_SPAN_Y = "spanY";
    private static final String COLUMN_DATA = "data";
    private static final String COLUMN_WIDGET = "widget";
    private static final String COLUMN_PAGE = "page";
    private static final String COLUMN_DESKTOP = "desktop";
    private static final String COLUMN_STATE = "state";

    private static final String TABLE_APP_LOCK = "app_lock";
    private static final String COLUMN_PACKAGE = "package";
    private static final String COLUMN_CLASS = "class";
    private static final String COLUMN_STATUS = "status";

    /**
     * Shared instance created by getInstance; the public constructor still allows separate helpers
     * on the same file.
     */
    private static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Opened on the application context the first time it is asked for.
     */
    public static synchronized DatabaseHelper getInstance() {
        // Synchronized so that two threads asking at once cannot each create a helper.
        if (instance == null) {
            instance = new DatabaseHelper(Application.getInstance2());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an INTEGER PRIMARY KEY, so it is the SQLite row id and is supplied by the item: an
        // app item's hash or a random number.
        db.execSQL("CREATE TABLE " + TABLE_HOME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_TYPE + " TEXT, "
                + COLUMN_LABEL + " TEXT, "
                + COLUMN_X + " INTEGER, "
                + COLUMN_Y + " INTEGER, "
                + COLUMN_SPAN_X + " INTEGER, "
                + COLUMN_SPAN_Y + " INTEGER, "
                + COLUMN_DATA + " TEXT, "
                + COLUMN_WIDGET + " INTEGER, "
                + COLUMN_PAGE + " INTEGER, "
                + COLUMN_DESKTOP + " INTEGER, "
                + COLUMN_STATE + " INTEGER)");
        // One row per package and class pair; writing the same pair again replaces the row.
        db.execSQL("CREATE TABLE " + TABLE_APP_LOCK + " ("
                + COLUMN_PACKAGE + " TEXT, "
                + COLUMN_CLASS + " TEXT, "
                + COLUMN_STATUS + " INTEGER, "
                + "PRIMARY KEY (" + COLUMN_PACKAGE + ", " + COLUMN_CLASS + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Writes the item (a new row or over its old one) on the given page and place. A folder
     * also writes its children, turning visible ones into Hidden.
     */
    public synchronized void saveItem(Item item, int page, ItemStates.DesktopType desktopType) {
        // The page and desktop are set on the item itself before writing, so the caller's object
        // matches the stored row.
        item.setPage(page);
        item.setDesktop(desktopType.ordinal());
        SQLiteDatabase db = getWritableDatabase();
        // A transaction so a folder and its children are written together or, if a write throws,
        // not at all.
        db.beginTransaction();
        try {
            writeItem(db, item);
            if (item.getType() == Item.Type.GROUP) {
                for (Item child : item.getGroupItems()) {
                    child.setPage(page);
                    child.setDesktop(desktopType.ordinal());
                    // Children are made Hidden so getDesktop and getDock, which read only Visible
                    // rows, show the folder and not its contents; a child already in another state
                    // keeps it.
                    if (child.getState() == ItemStates.ItemState.Visible.ordinal()) {
                        child.setState(ItemStates.ItemState.Hidden.ordinal());
                    }
                    writeItem(db, child);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void writeItem(SQLiteDatabase db, Item item) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, item.getId());
        values.put(COLUMN_TYPE, item.getType().name());
        values.put(COLUMN_LABEL, item.getLabel());
        values.put(COLUMN_X, item.getX());
        values.put(COLUMN_Y, item.getY());
        values.put(COLUMN_SPAN_X, item.getSpanX());
        values.put(COLUMN_SPAN_Y, item.getSpanY());
        values.put(COLUMN_WIDGET, item.widgetValue);
        values.put(COLUMN_PAGE, item.getPage());
        values.put(COLUMN_DESKTOP, item.getDesktop());
        values.put(COLUMN_STATE, item.getState());
        if (item.getType() == Item.Type.GROUP) {
            List<String> ids = new ArrayList<>();
            for (Item child : item.getGroupItems()) {
                ids.add(String.valueOf(child.getId()));
            }
            // E.g. children with ids 5 and 9 give "5#9"; an empty folder gives "".
            values.put(COLUMN_DATA, TextUtils.join("#", ids));
        } else {
            // Intent kept as its URI string; readItem parses it back and findItem matches it as
            // text.
            values.put(COLUMN_DATA, item.getIntent() == null ? "" : item.getIntent().toUri(0));
        }
        // On an existing id the whole row is replaced, so every column must be filled on each
        // write, as above.
        db.insertWithOnConflict(TABLE_HOME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Deletes the item's row; with deleteSubItems a folder's children go too.
     */
    public synchronized void deleteItem(Item item, boolean deleteSubItems) {
        SQLiteDatabase db = getWritableDatabase();
        // Children are removed one delete at a time, without a transaction; without deleteSubItems
        // their rows remain, in whatever state they had.
        if (deleteSubItems && item.getType() == Item.Type.GROUP) {
            for (Item child : item.getGroupItems()) {
                db.delete(TABLE_HOME, COLUMN_ID + " = ?", new String[]{String.valueOf(child.getId())});
            }
        }
        db.delete(TABLE_HOME, COLUMN_ID + " = ?", new String[]{String.valueOf(item.getId())});
    }

    /**
     * Sets the item's state; an item without a row yet (an app hidden from the settings before
     * it was placed) is written with that state.
     */
    public synchronized void updateState(Item item, ItemStates.ItemState state) {
        // Set on the item first so that a fallback writeItem stores the new state along with the
        // item's other fields.
        item.setState(state.ordinal());
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATE, state.ordinal());
        SQLiteDatabase db = getWritableDatabase();
        // update returns the number of rows changed; 0 means no row has this id.
        int rows = db.update(TABLE_HOME, values, COLUMN_ID + " = ?", new String[]{String.valueOf(item.getId())});
        if (rows == 0) {
            writeItem(db, item);
        }
    }

    public synchronized Item getItem(int id) {
        Cursor cursor = getReadableDatabase().query(TABLE_HOME, null, COLUMN_ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            // null when no row has the id.
            return cursor.moveToFirst() ? readItem(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The app or shortcut row that starts this intent, or null.
     */
    public synchronized Item findItem(Intent intent) {
        // Folders are skipped because their data column holds child ids, not an intent URI.
        Cursor cursor = getReadableDatabase().query(TABLE_HOME, null, COLUMN_DATA + " = ? AND " + COLUMN_TYPE + " != ?",
                new String[]{intent.toUri(0), Item.Type.GROUP.name()}, null, null, null);
        try {
            return cursor.moveToFirst() ? readItem(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Looks in every folder row's id list; whole parts are compared, so id 12 is not found in
     * "123#4" but is in "7#12".
     */
    public synchronized boolean isInGroup(int id) {
        Cursor cursor = getReadableDatabase().query(TABLE_HOME, new String[]{COLUMN_DATA}, COLUMN_TYPE + " = ?",
                new String[]{Item.Type.GROUP.name()}, null, null, null);
        try {
            String childId = String.valueOf(id);
            while (cursor.moveToNext()) {
                String data = cursor.getString(0);
                if (data != null) {
                    for (String part : data.split("#")) {
                        if (part.equals(childId)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * True when a row with the id is on the desktop, whatever its state; dock and slide menu rows
     * give false.
     */
    public synchronized boolean isDesktopItem(int id) {
        Cursor cursor = getReadableDatabase().query(TABLE_HOME, new String[]{COLUMN_ID},
                COLUMN_ID + " = ? AND " + COLUMN_DESKTOP + " = ?",
                new String[]{String.valueOf(id), String.valueOf(ItemStates.DesktopType.Desktop.ordinal())},
                null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Visible items of one place, in row order.
     */
    private List<Item> getVisibleItems(ItemStates.DesktopType desktopType) {
        // Private and unsynchronized: it is called only from the synchronized getters below.
        return readItems(getReadableDatabase().query(TABLE_HOME, null,
                COLUMN_DESKTOP + " = ? AND " + COLUMN_STATE + " = ?",
                new String[]{String.valueOf(desktopType.ordinal()), String.valueOf(ItemStates.ItemState.Visible.ordinal())},
                null, null, null));
    }

    /**
     * The visible desktop items by page; pages without items in between come back empty.
     */
    public synchronized List<List<Item>> getDesktop() {
        List<List<Item>> pages = new ArrayList<>();
        for (Item item : getVisibleItems(ItemStates.DesktopType.Desktop)) {
            // Pads the list up to the item's page; e.g. items on pages 0 and 2 give three lists,
            // the middle one empty.
            while (pages.size() <= item.getPage()) {
                pages.add(new ArrayList<Item>());
            }
            pages.get(item.getPage()).add(item);
        }
        return pages;
    }

    public synchronized List<Item> getDock() {
        return getVisibleItems(ItemStates.DesktopType.Dock);
    }

    /**
     * The slide menu's items; with visibleOnly the hidden ones are left out.
     */
    public synchronized List<Item> getSlideMenuItems(boolean visibleOnly) {
        if (visibleOnly) {
            return getVisibleItems(ItemStates.DesktopType.SlideMenu);
        }
        // Without visibleOnly the query filters only on the SlideMenu desktop, so rows in every
        // state come back.
        return readItems(getReadableDatabase().query(TABLE_HOME, null, COLUMN_DESKTOP + " = ?",
                new String[]{String.valueOf(ItemStates.DesktopType.SlideMenu.ordinal())}, null, null, null));
    }

    /**
     * Closes the cursor it is given, even if reading a row throws.
     */
    private List<Item> readItems(Cursor cursor) {
        List<Item> items = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                items.add(readItem(cursor));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    private Item readItem(Cursor cursor) {
        Item item = new Item();
        item.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)));
        // A type name not in Item.Type makes valueOf throw.
        item.setType(Item.Type.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TYPE))));
        String label = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LABEL));
        item.setLabel(label == null ? "" : label);
        item.setX(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_X)));
        item.setY(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_Y)));
        item.setSpanX(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SPAN_X)));
        item.setSpanY(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SPAN_Y)));
        item.widgetValue = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_WIDGET));
        item.setPage(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PAGE)));
        item.setDesktop(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_DESKTOP)));
        item.setState(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_STATE)));
        String data = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATA));
        if (item.getType() == Item.Type.GROUP) {
            if (!TextUtils.isEmpty(data)) {
                for (String part : data.split("#")) {
                    // Each child is read with its own query, so loading a folder with n children
                    // takes n extra lookups; a part that is not a number makes parseInt throw.
                    Item child = getItem(Integer.parseInt(part));
                    // children deleted on their own are left out
                    if (child != null) {
                        item.getGroupItems().add(child);
                    }
                }
            }
        } else if (!TextUtils.isEmpty(data)) {
            try {
                // Flags 0 parse the same URI form that writeItem produced with toUri(0).
                item.setIntent(Intent.parseUri(data, 0));
            } catch (Exception e) {
                // An unreadable URI leaves the item without an intent instead of failing the whole
                // read.
                item.setIntent(null);
            }
        }
        return item;
    }

    /**
     * status 1 locks the app, 0 unlocks it.
     */
    public synchronized void setAppLock(String packageName, String className, int status) {
        SQLiteDatabase db = getWritableDatabase();
        // Unlocking deletes the row rather than storing 0, so an unlocked app has no row.
        if (status == 0) {
            db.delete(TABLE_APP_LOCK, COLUMN_PACKAGE + " = ? AND " + COLUMN_CLASS + " = ?",
                    new String[]{packageName, className});
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_PACKAGE, packageName);
        values.put(COLUMN_CLASS, className);
        values.put(COLUMN_STATUS, status);
        // Replaces any earlier row for the same package and class.
        db.insertWithOnConflict(TABLE_APP_LOCK, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized int getLockedAppCount() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE_APP_LOCK
                + " WHERE " + COLUMN_STATUS + " = ?", new String[]{"1"});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public synchronized boolean isAppLocked(String packageName, String className) {
        Cursor cursor = getReadableDatabase().query(TABLE_APP_LOCK, new String[]{COLUMN_STATUS},
                COLUMN_PACKAGE + " = ? AND " + COLUMN_CLASS + " = ? AND " + COLUMN_STATUS + " = ?",
                new String[]{packageName, className, "1"}, null, null, null);
        try {
            // A row is found only for status 1, so any other stored status reads as unlocked.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Forgets every placed item and every app lock.
     */
    public synchronized void clearAllData() {
        SQLiteDatabase db = getWritableDatabase();
        // Rows are deleted but the tables stay, so the helper can be used right after.
        db.delete(TABLE_HOME, null, null);
        db.delete(TABLE_APP_LOCK, null, null);
    }
}
