/*
 * Stores and reads the launcher's user settings through the inherited typed put and get helpers.
 * Each setting is keyed by a string resource and paired with a default that is returned while
 * nothing is stored. Per-item settings such as tutorials, widget photos, touch panel slots and
 * per-package counters build their key by appending an id, position or package name to a prefix
 * resource string. A few methods compute values instead of storing them, turning the stored column
 * count and icon size into pixel padding. Counter and consume methods read a value and write back
 * an updated one, so hints and dialogs appear only a limited number of times.
 */
package app.launcher.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.LocationWeather;
import com.ralrefen.openlauncher.util.ItemStates;
import com.launcher.launcher2022.R;

import app.base.BaseApplication;
import app.launcher.helper.BasePrefs;

public class AppSettings extends BasePrefs {
	/**
	 * Single shared instance, created by getInstance on first use; the constructor is private, so
	 * other code reaches it through getInstance or get.
	 */
	public static AppSettings instance;

	private AppSettings(Context context) {
		super(context);
	}

	/**
	 * Creates the instance lazily with the context from Application.getInstance2, so the first
	 * call needs that application object to exist; later calls return the same object.
	 */
	public static AppSettings getInstance() {
		if (instance == null)
			instance = new AppSettings(Application.getInstance2());
		return instance;
	}

	/**
	 * Alias that returns the same instance as getInstance.
	 */
	public static AppSettings get() {
		return getInstance();
	}

	public void setEnableControlCenter(boolean value) {
		putBoolean(R.string.pref_key__enable_control_center, value);
	}

	public boolean isEnableControlCenter() {
		return getBoolean(R.string.pref_key__enable_control_center, true);
	}

	public void setEnableNotificationManager(boolean value) {
		putBoolean(R.string.pref_key__enable_notification_manager, value);
	}

	public boolean isEnableNotificationManager() {
		return getBoolean(R.string.pref_key__enable_notification_manager, true);
	}

	public void setEnableNotificationCenter(boolean value) {
		putBoolean(R.string.pref_key__enable_notification_center, value);
	}

	public boolean isEnableNotificationCenter() {
		return getBoolean(R.string.pref_key__enable_notification_center, true);
	}

	public void setEnableHomeBar(boolean value) {
		putBoolean(R.string.pref_key__enable_home_bar, value);
	}

	public boolean isEnableHomeBar() {
		return getBoolean(R.string.pref_key__enable_home_bar, true);
	}

	public void setEnableSearchBar(boolean value) {
		putBoolean(R.string.pref_key__enable_search_bar, value);
	}

	public boolean isEnableSearchBar() {
		return getBoolean(R.string.pref_key__enable_search_bar, true);
	}

	public void setEnableSearchContacts(boolean value) {
		putBoolean(R.string.pref_key__enable_search_contacts, value);
	}

	public boolean isEnableSearchContacts() {
		return getBoolean(R.string.pref_key__enable_search_contacts, true);
	}

	public void setEnableAudioRecorder(boolean value) {
		putBoolean(R.string.pref_key__enable_audio_recorder, value);
	}

	public boolean isEnableAudioRecorder() {
		return getBoolean(R.string.pref_key__enable_audio_recorder, true);
	}

	public void setNotificationShowPermissionRequest(boolean value) {
		putBoolean(R.string.pref_key__notification_show_permission_request, value);
	}

	public boolean isNotificationShowPermissionRequest() {
		return getBoolean(R.string.pref_key__notification_show_permission_request, true);
	}

	public boolean isShowMore() {
		return getBoolean(R.string.pref_key_sh_show_more, false);
	}

	public void setVersionDb(int value) {
		putInt(R.string.pref_key__version_db, value);
	}

	public int getVersionDb() {
		return getInt(R.string.pref_key__version_db, 1);
	}

	/**
	 * Reads, then writes one more; because the getter defaults to 1, the first call with nothing
	 * stored writes 2.
	 */
	public void incrementFolderNamePosition() {
		int tmp = getFolderNamePosition() + 1;
		putInt(R.string.pref_key__folder_name_position, tmp);
	}

