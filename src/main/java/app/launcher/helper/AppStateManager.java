package app.launcher.helper;

import app.base.BaseApplication;

/**
 * App state that is not a user setting: subscriptions, install and refresh times, the chosen font,
 * the assistive-touch switch and the measured system bar heights. It shares the preference file
 * of BasePrefs and is bound to the application, so it must not be used before
 * BaseApplication.onCreate has run.
 */
public class AppStateManager extends BasePrefs {
    /**
     * Created lazily without locking.
     */
    private static AppStateManager instance;

    /**
     * The first creation after install stores the install time.
     */
    protected AppStateManager() {
        super(BaseApplication.getInstance());
        // 0 means never stored, so only the first creation after install writes the time.
        if (getLongByKey("install_time", 0) == 0) {
            setInstallTime(System.currentTimeMillis());
        }
    }

    public static AppStateManager getInstance() {
        if (instance == null)
            instance = new AppStateManager();
        return instance;
    }

    public void setBoolean(String key, boolean value) {
        putBooleanByKey(key, value);
    }

    /**
     * Stores whether the subscription with this product id is owned.
     */
    public void setSubscribed(String sku, boolean value) {
        // The product id itself is the key, so isPremium sees only "subs_premium_month" and
        // "subs_premium_year".
        putBooleanByKey(sku, value);
    }

    /**
     * True while the monthly or the yearly subscription is stored as owned.
     */
    public boolean isPremium() {
        // Either subscription stored as owned is enough.
        return getBooleanByKey("subs_premium_month", false) || getBooleanByKey("subs_premium_year", false);
    }

    /**
     * isPurchased and isPro both return the same value as isPremium.
     */
    public boolean isPurchased() {
        return isPremium();
    }

    public boolean isPro() {
        return isPremium();
    }

    /**
     * The app has no switch for billing; the purchase query always runs.
     */
    public boolean isBillingEnabled() {
        return true;
    }

    public boolean isTouchEnabled() {
        return getBooleanByKey("touch_enabled", false);
    }

    public void setTouchEnabled(boolean value) {
        putBooleanByKey("touch_enabled", value);
    }

    /**
     * Lower-case country code from the IP lookup, "" until it has succeeded.
     */
    public String getCountry() {
        // Also "" when the stored lookup value was empty.
        return getStringByKey("country", "");
    }

    public void setCountry(String value) {
        putStringByKey("country", value);
    }

    /**
     * Install time in milliseconds.
     */
    public long getDateInstall() {
        return getLongByKey("install_time", 0);
    }

    public void setInstallTime(long value) {
        putLongByKey("install_time", value);
    }

    public void setFirstRun(boolean value) {
        putBooleanByKey("first_run", value);
    }

    public long getLastRefreshTime() {
        return getLongByKey("last_refresh_time", 0);
    }

    public void setLastRefreshTime(long value) {
        putLongByKey("last_refresh_time", value);
    }

    public long getLastRateTime() {
        return getLongByKey("last_rate_time", 0);
    }

    public void setLastRateTime(long value) {
        putLongByKey("last_rate_time", value);
    }

    /**
     * 0 = not checked yet, 1 = a test device, 2 = not a test device.
     */
    public int getTestDeviceState() {
        return getIntByKey("test_device", 0);
    }

    public void setTestDevice(boolean value) {
        // True stores 1 and false stores 2, leaving 0 for "not checked yet".
        putIntByKey("test_device", value ? 1 : 2);
    }

    /**
     * Name of the chosen font style (a BaseTypeface.STYLE name, also its folder under
     * assets/fonts); "" means the system font.
     */
    public String getFontName() {
        return getStringByKey("font_name", "");
    }

    public void setFontName(String value) {
        putStringByKey("font_name", value);
    }

    public String getCurrentFont() {
        return getFontName();
    }

    public void setFontStyle(String value) {
        setFontName(value);
    }

    public boolean isFavoriteFont(String name) {
        // One key per font name, so renaming a style loses its favorite flag.
        return getBooleanByKey("favorite_font_" + name, false);
    }

    public void setFavoriteFont(String name, boolean value) {
        putBooleanByKey("favorite_font_" + name, value);
    }

    /**
     * 0 until a window inset has been measured.
     */
    public int getStatusBarHeight() {
        return getIntByKey("status_bar_height", 0);
    }

    public void setStatusBarHeight(int value) {
        putIntByKey("status_bar_height", value);
    }

    public int getNavigationBarHeight() {
        return getIntByKey("navigation_bar_height", 0);
    }

    public void setNavigationBarHeight(int value) {
        putIntByKey("navigation_bar_height", value);
    }

    /**
     * Status bar plus navigation bar height.
     */
    public int getInsetHeight() {
        // Still 0 while neither bar is measured. For example, a 63 px status bar and a 126 px
        // navigation bar give 189.
        return getStatusBarHeight() + getNavigationBarHeight();
    }
}
