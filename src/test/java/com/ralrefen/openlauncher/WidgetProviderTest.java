/*
 * Drives the launcher's widget handling under Robolectric by playing the system's part itself.
 * setUp installs the nine built-in providers into the shadowed AppWidgetManager, with sizes and
 * configure activities read from their xml, installs a counting AppWidgetHost and allows binding.
 * Each test starts Home through start(), which points the activity's base context at that same
 * manager, then reaches widgets through openToday, Home.addWidget or the WidgetChoose picker.
 * placed, containers and id map a WidgetContainer back to its widget id through its Item tag, and
 * text and showsBattery read the view the shadow built for that id. After each step that posts
 * work to the main looper, idle() has to run before the result is checked.
 */
package com.ralrefen.openlauncher;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Xml;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.launcher.launcher2022.R;
import com.ralrefen.openlauncher.activity.ConfigureWidgetPhoto;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.WidgetChoose;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.DatabaseHelper;
import com.ralrefen.openlauncher.util.DragInfo;
import com.ralrefen.openlauncher.util.InstalledApps;
import com.ralrefen.openlauncher.util.ItemHelper;
import com.ralrefen.openlauncher.util.Singletons;
import com.ralrefen.openlauncher.widget.CellLayout;
import com.ralrefen.openlauncher.widget.SMChild;
import com.ralrefen.openlauncher.widget.WidgetContainer;
import com.ralrefen.openlauncher.widgets.receiver.Battery11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Battery21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Battery22Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo22Provider;
import com.ralrefen.openlauncher.widgets.receiver.Weather11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Weather21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Weather22Provider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.launcher.helper.SplashSettings;
import app.launcher.helper.StringUtils;

