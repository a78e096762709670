/*
 * Starts Home under Robolectric with two launchable packages installed and checks desktop
 * behaviour through Home's fields and methods. setUp resets the singletons, clears the static
 * widget host and any popup, installs the packages and marks onboarding done; tearDown resets the
 * singletons again. icon finds a package's view on the pages and then the dock. pickUp (edit mode
 * plus long click) and drop (DROP then DRAG_ENDED at a cell centre) stand in for a finger drag.
 * Several tests start Home a second time to see what was stored, and the main looper is idled
 * after each step.
 */
package com.ralrefen.openlauncher.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.launcher.launcher2022.R;
import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.DatabaseHelper;
import com.ralrefen.openlauncher.util.DragInfo;
import com.ralrefen.openlauncher.util.InstalledApps;
import com.ralrefen.openlauncher.util.ItemHelper;
import com.ralrefen.openlauncher.util.Singletons;
import com.ralrefen.openlauncher.widget.CellLayout;
import com.ralrefen.openlauncher.widget.LauncherIconView;
import com.ralrefen.openlauncher.widget.WidgetContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import app.launcher.helper.SplashSettings;

import java.time.Duration;

import static com.ralrefen.openlauncher.util.Views.find;
import static com.ralrefen.openlauncher.util.Views.popupRow;
import static com.ralrefen.openlauncher.util.Views.findText;
import static com.ralrefen.openlauncher.util.Views.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen as the launcher starts it, with a few launchable apps installed: icons shown,
 * tap to open, long-press popup, drag, folders, edit mode, search, shortcuts and package changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeTest {
    private static final String NOTES = "com.example.notes";
    private static final String MAPS = "com.example.maps";

    private Context context;
    /**
     * The shadow lets tests set an app's icon and remove packages.
     */
    private ShadowPackageManager packageManager;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        // Home.appWidgetHost is static, and WidgetProviderTest sets a counting host; clearing it
        // keeps that host out of these tests.
        Home.appWidgetHost = null;
        // Popup state is static, so a popup left by another test would change isPopupShowing here.
        ItemHelper.dismissPopup();
        context = RuntimeEnvironment.getApplication();
        packageManager = shadowOf(context.getPackageManager());
        install(NOTES, "Notes");
        install(MAPS, "Maps");
        // the onboarding has been gone through
        SplashSettings.getInstance().resetFirstSplash();
    }

    /**
     * The next test's Application.onCreate sizes the grid and icons for the screen: it must not
     * write them into this test's settings.
     */
    @After
    public void tearDown() throws Exception {
        Singletons.reset();
    }

    private void install(String packageName, String label) {
        // Both installs happen before Home starts, so the first run lays them out.
        InstalledApps.install(context, packageName, label);
    }

    /**
     * Drops Notes on Maps, which makes a folder of the two, and leaves edit mode; returns the folder.
     */
    private View makeFolder(Home home) {
        View notes = icon(home, NOTES);
        // Maps's cell is read before the drag, which can change the grid.
        Item mapsItem = item(icon(home, MAPS));
        pickUp(home, notes);
        drop(home, item(notes), mapsItem.getX(), mapsItem.getY());
        // pickUp turned edit mode on, so this toggle turns it off.
        home.toggleEditMode();
        View folder = null;
        for (View view : home.desktop.getCurrentPage().getAllCells()) {
            // The last group on the current page wins, and null means no folder was made.
            if (item(view).getType() == Item.Type.GROUP) folder = view;
        }
        return folder;
    }

    private static void idle() {
        // Runs only what is due now. Delayed work needs idleFor, as the tests that wait for
        // animations or long presses do.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Home start() {
        // as on a phone: touched, not driven by keys (no focus highlights)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Each call builds a new Home. The tests that check stored state call it again, with the
        // earlier activity left as it was.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        idle();
        return controller.get();
    }

    /**
     * The icon of the package on the pages or the dock, or null.
     */
    private static View icon(Home home, String packageName) {
        for (CellLayout page : home.desktop.getPages()) {
            for (View view : page.getAllCells()) {
                // The tag check skips cells that carry no Item; the first match on a page wins
                // before the dock is searched.
                if (view.getTag() instanceof Item && packageName.equals(((Item) view.getTag()).getPackageName())) {
                    return view;
                }
            }
        }
        for (View view : home.dock.getAllCells()) {
            if (view.getTag() instanceof Item && packageName.equals(((Item) view.getTag()).getPackageName())) {
                return view;
            }
        }
        return null;
    }

    private static Item item(View view) {
        return (Item) view.getTag();
    }

    /**
     * Drops what is being dragged on the current page over the middle of cell (x, y), then ends
     * the drag.
     */
    private static void drop(Home home, Item item, int x, int y) {
        CellLayout page = home.desktop.getCurrentPage();
        float px = page.getPaddingLeft() + x * page.getCellWidth() + page.getCellWidth() / 2f;
        float py = page.getPaddingTop() + y * page.getCellHeight() + page.getCellHeight() / 2f;
        DragInfo info = new DragInfo(DragInfo.DragSource.APP, item, null);
        // DROP's return value is passed on as the drag-ended result, as the platform reports
        // whether the drop was taken.
        boolean result = home.desktop.onDrag(home.desktop, DragEvent.obtain(DragEvent.ACTION_DROP, px, py, 0, 0, 0, info, null, null, null, null, false));
        home.desktop.onDrag(home.desktop, DragEvent.obtain(DragEvent.ACTION_DRAG_ENDED, 0, 0, 0, 0, 0, info, null, null, null, null, result));
        idle();
    }

    /**
     * Long-presses the icon in edit mode, which picks it up for a drag.
     */
    private static void pickUp(Home home, View icon) {
        // Toggles only when edit mode is off, so picking up twice does not switch it back off.
        if (!home.editMode) home.toggleEditMode();
        icon.performLongClick();
        idle();
    }

    @Test
    public void installedAppsAreShownAsIcons() {
        Home home = start();
        View notes = icon(home, NOTES);
        assertNotNull(notes);
        assertNotNull(icon(home, MAPS));
        assertEquals("Notes", ((LauncherIconView) notes).getLabel());
        assertEquals(View.VISIBLE, home.desktop.getVisibility());
    }

    @Test
    public void tapOnAnIconOpensTheApp() {
        Home home = start();
        icon(home, NOTES).performClick();
        Intent started = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertNotNull(started);
        // The launch goes to the package's Main activity.
        assertEquals(new ComponentName(NOTES, NOTES + ".Main"), started.getComponent());
    }

    @Test
    public void longPressPopupOpensAppInfo() {
        Home home = start();
        icon(home, NOTES).performLongClick();
        idle();
        // The popup is tracked by ItemHelper as well as by the shadow.
        assertTrue(ItemHelper.isPopupShowing());
        PopupWindow popup = shadowOf((android.app.Application) context).getLatestPopupWindow();
        View row = popupRow((RecyclerView) popup.getContentView(), context.getString(com.launcher.launcher2022.R.string.home_search_popup_info));
        assertNotNull(row);
        row.performClick();
        Intent started = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals(Uri.parse("package:" + NOTES), started.getData());
        // Choosing a row also closes the popup.
        assertFalse(ItemHelper.isPopupShowing());
    }

    /**
     * The colour in the middle of the icon the view shows.
     */
    private static int iconColour(View view) {
        Drawable icon = ((LauncherIconView) view).getIconNew();
        // Draws into a 40 by 40 bitmap and samples its centre (20, 20). Real pixels need NATIVE
        // graphics mode, which is why both callers carry that annotation.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 40, 40);
        icon.draw(new Canvas(bitmap));
        return bitmap.getPixel(20, 20);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void iconPickedFromAnotherAppStaysAfterRestartUntilTheDefault() throws Exception {
        // A solid red 48 by 48 icon for Maps, so its colour is unmistakable against Notes's icon.
        Bitmap red = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        packageManager.setUnbadgedApplicationIcon(MAPS, new BitmapDrawable(context.getResources(), red));
        Home home = start();
        assertEquals(Color.RED, iconColour(icon(home, MAPS)));
        assertNotEquals(Color.RED, iconColour(icon(home, NOTES)));
        icon(home, NOTES).performLongClick();
        idle();
        PopupWindow popup = shadowOf((android.app.Application) context).getLatestPopupWindow();
        // Edit in the Notes popup opens a dialog whose Change button starts the icon picker for a
        // result.
        popupRow((RecyclerView) popup.getContentView(), context.getString(R.string.home_search_popup_edit)).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_icon_tvChange).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        SelectIconActivity select = Robolectric.buildActivity(SelectIconActivity.class, pick).setup().get();
        RecyclerView icons = select.findViewById(R.id.select_icon_rcView);
        // The list position of Maps among all apps, where the picker shows its icon.
        int maps = AppManager.getInstance(context).getApps().indexOf(AppManager.getInstance(context).findApp(MAPS));
        // The target row gets a view holder only once it is scrolled into view.
        icons.scrollToPosition(maps);
        idle();
        icons.findViewHolderForAdapterPosition(maps).itemView.performClick();
        // The picker's result goes back to Home as the answer to its request.
        shadowOf(home).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();
        assertEquals(Color.RED, iconColour(icon(home, NOTES)));

        // Resetting the singletons before the new start means the red icon can only come back from
        // stored data.
        Singletons.reset();
        Home restarted = start();
        assertEquals(Color.RED, iconColour(icon(restarted, NOTES)));
        // changeItemIcon opens the same picker directly, without the popup and dialog.
        restarted.changeItemIcon(item(icon(restarted, NOTES)));
        pick = shadowOf(restarted).getNextStartedActivityForResult().intent;
        select = Robolectric.buildActivity(SelectIconActivity.class, pick).setup().get();
        // The default button puts the app's own icon back, so Notes stops being red.
        select.findViewById(R.id.select_icon_ivDefault).performClick();
        shadowOf(restarted).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();
        assertNotEquals(Color.RED, iconColour(icon(restarted, NOTES)));
    }

    @Test
    public void iconDraggedToAnotherCellAndPageKeepsItsPlaceAfterRestart() {
        Home home = start();
        View notes = icon(home, NOTES);
        pickUp(home, notes);
        // Cell (2, 3) of the first page.
        drop(home, item(notes), 2, 3);
        assertEquals(2, item(icon(home, NOTES)).getX());
        assertEquals(3, item(icon(home, NOTES)).getY());

        // to the right edge: a new page, and the icon onto it
        View maps = icon(home, MAPS);
        pickUp(home, maps);
        home.desktop.addPageRight(true);
        idle();
        // Dropped on cell (1, 1) of the page just added, which is now the current one.
        drop(home, item(maps), 1, 1);
        // Leaving edit mode ends the drag session before the second start.
        home.toggleEditMode();

        Home restarted = start();
        Item notesItem = item(icon(restarted, NOTES));
        assertEquals(2, notesItem.getX());
        assertEquals(3, notesItem.getY());
        Item mapsItem = item(icon(restarted, MAPS));
        assertEquals(1, mapsItem.getPage());
        assertEquals(1, mapsItem.getX());
        // At least two pages, since Maps is stored on page 1.
        assertTrue(restarted.desktop.getPages().size() >= 2);
    }

    @Test
    public void iconDroppedOnAnotherMakesAFolderThatOpensAndLaunches() {
        Home home = start();
        View folder = makeFolder(home);
        assertNotNull(folder);
        // The folder holds Notes and Maps.
        assertEquals(2, item(folder).getGroupItems().size());

        folder.performClick();
        idle();
        assertEquals(View.VISIBLE, home.groupPopup.getVisibility());
        // The launch is checked from the icon inside the open folder, not from the desktop.
        View child = findIcon(home.groupPopup, NOTES);
        assertNotNull(child);
        child.performClick();
        Intent started = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(new ComponentName(NOTES, NOTES + ".Main"), started.getComponent());
    }

    @Test
    public void afterAFolderClosesADockTapLaunchesItsApp() {
        // the phone app goes to the dock on the first run
        install("com.android.dialer", "Phone");
        Home home = start();
        makeFolder(home).performClick();
        idle();
        // a tap beside the grid closes the folder
        home.groupPopup.performClick();
        // A second of looper time lets the closing animation finish, so the popup is gone and the
        // blur hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, home.groupPopup.getVisibility());
        assertEquals(View.INVISIBLE, home.blurView.getVisibility());
        // The first dock cell is the Phone app installed above.
        home.dock.getAllCells().get(0).performClick();
        Intent started = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.dialer", "com.android.dialer.Main"), started.getComponent());
    }

    private static View findIcon(View view, String packageName) {
        // Returns the first view in the tree that is an icon for that package.
        return find(view, v -> v instanceof LauncherIconView && v.getTag() instanceof Item && packageName.equals(item(v).getPackageName()));
    }

    @Test
    public void editModeTurnsOnAndOffWithDone() {
        Home home = start();
        // toggleEditMode returns the new state.
        assertTrue(home.toggleEditMode());
        assertTrue(home.editMode);
        assertEquals(View.VISIBLE, home.tvDoneRungLac.getVisibility());
        // Done leaves edit mode and hides itself.
        home.tvDoneRungLac.performClick();
        assertFalse(home.editMode);
        assertEquals(View.GONE, home.tvDoneRungLac.getVisibility());
    }

    @Test
    public void searchFindsAnApp() {
        Home home = start();
        home.showSearch();
        // "note" matches Notes but not Maps, which leaves one result.
        home.etSearch.setText("note");
        idle();
        assertEquals(View.VISIBLE, home.svSearchAll.getVisibility());
        assertEquals(View.VISIBLE, home.rlApplications.getVisibility());
        assertEquals(1, home.rcApplications.getAdapter().getItemCount());

        // held until its popup shows, the result doesn't open the app when the finger lifts
        View result = home.rcApplications.findViewHolderForAdapterPosition(0).itemView;
        // The finger stays down for a second, past the long-press delay, before it lifts.
        touch(result, MotionEvent.ACTION_DOWN, 5, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(result, MotionEvent.ACTION_UP, 5, 5);
        idle();
        assertTrue(ItemHelper.isPopupShowing());
        // No activity start is recorded, so the lift did not count as a tap.
        assertNull(shadowOf((android.app.Application) context).getNextStartedActivity());
    }

    @Test
    public void shortcutSentByAnotherAppLandsOnTheDesktop() {
        Home home = start();
        // The legacy install-shortcut broadcast carries a name, the intent to run and an 8 by 8
        // icon.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Bob");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123")));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        context.sendBroadcast(shortcut);
        idle();
        View found = null;
        // Searches every desktop page, but not the dock.
        for (CellLayout page : home.desktop.getPages()) {
            for (View view : page.getAllCells()) {
                if (item(view).getType() == Item.Type.SHORTCUT && "Call Bob".equals(item(view).getLabel())) found = view;
            }
        }
        assertNotNull(found);
    }

    @Test
    public void installedAppAppearsAndRemovedAppLeaves() {
        Home home = start();
        install("com.example.camera", "Camera");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.camera")));
        idle();
        assertNotNull(icon(home, "com.example.camera"));
        // the ADDED broadcast of an update is not taken for an install
        install("com.example.clock", "Clock");
        // EXTRA_REPLACING marks the ADDED broadcast as an update, so no icon is made.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.clock"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        idle();
        assertNull(icon(home, "com.example.clock"));

        // The package is removed before the broadcast, so any later look-up no longer finds it.
        packageManager.removePackage(NOTES);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:" + NOTES)));
        idle();
        assertNull(icon(home, NOTES));
    }

    @Test
    public void widgetIsRemovedWithItsBadgeInEditMode() {
        Home home = start();
        // Carries only the provider; there is no label, size or configure activity.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(NOTES, NOTES + ".Widget");
        // Binds id 7 in the shadow manager without going through a host.
        shadowOf(AppWidgetManager.getInstance(context)).addBoundWidget(7, info);
        Item widget = Item.newWidgetItem(7, info);
        widget.setSpanX(2);
        widget.setSpanY(2);
        // The 2 by 2 widget goes onto page 0.
        home.desktop.addItem(widget, 0);
        idle();
        View container = null;
        for (View view : home.desktop.getCurrentPage().getAllCells()) {
            if (view instanceof WidgetContainer) container = view;
        }
        assertNotNull(container);

        home.toggleEditMode();
        long now = SystemClock.uptimeMillis();
        // In edit mode, a down touch at (1, 1) hits the delete badge.
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        for (View view : home.desktop.getCurrentPage().getAllCells()) {
            assertFalse(view instanceof WidgetContainer);
        }
        // The widget's row is removed from the database as well.
        assertNull(DatabaseHelper.getInstance().getItem(widget.getId()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void notificationCountIsDrawnOnTheIcon() {
        Home home = start();
        View notes = icon(home, NOTES);
        Bitmap before = draw(notes);
        // Creating the service sets its static myService, which holds the notification counts.
        Robolectric.buildService(NotificationServiceCustom.class).create();
        NotificationServiceCustom.myService.getHashMapNotification().put(NOTES, 3);
        Bitmap after = draw(notes);
        // The counts are static, so they are cleared before later tests can see them.
        NotificationServiceCustom.myService.getHashMapNotification().clear();
        // the red badge sits at the icon's top right corner
        assertFalse(before.sameAs(after));
    }

    @Test
    public void longPressPopupShowsAllSixActionsWithoutScrolling() {
        Home home = start();
        icon(home, NOTES).performLongClick();
        // 100 ms is enough for the popup to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = (RecyclerView) shadowOf((android.app.Application) context).getLatestPopupWindow().getContentView();
        assertEquals(6, list.getAdapter().getItemCount());
        // the popup is as high as the adapter counts its rows: every row is laid out in it
        assertEquals(6, list.getChildCount());
        // The last row ends inside the list's height.
        assertTrue(list.getChildAt(5).getBottom() <= list.getHeight());
        // The first row is hide and the last is uninstall.
        assertNotNull(findText(list.getChildAt(0), context.getString(R.string.home_search_popup_hide_app)));
        assertNotNull(findText(list.getChildAt(5), context.getString(R.string.home_search_popup_uninstall_app)));
    }

    @Test
    public void folderOfTenAppsPagesToItsSecondPage() {
        Home home = start();
        View folder = makeFolder(home);
        // 2 + 8 = 10 items in the folder.
        for (int i = 0; i < 8; i++) {
            item(folder).getGroupItems().add(Item.newAppItem(AppManager.getInstance(context).findAppByPackage(MAPS)));
        }

        folder.performClick();
        idle();
        ViewPager pager = home.groupPopup.findViewById(R.id.group);
        // Ten items need two pages, and the page indicator shows.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.groupPopup.findViewById(R.id.view_group_popup_new_indicator).getVisibility());
        // Jumps to page 1 without smooth scrolling.
        pager.setCurrentItem(1, false);
        idle();
        CellLayout shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = (CellLayout) pager.getChildAt(i);
        }
        assertNotNull(shown);
        // Page 2 holds 1 item, so page 1 holds 9 of the 10.
        assertEquals(1, shown.getAllCells().size());
    }

    @Test
    public void statusBarShowsTheTimeAndTheBatteryLevel() throws Exception {
        Home home = start();
        TextView time = home.findViewById(R.id.view_status_bar_tvTime);
        TextView percent = home.findViewById(R.id.view_status_bar_tvBattery);
        // The clock reads as two digits, a colon and two digits.
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        // the application reads it on its background executor
        for (long end = System.currentTimeMillis() + 5000; !"57%".contentEquals(percent.getText()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("57%", percent.getText().toString());
        assertNotNull(((ImageView) home.findViewById(R.id.view_status_bar_ivBattery)).getDrawable());
        // one row: the clock on the left, the battery on the right
        int[] timeAt = new int[2];
        int[] percentAt = new int[2];
        time.getLocationInWindow(timeAt);
        percent.getLocationInWindow(percentAt);
        // The clock ends left of the percent, which puts them on one row.
        assertTrue(time.getWidth() > 0 && timeAt[0] + time.getWidth() < percentAt[0]);
        assertTrue(percentAt[1] + percent.getHeight() <= home.statusBar.getHeight());
    }

    private static Bitmap draw(View view) {
        // The size is at least 1, because createBitmap rejects zero width or height before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
