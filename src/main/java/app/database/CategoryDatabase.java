package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralrefen.openlauncher.model.App;

import java.util.HashMap;
import java.util.Map;

/**
 * The App Library category the user moved each app into. Apps without a row sit in the category
 * the system gives them (ApplicationInfo.category, whose values 0 to 7 are the library's ids;
 * 8 is utilities, 9 "other").
 */
public class CategoryDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "category.db";
    /**
     * onUpgrade is empty, so raising this keeps the existing table exactly as it is.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_APP = "app_category";
    private static final String COLUMN_PACKAGE = "package";
    private static final String COLUMN_CLASS = "class";
    private static final String COLUMN_CATEGORY = "categoryId";

    public static final int CATEGORY_UTILITIES = 8;
    public static final int CATEGORY_OTHER = 9;

    private SQLiteDatabase db;

    public CategoryDatabase(Context context) {
        // The application context keeps this long-lived helper from holding on to an Activity.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per package and class pair, so one app can't be stored in two categories.
        db.execSQL("CREATE TABLE " + TABLE_APP + " ("
                + COLUMN_PACKAGE + " TEXT, "
                + COLUMN_CLASS + " TEXT, "
                + COLUMN_CATEGORY + " INTEGER, "
                + "PRIMARY KEY (" + COLUMN_PACKAGE + ", " + COLUMN_CLASS + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Makes sure the database file and its table exist.
     */
    public void create() {
        getWritableDatabase();
    }

    public void open() {
        db = getWritableDatabase();
    }

    private SQLiteDatabase database() {
        // Opens lazily and reopens after a close, so callers never call open() first.
        if (db == null || !db.isOpen()) {
            open();
        }
        return db;
    }

    /**
     * Stores the app's current category id.
     */
    public void updateApp(App app) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PACKAGE, app.getPackageName());
        values.put(COLUMN_CLASS, app.getClassName());
        values.put(COLUMN_CATEGORY, app.getCategoryId());
        // REPLACE overwrites the row with the same package and class, so moving an app again
        // leaves one row.
        database().insertWithOnConflict(TABLE_APP, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Stored category ids keyed "package/class".
     */
    public Map<String, Integer> getCategoryIds() {
        Map<String, Integer> ids = new HashMap<>();
        Cursor cursor = database().query(TABLE_APP, new String[]{COLUMN_PACKAGE, COLUMN_CLASS, COLUMN_CATEGORY},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // The key "package/class" must match how callers build it from App.
                ids.put(cursor.getString(0) + "/" + cursor.getString(1), cursor.getInt(2));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    public void clearAllData() {
        // Every app then falls back to getDefaultCategoryId.
        database().delete(TABLE_APP, null, null);
    }

    /**
     * The system's category for the app: the launcher's weather screen (no ResolveInfo) and
     * accessibility apps are utilities, apps without a category are "other".
     */
    public static int getDefaultCategoryId(App app) {
        // Only the launcher's own weather entry has no ResolveInfo.
        if (app.info == null) {
            return CATEGORY_UTILITIES;
        }
        int category = app.info.activityInfo.applicationInfo.category;
        // GAME (0) to PRODUCTIVITY (7) are already the library's ids and pass through unchanged.
        if (category >= ApplicationInfo.CATEGORY_GAME && category <= ApplicationInfo.CATEGORY_PRODUCTIVITY) {
            return category;
        }
        if (category == ApplicationInfo.CATEGORY_ACCESSIBILITY) {
            return CATEGORY_UTILITIES;
        }
        // CATEGORY_UNDEFINED (-1) and any other value end here.
        return CATEGORY_OTHER;
    }
}