import static com.ralrefen.openlauncher.util.Views.popupRow;
import static com.ralrefen.openlauncher.util.Views.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widgets as the launcher adds them: battery, photo and weather widgets on the
 * desktop and in the Today column of the slide menu, the picker that lists them, and removal.
 * The system's part is played here: the providers of the manifest are installed from their
 * appwidget-provider xml, widget ids are handed out one by one, binding is allowed, and a new
 * widget's provider is asked for its update.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
    /**
     * Parallel arrays: setUp pairs entry i of PROVIDERS with entry i of PROVIDER_XML, so both must
     * keep the same length and order; for example index 4 pairs Photo21Provider with
     * widget_photo21_provider.
     */
    private static final Class<?>[] PROVIDERS = {Battery11Provider.class, Battery21Provider.class, Battery22Provider.class,
            Photo11Provider.class, Photo21Provider.class, Photo22Provider.class,
            Weather11Provider.class, Weather21Provider.class, Weather22Provider.class};
    /**
     * If the two orders drift apart, a provider is installed with another widget's minimum size
     * and configure activity.
     */
    private static final int[] PROVIDER_XML = {R.xml.widget_battery11_provider, R.xml.widget_battery21_provider, R.xml.widget_battery22_provider,
            R.xml.widget_photo11_provider, R.xml.widget_photo21_provider, R.xml.widget_photo22_provider,
            R.xml.widget_weather11_provider, R.xml.widget_weather21_provider, R.xml.widget_weather22_provider};

    private Application app;
    /**
     * manager and widgets are the same service seen two ways: Home binds through manager, and the
     * test installs providers and reads the built views through its shadow.
     */
    private AppWidgetManager manager;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        // Runs before the application instance and SplashSettings are fetched, so both are read
        // after the reset.
        Singletons.reset();
        app = Application.getInstance2();
        manager = AppWidgetManager.getInstance(app);
        widgets = shadowOf(manager);
        // the system hands out a new id for every widget
        Home.appWidgetHost = new AppWidgetHost(app, 1025) {
            // next starts at 1 and each call returns it and then adds one, so a test's first three
            // widgets get ids 1, 2 and 3; setUp builds a new host for every test, so numbering
            // starts again each time.
            private int next = 1;

            @Override
            public int allocateAppWidgetId() {
                return next++;
            }
        };
        // Each built-in provider becomes an installed provider, which is what installed() and the
        // picker later find.
        for (int i = 0; i < PROVIDERS.length; i++) {
            widgets.addInstalledProvider(providerInfo(PROVIDERS[i], PROVIDER_XML[i]));
        }
        // With binding allowed, a bind request through the manager succeeds at once instead of
        // waiting for the system's permission screen.
        widgets.setAllowedToBindAppWidgets(true);
        SplashSettings.getInstance().resetFirstSplash();
    }

    /**
     * The provider as the system reads it from the manifest: its size and configure activity
     * from the appwidget-provider xml.
     */
    private AppWidgetProviderInfo providerInfo(Class<?> provider, int xml) throws Exception {
        XmlResourceParser parser = app.getResources().getXml(xml);
        // Skips the prolog events up to the first start tag, the root element, so the attribute
        // set below is read from that element.
        while (parser.next() != XmlResourceParser.START_TAG) {
        }
        // obtainStyledAttributes resolves the dimension units to pixels; index 0 is minWidth and 1
        // is minHeight, in the order of the int array.
        TypedArray size = app.obtainStyledAttributes(Xml.asAttributeSet(parser), new int[]{android.R.attr.minWidth, android.R.attr.minHeight});
        AppWidgetProviderInfo info = receiver(new ComponentName(app, provider), null);
        // A missing attribute leaves 0.
        info.minWidth = size.getDimensionPixelSize(0, 0);
        info.minHeight = size.getDimensionPixelSize(1, 0);
        size.recycle();
        // The configure attribute is read raw from the android namespace as a class name in the
        // app's package; when it is absent, info.configure stays null.
        String configure = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
        if (configure != null) info.configure = new ComponentName(app, configure);
        return info;
    }

    /**
     * A provider with its receiver, as the system describes it.
     */
    private AppWidgetProviderInfo receiver(ComponentName provider, String label) {
        // Builds the smallest provider description the launcher reads: the component, plus an
        // ActivityInfo and ApplicationInfo carrying the same package. The built-in providers pass
        // a null label.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = provider.getPackageName();
        info.providerInfo.name = provider.getClassName();
        info.providerInfo.nonLocalizedLabel = label;
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = provider.getPackageName();
        return info;
    }

    private AppWidgetProviderInfo installed(Class<?> provider) {
        // Matches on the class name; if nothing matches, it throws an AssertionError naming the
        // class, which fails the test at once instead of returning null.
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (info.provider.getClassName().equals(provider.getName())) return info;
        }
        throw new AssertionError(provider.getName());
    }

    /**
     * Runs the main looper for 20 ms of the clock, a frame or so.
     */
    private static void idle() {
        // idleFor moves the clock forward 20 ms and runs what comes due in that time. A plain
        // idle() would run only the tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private Home start() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // setup() takes Home through create, start, resume and visible. After that, the unwrapping
        // below reaches the ContextImpl under the activity and registers manager as its widget
        // service, so the activity's own lookups get the manager that setUp filled.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // one widget service for the whole app, as on a phone
        Context base = home;
        while (base instanceof ContextWrapper) base = ((ContextWrapper) base).getBaseContext();
        ((ShadowContextImpl) Shadow.extract(base)).setSystemService(Context.APPWIDGET_SERVICE, manager);
        // Runs what Home posted while starting.
        idle();
        return home;
    }

    /**
     * Runs the configure activity Home started for the new widget and hands its result back.
     */
    private void configure(Home home) {
        // Takes Home's pending start-for-result request; it fails here if none is pending.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, request.intent.getAction());
        // The configure screen is run on the very intent Home sent, so it sees the widget id Home
        // allocated.
        Activity configure = Robolectric.buildActivity(ConfigureWidgetPhoto.class, request.intent).setup().get();
        // The screen must finish during setup by itself, with no input, before its result can be
        // read.
        assertTrue(configure.isFinishing());
        // Hands back the screen's result code and intent as the answer to Home's own request.
        shadowOf(home).receiveResult(request.intent, shadowOf(configure).getResultCode(), shadowOf(configure).getResultIntent());
        idle();
    }

    /**
     * The Today column the first time it is opened: photo (after its configure screen), battery
     * and weather.
     */
    private SMChild openToday(Home home) {
        // Opening the menu must leave a configure request pending, because configure() asserts
        // one.
        home.showSlideMenu(false);
        idle();
        configure(home);
        return home.slideMenuNew.getSmChild();
    }

    /**
     * The update the system asks of a provider for its new widget.
     */
    private void systemUpdates(int id) throws Exception {
        // Instantiates the bound provider through its no-argument constructor and calls onUpdate
        // with just this id. An unbound id gives null info and a NullPointerException.
        AppWidgetProviderInfo info = manager.getAppWidgetInfo(id);
        ((AppWidgetProvider) Class.forName(info.provider.getClassName()).newInstance()).onUpdate(app, manager, new int[]{id});
        idle();
    }

    private static List<WidgetContainer> containers(CellLayout grid) {
        // Takes only WidgetContainer children; icons on the same grid are skipped. An SMChild is
        // passed here as well.
        List<WidgetContainer> found = new ArrayList<>();
        for (View view : grid.getAllCells()) {
            if (view instanceof WidgetContainer) found.add((WidgetContainer) view);
        }
        return found;
    }

    private static List<WidgetContainer> desktopWidgets(Home home) {
        List<WidgetContainer> found = new ArrayList<>();
        // Covers every desktop page but not the dock.
        for (CellLayout page : home.desktop.getPages()) found.addAll(containers(page));
        return found;
    }

    private WidgetContainer placed(List<WidgetContainer> containers, Class<?> provider) {
        for (WidgetContainer container : containers) {
            // Matches on the provider class bound to the container's widget id. Containers without
            // a bound id are skipped, the first match is returned, and null means none.
            AppWidgetProviderInfo info = manager.getAppWidgetInfo(((Item) container.getTag()).widgetValue);
            if (info != null && info.provider.getClassName().equals(provider.getName())) return container;
        }
        return null;
    }

    private static int id(View container) {
        return ((Item) container.getTag()).widgetValue;
    }

    private String text(int id, int viewId) {
        // Reads the view the shadow built for the id's RemoteViews.
        return ((TextView) widgets.getViewFor(id).findViewById(viewId)).getText().toString();
    }

    private void battery(int level, int status) {
        // Only level and status are sent, with no scale extra.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    private boolean showsBattery(List<WidgetContainer> batteries, String percent, int icon, int thunder) {
        // Returns false at the first container with no view, the wrong percent text, an icon from
        // another drawable or the wrong thunder visibility, so Waits.waitFor tries again. An empty
        // list returns true.
        for (WidgetContainer battery : batteries) {
            View view = widgets.getViewFor(id(battery));
            if (view == null || !percent.equals(text(id(battery), R.id.widget_view_battery_tvPercent))
                    || shadowOf(((ImageView) view.findViewById(R.id.widget_view_battery_ivPercent)).getDrawable()).getCreatedFromResId() != icon
                    || view.findViewById(R.id.widget_view_battery_ivThunder).getVisibility() != thunder) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void batteryWidgetsShowTheLevelAndChargingMark() throws Exception {
        Home home = start();
        SMChild today = openToday(home);
        // The Today column already holds the 1x1 battery, so adding the 2x1 and 2x2 to the desktop
        // gives one of each size.
        home.addWidget(installed(Battery21Provider.class), false);
        home.addWidget(installed(Battery22Provider.class), false);
        idle();
        List<WidgetContainer> batteries = new ArrayList<>();
        batteries.add(placed(containers(today), Battery11Provider.class));
        batteries.add(placed(desktopWidgets(home), Battery21Provider.class));
        batteries.add(placed(desktopWidgets(home), Battery22Provider.class));
        // A null here means a widget was not placed where it was looked for.
        for (WidgetContainer battery : batteries) assertNotNull(battery);

        battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // The condition is polled instead of asserted once; a 57% discharging level must show the
        // ic_battery_80 icon with the thunder mark hidden on all three.
        Waits.waitFor("57% on every battery widget", () -> showsBattery(batteries, "57%", R.drawable.ic_battery_80, View.GONE));
        battery(58, BatteryManager.BATTERY_STATUS_CHARGING);
        // At 58% and charging, the icon changes to the charging one and the thunder mark shows.
        Waits.waitFor("58% charging on every battery widget", () -> showsBattery(batteries, "58%", R.drawable.ic_battery_charging, View.VISIBLE));
    }

    /**
     * Stands in for the phone's image store: two photos, the newest (id 7) first.
     */
    public static class Photos extends ContentProvider {
        /**
         * Returning true registers the provider as ready.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Ignores the uri, projection, selection and sort order, returning the same two rows
            // for any query. Row 7 has the later DATE_ADDED, 1700000200 against 1700000100.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED});
            cursor.addRow(new Object[]{7L, "beach.jpg", 1000L, 1700000200L});
            cursor.addRow(new Object[]{3L, "cat.jpg", 1000L, 1700000100L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert, delete and update store nothing and report no rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * The image a tap on the photo widget opens, which is the one it shows.
     */
    private Uri shownPhoto(int id) {
        // Clicking the image in the built view fires its click intent, which the application
        // records as started.
        widgets.getViewFor(id).findViewById(R.id.widget_view_photo_iv).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        return viewer.getData();
    }

    @Test
    public void photoWidgetShowsTheNewestPhotoOrTheChosenOne() throws Exception {
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        Home home = start();
        // the Today column's first widget is a photo widget, set up by its configure screen
        WidgetContainer photo = placed(containers(openToday(home)), Photo11Provider.class);
        assertNotNull(photo);
        // The widget starts on id 7, the row with the later DATE_ADDED.
        assertEquals(Uri.parse("content://media/external/images/media/7"), shownPhoto(id(photo)));

        // long press: the popup offers to choose the photo, from the gallery
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no UP; the 600 ms that follow pass the long-press delay
        // while the finger counts as down.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 40, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        // The row is found by its label, so a change to that string moves this lookup.
        View choose = popupRow((RecyclerView) popup.getContentView(), app.getString(R.string.home_search_popup_image));
        assertNotNull(choose);
        choose.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picker's answer is photo 3, the older one, which must then replace the newest.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        idle();
        assertEquals(Uri.parse("content://media/external/images/media/3"), shownPhoto(id(photo)));
    }

    @Test
    public void weatherWidgetShowsTheCachedWeather() throws Exception {
        // The cached weather is written before Home starts. It holds the name, a clear-sky
        // condition, temp 21, min 15 and max 24.
        StringUtils.writeFile(new File(app.getFilesDir(), "txt/currentData.txt"), "{\"name\":\"Testville\","
                + "\"weather\":[{\"id\":800,\"main\":\"Clear\",\"description\":\"clear sky\",\"icon\":\"01d\"}],"
                + "\"main\":{\"temp\":21,\"temp_min\":15,\"temp_max\":24,\"humidity\":40}}");
        Home home = start();
        home.addWidget(installed(Weather11Provider.class), false);
        idle();
        WidgetContainer weather = placed(desktopWidgets(home), Weather11Provider.class);
        assertNotNull(weather);
        // The widget shows nothing until its provider's onUpdate runs for it.
        systemUpdates(id(weather));
        assertEquals("Testville", text(id(weather), R.id.widget_view_weather_tvLocation));
        assertEquals("21°", text(id(weather), R.id.widget_view_weather_tvTemp));
        // The cached description "clear sky" is shown with its first letter capitalized.
        assertEquals("Clear sky", text(id(weather), R.id.widget_view_weather_tvStatus));
        // H comes from temp_max (24) and L from temp_min (15).
        assertEquals("H:24° L:15°", text(id(weather), R.id.widget_view_weather_tvMaxMin));
        // With cached data present, the no-data label stays hidden.
        assertEquals(View.GONE, widgets.getViewFor(id(weather)).findViewById(R.id.widget_view_weather_tvNoData).getVisibility());

        // a quick tap on its label brings no long-press popup once the finger is up
        touch(weather, MotionEvent.ACTION_DOWN, 2, weather.getHeight() - 2);
        touch(weather, MotionEvent.ACTION_UP, 2, weather.getHeight() - 2);
        // 600 ms after the finger lifts is past the long-press delay, so a popup shown now would
        // mean the press was not cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(ItemHelper.isPopupShowing());
    }

    @Test
    public void todayEditAddsAWidgetWithPlusAndItsBadgeRemovesOneLeavingNoGap() throws Exception {
        Home home = start();
        SMChild today = openToday(home);
        WidgetContainer photo = placed(containers(today), Photo11Provider.class);
        WidgetContainer battery = placed(containers(today), Battery11Provider.class);
        WidgetContainer weather = placed(containers(today), Weather22Provider.class);
        // The weather widget starts on row 2, below the photo and battery on row 0.
        assertEquals(2, ((Item) weather.getTag()).getY());

        // the widgets jiggle under the Today view's live blur, so every frame asks for the next:
        // frames come a vsync apart, as on a phone, or Robolectric runs the next one at once
        ShadowChoreographer.setPaused(true);
        // Edit opens with the choreographer paused, per the note above.
        home.slideMenuNew.tvEdit.performClick();
        idle();
        assertTrue(home.editMode);
        // +: the picker; its Add puts the widget shown (the small battery) under the others
        home.findViewById(R.id.activity_home_widget_tvAdd).performClick();
        // The picker is built from the intent Home started, as the system would launch it.
        WidgetChoose picker = Robolectric.buildActivity(WidgetChoose.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = picker.findViewById(R.id.activity_widget_choose_rcView);
        idle();
        // The rows get no view holders until the list is measured and laid out.
        layout(rows);
        // Row 0 holds the built-in kinds, and its battery button shows the battery sizes.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llBattery).performClick();
        idle();
        picker.findViewById(R.id.activity_widget_choose_apply_content_tvApply).performClick();
        idle();
        // 3 widgets plus the added one.
        assertEquals(4, containers(today).size());
        WidgetContainer added = null;
        for (WidgetContainer container : containers(today)) {
            // Row 6 is the weather's top row, 2, plus its 4 rows, which the close-up to 0 and 4
            // below bears out.
            if (((Item) container.getTag()).getY() == 6) added = container;
        }
        assertNotNull(added);

        // the badge at the top left removes the widget
        for (WidgetContainer removed : new WidgetContainer[]{photo, battery}) {
            long now = SystemClock.uptimeMillis();
            // A down touch at (1, 1) in edit mode lands on the delete badge, and the row is gone
            // from the database without idling.
            removed.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertNull(DatabaseHelper.getInstance().getItem(((Item) removed.getTag()).getId()));
        }
        // 4 minus the two removed.
        assertEquals(2, containers(today).size());
        // the row the two left is closed up
        assertEquals(0, ((CellLayout.LayoutParams) weather.getLayoutParams()).cellY);
        assertEquals(0, DatabaseHelper.getInstance().getItem(((Item) weather.getTag()).getId()).getY());
        assertEquals(4, DatabaseHelper.getInstance().getItem(((Item) added.getTag()).getId()).getY());
    }

    /**
     * A drag event at the middle of the grid cell (x, y).
     */
    private static DragEvent dragAt(SMChild today, int action, int x, int y, Item item, boolean result) {
        // Pixel centre of the cell: padding, plus x whole cells, plus half a cell; with padding 10
        // and cells 100 wide, x = 1 gives 160.
        float px = today.getPaddingLeft() + x * today.getCellWidth() + today.getCellWidth() / 2f;
        float py = today.getPaddingTop() + y * today.getCellHeight() + today.getCellHeight() / 2f;
        DragInfo info = new DragInfo(DragInfo.DragSource.WIDGET, item, null);
        // The last argument is the drag result, which the drag-ended handling reads.
        return DragEvent.obtain(action, px, py, 0, 0, 0, info, null, null, null, null, result);
    }

    @Test
    public void widgetsAreReorderedByDragInTheTodayColumn() throws Exception {
        Home home = start();
        SMChild today = openToday(home);
        WidgetContainer weather = placed(containers(today), Weather22Provider.class);
        Item item = (Item) weather.getTag();
        assertEquals(2, item.getY());

        // picked up (as the drag starts) and let go where nothing takes it: it comes back
        today.setLastItem(item, weather);
        assertEquals(2, containers(today).size());
        // A drag end with result false puts the container back in place.
        today.onDrag(today, dragAt(today, DragEvent.ACTION_DRAG_ENDED, 0, 0, item, false));
        assertEquals(3, containers(today).size());

        // picked up again, held over the photo widget at the top and dropped there: the top rows
        // make room below and the weather takes the top
        today.setLastItem(item, weather);
        // Held over row 0 first, so the other widgets make room before the drop.
        today.onDrag(today, dragAt(today, DragEvent.ACTION_DRAG_LOCATION, 0, 0, item, false));
        today.onDrag(today, dragAt(today, DragEvent.ACTION_DROP, 1, 1, item, false));
        today.onDrag(today, dragAt(today, DragEvent.ACTION_DRAG_ENDED, 1, 1, item, true));
        // Weather now takes row 0, and photo and battery move below its 4 rows, to row 4.
        assertEquals(0, DatabaseHelper.getInstance().getItem(item.getId()).getY());
        Item photo = (Item) placed(containers(today), Photo11Provider.class).getTag();
        Item battery = (Item) placed(containers(today), Battery11Provider.class).getTag();
        assertEquals(4, DatabaseHelper.getInstance().getItem(photo.getId()).getY());
        assertEquals(4, DatabaseHelper.getInstance().getItem(battery.getId()).getY());
    }

    @Test
    public void pickerListsTheWidgetsOfEachKind() throws Exception {
        // A second app with two providers, labelled and non-built-in, becomes the picker's second
        // row.
        InstalledApps.install(app, "com.example.notes", "Notes");
        AppWidgetProviderInfo notes = receiver(new ComponentName("com.example.notes", "com.example.notes.NoteWidget"), "Note");
        AppWidgetProviderInfo list = receiver(new ComponentName("com.example.notes", "com.example.notes.ListWidget"), "List");
        widgets.addInstalledProvider(notes);
        widgets.addInstalledProvider(list);
        Home home = start();
        // Built without an intent, unlike the edit-mode picker.
        WidgetChoose picker = Robolectric.buildActivity(WidgetChoose.class).setup().get();
        RecyclerView rows = picker.findViewById(R.id.activity_widget_choose_rcView);
        // the list is filled once the sheet has slid up
        for (int i = 0; i < 100 && rows.getAdapter().getItemCount() != 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(2, rows.getAdapter().getItemCount());

        // the built-in kinds, each with its three sizes
        int[] kinds = {R.id.llBattery, R.id.llPhoto, R.id.llWeather};
        Class<?>[][] sizes = {{Battery11Provider.class, Battery21Provider.class, Battery22Provider.class},
                {Photo11Provider.class, Photo21Provider.class, Photo22Provider.class},
                {Weather11Provider.class, Weather21Provider.class, Weather22Provider.class}};
        ViewPager pager = picker.findViewById(R.id.activity_widget_choose_vp);
        for (int k = 0; k < kinds.length; k++) {
            layout(rows);
            // Row 0's kind buttons each switch the pager to that kind's providers, which must come
            // in 1x1, 2x1, 2x2 order.
            rows.findViewHolderForAdapterPosition(0).itemView.findViewById(kinds[k]).performClick();
            idle();
            List<String> shown = new ArrayList<>();
            for (AppWidgetProviderInfo info : ((com.ralrefen.openlauncher.adapter.WidgetPreviewPagerAdapter) pager.getAdapter()).getWidgetInfos()) {
                shown.add(info.provider.getClassName());
            }
            List<String> expected = new ArrayList<>();
            for (Class<?> size : sizes[k]) expected.add(size.getName());
            assertEquals(expected, shown);
        }
        // the other app's two widgets are one row
        layout(rows);
        // Row 1 is the other app, whose two providers become two pages.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(2, pager.getAdapter().getCount());

        // Add: the widget shown goes to the desktop
        pager.setCurrentItem(1);
        picker.findViewById(R.id.activity_widget_choose_apply_content_tvApply).performClick();
        idle();
        assertTrue(picker.isFinishing());
        assertEquals(1, desktopWidgets(home).size());
        // The placed widget is bound to the provider of the page shown when Add was tapped.
        assertEquals(list.provider, manager.getAppWidgetInfo(id(desktopWidgets(home).get(0))).provider);
    }

    private static void layout(View view) {
        // An exact 600 by 1200 pass makes RecyclerView lay out its children, so
        // findViewHolderForAdapterPosition returns holders.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 1200);
    }
}
