/*
 * Manages the launcher's SQLite file, which is copied whole from a bundled asset rather than built
 * by SQL, and offers reads and writes for recent-app launches, control centre tiles, slide menu
 * entries, saved weather locations and app library categories. The constructor checks a shared
 * preference to decide whether the asset must overwrite an existing file. initDatabase then copies
 * the asset when the file is missing, or on such a refresh it snapshots enabled control centre
 * items and locations, overwrites the file and writes them back. Every query goes through the db
 * field, which openDatabase sets, so it must be opened first. Writers skip their work while db is
 * null, and readers catch exceptions and return what they gathered or a default.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.al.CategoryItem;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.ControlCenterItem;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.ralrefen.openlauncher.model.SlideMenuItem;
import com.ralrefen.openlauncher.util.AppManager;
import com.launcher.launcher2022.R;

import app.launcher.helper.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Uses SQLiteOpenHelper only for file creation and closing: onCreate and onUpgrade do nothing, so
 * every table and row comes from the asset copy.
 */
public class LauncherDatabase extends SQLiteOpenHelper {
    private final Context appContext;
    /**
     * Set only by the constructor when the stored marker is below 20; initDatabase reads it to
     * choose the refresh branch.
     */
    private boolean dbUpdateNeeded;
    private SharedPreferences prefs;
    /**
     * Connection used by every query; null until openDatabase succeeds.
     */
    private SQLiteDatabase db;
    /**
     * Directory of the database file with a trailing slash, so the file name can be appended
     * directly.
     */
    private String dbPath = "";

    // Table Recent_app
    private String recentAppTable = "recent_app";
    private String colRecentPackageName = "packagename";
    private String colRecentTime = "time";
    private String colRecentStatus = "status";

    // Table Control Center items
    private String controlCenterTable = "control_center";
    private String colControlCenterId = "id";
    private String colControlCenterName = "name";
    private String colControlCenterPosition = "position";
    private String colControlCenterStatus = "status";

    //  Table slide menu
    private String slideMenuTable = "slide_menu";
    private String colSlideMenuId = "id";
    private String colSlideMenuPosition = "position";
    private String colSlideMenuStatus = "status";

    //  Table location
    private String locationTable = "location";
    private String colLocationId = "id";
    private String colLocationName = "name";
    private String colLocationLatitude = "latitude";
    private String colLocationLongitude = "longitude";
    private String colLocationAddress = "address";

    //  Table categories
    private String categoryTable = "category";
    private String colCategoryName = "name";
    private String colCategoryPosition = "position";
    private String colCategoryId = "categoryId";

    public LauncherDatabase(Context context) {
        // Version 11 goes to the helper, but with empty onCreate and onUpgrade raising it migrates
        // nothing; schema changes have to arrive through the asset file.
        super(context, "vmblauncher.db", null, 11);
        dbPath = context.getDatabasePath("vmblauncher.db").getParent() + "/";
        appContext = context;
        // Private preferences file named after the package; it holds the version_nor marker.
        prefs = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        // The stored marker is bumped to 20 here, before initDatabase runs, so the refresh is
        // attempted once per marker value even if the copy later fails. Raising 20 to a higher
        // number forces one more overwrite from the asset on installs that already ran (20: the
        // asset's slide_menu rows).
        if (prefs.getInt("version_nor", 0) < 20) {
            dbUpdateNeeded = true;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("version_nor", 20);
            editor.commit();
        }
    }