	public int getFolderNamePosition() {
		return getInt(R.string.pref_key__folder_name_position, 1);
	}

	public void setVitLoKhiInit(boolean value) {
		putBoolean(R.string.pref_key__vit_lo_khi_init, value);
	}

	public boolean isVitLoKhiInit() {
		return getBoolean(R.string.pref_key__vit_lo_khi_init, false);
	}

	public void setShowAppLockSlideMenu(boolean value) {
		putBoolean(R.string.pref_key__show_app_lock_slie_menu, value);
	}

	public void setPercentIconSize(int value) {
		putInt(R.string.pref_key__percent_icon_size, value);
	}

	public int getPercentIconSize() {
		return getInt(R.string.pref_key__percent_icon_size, 120);
	}

	public void setIconSize(int value) {
		putInt(R.string.pref_key__icon_size, value);
	}

	public int getIconSize() {
		return getInt(R.string.pref_key__icon_size, 135);
	}

	public void setDesktopShowLabel(boolean value) {
		putBoolean(R.string.pref_key__desktop_show_label, value);
	}

	public boolean isDesktopShowLabel() {
		return getBoolean(R.string.pref_key__desktop_show_label, true);
	}

	public void setTheme(int value) {
		putInt(R.string.pref_key__theme, value);
	}

	/**
	 * Writes false under the prefix plus id; because isTutorialShown defaults to true, only ids
	 * passed here read as not shown.
	 */
	public void resetTutorial(String id) {
		putBooleanByKey(BaseApplication.getInstance().getString(R.string.pref_key_tutorial_) + id, false);
	}

	/**
	 * An id never passed to resetTutorial reads as true.
	 */
	public boolean isTutorialShown(String id) {
		return getBooleanByKey(BaseApplication.getInstance().getString(R.string.pref_key_tutorial_) + id, true);
	}

	/**
	 * The getter takes a long id and this setter takes an int, but both concatenate to the same
	 * decimal text, so widget 7 uses the prefix followed by 7 either way.
	 */
	public void setDataWidgetPhoto(int widgetId, long pathId) {
		putLongByKey(BaseApplication.getInstance().getString(R.string.pref_key_data_widget_photo_) + widgetId, pathId);
	}

	public long getDataWidgetPhoto(long widgetId) {
		// Returns -1 when no photo has been stored for this widget.
		return getLongByKey(BaseApplication.getInstance().getString(R.string.pref_key_data_widget_photo_) + widgetId, -1);
	}

	public int getTheme() {
		return getInt(R.string.pref_key__theme, 0);
	}

	public int getWhite30Color() {
		// Reads a fixed color resource rather than a stored preference.
		return androidx.core.content.ContextCompat.getColor(BaseApplication.getInstance(), R.color.white30);
	}

	public int getEffectDesktop() {
		int v = getInt(R.string.pref_key_effect_desktop, 0);
		// A stored index at or past the end of ItemStates.effects is written back as 0 and 0 is
		// returned: with four effects, a stored 5 becomes 0 both in storage and in the result.
		if (v >= ItemStates.effects.length) {
			setEffectDesktop(0);
			v = 0;
		}
		return v;
	}

	public void setEffectDesktop(int value) {
		putInt(R.string.pref_key_effect_desktop, value);
	}

	public void setDesktopShowPositionIndicator(boolean value) {
		putBoolean(R.string.pref_key__desktop_show_position_indicator, value);
	}

	public boolean isDesktopShowPositionIndicator() {
		return getBoolean(R.string.pref_key__desktop_show_position_indicator, true);
	}

	public int getDesktopColumns() {
		return getInt(R.string.pref_key__desktop_columns, 4);
	}

	public void setDesktopColumns(int value) {
		putInt(R.string.pref_key__desktop_columns, value);
	}

	public void setDesktopRows(int value) {
		putInt(R.string.pref_key__desktop_rows, value);
	}

	public int getDesktopRows() {
		return getInt(R.string.pref_key__desktop_rows, 6);
	}

