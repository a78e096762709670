/*
 * Exercises the App Library through Home, and its category settings through the SettingsAL
 * screens, under Robolectric. Each test resets singletons, installs the APPS packages with their
 * system category and resets the splash flag. openLibrary then builds Home and drags left from the
 * right edge to slide the library in. Helpers read category folders from ALCategoryAdapter, scroll
 * rows into view and pop the next started activity to see what a tap launched. Settings screens
 * are chained by building each one from the intent its parent started, and their Save or Done is
 * checked against the library Home still holds.
 */
package com.ralrefen.openlauncher.al;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.launcher.launcher2022.R;
import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.settings.SettingsAL;
import com.ralrefen.openlauncher.activity.settings.SettingsALChild;
import com.ralrefen.openlauncher.activity.settings.SettingsALChildSelect;
import com.ralrefen.openlauncher.activity.settings.SettingsActivity;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.activity.settings.SettingsScreensTest;
import com.ralrefen.openlauncher.util.InstalledApps;
import com.ralrefen.openlauncher.util.ItemHelper;
import com.ralrefen.openlauncher.util.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.launcher.helper.SplashSettings;

import static com.ralrefen.openlauncher.util.Views.find;
import static com.ralrefen.openlauncher.util.Views.findText;
import static com.ralrefen.openlauncher.util.Views.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The App Library as Home opens it (a swipe left on the last page) and its category settings as
 * the Settings hub opens them: category folders, an open category, the search list with its letter
 * index, reordering and renaming categories and moving an app between them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLibraryTest {
    // label, system category (ApplicationInfo.category; -1 none = "Other")
    private static final String[][] APPS = {{"Chat", "4"}, {"Mail", "7"}, {"Notes", "7"}, {"Drive", "7"},
            {"Docs", "7"}, {"Sheets", "7"}, {"Chess", "0"}, {"Books", "5"}, {"Files", "-1"}};

    /**
     * The Robolectric application, used to install packages, send broadcasts and read started
     * activities.
     */
    private Context context;
    /**
     * Kept so a test can pause and resume Home, standing in for a return from a launched app.
     */
    private ActivityController<Home> controller;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        // A popup left open by an earlier long click is dismissed so isPopupShowing starts false.
        ItemHelper.dismissPopup();
        context = RuntimeEnvironment.getApplication();
        for (String[] app : APPS) {
            install(app[0], Integer.parseInt(app[1]));
        }
        SplashSettings.getInstance().resetFirstSplash();
    }

    private void install(String label, int category) {
        // Registers the package with its system category; pkg turns "Chat" into
        // "com.example.chat".
        InstalledApps.install(context, pkg(label), label, category);
    }

    private static String pkg(String label) {
        return "com.example." + label.toLowerCase();
    }

    // the blur stand-in redraws every frame while it shows, so the looper is run for a while only
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times, each sleeping 10 ms of real time for work on other threads and
        // running 50 ms of looper time, so about two seconds at most; fails with "timed out" if
        // the condition never holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Home started as the launcher, with the App Library swiped in from the right edge of the
     * last (only) page, from its empty lower part.
     */
    private Home openLibrary() {
        // Touch mode is set before Home is built so its views start in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        idle();
        // 90% of the height keeps the drag in the page's empty lower part, and 4 px from the right
        // edge starts it at the edge.
        float y = home.desktop.getHeight() * 0.9f;
        float right = home.desktop.getWidth() - 4;
        touch(home.desktop, MotionEvent.ACTION_DOWN, right, y);
        // A short 20 px move, then a long one to x = 10 with the up at the same point, makes the
        // leftward swipe.
        touch(home.desktop, MotionEvent.ACTION_MOVE, right - 20, y);
        touch(home.desktop, MotionEvent.ACTION_MOVE, 10, y);
        touch(home.desktop, MotionEvent.ACTION_UP, 10, y);
        idle();
        return home;
    }

    private static List<CategoryItem> categories(Home home) {
        // Read straight from the adapter, so only the categories it shows (empty ones left out)
        // are returned.
        return ((ALCategoryAdapter) home.appLibrary.rcView.getAdapter()).getCategories();
    }

    private static CategoryItem category(Home home, String title) {
        for (CategoryItem category : categories(home)) {
            if (category.getTitle().equals(title)) return category;
        }
        // Null when no shown category has the title; labels and indexOf callers then fail, so
        // tests only ask for categories they expect.
        return null;
    }

    private static List<String> labels(CategoryItem category) {
        List<String> labels = new ArrayList<>();
        for (App app : category.getApps()) labels.add(app.getLabel());
        return labels;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Scrolling, then running 100 ms of looper time, lets layout create the holder; the
        // assertion names the position if it still doesn't exist.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder;
    }

    private ComponentName launched() {
        // Each call consumes one recorded start, so successive launches are checked in order;
        // fails if nothing was started.
        Intent intent = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertNotNull(intent);
        return intent.getComponent();
    }

    private static ComponentName main(String label) {
        // For "Mail" this is com.example.mail/com.example.mail.Main, the component a tap on that
        // app is expected to launch.
        return new ComponentName(pkg(label), pkg(label) + ".Main");
    }

    private SettingsAL openSettings() {
        SettingsActivity hub = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The click records the intent the hub started; SettingsScreensTest.started picks it up so
        // SettingsAL is built with exactly that intent.
        hub.findViewById(R.id.activity_settings_al).performClick();
        SettingsAL settings = Robolectric.buildActivity(SettingsAL.class, SettingsScreensTest.started(hub, SettingsAL.class)).setup().get();
        idle();
        return settings;
    }

    @Test
    public void swipeOpensTheLibraryWithAppsInCategoryFolders() {
        Home home = openLibrary();
        // A translation of 0 (within half a pixel) means the library is fully on screen.
        assertEquals(0f, home.appLibrary.getTranslationX(), 0.5f);
        // in the stored order, empty categories (nothing launched or installed yet) left out
        List<String> titles = new ArrayList<>();
        for (CategoryItem category : categories(home)) titles.add(category.getTitle());
        assertEquals(-1, titles.indexOf("Suggestions"));
        assertTrue(titles.indexOf("Social") < titles.indexOf("Productivity & Finance"));
        assertEquals(Set.of("Mail", "Notes", "Drive", "Docs", "Sheets"), new HashSet<>(labels(category(home, "Productivity & Finance"))));
        assertTrue(labels(category(home, "Other")).contains("Files"));

        View social = row(home.appLibrary.rcView, categories(home).indexOf(category(home, "Social"))).itemView;
        assertEquals("Social", ((TextView) social.findViewById(R.id.tvName)).getText().toString());
        ((ViewGroup) social.findViewById(R.id.categoryFolder)).getChildAt(0).performClick();
        assertEquals(main("Chat"), launched());

        // a swipe to the right, above the search field, takes it away again
        AppLibrary library = home.appLibrary;
        // y = 4 keeps the drag near the top, above the search field; at the end the translation
        // equals the width, so the library sits fully off to the right.
        touch(library, MotionEvent.ACTION_DOWN, 10, 4);
        touch(library, MotionEvent.ACTION_MOVE, 30, 4);
        touch(library, MotionEvent.ACTION_MOVE, library.getWidth() - 10, 4);
        touch(library, MotionEvent.ACTION_UP, library.getWidth() - 10, 4);
        idle();
        assertEquals(library.getWidth(), library.getTranslationX(), 0.5f);
    }

    @Test
    public void fullFolderOpensItsCategoryWhereATapLaunches() {
        Home home = openLibrary();
        CategoryItem productivity = category(home, "Productivity & Finance");
        // Its five apps fill the folder, and a click on the folder opens the category panel
        // instead of launching.
        View folder = row(home.appLibrary.rcView, categories(home).indexOf(productivity)).itemView.findViewById(R.id.categoryFolder);
        folder.performClick();
        idle();
        assertEquals(View.VISIBLE, home.appLibrary.flPanel.getVisibility());
        assertEquals("Productivity & Finance", home.appLibrary.tvCategoryName.getText().toString());
        // The scroll container holds one cell per app in the category: 5.
        assertEquals(5, home.appLibrary.ccScroll.getChildCount());

        for (View icon : home.appLibrary.ccScroll.getAllCells()) {
            // Icons are matched by the label of the Item in their tag; after the launch the panel
            // closes.
            if (((Item) icon.getTag()).getLabel().equals("Mail")) icon.performClick();
        }
        assertEquals(main("Mail"), launched());
        assertEquals(View.GONE, home.appLibrary.flPanel.getVisibility());
    }

    @Test
    public void searchListsAppsUnderLetterHeadersWithAnIndex() {
        Home home = openLibrary();
        AppLibrary library = home.appLibrary;
        // Focusing the search field swaps the list's adapter to ALSearchAdapter.
        library.etSearch.requestFocus();
        idle();
        RecyclerView list = library.rcView;
        assertTrue(list.getAdapter() instanceof ALSearchAdapter);
        // This list is read once and checked again after filtering, so the adapter changes it in
        // place.
        List<App> apps = ((ALSearchAdapter) list.getAdapter()).getApps();
        // Books, Chat, Chess, ...: one header per letter
        assertEquals("Books", apps.get(0).getLabel());
        TextView chat = row(list, 1).itemView.findViewById(R.id.tvHeader);
        TextView chess = row(list, 2).itemView.findViewById(R.id.tvHeader);
        assertEquals(View.VISIBLE, chat.getVisibility());
        assertEquals("C", chat.getText().toString());
        assertEquals(View.GONE, chess.getVisibility());

        // the index in label order; a touch on a letter brings its first app to the top
        String[] letters = library.fastScrollView.getText().toString().split("\n");
        List<String> sortedLetters = new ArrayList<>(List.of(letters));
        sortedLetters.sort(String::compareTo);
        assertEquals(sortedLetters, List.of(letters));
        int d = List.of(letters).indexOf("D");
        // Each letter gets an equal slice of the index's height; the touch lands in the middle of
        // D's slice, and the first D app, Docs, follows Books, Chat and Chess at position 3.
        float band = library.fastScrollView.getHeight() / (float) letters.length;
        touch(library.fastScrollView, MotionEvent.ACTION_DOWN, 4, band * d + band / 2);
        idle();
        assertEquals(3, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // Of these labels only Notes matches "no", so the same list now holds one app.
        library.etSearch.setText("no");
        idle();
        assertEquals(1, apps.size());
        View notes = row(list, 0).itemView.findViewById(R.id.rlApp);
        // A long click opens the item popup, which is dismissed before the plain click launches
        // Notes.
        notes.performLongClick();
        idle();
        assertTrue(ItemHelper.isPopupShowing());
        ItemHelper.dismissPopup();
        notes.performClick();
        assertEquals(main("Notes"), launched());

        // Cancel ends the search and restores the category adapter.
        library.tvCancel.performClick();
        idle();
        assertTrue(list.getAdapter() instanceof ALCategoryAdapter);
    }

    @Test
    public void categoriesReorderedAndRenamedInSettingsShowInTheLibrary() {
        Home home = openLibrary();
        SettingsAL settings = openSettings();
        RecyclerView list = settings.findViewById(R.id.activity_settings_al_rcView);
        // rows: Suggestions, Recently Added, Social, Utilities, Creativity, Productivity & Finance, ...
        View productivity = row(list, 5).itemView;
        View target = row(list, 2).itemView;
        View handle = productivity.findViewById(R.id.activity_settings_al_item_ivMove);
        float x = productivity.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = productivity.getTop() + handle.getTop() + handle.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        float to = target.getTop() + target.getHeight() / 4f;
        // Moves up 8 px at a time, running 50 ms of looper time per step so the drag can follow
        // and swap rows, and stops a quarter of the way into row 2.
        for (float step = y; step > to; step -= 8) {
            touch(list, MotionEvent.ACTION_MOVE, x, step);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        touch(list, MotionEvent.ACTION_MOVE, x, to);
        touch(list, MotionEvent.ACTION_UP, x, to);
        idle();
        assertEquals("Productivity & Finance", ((TextView) row(list, 2).itemView.findViewById(R.id.activity_settings_al_item_tvName)).getText().toString());

        // After the move, Social has shifted from row 2 to row 3.
        row(list, 3).itemView.findViewById(R.id.activity_settings_al_item_ivEdit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = (EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText);
        assertEquals("Social", name.getText().toString());
        name.setText("Friends");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Friends", ((TextView) row(list, 3).itemView.findViewById(R.id.activity_settings_al_item_tvName)).getText().toString());

        // Save updates the library Home already shows: with nothing launched or newly installed,
        // Suggestions and Recently Added stay out, so the two moved categories lead.
        settings.findViewById(R.id.tvSave).performClick();
        idle();
        List<String> titles = new ArrayList<>();
        for (CategoryItem category : categories(home)) titles.add(category.getTitle());
        assertEquals(List.of("Productivity & Finance", "Friends"), titles.subList(0, 2));
        assertEquals("Friends", ((TextView) row(home.appLibrary.rcView, 1).itemView.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void appMovedToAnotherCategoryShowsThereAndStays() throws Exception {
        Home home = openLibrary();
        SettingsAL settings = openSettings();
        // Row 2 is Social here; its click starts the category's child screen.
        row(settings.findViewById(R.id.activity_settings_al_rcView), 2).itemView.performClick();
        ActivityController<SettingsALChild> child = Robolectric.buildActivity(SettingsALChild.class, SettingsScreensTest.started(settings, SettingsALChild.class)).setup();
        SettingsALChild social = child.get();
        RecyclerView apps = social.findViewById(R.id.activity_settings_al_child_rcView);
        // Chat, and the add row
        waitFor(() -> apps.getAdapter().getItemCount() == 2);

        // Row 1 is the add row, which starts the app picker.
        row(apps, 1).itemView.performClick();
        SettingsALChildSelect select = Robolectric.buildActivity(SettingsALChildSelect.class, SettingsScreensTest.started(social, SettingsALChildSelect.class)).setup().get();
        RecyclerView all = select.findViewById(R.id.activity_settings_al_child_select_rcView);
        waitFor(() -> all.getAdapter().getItemCount() > 0);
        int notes = -1;
        // Scans every row for Notes; if none matches, notes stays -1 and row() fails its
        // assertion.
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            if (findText(row(all, i).itemView, "Notes") != null) notes = i;
        }
        row(all, notes).itemView.performClick();
        select.findViewById(R.id.activity_settings_al_child_select_tvDone).performClick();
        idle();
        assertEquals(List.of("Chat", "Notes"), labels(category(home, "Social")));
        assertFalse(labels(category(home, "Productivity & Finance")).contains("Notes"));

        // an app taken out of a category goes to "Other"
        child.pause().resume();
        waitFor(() -> apps.getAdapter().getItemCount() == 3);
        // Tapping Chat takes it out of Social; the back press applies the change.
        row(apps, 0).itemView.performClick();
        social.onBackPressed();
        idle();
        assertEquals(List.of("Notes"), labels(category(home, "Social")));
        assertTrue(labels(category(home, "Other")).contains("Chat"));

        // kept across a restart of the launcher
        Field field = AppManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        // The category ids each app now carries, read from the rebuilt manager.
        assertEquals(4, AppManager.getInstance(context).findApp(pkg("Notes")).getCategoryId());
        assertEquals(9, AppManager.getInstance(context).findApp(pkg("Chat")).getCategoryId());
    }

    @Test
    public void recentlyAddedAndSuggestionsFollowInstallsAndLaunches() {
        Home home = openLibrary();
        // Installed after Home is up; the PACKAGE_ADDED broadcast with a package: URI tells the
        // library about it.
        install("Camera", 3);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg("Camera"))));
        idle();
        assertEquals(List.of("Camera"), labels(category(home, "Recently Added")));

        // Chess is the only app in Games, so the folder's first icon launches it.
        View chess = row(home.appLibrary.rcView, categories(home).indexOf(category(home, "Games"))).itemView;
        ((ViewGroup) chess.findViewById(R.id.categoryFolder)).getChildAt(0).performClick();
        assertEquals(main("Chess"), launched());
        // back from the app
        controller.pause().resume();
        idle();
        assertTrue(labels(category(home, "Suggestions")).contains("Chess"));
        // installed, never opened
        assertFalse(labels(category(home, "Suggestions")).contains("Camera"));
    }
}