    // Checks whether the database file already exists and can be opened
    private boolean databaseExists() {

        SQLiteDatabase checkDB = null;
        try {
            // NO_LOCALIZED_COLLATORS without CREATE_IF_NECESSARY opens read-write but never
            // creates, so a missing file throws here instead of appearing.
            checkDB = SQLiteDatabase
                    .openDatabase(dbPath + "vmblauncher.db", null,
                            SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            // Database doesn't exist
        }
        // Only a handle that opened counts as existing; a file that is present but fails to open
        // is treated as missing, and initDatabase then copies the asset over it.
        if (checkDB != null)
            checkDB.close();
        return checkDB != null;
    }

    // Copies the database from the assets directory
    // to the databases folder for use.
    private void copyDatabaseFromAssets() {
        try {
            // Open your db as the input stream
            InputStream myinput = appContext.getAssets().open("vmblauncher.db");

            // Path to the just created empty db
            String outfilename = dbPath + "vmblauncher.db";

            // if the path doesn't exist first, create it
            File f = new File(dbPath);
            if (!f.exists())
                f.mkdirs();

            // Open the empty db as the output stream
            OutputStream myoutput = new FileOutputStream(outfilename);

            // Transfer bytes from the inputstream to the
            // outputstream
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; with a 1024-byte buffer a
            // 40,960-byte asset takes 40 reads.
            while ((length = myinput.read(buffer)) > 0) {
                myoutput.write(buffer, 0, length);
            }

            // Close the streams
            myoutput.flush();
            myoutput.close();
            myinput.close();
        } catch (Exception e) {
            // Failures are only logged, so callers carry on with whatever file is on disk.
            Logger.logException("copy db", e);
        }

    }

    /**
     * Clears every recent-app row before resetting category names and order. The integer ids must
     * already exist in the category table, because saveCategories only updates rows and never
     * inserts, so an unknown id is silently dropped. The list order becomes the stored position:
     * id 101 gets position 0, id 9 gets position 11.
     */
    public void insertDefaultCategories() {
        try {
            if (db != null) {
                db.delete(recentAppTable, "", null);
            }
        } catch (Exception e) {
            Logger.logException("error delete data sql", e);
        }

        try {
            ArrayList<CategoryItem> categories = new ArrayList<>();
            categories.add(new CategoryItem(101, appContext.getString(R.string.app_library_suggestion)));
            categories.add(new CategoryItem(100, appContext.getString(R.string.app_library_recent_add)));
            categories.add(new CategoryItem(4, appContext.getString(R.string.app_library_social)));
            categories.add(new CategoryItem(8, appContext.getString(R.string.app_library_utilities_title)));
            categories.add(new CategoryItem(3, appContext.getString(R.string.app_library_creati)));
            categories.add(new CategoryItem(7, appContext.getString(R.string.app_library_produc)));
            categories.add(new CategoryItem(2, appContext.getString(R.string.app_library_enter)));
            categories.add(new CategoryItem(6, appContext.getString(R.string.app_library_travel)));
            categories.add(new CategoryItem(5, appContext.getString(R.string.app_library_infor)));
            categories.add(new CategoryItem(1, appContext.getString(R.string.app_library_music)));
            categories.add(new CategoryItem(0, appContext.getString(R.string.app_library_games)));
            categories.add(new CategoryItem(9, appContext.getString(R.string.app_library_other_title)));
            saveCategories(categories);
        } catch (Exception e) {

        }
    }

    /**
     * Writes each category's title and its list index as position, matching rows by getType() and
     * never inserting. Positions restart at 0 on every call, so a partial list renumbers only the
     * ids it contains.
     */
    public void saveCategories(ArrayList<CategoryItem> categories) {
        for (int i = 0; i < categories.size(); i++) {
            CategoryItem c = categories.get(i);
            ContentValues values = new ContentValues();

            values.put(colCategoryName, c.getTitle());
            values.put(colCategoryPosition, i);

            if (db != null) {
                // The type is concatenated into the where clause as a bare number.
                db.update(categoryTable, values, colCategoryId + "=" + c.getType(), null);
            }
        }
    }

    /**
     * Returns ids only, ordered by position; names are available separately from getCategoryName.
     */
    public ArrayList<CategoryItem> getCategories() {
        ArrayList<CategoryItem> categories = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + categoryTable + " order by " + colCategoryPosition + " asc";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                // The do-while reads a row before testing for more, so on an empty table the first
                // getInt throws and the catch returns the empty list.
                cursor.moveToFirst();
                do {
                    int id = cursor.getInt(cursor.getColumnIndex(colCategoryId));
                    CategoryItem s = new CategoryItem(id);
                    categories.add(s);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
        }
        return categories;
    }

    /**
     * Returns the stored name for the id, or an empty string when no row matches or the query
     * fails.
     */
    public String getCategoryName(int id) {
        String returnValue = "";
        try {
            String selectQuery = "SELECT * FROM " + categoryTable + " WHERE " + colCategoryId + " = " + id;
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    returnValue = cursor.getString(cursor.getColumnIndex(colCategoryName));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return returnValue;
    }

    /**
     * -1 marks an id with no row or a failed query.
     */
    public int getCategoryPosition(int id) {
        int returnValue = -1;
        try {
            String selectQuery = "SELECT * FROM " + categoryTable + " WHERE " + colCategoryId + " = " + id;
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    returnValue = cursor.getInt(cursor.getColumnIndex(colCategoryPosition));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return returnValue;
    }

    /**
     * Updates name, position and status of existing rows matched by getId; positions follow list
     * order, e.g. a three-item list writes 0, 1, 2. indexOf finds the first equal element, so an
     * item equal to an earlier one gets that earlier index.
     */
    public void saveControlCenterItems(ArrayList<ControlCenterItem> controlCenterItems) {
        for (ControlCenterItem controlCenterItem : controlCenterItems) {
            ContentValues values = new ContentValues();
            values.put(colControlCenterName, controlCenterItem.getName());
            values.put(colControlCenterPosition, controlCenterItems.indexOf(controlCenterItem));
            values.put(colControlCenterStatus, controlCenterItem.getStatus());
            if (db != null) {
                db.update(controlCenterTable, values, colControlCenterId + "=" + controlCenterItem.getId(), null);
            }
        }
    }

    /**
     * Reads status-1 rows by ascending position, taking columns by index (0, 2, 3, then 1 as the
     * string), so the table's column order has to match this argument order.
     */
    public ArrayList<ControlCenterItem> getEnabledControlCenterItems() {
        ArrayList<ControlCenterItem> controlCenterItems = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + controlCenterTable + " WHERE " + colControlCenterStatus + " = 1 order by " + colControlCenterPosition + " asc";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    ControlCenterItem controlCenterItem = new ControlCenterItem(cursor.getInt(0), cursor.getInt(2), cursor.getInt(3), cursor.getString(1));
                    controlCenterItems.add(controlCenterItem);
                    // The size check comes after the add, so the loop stops once a thirteenth item
                    // is added and at most 13 are returned.
                    if (controlCenterItems.size() > 12) {
                        break;
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
        }
        return controlCenterItems;
    }

    /**
     * Same reading as the enabled list but for status 0 and with no cap.
     */
    public ArrayList<ControlCenterItem> getMoreItems() {
        ArrayList<ControlCenterItem> controlCenterItems = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + controlCenterTable + " WHERE " + colControlCenterStatus + " = 0 order by " + colControlCenterPosition + " asc";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    ControlCenterItem controlCenterItem = new ControlCenterItem(cursor.getInt(0), cursor.getInt(2), cursor.getInt(3), cursor.getString(1));
                    controlCenterItems.add(controlCenterItem);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
        }
        return controlCenterItems;
    }

    /**
     * Only position and status change; name is left as stored. Position comes from indexOf, with
     * the same first-match rule as saveControlCenterItems.
     */
    public void updateSlideMenuItems(ArrayList<SlideMenuItem> SlideMenuItems) {
        for (SlideMenuItem controlCenterItem : SlideMenuItems) {
            ContentValues values = new ContentValues();
            values.put(colSlideMenuPosition, SlideMenuItems.indexOf(controlCenterItem));
            values.put(colSlideMenuStatus, controlCenterItem.getStatus());
            if (db != null) {
                db.update(slideMenuTable, values, colSlideMenuId + "=" + controlCenterItem.getId(), null);
            }
        }
    }

    /**
     * Shared update used by saveLocationWeather; the where clause is passed as built, with no
     * bound arguments, and failures are logged rather than thrown.
     */
    public void updateData(String table, ContentValues values, String whereClause) {
        try {
            if (db != null) {
                db.update(table, values, whereClause, null);
            }
        } catch (Exception e) {
            Logger.logException("error update data sql: ", e);
        }
    }

    /**
     * Records status "0"; getRecentApps reads only status "1" rows, so these appear only where no
     * status filter or a "0" filter is used.
     */
    public void addRecentApp(String packageName) {
        addRecentAppWithStatus(packageName, "0");
    }

    public void addRecentAppWithStatus(String packageName, String status) {
        try {
            ContentValues values = new ContentValues();
            values.put(colRecentPackageName, packageName);
            // Launch time in milliseconds since the epoch; getRecentAppsByTime compares it with a
            // seven-day cut-off in the same unit.
            values.put(colRecentTime, System.currentTimeMillis());
            values.put(colRecentStatus, status);
            insertData(recentAppTable, values);
        } catch (Exception e) {
            Logger.logException("error add recent: ", e);
        }
    }

    public ArrayList<String> getRecentPackageNames() {
        ArrayList<String> recents = new ArrayList<>();
        try {
            if (db == null) {
                return recents;
            }
            // Grouping by package gives one row per app, and count(*) its number of recorded
            // launches, so a package logged 5 times comes before one logged 2 times.
            String selectQuery = "select *, count(*) from " + recentAppTable + " group by " + colRecentPackageName + " order by count(*) desc";
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        recents.add(cursor.getString(cursor.getColumnIndex(colRecentPackageName)));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logException("getTimeRecent", e);
        }
        return recents;
    }

    /**
     * Builds up to 16 distinct apps from status "1" rows, walking newest first and inserting each
     * at index 0, so the result runs from the oldest of those 16 to the newest. Packages
     * AppManager cannot resolve to an App are skipped.
     */
    public ArrayList<App> getRecentApps() {
        ArrayList<App> recents = new ArrayList<>();
        try {

            String selectQuery = "select " + colRecentPackageName + " from " + recentAppTable + " where " + colRecentStatus + " = \"1\" order by " + colRecentTime + " desc";
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        App app = AppManager.getInstance(Application.getInstance2()).getApp(cursor.getString(0));
                        if (app != null && !recents.contains(app)) {
                            recents.add(0, app);
                        }
                        if (recents.size() >= 16) {
                            break;
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logError("getListRecentAdd " + e.getMessage());
        }
        return recents;
    }

    /**
     * Picks up to 8 apps in two passes over the recent table; an empty status lets both passes use
     * every row, otherwise only rows with that status, bound as a query argument.
     */
    public ArrayList<App> getRecentAppsByTime(long time, String status) {
        ArrayList<App> recents = new ArrayList<>();
        Calendar calendarMain = Calendar.getInstance();
        calendarMain.setTimeInMillis(time);
        // Inclusive hour window around the given time: 14:30 gives hours 13 to 15. At hour 0 it is
        // -1 to 1, so only hours 0 and 1 match; at hour 23 it is 22 to 24, so only 22 and 23
        // match.
        int hourMin = calendarMain.get(Calendar.HOUR_OF_DAY) - 1;
        int hourMax = calendarMain.get(Calendar.HOUR_OF_DAY) + 1;
        try {
            String selectQuery = "";
            String[] selectionArgs = null;
            long current = System.currentTimeMillis();
            // 604,800,000 milliseconds still fits in an int, so the product does not overflow
            // before it is widened to long.
            long sevenDays = 1000 * 60 * 60 * 24 * 7;
            sevenDays = current - sevenDays;
            // First pass: packages launched in the last seven days, one row each, most launched
            // first.
            selectQuery = "select *, count(*) from " + recentAppTable + " where " + colRecentTime + " >= " + sevenDays + " group by " + colRecentPackageName + " order by count(*) desc";
            if (!TextUtils.isEmpty(status)) {
                selectQuery = "select *, count(*) from " + recentAppTable + " where " + colRecentTime + " >= " + sevenDays + " and " +
                        colRecentStatus + " = ? group by " + colRecentPackageName + " order by count(*) desc";
                selectionArgs = new String[]{status};
            }
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Calendar recentCalendar = Calendar.getInstance();
                        // The hour comes from the time column of the single row SQLite returns for
                        // the group, not from every launch in it.
                        recentCalendar.setTimeInMillis(cursor.getLong(cursor.getColumnIndex(colRecentTime)));
                        int hour = recentCalendar.get(Calendar.HOUR_OF_DAY);
                        if (hour >= hourMin && hour <= hourMax) {
                            App app = AppManager.getInstance(appContext).getApp(cursor.getString(cursor.getColumnIndex(colRecentPackageName)));
                            if (app != null && !recents.contains(app)) {
                                recents.add(app);
                            }
                        }
                        // The first pass stops at 4 apps; the second pass then adds more until the
                        // list holds 8.
                        if (recents.size() >= 4) {
                            break;
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logException("getListRecentTime 1", e);
        }
        try {
            // Second pass has no time limit: one row per package ordered by each group's time
            // column, skipping apps already chosen.
            String selectQuery = "select " + colRecentPackageName + " from " + recentAppTable + " GROUP BY " + colRecentPackageName + " order by " + colRecentTime + " desc";
            String[] selectionArgs = null;
            if (!TextUtils.isEmpty(status)) {
                selectQuery = "select " + colRecentPackageName + " from " + recentAppTable + " where " + colRecentStatus + " = ? GROUP BY " + colRecentPackageName + " order by " + colRecentTime + " desc";
                selectionArgs = new String[]{status};
            }
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        App app = AppManager.getInstance(appContext).getApp(cursor.getString(cursor.getColumnIndex(colRecentPackageName)));
                        if (app != null && !recents.contains(app)) {
                            recents.add(app);
                        }
                        if (recents.size() >= 8) {
                            break;
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logException("getListRecentTime 2", e);
        }

        return recents;
    }

    /**
     * Upsert by id: a matching row gets its name, coordinates and address rewritten through
     * updateData; otherwise a full row including the id goes in through insertData.
     */
    public void saveLocationWeather(LocationWeather locationWeather) {
        try {

            // Here the id is quoted into the SQL text as a string literal, while
            // getLocationWeather binds it as an argument.
            String sql = "SELECT * FROM " + locationTable + " WHERE " + colLocationId + " = " + "\"" + locationWeather.getId() + "\"";
            Cursor cursor = db.rawQuery(sql, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // update
                    final ContentValues values = new ContentValues();
                    values.put(colLocationName, locationWeather.getName());
                    values.put(colLocationLatitude, locationWeather.getLatitude());
                    values.put(colLocationLongitude, locationWeather.getLongitude());
                    values.put(colLocationAddress, locationWeather.getAddress());
                    updateData(locationTable, values, colLocationId + " = \"" + locationWeather.getId() + "\"");

                    cursor.close();
                } else {
                    // insert
                    final ContentValues values = new ContentValues();
                    values.put(colLocationId, locationWeather.getId());
                    values.put(colLocationName, locationWeather.getName());
                    values.put(colLocationLatitude, locationWeather.getLatitude());
                    values.put(colLocationLongitude, locationWeather.getLongitude());
                    values.put(colLocationAddress, locationWeather.getAddress());
                    insertData(locationTable, values);

                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.logException("saveLocationWeather", e);
        }
    }

    /**
     * Columns are read by position 0 to 4 in table order. A missing row or failed query yields a
     * new LocationWeather built from "1", so the result is never null.
     */
    public LocationWeather getLocationWeather(String id) {
        LocationWeather locationWeather = null;
        try {
            String selectQuery = "SELECT * FROM " + locationTable + " WHERE " + colLocationId + " = ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    locationWeather = new LocationWeather(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4)
                    );
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        if (locationWeather == null) {
            locationWeather = new LocationWeather("1");
        }
        return locationWeather;
    }

    /**
     * Returns every stored location in table order; initDatabase uses it to snapshot locations
     * before the asset overwrite. An empty table ends in the caught exception and an empty list.
     */
    public ArrayList<LocationWeather> getLocationWeathers() {
        ArrayList<LocationWeather> locationWeathers = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + locationTable;
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    LocationWeather locationWeather = new LocationWeather(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4)
                    );
                    locationWeathers.add(locationWeather);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
        }
        return locationWeathers;
    }

    /**
     * Only status-1 entries, in ascending or descending position as asc selects; column 1 is read
     * as the constructor's string argument.
     */
    public ArrayList<SlideMenuItem> getSlideMenuItems(boolean asc) {
        ArrayList<SlideMenuItem> slideMenuItems = new ArrayList<>();
        try {
            String orderBy = asc ? " asc" : " desc";
            String selectQuery = "SELECT * FROM " + slideMenuTable + " WHERE " + colSlideMenuStatus + " = 1 order by " + colSlideMenuPosition + orderBy;
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    SlideMenuItem slideMenuItem = new SlideMenuItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3));
                    slideMenuItems.add(slideMenuItem);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
        }
        return slideMenuItems;

    }

    /**
     * Status-0 slide menu entries in ascending position, with the same column layout as
     * getSlideMenuItems.
     */
    public ArrayList<SlideMenuItem> getHiddenSlideMenuItems() {
        ArrayList<SlideMenuItem> controlCenterItems = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + slideMenuTable + " WHERE " + colSlideMenuStatus + " = 0 order by " + colSlideMenuPosition + " asc";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    SlideMenuItem controlCenterItem = new SlideMenuItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3));
                    controlCenterItems.add(controlCenterItem);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
        }
        return controlCenterItems;
    }

    /**
     * SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, so such a row
     * is simply not added and nothing is logged.
     */
    public void insertData(String table, ContentValues values) {
        try {
            if (db != null) {
                db.insert(table, null, values);
            }
        } catch (Exception e) {
            Logger.logException("error insert data sql", e);
        }
    }

    /**
     * Opens the file directly rather than through the helper, so this connection is separate from
     * getReadableDatabase's. On failure the error is logged and db keeps its previous value.
     */
    public void openDatabase() {
        // Open the database
        String myPath = dbPath + "vmblauncher.db";
        try {
            db = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLException e) {
            Logger.logException("open db", e);
        }

    }

    /**
     * Deletes the row whose id equals the item's id as text; any error, including db being null,
     * is swallowed.
     */
    public void deleteLocationWeather(LocationWeather locationWeather) {
        try {
            db.delete(locationTable, colLocationId + " = ?",
                    new String[]{String.valueOf(locationWeather.getId())});
        } catch (Exception e) {

        }
    }

    /**
     * Call once after construction. In the refresh branch the order matters: rows worth keeping
     * are read before close and copy because the copy overwrites the file, and they are written
     * back only after openDatabase points db at the new file.
     */
    public void initDatabase() throws IOException {
        boolean dbExist = databaseExists();

        if (dbExist) {
            if (dbUpdateNeeded) {
                Logger.logDebug("--------------- UPDATE DB");
                openDatabase();

                ArrayList<ControlCenterItem> controlCenterItems = new ArrayList<>();
                // Only enabled items are kept; disabled ones take the asset's values after the
                // copy.
                controlCenterItems.addAll(getEnabledControlCenterItems());
                ArrayList<LocationWeather> locationWeathers = new ArrayList<>();
                locationWeathers.addAll(getLocationWeathers());

                // The close override shuts both the helper's connection and db before the file is
                // overwritten.
                getReadableDatabase();
                close();

                copyDatabaseFromAssets();
                openDatabase();
                // saveControlCenterItems only updates, so an item whose id is absent from the new
                // asset is dropped.
                saveControlCenterItems(controlCenterItems);
                for (LocationWeather locationWeather : locationWeathers) {
                    // Locations are upserted, so an id the asset already holds is updated and any
                    // other is inserted.
                    saveLocationWeather(locationWeather);
                }
            } else {
                // By calling this method an empty database will be created
                // into the default system path
                // of your application so we are gonna be able to overwrite that
                // database with our database.

                getReadableDatabase();
                // No copy in this branch, and db is not opened here, so openDatabase has to follow
                // before any query.
                close();
            }
        } else {
            // By calling this method an empty database will be created
            // into the default system path
            // of your application so we are gonna be able to overwrite that
            // database with our database.

            getReadableDatabase();
            // The helper creates an empty file and its directory first, and the asset copy then
            // overwrites it; db is not opened in this branch either.
            close();

            copyDatabaseFromAssets();
        }

    }

    /**
     * Puts the file back to the shipped asset: recent apps and added locations are dropped, and
     * the control centre, slide menu and categories return to their defaults.
     */
    public void clearAllData() {
        // Closing first releases both connections to the file before copyDatabaseFromAssets
        // truncates and rewrites it.
        close();
        copyDatabaseFromAssets();
        openDatabase();
    }

    @Override
    public synchronized void close() {
        // Closes the direct connection from openDatabase as well as the helper's own; db keeps its
        // reference until openDatabase assigns a new one.
        if (db != null)
            db.close();
        super.close();
    }

    /**
     * Does nothing; tables and rows come only from the asset copy.
     */
    @Override
    public void onCreate(SQLiteDatabase arg0) {

    }

    /**
     * Does nothing, so changing the version passed in the constructor alters no data; refreshes
     * are driven by the version_nor preference instead.
     */
    @Override
    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

    }
}