	public int getDesktopBackgroundColor() {
		return getInt(R.string.pref_key__desktop_background_color, Color.TRANSPARENT);
	}

	public void setDesktopBackgroundColor(int value) {
		putInt(R.string.pref_key__desktop_background_color, value);
	}

	public int getDesktopBackgroundIconColor() {
		// Until a color is stored, the default comes from the default_background_icon color
		// resource, resolved through the inherited context on each call.
		return getInt(R.string.pref_key__desktop_background_icon_color, androidx.core.content.ContextCompat.getColor(context, R.color.default_background_icon));
	}

	public void setDesktopFullscreen(boolean value) {
		putBoolean(R.string.pref_key__desktop_fullscreen, value);
	}

	public boolean isDesktopFullscreen() {
		// With nothing stored, fullscreen follows the base config theme: true only when its
		// full-screen value equals 1.
		return getBoolean(R.string.pref_key__desktop_fullscreen, (Application.getInstance2().getBaseConfig().getThemes().getFull_screen() == 1));
	}

	public void setTouchPackageName(int position, String value) {
		// Each touch panel slot has its own key, the prefix resource string followed by the
		// position, so slots 0 and 1 are stored separately.
		putStringByKey(context.getString(R.string.pref_key__touch_package_name_child_) + position, value);
	}

	public String getTouchPackageName(int position) {
		// A slot with no stored package reads as an empty string.
		return getStringByKey(context.getString(R.string.pref_key__touch_package_name_child_) + position, "");
	}

	public void setTouchSavePosition(boolean value) {
		putBoolean(R.string.pref_key__touch_save_position, value);
	}

	public boolean isTouchSavePosition() {
		return getBoolean(R.string.pref_key__touch_save_position, true);
	}

	public void setTouchMoveToEdge(boolean value) {
		putBoolean(R.string.pref_key__touch_move_to_edge, value);
	}

	public boolean isTouchMoveToEdge() {
		return getBoolean(R.string.pref_key__touch_move_to_edge, true);
	}

	public int getTouchPositionX() {
		return getInt(R.string.pref_key__touch_position_x, 0);
	}

	public void setTouchPositionX(int value) {
		putInt(R.string.pref_key__touch_position_x, value);
	}

	public int getTouchPositionY() {
		return getInt(R.string.pref_key__touch_position_y, 400);
	}

	public void setTouchPositionY(int value) {
		putInt(R.string.pref_key__touch_position_y, value);
	}

	public int getTouchCustomAction(int position) {
		if (position == 0) { // For touch0, if it is empty, then the default is
							 // open menu
			return getIntByKey(context.getString(R.string.pref_key__touch_custom_action_) + position, 1);
		}
		// Every slot other than 0 defaults to action 0, which getTouchCustomActionTitle shows as
		// the none title.
		return getIntByKey(context.getString(R.string.pref_key__touch_custom_action_) + position, 0);
	}

	public String getTouchCustomActionTitle(int position) {
		// Goes through getTouchCustomAction, so a slot's default action also gets a title; numbers
		// 0 to 9 each map to one string resource, and any other stored number gives an empty
		// string.
		int action = getTouchCustomAction(position);

		switch (action) {
			case 0:
				return Application.getInstance2().getString(R.string.settings_touch_custom_action_none);

			case 1:
				return Application.getInstance2().getString(R.string.settings_touch_custom_action_open_menu);

			case 2:
				return Application.getInstance2().getString(R.string.touch_panel_home);

			case 3:
				return Application.getInstance2().getString(R.string.settings_touch_custom_action_back);

			case 4:
				return Application.getInstance2().getString(R.string.touch_panel_recent);

			case 5:
				return Application.getInstance2().getString(R.string.touch_panel_notification);

			case 6:
				return Application.getInstance2().getString(R.string.pref_title__control_center);

			case 7:
				return Application.getInstance2().getString(R.string.touch_panel_devices_power);

			case 8:
				return Application.getInstance2().getString(R.string.touch_panel_devices_screenshot);

			case 9:
				return Application.getInstance2().getString(R.string.touch_panel_devices_lock);

			default:
				return "";
		}
	}

