/*
 * Robolectric tests that open each settings screen by tapping its row on the Settings hub, drive
 * one control, and then check the value stored in AppSettings or AppStateManager, or its effect on
 * a Home built afterwards. setUp resets the singletons and installs two launchable apps, so every
 * test starts from the same state. open() chains hub(), a row click, started() and buildActivity,
 * so each screen is built from the very intent the hub produced. Because the main looper is
 * paused, idle() and waitFor() must run the posted work that clicks, dialogs and adapters depend
 * on before any assertion. Several tests build Home through home() and inspect its views, touch
 * handling or drawn pixels.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.base.activity.UpgradePremiumActivity;
import com.alnolor.base.dao.BaseTypeface;
import com.launcher.launcher2022.R;
import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.ControlCenterItem;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.ItemStateStore;
import com.ralrefen.openlauncher.util.ItemStates;
import com.ralrefen.openlauncher.util.InstalledApps;
import com.ralrefen.openlauncher.util.Singletons;
import com.ralrefen.openlauncher.util.Views;
import com.ralrefen.openlauncher.widget.CellLayout;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.launcher.helper.AppSettings;
import app.launcher.helper.AppStateManager;
import app.launcher.helper.SplashSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each settings screen opened from its row of the Settings hub, as the user reaches it, with one
 * of its controls changing the setting the launcher reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsScreensTest {
    /**
     * Package names of the two apps installed in setUp; tests find them through AppManager or
     * locate their desktop icons by these names.
     */
    private static final String NOTES = "com.example.notes";
    private static final String PHOTOS = "com.example.photos";

    private Context context;
    private ShadowPackageManager packageManager;

    @Before
    public void setUp() throws Exception {
        // Called first, so the timestamp write and the installs below are made after it.
        Singletons.reset();
        // the hub's more-apps popup (from the served config) was just shown: it waits
        AppSettings.getInstance().setTimeLastPopupSplash(System.currentTimeMillis());
        // The application context's package manager is shadowed so tests can register apps and
        // extra intent filters.
        context = RuntimeEnvironment.getApplication();
        packageManager = shadowOf(context.getPackageManager());
        // Both apps get no extra role; the hide-apps and font tests depend on them being present.
        install(NOTES, null);
        install(PHOTOS, null);
    }

    /**
     * A launchable app; with an extra filter it also answers that intent (a default-app role).
     */
    private void install(String packageName, IntentFilter role) {
        // The role filter is added to the same main component that install returned, so the app is
        // both launchable and answers the role intent.
        ComponentName main = InstalledApps.install(context, packageName, null);
        if (role != null) {
            packageManager.addIntentFilterForActivity(main, role);
        }
    }

    /**
     * With the paused looper, work a click posts (dialogs, adapter updates, delayed runnables)
     * only runs when the looper is idled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about five seconds, idling between polls so
        // work that posts its result back to the main thread can land; the final assert fails with
        // "timed out" if the condition is still false.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The first activity the given one started that is of the wanted class (the hub may also put
     * up its own popups).
     */
    public static Intent started(Activity from, Class<?> wanted) {
        Intent next;
        // getNextStartedActivity consumes the queue, so intents of other classes seen before the
        // match are dropped and cannot be found by a later call.
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(wanted.getName())) {
                return next;
            }
        }
        // Reached only when the queue is drained without any started activity of the wanted class.
        throw new AssertionError(wanted.getSimpleName() + " was not started");
    }

    private SettingsActivity hub() {
        // setup() drives create, start, resume and makes the hub visible, so its rows are laid out
        // and clickable.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Taps the row on the Settings hub and starts the screen it opened.
     */
    private <T extends Activity> T open(int row, Class<T> screen) {
        SettingsActivity settings = hub();
        // The click only records the start intent in the shadow; nothing is launched until the
        // screen is built from that intent on the next line, which keeps any extras the hub added.
        settings.findViewById(row).performClick();
        T activity = Robolectric.buildActivity(screen, started(settings, screen)).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Scrolling and idling let the list lay out and bind the position; without it
        // findViewHolderForAdapterPosition returns null for rows off screen, and the assertion
        // names the missing position.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder;
    }

    private static boolean checked(Activity activity, int id) {
        // The id must name a CompoundButton such as a checkbox or switch; any other view fails
        // with a ClassCastException.
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    /**
     * Home as the launcher starts it once the onboarding is done.
     */
    private static ActivityController<Home> home() {
        SplashSettings.getInstance().resetFirstSplash();
        // Clears the static widget host that an earlier Home in the same process may have left
        // before a new Home is built.
        Home.appWidgetHost = null;
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        idle();
        return controller;
    }

    private static View desktopIcon(Home home, String packageName) {
        // Scans every page and every cell and returns the first view whose tag is an Item with the
        // given package, or null when no page holds an icon for it.
        for (CellLayout page : home.desktop.getPages()) {
            for (View view : page.getAllCells()) {
                if (view.getTag() instanceof Item && packageName.equals(((Item) view.getTag()).getPackageName())) {
                    return view;
                }
            }
        }
        return null;
    }

    private static Bitmap draw(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out;
        // createBitmap rejects a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void desktopGridAndLabels() {
        SettingsDesktop desktop = open(R.id.activity_settings_desktop, SettingsDesktop.class);
        // The current value is read first so the assertion checks a toggle whatever the default
        // is.
        boolean labels = AppSettings.getInstance().isDesktopShowLabel();
        desktop.findViewById(R.id.activity_settings_desktop_labels).performClick();
        assertEquals(!labels, AppSettings.getInstance().isDesktopShowLabel());

        desktop.findViewById(R.id.activity_settings_desktop_size_columns).performClick();
        // The column picker is a framework AlertDialog; its NumberPicker is found by walking the
        // dialog's decor view.
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker numbers = (NumberPicker) Views.find(picker.getWindow().getDecorView(), v -> v instanceof NumberPicker);
        // The picker only offers 3 to 6 columns.
        assertEquals(3, numbers.getMinValue());
        assertEquals(6, numbers.getMaxValue());
        // Choosing 5 within the 3 to 6 range and confirming both stores the column count and sets
        // the restart flag, and the row's summary text then ends with " 5".
        numbers.setValue(5);
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(5, AppSettings.getInstance().getDesktopColumns());
        assertTrue(AppSettings.getInstance().isQueueRestart());
        assertTrue(((TextView) desktop.findViewById(R.id.activity_settings_desktop_size_columns_tv_ext)).getText().toString().endsWith(" 5"));
    }

    @Test
    public void desktopBackgroundAndFullScreenReachHome() {
        // Fullscreen is forced off first so the single click below turns it on.
        AppSettings.getInstance().setDesktopFullscreen(false);
        SettingsDesktop desktop = open(R.id.activity_settings_desktop, SettingsDesktop.class);
        desktop.findViewById(R.id.activity_settings_desktop_full_screen).performClick();
        desktop.findViewById(R.id.activity_settings_desktop_background).performClick();
        idle();
        // The colour picker is a fragment added under an empty tag; onColorChanged only sets the
        // pending colour, which is stored when the positive button is clicked.
        ColorPickerDialog picker = (ColorPickerDialog) desktop.getSupportFragmentManager().findFragmentByTag("");
        picker.onColorChanged(0xFF336699);
        ((androidx.appcompat.app.AlertDialog) picker.getDialog()).getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Home is built after the change so it reads the new background colour and fullscreen flag
        // on creation; each system UI bit is masked out and checked on its own.
        Home home = home().get();
        assertEquals(0xFF336699, ((ColorDrawable) home.clDesktop.getBackground()).getColor());
        int flags = home.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, flags & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Test
    public void pageEffectIsChosenFromTheList() {
        SettingsTransformer transformer = open(R.id.activity_settings_transformer, SettingsTransformer.class);
        RecyclerView effects = transformer.findViewById(R.id.activity_settings_transformer_rcView);
        // The list has one row per entry of ItemStates.items, and clicking row 2 stores 2, so the
        // row position and the stored effect are the same number.
        assertEquals(ItemStates.items.length, effects.getAdapter().getItemCount());
        row(effects, 2).itemView.performClick();
        assertEquals(2, AppSettings.getInstance().getEffectDesktop());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fontIsFavouritedAndUsedOnHomesLabels() {
        ActivityController<Home> home = home();
        // The NOTES icon is drawn before the font changes; Home is then paused and stopped, as
        // when another activity covers it.
        Bitmap before = draw(desktopIcon(home.get(), NOTES));
        home.pause().stop();
        SettingsFonts fonts = open(R.id.activity_settings_fonts, SettingsFonts.class);
        RecyclerView list = fonts.findViewById(R.id.activity_settings_fonts_rcView);
        // Row 0 is the font in use; row 1 is another one.
        row(list, 1).itemView.findViewById(R.id.activity_settings_fonts_item_ivFavorite).performClick();
        // The star tap and the row tap are separate: the first marks the style as a favourite
        // under its enum name, the second starts the detail screen with the style as its "style"
        // extra.
        row(list, 1).itemView.performClick();
        Intent detailIntent = started(fonts, SettingsFontsDetail.class);
        BaseTypeface.STYLE style = (BaseTypeface.STYLE) detailIntent.getSerializableExtra("style");
        assertTrue(AppStateManager.getInstance().isFavoriteFont(style.name()));

        SettingsFontsDetail detail = Robolectric.buildActivity(SettingsFontsDetail.class, detailIntent).setup().get();
        detail.findViewById(R.id.activity_settings_fonts_detail_tvUse).performClick();
        assertEquals(style.name(), AppStateManager.getInstance().getFontName());
        // Tapping Use stores the font name and shows a restart dialog; confirming it finishes the
        // detail screen and starts Home, whose intent is picked up below.
        androidx.appcompat.app.AlertDialog restart = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        restart.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(detail.isFinishing());
        // Home comes back to the front and is rebuilt: its labels are drawn in the font
        home.newIntent(started(detail, Home.class)).restart().resume();
        idle();
        // The icon is looked up through the static Home.instance after the restart; differing
        // pixels from the first drawing show the label was redrawn in the new font.
        assertFalse(before.sameAs(draw(desktopIcon(Home.instance, NOTES))));
    }

    @Test
    public void notificationCenterIsSwitchedOff() {
        SettingsNotificationCenter center = open(R.id.activity_settings_notification_center, SettingsNotificationCenter.class);
        boolean enabled = AppSettings.getInstance().isEnableNotificationCenter();
        center.findViewById(R.id.activity_settings_notification_center_swEnable).performClick();
        assertEquals(!enabled, AppSettings.getInstance().isEnableNotificationCenter());
    }

    @Test
    public void controlCenterTileIsRemovedAndSaved() {
        SettingsControlCenter center = open(R.id.activity_settings_control_center, SettingsControlCenter.class);
        Application app = (Application) context;
        RecyclerView tiles = center.findViewById(R.id.activity_settings_cc_rcView);
        int before = tiles.getAdapter().getItemCount();
        assertTrue(before > 0);
        // The first enabled tile is read from the database before removal so its id can be checked
        // as absent after saving.
        ControlCenterItem first = app.database.getEnabledControlCenterItems().get(0);
        // Removing a tile changes the adapter at once, while the database keeps the old list until
        // back is pressed and the save dialog is confirmed.
        row(tiles, 0).itemView.findViewById(R.id.activity_settings_cc_item_ivAction).performClick();
        assertEquals(before - 1, tiles.getAdapter().getItemCount());

        center.onBackPressed();
        androidx.appcompat.app.AlertDialog save = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        save.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        List<ControlCenterItem> saved = app.database.getEnabledControlCenterItems();
        assertEquals(before - 1, saved.size());
        for (ControlCenterItem item : saved) {
            // Tiles are compared by id because the saved list holds objects read again from the
            // database.
            assertFalse(item.getId() == first.getId());
        }
    }

    @Test
    public void controlCenterRefusesATileOverTheLimit() {
        SettingsControlCenter center = open(R.id.activity_settings_control_center, SettingsControlCenter.class);
        RecyclerView tiles = center.findViewById(R.id.activity_settings_cc_rcView);
        RecyclerView more = center.findViewById(R.id.activity_settings_cc_rcMore);
        // Fill the panel from the "more" list up to its limit, then one more.
        for (int i = 0; i < 20 && tiles.getAdapter().getItemCount() < 12 && more.getAdapter().getItemCount() > 0; i++) {
            row(more, 0).itemView.findViewById(R.id.activity_settings_cc_item_ivAction).performClick();
        }
        // When the spare tiles run out before the limit is reached, the refusal check is skipped.
        if (more.getAdapter().getItemCount() > 0) {
            int left = more.getAdapter().getItemCount();
            row(more, 0).itemView.findViewById(R.id.activity_settings_cc_item_ivAction).performClick();
            // A refused tile shows the toast and leaves both lists at their counts from before the
            // tap.
            assertEquals(center.getString(R.string.control_center_settings_max_8), ShadowToast.getTextOfLatestToast());
            assertEquals(left, more.getAdapter().getItemCount());
            assertEquals(12, tiles.getAdapter().getItemCount());
        }
    }

    @Test
    public void controlCenterListsStackUnderTheirHeading() {
        SettingsControlCenter center = open(R.id.activity_settings_control_center, SettingsControlCenter.class);
        RecyclerView tiles = center.findViewById(R.id.activity_settings_cc_rcView);
        View heading = center.findViewById(R.id.activity_settings_cc_tvMore);
        RecyclerView more = center.findViewById(R.id.activity_settings_cc_rcMore);
        // The heading sits right under the last enabled tile, the more tiles right under it, then
        // the switches.
        View lastTile = row(tiles, tiles.getAdapter().getItemCount() - 1).itemView;
        // The last tile's bottom is measured inside the tiles list, so tiles.getTop() is added
        // before comparing it with the heading's top.
        assertEquals(tiles.getTop() + lastTile.getBottom(), heading.getTop());
        assertEquals(heading.getBottom(), more.getTop());
        assertEquals(more.getBottom(), center.findViewById(R.id.rlEnableCCExt).getTop());
    }

    @Test
    public void othersClockAndBatteryPercent() {
        SettingsOthers others = open(R.id.activity_settings_other, SettingsOthers.class);
        // Each switch is read before its click so both checks are toggles against whatever the
        // default is.
        boolean clock = AppSettings.getInstance().isUse24hTimeFormat();
        others.findViewById(R.id.activity_settings_others_time_format).performClick();
        assertEquals(!clock, AppSettings.getInstance().isUse24hTimeFormat());
        boolean battery = AppSettings.getInstance().isShowBatteryPercent();
        others.findViewById(R.id.activity_settings_others_battery_percent).performClick();
        assertEquals(!battery, AppSettings.getInstance().isShowBatteryPercent());
    }

    @Test
    public void searchBarSwitchedOffLeavesTheSwipeDownWithoutSearch() {
        Home home = home().get();
        // A drag 300 pixels down from a third of the height at mid width; with the search bar on,
        // this gesture shows Home's search, and hideSearch closes it so the second drag starts
        // from the same state.
        float x = home.desktop.getWidth() / 2f;
        float y = home.desktop.getHeight() / 3f;
        Views.touch(home.desktop, MotionEvent.ACTION_DOWN, x, y);
        Views.touch(home.desktop, MotionEvent.ACTION_MOVE, x, y + 300);
        Views.touch(home.desktop, MotionEvent.ACTION_UP, x, y + 300);
        assertEquals(View.VISIBLE, home.findViewById(R.id.activity_home_search).getVisibility());
        home.hideSearch();

        // The same Home stays alive while the settings screen opens and reads the new setting on
        // the next drag, without being rebuilt.
        SettingsOthers others = open(R.id.activity_settings_other, SettingsOthers.class);
        others.findViewById(R.id.activity_settings_swipe_search_bar).performClick();
        assertFalse(AppSettings.getInstance().isEnableSearchBar());
        Views.touch(home.desktop, MotionEvent.ACTION_DOWN, x, y);
        Views.touch(home.desktop, MotionEvent.ACTION_MOVE, x, y + 300);
        Views.touch(home.desktop, MotionEvent.ACTION_UP, x, y + 300);
        assertEquals(View.GONE, home.findViewById(R.id.activity_home_search).getVisibility());
    }

    @Test
    public void homeBarStyleAndShadow() {
        SettingsHomeBar homeBar = open(R.id.activity_settings_home_bar, SettingsHomeBar.class);
        // The style checkboxes act as one group: checking style 2 stores 2 and unchecks style 0;
        // the time checkbox likewise stores 4.
        homeBar.findViewById(R.id.activity_settings_home_bar_style2_cb).performClick();
        assertEquals(2, AppSettings.getInstance().getStyleHomeBar());
        assertTrue(checked(homeBar, R.id.activity_settings_home_bar_style2_cb));
        assertFalse(checked(homeBar, R.id.activity_settings_home_bar_style0_cb));
        homeBar.findViewById(R.id.activity_settings_home_bar_time4_cb).performClick();
        assertEquals(4, AppSettings.getInstance().getHomeBarTimeShow());
        boolean shadow = AppSettings.getInstance().isHomeBarShadow();
        homeBar.findViewById(R.id.activity_settings_home_bar_shadow_cb).performClick();
        assertEquals(!shadow, AppSettings.getInstance().isHomeBarShadow());
        // The overlay service is told to draw the bar again.
        Intent redraw = shadowOf(homeBar).getNextStartedService();
        assertNotNull(redraw);
    }

    @Test
    public void assistiveTouchCustomActionsStayLockedWhenUnpaid() {
        SettingsTouch touch = open(R.id.activity_settings_touch, SettingsTouch.class);
        boolean enabled = AppStateManager.getInstance().isTouchEnabled();
        touch.findViewById(R.id.activity_settings_touch_swEnable).performClick();
        assertEquals(!enabled, AppStateManager.getInstance().isTouchEnabled());

        // A fresh state is not premium, so the custom action opens the premium dialog instead of
        // the select screen; the loop drains every started intent and checks none is that screen.
        assertFalse(AppStateManager.getInstance().isPremium());
        touch.findViewById(R.id.activity_settings_touch_custom_action_single).performClick();
        androidx.appcompat.app.AlertDialog premium = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(premium.isShowing());
        Intent next = shadowOf(touch).getNextStartedActivity();
        while (next != null) {
            assertFalse(next.getComponent().getClassName().equals(SettingsTouchSelectAction.class.getName()));
            next = shadowOf(touch).getNextStartedActivity();
        }
        // The dialog's positive button leads to UpgradePremiumActivity; started() throws if it was
        // not started.
        premium.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        started(touch, UpgradePremiumActivity.class);
    }

    @Test
    public void weatherUnitsAreChosen() {
        SettingsWeather weather = open(R.id.activity_settings_weather, SettingsWeather.class);
        weather.findViewById(R.id.activity_settings_weather_units).performClick();
        androidx.appcompat.app.AlertDialog units = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = units.getListView();
        // Item 1 of the units list stores 1 and the row's message shows the Fahrenheit string.
        shadowOf(choices).performItemClick(1);
        idle();
        assertEquals(1, AppSettings.getInstance().getWeatherUnits());
        assertEquals(weather.getString(R.string.settings_weather_units_f),
                ((TextView) weather.findViewById(R.id.activity_settings_weather_units_tvMsg)).getText().toString());
    }

    @Test
    public void wallpaperPreviewOffersLockHomeOrBoth() {
        WallpaperActivity wallpapers = open(R.id.activity_settings_wallpaper, WallpaperActivity.class);
        RecyclerView grid = wallpapers.findViewById(R.id.wallpaper_activity_rcView);
        // The grid has one cell per WallpaperResources entry; tapping cell 1 passes 1 as the
        // "position" extra, and the default of -1 would show a missing extra.
        assertEquals(com.ralrefen.openlauncher.util.WallpaperResources.wallpapers.length, grid.getAdapter().getItemCount());
        row(grid, 1).itemView.performClick();
        Intent previewIntent = started(wallpapers, WallpaperActivityPreview.class);
        assertEquals(1, previewIntent.getIntExtra("position", -1));

        // Applying goes through WallpaperManager, which this Robolectric cannot load on SDK 35
        // (its shadow needs android.app.wallpaper.WallpaperDescription), so the test stops at the
        // choice of target.
        WallpaperActivityPreview preview = Robolectric.buildActivity(WallpaperActivityPreview.class, previewIntent).setup().get();
        // The target panel stays hidden until Apply is tapped, and then shows the lock screen,
        // home screen and both options.
        assertEquals(View.GONE, preview.findViewById(R.id.wallpaper_activity_preview_dialog).getVisibility());
        preview.findViewById(R.id.wallpaper_activity_preview_tvApply).performClick();
        idle();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.wallpaper_activity_preview_dialog).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.wallpaper_activity_preview_dialog_tvLS).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.wallpaper_activity_preview_dialog_tvHS).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.wallpaper_activity_preview_dialog_tvBoth).getVisibility());
    }

    @Test
    public void hiddenAppLeavesTheList() throws Exception {
        SettingsHideApps hidden = open(R.id.activity_settings_hide_app, SettingsHideApps.class);
        // Nothing is hidden yet, so the chooser opens by itself.
        Intent selectIntent = null;
        // The chooser's start is awaited by polling with sleeps, as waitFor does, instead of being
        // read once.
        for (int i = 0; i < 500 && selectIntent == null; i++) {
            Thread.sleep(10);
            idle();
            selectIntent = shadowOf(hidden).getNextStartedActivity();
        }
        assertNotNull(selectIntent);
        assertEquals(SettingsHideAppsSelect.class.getName(), selectIntent.getComponent().getClassName());

        SettingsHideAppsSelect select = Robolectric.buildActivity(SettingsHideAppsSelect.class, selectIntent).setup().get();
        // The loading overlay goes away once the app list is filled, and only then are the rows
        // read.
        waitFor(() -> select.findViewById(R.id.flLoading).getVisibility() == View.GONE);
        RecyclerView apps = select.findViewById(R.id.activity_settings_hide_apps_select_rcView);
        App notes = AppManager.getInstance(context).findApp(NOTES);
        int position = -1;
        // Rows are matched on their first TextView against the NOTES label; the scan stops at the
        // first match, and clicking that row selects it.
        for (int i = 0; i < apps.getAdapter().getItemCount() && position < 0; i++) {
            RecyclerView.ViewHolder holder = row(apps, i);
            TextView label = (TextView) Views.find(holder.itemView, v -> v instanceof TextView);
            if (label != null && notes.getLabel().contentEquals(label.getText())) {
                position = i;
                holder.itemView.performClick();
            }
        }
        assertTrue("no row for " + NOTES, position >= 0);
        select.findViewById(R.id.activity_settings_hide_apps_select_tvApply).performClick();
        waitFor(select::isFinishing);
        // Apply stores the states keyed by each app's launch intent: Gone's ordinal for the
        // selected app, Visible's for the other.
        assertEquals(ItemStates.ItemState.Gone.ordinal(), ItemStateStore.get().getAppState(Item.toIntent(notes)));
        App photos = AppManager.getInstance(context).findApp(PHOTOS);
        assertEquals(ItemStates.ItemState.Visible.ordinal(), ItemStateStore.get().getAppState(Item.toIntent(photos)));

        // Home's search finds the other app but not the hidden one
        Home home = home().get();
        home.showSearch();
        EditText search = home.findViewById(R.id.activity_home_search_actionbar_et);
        search.setText(photos.getLabel());
        // Searching the other app's label yields exactly one result.
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.activity_home_search_rc)).getAdapter().getItemCount());
        search.setText(notes.getLabel());
        // Searching the hidden app's label hides the applications section altogether rather than
        // showing it empty.
        assertEquals(View.GONE, home.findViewById(R.id.activity_home_search_applications).getVisibility());
    }

    @Test
    public void systemLockScreenHelpOpensTheSystemSetting() {
        SettingsHelpDisableLS help = open(R.id.activity_settings_system_lock, SettingsHelpDisableLS.class);
        help.findViewById(R.id.activity_settings_help_disable_tvGo).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        // This is the value of the platform's set-new-password action.
        assertEquals("android.app.action.SET_NEW_PASSWORD", next.getAction());
    }

    @Test
    public void defaultDialerIsChosen() {
        // Both apps answer DIAL in the default category, so the chooser lists two rows; row 0 of
        // the roles list is stored at index 1 of getAppDefault, and as the row order is not fixed
        // either package is accepted.
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        install("com.example.dialer", dial);
        install("com.example.phone", dial);
        SettingsAppDefault defaults = open(R.id.activity_settings_app_default, SettingsAppDefault.class);
        RecyclerView roles = defaults.findViewById(R.id.activity_settings_app_default_rcView);
        row(roles, 0).itemView.performClick();
        RecyclerView choices = defaults.findViewById(R.id.activity_settings_app_default_rlChoose_rcView);
        assertEquals(2, choices.getAdapter().getItemCount());
        RecyclerView.ViewHolder second = row(choices, 1);
        second.itemView.performClick();
        String chosen = AppSettings.getInstance().getAppDefault(1);
        assertTrue(chosen.equals("com.example.dialer") || chosen.equals("com.example.phone"));
        assertTrue(AppSettings.getInstance().isQueueRestart());
        // the chooser leaves the list free for the next row
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, defaults.findViewById(R.id.activity_settings_app_default_rlChoose).getVisibility());
    }

    @Test
    public void lockScreenPinIsSet() {
        SettingsLockScreen lockScreen = open(R.id.activity_settings_lock_screen, SettingsLockScreen.class);
        lockScreen.findViewById(R.id.activity_settings_lock_screen_pin).performClick();
        SettingsPINActivity pin = Robolectric.buildActivity(SettingsPINActivity.class, started(lockScreen, SettingsPINActivity.class)).setup().get();
        View keyboard = pin.findViewById(R.id.activity_settings_pin_keyboard);
        pin.findViewById(R.id.activity_settings_pin_tvChange).performClick();
        // The keyboard may be in four or six digit mode, so the code length follows it.
        boolean four = ((com.ralrefen.openlauncher.customview.KeyBoardPIN) keyboard).getFourDigit();
        String code = four ? "2580" : "258025";
        // The code is entered twice, to set and to confirm it; the 300 ms idle lets the screen
        // move to the next step.
        for (int round = 0; round < 2; round++) {
            for (char c : code.toCharArray()) {
                // The digit character minus '0' indexes the id array, so '2' clicks ll2 and '0'
                // clicks ll0.
                keyboard.findViewById(new int[]{R.id.ll0, R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5, R.id.ll6, R.id.ll7, R.id.ll8, R.id.ll9}[c - '0']).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        }
        pin.findViewById(R.id.activity_settings_pin_btDone).performClick();
        assertEquals(code, AppSettings.getInstance().getContentPasscode());
        // A PIN is stored as security style 0; the pattern in the next test is stored as 1.
        assertEquals(0, AppSettings.getInstance().getLockScreenSecurityStyle());
        assertTrue(AppSettings.getInstance().isLockScreenSecurityEnable());
        assertEquals(four, AppSettings.getInstance().isLcPin4digit());
    }

    @Test
    public void lockScreenPatternIsSetAfterAMismatch() {
        SettingsLockScreen lockScreen = open(R.id.activity_settings_lock_screen, SettingsLockScreen.class);
        lockScreen.findViewById(R.id.activity_settings_lock_screen_pattern).performClick();
        SettingsPatternActivity patternScreen = Robolectric.buildActivity(SettingsPatternActivity.class, started(lockScreen, SettingsPatternActivity.class)).setup().get();
        idle();
        com.andrognito.patternlockview.PatternLockView pattern = patternScreen.findViewById(R.id.activity_settings_pattern_patternLockView);
        TextView message = patternScreen.findViewById(R.id.activity_settings_pattern_tvMsg);
        // Dots 6, 4, 2 run from bottom left through the centre to top right and are stored as
        // "642"; the bottom row 6, 7, 8 does not match, which keeps Done disabled until the first
        // pattern is drawn again.
        drawPattern(pattern, 6, 4, 2);
        assertEquals(patternScreen.getString(R.string.security_pattern_confirm), message.getText().toString());
        drawPattern(pattern, 6, 7, 8);
        assertEquals(patternScreen.getString(R.string.security_pattern_try_again), message.getText().toString());
        assertFalse(patternScreen.findViewById(R.id.activity_settings_pattern_btDone).isEnabled());
        drawPattern(pattern, 6, 4, 2);
        patternScreen.findViewById(R.id.activity_settings_pattern_btDone).performClick();
        assertEquals("642", AppSettings.getInstance().getContentPasscode());
        assertEquals(1, AppSettings.getInstance().getLockScreenSecurityStyle());
    }

    /**
     * Drags a finger over the given dots (row * 3 + column) of a laid-out 3x3 pattern view.
     */
    private static void drawPattern(com.andrognito.patternlockview.PatternLockView view, int... dots) {
        assertTrue("pattern view not laid out", view.getWidth() > 0 && view.getHeight() > 0);
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Dot 4 is column 1, row 1, giving x = width * 1.5 / 3, the centre; dot 6 is column 0,
            // row 2, giving x = width / 6 and y = height * 2.5 / 3.
            float x = view.getWidth() * (dots[i] % 3 + 0.5f) / 3f;
            float y = view.getHeight() * (dots[i] / 3 + 0.5f) / 3f;
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            // All events share the down time, with event times 10 ms apart; the up event comes 5
            // ms after the last move at the same point.
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 10, action, x, y, 0));
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 10 + 5, android.view.MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void resetClearsTheSettingsAndQueuesARestart() {
        // Non-default values are set first so the reset is visible; the reset is confirmed through
        // the dialog's negative button, after which the columns read 4 and the style 0.
        AppSettings.getInstance().setDesktopColumns(6);
        AppSettings.getInstance().setStyleHomeBar(2);
        SettingsActivity settings = hub();
        settings.findViewById(R.id.activity_settings_reset).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(4, AppSettings.getInstance().getDesktopColumns());
        assertEquals(0, AppSettings.getInstance().getStyleHomeBar());
        assertTrue(AppSettings.getInstance().isQueueRestart());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void supportAndLinkRowsFireTheirIntents() {
        SettingsActivity settings = hub();
        // Drains whatever the hub started on its own so the next intents read belong to the
        // clicked rows.
        while (shadowOf(settings).getNextStartedActivity() != null) {
            // the hub's own popups, if any
        }
        settings.findViewById(R.id.activity_settings_faq).performClick();
        assertEquals("https://launcher.example/faq.php", String.valueOf(nextStartedData(settings)));
        settings.findViewById(R.id.activity_settings_policy).performClick();
        assertEquals("https://launcher.example/policy/", String.valueOf(nextStartedData(settings)));
        settings.findViewById(R.id.activity_settings_share).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertNotNull(share);
        // Share is started wrapped in a chooser, so only the chooser action is checked.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    /**
     * Asserts that an activity was started and returns its data Uri, which String.valueOf turns
     * into "null" when absent so the comparison fails with a message.
     */
    private static Object nextStartedData(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next.getData();
    }

}
