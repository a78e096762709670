/*
 * Every typed getter and setter goes through one SharedPreferences instance, held for the object's
 * lifetime. The resource-id methods turn the id into a key string and hand it to the ByKey
 * methods, which do the real read or write. Subclasses such as AppStateManager reach prefs and
 * context through the protected fields.
 */
package app.launcher.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's default SharedPreferences file. The plain getters and setters take
 * the key as a string resource id; the ByKey ones take the key itself, for keys built at run time
 * (a prefix plus an id). Writes use apply(), so they reach disk asynchronously.
 */
public class BasePrefs {
    protected final Context context;
    protected final SharedPreferences prefs;

    public BasePrefs(Context context) {
        this.context = context;
        // The name packageName plus _preferences is the file PreferenceManager uses by default, so
        // settings screens and this class see the same values.
        this.prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(int keyRes, boolean def) {
        // context.getString throws Resources.NotFoundException when keyRes is not a string
        // resource.
        return getBooleanByKey(context.getString(keyRes), def);
    }

    public void putBoolean(int keyRes, boolean value) {
        putBooleanByKey(context.getString(keyRes), value);
    }

    public int getInt(int keyRes, int def) {
        return getIntByKey(context.getString(keyRes), def);
    }

    public void putInt(int keyRes, int value) {
        putIntByKey(context.getString(keyRes), value);
    }

    public long getLong(int keyRes, long def) {
        return getLongByKey(context.getString(keyRes), def);
    }

    public void putLong(int keyRes, long value) {
        putLongByKey(context.getString(keyRes), value);
    }

    public String getString(int keyRes, String def) {
        return getStringByKey(context.getString(keyRes), def);
    }

    public void putString(int keyRes, String value) {
        putStringByKey(context.getString(keyRes), value);
    }

    public float getFloat(int keyRes, float def) {
        return prefs.getFloat(context.getString(keyRes), def);
    }

    public boolean getBooleanByKey(String key, boolean def) {
        // A key stored under another type makes the SharedPreferences getters throw
        // ClassCastException instead of returning def.
        return prefs.getBoolean(key, def);
    }

    public void putBooleanByKey(String key, boolean value) {
        // apply() updates the in-memory values at once, so a getter called right after sees the
        // new value even before the disk write.
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getIntByKey(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putIntByKey(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLongByKey(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLongByKey(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getStringByKey(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putStringByKey(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