	public void setTouchCustomAction(int position, int action) {
		putIntByKey(context.getString(R.string.pref_key__touch_custom_action_) + position, action);
	}

	/**
	 * 0 = the touch panel's back and recents buttons perform the global action. Nothing stores
	 * another value yet.
	 */
	public int getTouchActionMode() {
		// Uses a literal key through getIntByKey instead of a string resource, unlike the other
		// settings here.
		return getIntByKey("touch_action_mode", 0);
	}

	public float getTouchPanelAlpha() {
		return getFloat(R.string.pref_key__touch_panel_alpha, 100.0f);
	}

	public void setApplockPin4digit(boolean value) {
		putBoolean(R.string.pref_key__applock_pin_4digit, value);
	}

	public boolean isApplockPin4digit() {
		return getBoolean(R.string.pref_key__applock_pin_4digit, false);
	}

	public void setStyleAppLock(int value) {
		putInt(R.string.pref_key__style_app_lock, value);
	}

	public int getStyleAppLock() {
		return getInt(R.string.pref_key__style_app_lock, -1);
	}

	public void setLcPin4digit(boolean value) {
		putBoolean(R.string.pref_key__lc_pin_4digit, value);
	}

	public boolean isLcPin4digit() {
		return getBoolean(R.string.pref_key__lc_pin_4digit, false);
	}

	public void setOnOffAnnoying(boolean value) {
		putBoolean(R.string.pref_key__on_off_annoying, value);
	}

	public boolean isOnOffAnnoying() {
		return getBoolean(R.string.pref_key__on_off_annoying, false);
	}

	public void setPassAppLock(String value) {
		putString(R.string.pref_key__pass_app_lock, value);
	}

	public String getPassAppLock() {
		return getString(R.string.pref_key__pass_app_lock, "");
	}

	public void setAppLockUsingFingerprint(int value) {
		putInt(R.string.pref_key__app_lock_using_fingerprint, value);
	}

	public int getAppLockUsingFingerprint() {
		return getInt(R.string.pref_key__app_lock_using_fingerprint, -1);
	}

	public float getTouchAlpha() {
		return getFloat(R.string.pref_key__touch_alpha, 100.0f);
	}

	public void setTouchAnimation(boolean value) {
		putBoolean(R.string.pref_key__touch_animation, value);
	}

	public boolean isTouchAnimation() {
		return getBoolean(R.string.pref_key__touch_animation, true);
	}

	public void setAppDefault(int position, String packageName) {
		// Keyed per position like the touch slots; an unused position reads as an empty string.
		putStringByKey(context.getString(R.string.pref_key__app_default_) + position, packageName);
	}

	public String getAppDefault(int position) {
		return getStringByKey(context.getString(R.string.pref_key__app_default_) + position, "");
	}

	public void setHomeBarTimeShow(int value) {
		putInt(R.string.pref_key__home_bar_time_show, value);
	}

	public int getHomeBarTimeShow() {
		return getInt(R.string.pref_key__home_bar_time_show, 0);
	}

	public void setHomeBarVibrate(boolean value) {
		putBoolean(R.string.pref_key__home_bar_vibrate, value);
	}

	public boolean isHomeBarVibrate() {
		return getBoolean(R.string.pref_key__home_bar_vibrate, true);
	}

	public void setHomeBarShadow(boolean value) {
		putBoolean(R.string.pref_key__home_bar_shadow, value);
	}

	public boolean isHomeBarShadow() {
		return getBoolean(R.string.pref_key__home_bar_shadow, true);
	}

	public int getStyleHomeBar() {
		return getInt(R.string.pref_key__style_home_bar, 0);
	}

	public void setStyleHomeBar(int value) {
		putInt(R.string.pref_key__style_home_bar, value);
	}

	public void setStatusDialogRate(int value) {
		putInt(R.string.pref_key_status_dialog_rate, value);
	}

	public int getStatusDialogRate() {
		return getInt(R.string.pref_key_status_dialog_rate, 0);
	}

	public void incrementStatusDialogRate() {
		int tmp = getStatusDialogRate() + 1;
		// Goes through the setter, so the stored count rises by one from a starting value of 0.
		setStatusDialogRate(tmp);
	}

	public void setFirstCategoryApps(boolean value) {
		putBoolean(R.string.pref_key_is_first_category_apps, value);
	}

	public boolean isFirstCategoryApps() {
		return getBoolean(R.string.pref_key_is_first_category_apps, true);
	}

	public void setFirstHelpSwipe(boolean value) {
		putBoolean(R.string.pref_key_first_help_swipe, value);
	}

	public boolean isFirstHelpSwipe() {
		return getBoolean(R.string.pref_key_first_help_swipe, true);
	}

	public void setToastPopupAppItem(int value) {
		putInt(R.string.pref_key__toast_popup_app_item, value);
	}

	public int getToastPopupAppItem() {
		return getInt(R.string.pref_key__toast_popup_app_item, 0);
	}

	public void setFirstAddDock(boolean value) {
		putBoolean(R.string.pref_key_is_first_add_dock, value);
	}

	public boolean isFirstAddDock() {
		return getBoolean(R.string.pref_key_is_first_add_dock, true);
	}

	public boolean isUse24hTimeFormat() {
		// Until a choice is stored, this follows the system 24-hour setting, so a system change
		// alters the result only while nothing is stored.
		return getBoolean(R.string.pref_key__use_24h_time_format, DateFormat.is24HourFormat(Application.getInstance2()));
	}

	public void setUse24hTimeFormat(boolean value) {
		putBoolean(R.string.pref_key__use_24h_time_format, value);
	}

	public void setWeatherUnits(int value) {
		putInt(R.string.pref_key__weather_units, value);
	}

	public int getWeatherUnits() {
		return getInt(R.string.pref_key__weather_units, 0);
	}

	public void setShowBatteryPercent(boolean value) {
		putBoolean(R.string.pref_key__show_battery_percent, value);
	}

	public boolean isShowBatteryPercent() {
		return getBoolean(R.string.pref_key__show_battery_percent, true);
	}

	public float getSmallSpacing() {
		// Returns a fifth of the dimension resource's size in pixels, as a float.
		return Application.getInstance2().getResources().getDimension(R.dimen._44ssp) / 5;
	}

	public int getScaledIconSize() {
		// The cast truncates: the default icon size 135 gives 135 * 0.93 = 125.55, returned as
		// 125.
		return (int) (getIconSize() * 0.93f);
	}

	/**
	 * Splits the width left after the icon columns into columns + 1 gaps and halves each gap,
	 * using integer division. With a 1080 px screen, 4 columns and icon size 135: 1080 - 540 =
	 * 540, 540 / 5 = 108, 108 / 2 = 54. If columns times icon size exceeds the screen width, the
	 * result is negative.
	 */
	public int getPaddingHorizontal() {
		int screenWidth = BaseApplication.getInstance().getScreenWidth();
		int desktopPaddingHorizontal = getDesktopColumns() * getIconSize();
		int spaceWidth = screenWidth - desktopPaddingHorizontal;
		return (spaceWidth / (getDesktopColumns() + 1) / 2);
	}

	public int getPaddingVertical() {
		// Five sixths of the horizontal padding with integer division: 54 gives 270 / 6 = 45.
		return getPaddingHorizontal() * 5 / 6;
	}

	public int getWeatherDelayTime() {
		return getInt(R.string.pref_key__weather_delay_time, 60);
	}

	public void setWeatherDelayTime(int value) {
		putInt(R.string.pref_key__weather_delay_time, value);
	}

	public boolean isWeatherForceUpdate() {
		return getBoolean(R.string.pref_key__weather_force_update, false);
	}

	public void setWeatherForceUpdate(boolean value) {
		putBoolean(R.string.pref_key__weather_force_update, value);
	}

	public LocationWeather getLocationWeather() {
		// Looks up the weather record by the stored location key. When none matches, the key is
		// reset to 1 and record 1 is looked up instead, which still returns null if that record is
		// absent.
		LocationWeather locationWeather = Application.getInstance2().database.getLocationWeather(getLocationLastLong());
		if (locationWeather == null) {
			setLocationLastLong("1");
			locationWeather = Application.getInstance2().database.getLocationWeather("1");
		}
		return locationWeather;
	}

	public void setLocationLastLong(String value) {
		putString(R.string.pref_key__location_last_long, value);
	}

	public String getLocationLastLong() {
		// The default 1 matches the fallback key used by getLocationWeather.
		return getString(R.string.pref_key__location_last_long, "1");
	}

	public void setLsSystem(boolean value) {
		putBoolean(R.string.pref_key_ls_system, value);
	}

	public boolean isLsSystem() {
		return getBoolean(R.string.pref_key_ls_system, false);
	}

	public void setEnableCcExt(boolean value) {
		putBoolean(R.string.pref_key_enable_cc_ext, value);
	}

	public boolean isEnableCcExt() {
		return getBoolean(R.string.pref_key_enable_cc_ext, true);
	}

	public void setCcExtHome(boolean value) {
		putBoolean(R.string.pref_key_cc_ext_home, value);
	}

	public boolean isCcExtHome() {
		return getBoolean(R.string.pref_key_cc_ext_home, true);
	}

	public void setLockScreenEnabled(boolean value) {
		putBoolean(R.string.pref_key__lock_screen_enable, value);
	}

	public boolean isLockScreenEnable() {
		return getBoolean(R.string.pref_key__lock_screen_enable, true);
	}

	public void setDarkWallpaper(boolean value) {
		putBoolean(R.string.pref_key__dark_wallpaper, value);
	}

	public boolean isDarkWallpaper() {
		return getBoolean(R.string.pref_key__dark_wallpaper, true);
	}

	public void setLockScreenSecurityStyle(int value) {
		putInt(R.string.pref_key__lock_screen_security_style, value);
	}

	public int getLockScreenSecurityStyle() {
		int tmp = getInt(R.string.pref_key__lock_screen_security_style, -1);
		// Only 0 and 1 pass through; nothing stored and any other stored value both come back as
		// -1.
		if (tmp == 0 || tmp == 1) return tmp;
		else return -1;
	}

	public void setLockScreenSecurityEnabled(boolean value) {
		putBoolean(R.string.pref_key__lock_screen_security_enable, value);
	}

	public boolean isLockScreenSecurityEnable() {
		return getBoolean(R.string.pref_key__lock_screen_security_enable, false);
	}

	@SuppressLint("ApplySharedPref")
	public void setQueueRestart(boolean value) {
		// Writes through prefs directly with commit, which stores the value before returning
		// rather than in the background like apply; the lint suppression above covers this call.
		prefs.edit()
			.putBoolean(context.getString(R.string.pref_key__queue_restart), value)
			.commit();
	}

	public boolean isQueueRestart() {
		return getBoolean(R.string.pref_key__queue_restart, false);
	}

	public int getMoreApp(String packageName) {
		// Per-package counter keyed by the prefix plus the package name; a package never counted
		// reads 0.
		return getIntByKey(context.getString(R.string.pref_key__more_app_) + packageName, 0);
	}

	public void incrementMoreApp(String packageName) {
		// The first call for a package stores 1.
		int num = getMoreApp(packageName) + 1;
		putIntByKey(context.getString(R.string.pref_key__more_app_) + packageName, num);
	}

	public void setPositionWallpaperLs(int position) {
		putInt(R.string.pref_key_position_wallpaper_ls, position);
	}

	public boolean consumeHelpCc() {
		// Read-then-clear: returns true on the first call and false on every later one, because
		// false is written whatever was read.
		boolean result = getBoolean(R.string.pref_key_help_cc, true);
		putBoolean(R.string.pref_key_help_cc, false);
		return result;
	}

	public long getTimeLastPopupSplash() {
		return getLong(R.string.pref_key_time_last_popup_splash, 0);
	}

	public void setTimeLastPopupSplash(long value) {
		putLong(R.string.pref_key_time_last_popup_splash, value);
	}

	public boolean isRateAppEnabled() {
		// Returns false without reading any stored value.
		return false;
	}

	public boolean isAdsEnabled() {
		// Also a constant false.
		return false;
	}

	public boolean isFirstShowHomeBar() {
		return getBoolean(R.string.pref_key__first_show_home_bar, true);
	}

	public void setFirstShowHomeBar(boolean value) {
		putBoolean(R.string.pref_key__first_show_home_bar, value);
	}

	public boolean consumeFirstResizeWidget(int appWidgetId) {
		// Same read-then-clear pattern as consumeHelpCc, but per widget id, so each widget gets
		// true once.
		boolean result = getBooleanByKey(BaseApplication.getInstance().getString(R.string.pref_key_first_resize_widget_) + appWidgetId, true);
		putBooleanByKey(BaseApplication.getInstance().getString(R.string.pref_key_first_resize_widget_) + appWidgetId, false);
		return result;
	}

	public boolean incrementFlashlightCameraOk() {
		int cameraOk = getInt(R.string.pref_key_lockscreen_help_flashlight_camera_ok, 0);
		putInt(R.string.pref_key_lockscreen_help_flashlight_camera_ok, cameraOk + 1);
		// Compares the count from before this call: stored 0 and 1 return true, and from the third
		// call on it returns false while the count keeps growing.
		return cameraOk < 2;
	}

	public boolean incrementFlashlightCameraCancel() {
		int cameraOk = getInt(R.string.pref_key_lockscreen_help_flashlight_camera_cancel, 0);
		putInt(R.string.pref_key_lockscreen_help_flashlight_camera_cancel, cameraOk + 1);
		// Same as the ok counter but with a limit of 3, so the first three calls return true.
		return cameraOk < 3;
	}

	public void resetLockscreenHelpFlashlight() {
		// Zeroes both counters, so each starts returning true again.
		putInt(R.string.pref_key_lockscreen_help_flashlight_camera_ok, 0);
		putInt(R.string.pref_key_lockscreen_help_flashlight_camera_cancel, 0);
	}

	public boolean canShowSwipeToMoreWidgets() {
		// True while fewer than two increments are stored, that is for counts 0 and 1.
		return getInt(R.string.pref_key__swipe_to_more_widgets, 0) < 2;
	}

	public void incrementSwipeToMoreWidgets() {
		putInt(R.string.pref_key__swipe_to_more_widgets, (getInt(R.string.pref_key__swipe_to_more_widgets, 0) + 1));
	}

	public boolean isSettingsFaqSmn() {
		return getBoolean(R.string.pref_key_settings_faq_smn, true);
	}

	public void disableSettingsFaqSmn() {
		putBoolean(R.string.pref_key_settings_faq_smn, false);
	}

	public boolean canShowLsDialog() {
		int num = getInt(R.string.pref_key_ls_dialog_show, 0);
		// True while fewer than three increments are stored.
		return num < 3;
	}

	public void incrementLsDialogShow() {
		int tmp = getInt(R.string.pref_key_ls_dialog_show, 0) + 1;
		putInt(R.string.pref_key_ls_dialog_show, tmp);
	}

	public void setContentPasscode(String value) {
		putString(R.string.pref_key__content_passcode, value);
	}

	public String getContentPasscode() {
		return getString(R.string.pref_key__content_passcode, "");
	}

	public void setSmchildAddWidgetDefault(int id) {
		putInt(R.string.pref_key_smchild_add_widget_default, id);
	}

	public int consumeSmchildAddWidgetDefault(boolean clear) {
		// Always returns the value read before any write. When clear is true, the stored value is
		// then raised by one, so 0 is returned and 1 stored; when clear is false, storage is left
		// alone.
		int smchild = getInt(R.string.pref_key_smchild_add_widget_default, 0);
		if (clear) {
			putInt(R.string.pref_key_smchild_add_widget_default, smchild + 1);
		}
		return smchild;
	}
}
