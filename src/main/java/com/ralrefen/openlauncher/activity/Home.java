/*
 * Runs the launcher's home screen: onCreate binds the views, hides every overlay, sets up the
 * search and loads the desktop and dock from the item database. Panels are switched by writing
 * selectedIndex and then calling updateState, which folds the panel, the group popup and the
 * search into the single state value other parts read. Adding a widget, picking a photo and
 * picking an icon each start another activity after storing what is pending in a field, and
 * onActivityResult reads that field back and clears it. App installs and removals reported by
 * AppManager are moved onto the UI thread and applied to the pages, the dock and the App Library.
 * The static instance and launcher always hold the same activity; they are set in onCreate and
 * onResume and cleared in onDestroy only while they still point at the activity being destroyed.
 */
package com.ralrefen.openlauncher.activity;

import android.Manifest;
import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.settings.SettingsActivity;
import com.ralrefen.openlauncher.adapter.HomeContacts;
import com.ralrefen.openlauncher.adapter.SearchAdapterListener;
import com.ralrefen.openlauncher.adapter.SearchAppAdapter;
import com.ralrefen.openlauncher.al.AppLibrary;
import com.ralrefen.openlauncher.customview.RLExt;
import com.ralrefen.openlauncher.customview.SlideMenuNew;
import com.ralrefen.openlauncher.customview.StatusBar;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.ContactItem;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.DatabaseHelper;
import com.ralrefen.openlauncher.util.ItemHelper;
import com.ralrefen.openlauncher.util.ItemStateStore;
import com.ralrefen.openlauncher.util.ItemStates;
import com.ralrefen.openlauncher.widget.AppItemViewTiny;
import com.ralrefen.openlauncher.widget.BlurView;
import com.ralrefen.openlauncher.widget.CellLayout;
import com.ralrefen.openlauncher.widget.Desktop;
import com.ralrefen.openlauncher.widget.Dock;
import com.ralrefen.openlauncher.widget.GroupPopupViewNew;
import com.ralrefen.openlauncher.widget.PagerIndicator;
import com.ralrefen.openlauncher.widget.ThumbnailShortcutExt;
import com.ralrefen.openlauncher.widget.TutorialView;
import com.github.mmin18.widget.RealtimeBlurViewHomeBg;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.folder.DragNavigationControl;
import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;
import app.launcher.helper.SplashSettings;
import app.launcher.helper.StringUtils;
import app.launcher.helper.SystemInfo;
import app.recording.HomeTransition;

import helper.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home screen: desktop pages and dock filled from the item database, the folder popup, the
 * slide menu (left) and the App Library (right), the spotlight search, edit mode and the widget
 * host. Other parts reach it through Home.instance (also Home.launcher).
 */
public class Home extends AppCompatActivity {
    /**
     * Set before the layout is inflated and set again in every onResume; onDestroy clears it only
     * when it still refers to this activity, so an older Home being destroyed never wipes a newer
     * one.
     */
    public static Home instance;
    /**
     * Always assigned and cleared together with instance, so the two names can be used
     * interchangeably.
     */
    public static Home launcher;
    // last touch point inside the pressed icon or widget, where the drag shadow is held
    public static int touchX, touchY;
    /**
     * Static so it outlives a recreated activity: onCreate builds it only while it is null, with
     * the application context, and each widget id placed on the home screen is allocated from it.
     */
    public static AppWidgetHost appWidgetHost;

    /**
     * Widget ids are allocated under this host id, so the ids stored with widget items belong to
     * the host made with this value.
     */
    private static final int APPWIDGET_HOST_ID = 1025;
    /**
     * The four request codes differ so onActivityResult can route each result; the permission
     * codes 1255 to 1257 are matched separately in onRequestPermissionsResult.
     */
    private static final int REQUEST_BIND_WIDGET = 1201;
    private static final int REQUEST_CONFIGURE_WIDGET = 1202;
    private static final int REQUEST_PICK_PHOTO = 1203;
    private static final int REQUEST_SELECT_ICON = 1204;
    /**
     * In both uses a true isTutorialShown for this key is what lets the add-widget tip appear:
     * showTutorial returns early on false, and toggleEditMode returns false on true.
     */
    private static final String TUTORIAL_SM_ADD = "tutorial_id_sm_add";

    @BindView(R.id.activity_home_appItemViewTiny)
    AppItemViewTiny appItemViewTiny;
    @BindView(R.id.activity_home_ivWidgetTmp)
    ImageView widgetIvTmp;
    @BindView(R.id.activity_home_widget_tvAdd)
    TextViewExt tvAddWidget;
    @BindView(R.id.activity_home_rung_lac_btDone)
    TextViewExt tvDoneRungLac;
    /**
     * Starts at alpha 0 and invisible; the slide menu, the App Library and the group popup fade it
     * to 1, and it is made invisible again only once none of them is in front.
     */
    @BindView(R.id.activity_home_blurView)
    public FrameLayout blurView;
    @BindView(R.id.activity_home_blurViewChild)
    RealtimeBlurViewHomeBg blurViewChild;
    @BindView(R.id.dock_blur)
    public BlurView dockBlurView;
    @BindView(R.id.navigation_blur)
    public BlurView navigationBlurView;
    @BindView(R.id.desktop)
    public Desktop desktop;
    @BindView(R.id.left)
    View dragLeft;
    @BindView(R.id.right)
    View dragRight;
    @BindView(R.id.desktopIndicator)
    public PagerIndicator desktopIndicator;
    @BindView(R.id.dock)
    public Dock dock;
    @BindView(R.id.clDesktop)
    public ConstraintLayout clDesktop;
    @BindView(R.id.groupPopup)
    public GroupPopupViewNew groupPopup;
    @BindView(R.id.appLibrary)
    public AppLibrary appLibrary;
    /**
     * Root layout whose window position is subtracted from the tip target's position in
     * showTutorial.
     */
    @BindView(R.id.activity_home_all)
    RLExt rlAll;
    @BindView(R.id.activity_home_loading)
    LinearLayout llLoading;
    @BindView(R.id.activity_home_loading_tv)
    TextViewExt tvLoading;
    /**
     * Its visibility is read by updateState, onBackPressed and hideSearch to tell whether the
     * search is open.
     */
    @BindView(R.id.activity_home_search)
    NestedScrollView svSearchAll;
    @BindView(R.id.activity_home_search_actionbar_iv)
    ImageView ivSearch;
    @BindView(R.id.activity_home_search_actionbar_ivGoogle)
    ImageView ivSearchGoogle;
    @BindView(R.id.activity_home_search_llEt)
    LinearLayout llEdittext;
    @BindView(R.id.activity_home_search_actionbar_et)
    AppCompatEditText etSearch;
    @BindView(R.id.activity_home_search_actionbar_etExt)
    TextViewExt etSearchExt;
    @BindView(R.id.activity_home_actionbar_tvCancel)
    TextViewExt tvSearchCancel;
    @BindView(R.id.activity_home_search_rc)
    RecyclerView rcApplications;
    @BindView(R.id.activity_home_search_applications)
    RelativeLayout rlApplications;
    @BindView(R.id.activity_home_search_applications_tvTitle)
    TextViewExt applicationsTvTitle;
    @BindView(R.id.activity_home_search_applications_ivExt)
    ImageView applicationsIvExt;
    @BindView(R.id.activity_home_search_rcContacts)
    RecyclerView rcContacts;
    @BindView(R.id.activity_home_search_contacts)
    RelativeLayout rlContacts;
    @BindView(R.id.activity_home_search_contacts_ivExt)
    ImageView contactsIvExt;
    @BindView(R.id.activity_home_search_contacts_tvTitle)
    TextViewExt contactsTvTitle;
    @BindView(R.id.activity_home_search_permission_contact)
    LinearLayout llPermissionContact;
    @BindView(R.id.activity_home_search_permission_contact_ivClose)
    ImageView ivClosePermissionContacts;
    @BindView(R.id.activity_home_search_permission_contact_tv)
    TextViewExt tvPermissionContact;
    @BindView(R.id.activity_home_search_llExt)
    LinearLayout llSearchExt;
    @BindView(R.id.activity_home_search_ext_web)
    RelativeLayout rlSearchExtWeb;
    @BindView(R.id.activity_home_search_ext_web_iv)
    ImageView searchExtWebiv;
    @BindView(R.id.activity_home_search_ext_web_tv)
    TextViewExt searchExtWebtv;
    @BindView(R.id.activity_home_search_ext_store)
    RelativeLayout rlSearchExtStore;
    @BindView(R.id.activity_home_search_ext_store_iv)
    ImageView searchExtStoreiv;
    @BindView(R.id.activity_home_search_ext_store_tv)
    TextViewExt searchExtStoretv;
    @BindView(R.id.activity_home_search_ext_map)
    RelativeLayout rlSearchExtMaps;
    @BindView(R.id.activity_home_search_ext_map_iv)
    ImageView searchExtMapiv;
    @BindView(R.id.activity_home_search_ext_map_tv)
    TextViewExt searchExtMaptv;
    @BindView(R.id.activity_home_search_ext_line0)
    View searchExtLine0;
    @BindView(R.id.activity_home_search_ext_line1)
    View searchExtLine1;
    @BindView(R.id.rlHelpSwipe)
    RelativeLayout rlHelpSwipe;
    @BindView(R.id.activity_home_rlSwipe_llCenter)
    ConstraintLayout clHelpCenter;
    @BindView(R.id.activity_home_swipe_help_ivCenter)
    ImageView ivHelpCenter;
    @BindView(R.id.activity_home_swipe_help_tvCenter)
    TextViewExt tvHelpCenter;
    @BindView(R.id.activity_home_rlSwipe_llHomeBar)
    LinearLayout llHomeBar;
    @BindView(R.id.activity_home_tutorialView)
    TutorialView tutorialView;
    @BindView(R.id.statusBar)
    StatusBar statusBar;
    @BindView(R.id.activity_home_slideMenuNew)
    public SlideMenuNew slideMenuNew;
    /**
     * Shown or hidden by the default-launcher check in onResume; its close button only hides it
     * until the next check.
     */
    @BindView(R.id.activity_home_request_default)
    RelativeLayout rlRequestDefault;
    @BindView(R.id.activity_home_request_default_tvMsg)
    TextViewExt tvRequestDefaultMsg;
    @BindView(R.id.activity_home_request_default_tvOk)
    TextViewExt tvRequestDefaultOk;
    @BindView(R.id.activity_home_request_default_ivClose)
    ImageView ivCloseDefault;
    @BindView(R.id.activity_home_thumbnail)
    ThumbnailShortcutExt thumbnailShortcutExt;

    /**
     * Flipped only by toggleEditMode; while true, refreshItems starts the jiggle again on the
     * reloaded views.
     */
    public boolean editMode = false;
    // 0 while the desktop is idle; anything else makes icon taps wait
    public int state = 0;
    // the panel in front: 0 desktop, 1 slide menu, 2 App Library, -1 moving between them
    public int selectedIndex = 0;
    /**
     * Posts to the main thread; made in onCreate so it exists before anything else in the activity
     * runs.
     */
    public Handler handler;
    /**
     * Whatever view is stored here gets its scale put back to 1 on the next onResume, after which
     * the field is cleared.
     */
    public View launchingView;
    /**
     * Loaded once in onCreate; it is the icon handed to the tutorial view.
     */
    public Drawable defaultIcon;
    /**
     * True from the moment a bind or configure screen is started until the widget is placed or the
     * request is cancelled, failed or given up.
     */
    public boolean isWidgetPending = false;

    private SearchAppAdapter searchAppAdapter;
    private HomeContacts homeContacts;
    /**
     * One pending widget at a time: each requestAddWidget overwrites it, and onActivityResult acts
     * on whatever id it holds when the result arrives.
     */
    private int pendingWidgetId = -1;
    /**
     * Read by placeWidget to choose between the slide menu's widget area and the current desktop
     * page.
     */
    private boolean pendingWidgetToSlideMenu;
    /**
     * Stored before the gallery opens and cleared in the REQUEST_PICK_PHOTO branch whatever the
     * result, or at once when no gallery can be started.
     */
    private Item pendingPhotoItem;
    /**
     * Stored before the icon picker opens and always cleared in the REQUEST_SELECT_ICON branch.
     */
    private Item pendingIconItem;
    /**
     * Turns true on the first showSlideMenu, so the slide menu's items are loaded once per
     * activity.
     */
    private boolean slideMenuLoaded = false;

    /**
     * Registered in onCreate and removed in onDestroy; each callback is posted to the UI thread
     * before it touches any view, whatever thread AppManager calls from.
     */
    private final AppManager.AppListener appListener = new AppManager.AppListener() {
        @Override
        public void onAppAdded(String packageName) {
            runOnUiThread(() -> addPackage(packageName));
        }

        @Override
        public void onAppRemoved(String packageName) {
            runOnUiThread(() -> removePackage(packageName));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both static references are assigned before the layout is inflated, so anything reached
        // during inflation or item loading already finds this activity.
        instance = this;
        launcher = this;
        handler = new Handler(Looper.getMainLooper());

        // the onboarding chain (splash, permissions, theme) comes back here through goHome
        if (SplashSettings.getInstance().isFirstSplash()) {
            // The splash activity is started on top, but Home still builds itself beneath it so
            // the desktop is ready when onboarding returns.
            startActivity(new Intent(this, SplashActivityV3.class));
        }

        setContentView(R.layout.activity_home);
        // Must follow setContentView and come before any bound field is used; initViews reads
        // these fields straight away.
        ButterKnife.bind(this);

        // The application context keeps the host independent of this activity's lifetime.
        if (appWidgetHost == null) {
            appWidgetHost = new AppWidgetHost(getApplicationContext(), APPWIDGET_HOST_ID);
        }
        defaultIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_android_default, null);

        // initViews hides the overlays and wires the indicator before loadItems fills the pages,
        // and loadItems runs last because it marks the app ready.
        initViews();
        initSearch();
        loadItems();

        // The install and removal listener is added only after the stored items are shown, so its
        // callbacks work on loaded pages.
        AppManager.getInstance(this).addListener(appListener);
        DragNavigationControl.setupDragNavigation(this, dragLeft, dragRight);
    }

    private void initViews() {
        // The indicator follows the desktop's pages; the observer below redraws it whenever the
        // adapter reports a change.
        desktopIndicator.setViewPager(desktop);
        // one dot per page: pages come and go with drags
        desktop.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                desktopIndicator.invalidate();
            }
        });
        // INVISIBLE rather than GONE keeps the indicator's space, so hiding it does not move the
        // dock or pages.
        desktopIndicator.setVisibility(AppSettings.getInstance().isDesktopShowPositionIndicator() ? View.VISIBLE : View.INVISIBLE);
        clDesktop.setBackgroundColor(AppSettings.getInstance().getDesktopBackgroundColor());
        // the launcher draws its own status bar; full screen also hides the navigation bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | (AppSettings.getInstance().isDesktopFullscreen() ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : 0));
        groupPopup.setVisibility(View.GONE);
        svSearchAll.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        // Every fade of the blur starts from alpha 0, and it stays invisible until a panel or the
        // group popup needs it.
        blurView.setAlpha(0);
        blurView.setVisibility(View.INVISIBLE);
        tvDoneRungLac.setVisibility(View.GONE);
        tvAddWidget.setVisibility(View.GONE);
        widgetIvTmp.setVisibility(View.GONE);
        appItemViewTiny.setVisibility(View.GONE);
        tutorialView.setVisibility(View.GONE);
        rlHelpSwipe.setVisibility(View.GONE);
        rlRequestDefault.setVisibility(View.GONE);
        thumbnailShortcutExt.setVisibility(View.GONE);
        // The edge views used by the drag navigation stay laid out to catch drags but are not
        // drawn.
        dragLeft.setAlpha(0);
        dragRight.setAlpha(0);

        // The done button only leaves edit mode; it does nothing when edit mode is already off.
        tvDoneRungLac.setOnClickListener(v -> {
            if (editMode) toggleEditMode();
        });
        tvAddWidget.setOnClickListener(v -> startActivity(new Intent(this, WidgetChoose.class)));
        tvRequestDefaultOk.setOnClickListener(v -> startActivity(new Intent(this, ActivitySetDefaultLauncher.class)));
        ivCloseDefault.setOnClickListener(v -> rlRequestDefault.setVisibility(View.GONE));

        // the slide menu waits off screen on the left, the App Library on the right, whatever
        // their width
        slideMenuNew.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Reapplied on each layout only while the desktop is in front, so a width change still
            // parks the panel exactly one width off screen; a width of 1080 gives a translation of
            // -1080. With a panel open its translation stays 0.
            if (selectedIndex == 0) slideMenuNew.setTranslationX(-slideMenuNew.getWidth());
        });
        appLibrary.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (selectedIndex == 0) appLibrary.setTranslationX(appLibrary.getWidth());
        });
    }

    /**
     * Shows the stored desktop and dock; on the first run the installed apps are laid out first.
     */
    private void loadItems() {
        // The flag is turned off after the layout is saved, so the installed apps are placed only
        // on a first run.
        if (AppSettings.getInstance().isFirstAddDock()) {
            addInstalledApps();
            AppSettings.getInstance().setFirstAddDock(false);
        }
        desktop.loadItems();
        dock.loadItems();
        desktopIndicator.invalidate();
        // The ready flag is raised only after the desktop and dock hold their items.
        Application.getInstance2().isReady = true;
    }

    /**
     * First run: the phone, browser, messages and music apps go to the dock, every other
     * launchable app to the pages in label order, row by row.
     */
    private void addInstalledApps() {
        // A copy, since apps put in the dock are removed from it below.
        List<App> apps = new ArrayList<>(AppManager.getInstance(this).getApps());
        Collections.sort(apps, (a, b) -> a.getLabel().compareToIgnoreCase(b.getLabel()));
        // Each number selects a package name from ItemStates.packageNames; a role with no
        // installed app is skipped without using a dock column, and the dock takes at most
        // getDesktopColumns apps.
        int[] dockRoles = {1, 4, 2, 10};
        int dockX = 0;
        for (int role : dockRoles) {
            App app = AppManager.getInstance(this).findApp(ItemStates.packageNames.get(role));
            if (app != null && dockX < AppSettings.getInstance().getDesktopColumns()) {
                // Taken off the list so the same app is not placed a second time on a page.
                apps.remove(app);
                Item item = Item.newAppItem(app);
                item.setX(dockX++);
                item.setY(0);
                DatabaseHelper.getInstance().saveItem(item, 0, ItemStates.DesktopType.Dock);
            }
        }
        int columns = AppSettings.getInstance().getDesktopColumns();
        // Cells per page; an item's page is index / perPage and its cell within the page is index
        // % perPage.
        int perPage = columns * AppSettings.getInstance().getDesktopRows();
        int index = 0;
        for (App app : apps) {
            // The launcher's own entry is replaced by an entry for SettingsActivity, keeping the
            // label.
            if (app.getClassName().equals(Home.class.getName())) {
                // the launcher's own entry opens its settings
                app = new App(this, app.getLabel(), getPackageName(), SettingsActivity.class.getName());
            }
            Item item = Item.newAppItem(app);
            // Items that are not Visible are skipped before the index grows, so they leave no
            // empty cell.
            if (item.getState() != ItemStates.ItemState.Visible.ordinal()) continue;
            // With 4 columns and 6 rows perPage is 24; index 29 goes to page 1, cell 5, which is x
            // 1 and y 1.
            item.setX(index % perPage % columns);
            item.setY(index % perPage / columns);
            DatabaseHelper.getInstance().saveItem(item, index / perPage, ItemStates.DesktopType.Desktop);
            index++;
        }
    }

    /**
     * Reloads the desktop and the dock from the database, and with refreshLibrary the App Library.
     */
    public void refreshItems(boolean refreshLibrary) {
        // The page shown is remembered because loading the pages again may change how many there
        // are.
        int page = desktop.getCurrentItem();
        desktop.loadItems();
        dock.loadItems();
        // Clamped to the last page: if page 3 was shown and only three pages (0 to 2) remain, page
        // 2 is shown.
        desktop.setCurrentItem(Math.min(page, desktop.getPages().size() - 1), false);
        // The jiggle is started again on the views now placed, since edit mode is still on.
        if (editMode) startJiggle();
        if (refreshLibrary && appLibrary != null) {
            appLibrary.refresh(true);
        }
    }

    /**
     * An installed app is put in the first free cell of the pages.
     */
    private void addPackage(String packageName) {
        // Every launchable entry of the package is considered, so a package with several entries
        // can add several items.
        for (App app : AppManager.getInstance(this).getApps()) {
            if (!app.getPackageName().equals(packageName)) continue;
            Item item = Item.newAppItem(app);
            // An item already stored under the same id is skipped, so calling this twice for one
            // package adds nothing the second time.
            if (DatabaseHelper.getInstance().getItem(item.getId()) != null) continue;
            desktop.addItem(item, 0);
        }
        // The library is refreshed even when no item was added, so it always reflects the new app
        // list.
        if (appLibrary != null) appLibrary.refresh(true);
    }

    /**
     * A removed app leaves the pages, the folders and the dock.
     */
    private void removePackage(String packageName) {
        // The pages and folders are handled by the desktop; the dock's cells are checked here one
        // by one.
        desktop.removeByPackage(packageName);
        for (View view : dock.getAllCells()) {
            if (view.getTag() instanceof Item && packageName.equals(((Item) view.getTag()).getPackageName())) {
                dock.removeView(view);
                DatabaseHelper.getInstance().deleteItem((Item) view.getTag(), false);
            }
        }
        // Runs after both the pages and the dock have lost the package's items.
        desktop.updatePages();
        if (appLibrary != null) appLibrary.refresh(true);
    }

    // ----- edit mode

    /**
     * Turns the jiggle mode on or off. Returns false when the slide menu's add-widget tip is still
     * to be shown (entering edit mode from the slide menu the first time).
     */
    public boolean toggleEditMode() {
        // The flag is flipped first because everything below, the return value included, reads its
        // new value.
        editMode = !editMode;
        // Any open item popup is closed whichever way the mode goes.
        ItemHelper.dismissPopup();
        tvDoneRungLac.setVisibility(editMode ? View.VISIBLE : View.GONE);
        tvAddWidget.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (editMode) {
            startJiggle();
        } else {
            stopJiggle();
            // Pages are updated only when leaving edit mode, after the animations are cleared.
            desktop.updatePages();
        }
        desktop.refresh();
        dock.refresh();
        // The slide menu's child may not exist yet, so it is refreshed only when present.
        if (slideMenuNew.getSmChild() != null) slideMenuNew.getSmChild().refresh();
        return !(editMode && selectedIndex == 1 && AppSettings.getInstance().isTutorialShown(TUTORIAL_SM_ADD));
    }

    /**
     * Collects the cells of every desktop page, the dock and, when it exists, the slide menu,
     * which is the set that jiggles in edit mode.
     */
    private List<View> placedViews() {
        List<View> views = new ArrayList<>();
        for (CellLayout page : desktop.getPages()) {
            views.addAll(page.getAllCells());
        }
        views.addAll(dock.getAllCells());
        if (slideMenuNew.getSmChild() != null) views.addAll(slideMenuNew.getSmChild().getAllCells());
        return views;
    }

    private void startJiggle() {
        for (View view : placedViews()) {
            // Rotates between -1.5 and 1.5 degrees about the view's centre; 120 ms each way with
            // REVERSE and INFINITE gives one full wobble every 240 ms until cleared.
            RotateAnimation animation = new RotateAnimation(-1.5f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(120);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            view.startAnimation(animation);
        }
    }

    private void stopJiggle() {
        for (View view : placedViews()) {
            // Clearing the animation leaves each view at its normal angle.
            view.clearAnimation();
        }
    }

    /**
     * Shows the tip once, at the add-widget button.
     */
    public void showTutorial(String tutorialId) {
        if (!AppSettings.getInstance().isTutorialShown(tutorialId)) return;
        // The add-widget button is the target while it is shown (in edit mode); otherwise the
        // slide menu's edit button, which may be null.
        View target = tvAddWidget.getVisibility() == View.VISIBLE ? tvAddWidget : slideMenuNew.tvEdit;
        if (target == null) return;
        // This array carries the target's width and height, not a position.
        int[] location = {target.getWidth(), target.getHeight()};
        int[] rootLocation = new int[2];
        int[] targetLocation = new int[2];
        rlAll.getLocationInWindow(rootLocation);
        target.getLocationInWindow(targetLocation);
        // The target's top-left corner relative to rlAll: a target at window (300, 1800) under a
        // root at (0, 0) gives (300, 1800).
        int[] center = {targetLocation[0] - rootLocation[0], targetLocation[1] - rootLocation[1]};
        tutorialView.setVisibility(View.VISIBLE);
        tutorialView.showTutorial(defaultIcon, tvAddWidget.getText().toString(), tutorialId, location, center, null);
    }

    // ----- item actions

    /**
     * Removes a placed item: a widget (its id is released), a shortcut or folder; for an app the
     * choice is to uninstall it or only take it off the home screen.
     */
    public void uninstallItem(final View view, final Item item) {
        // The three branches differ in what is freed: a widget releases its id, an app asks the
        // user first, anything else is deleted at once.
        switch (item.getType()) {
            case WIDGET:
                // The widget id is released from the host before the item leaves the database,
                // then the view is taken from wherever it sits.
                if (appWidgetHost != null) appWidgetHost.deleteAppWidgetId(item.widgetValue);
                DatabaseHelper.getInstance().deleteItem(item, true);
                if (item.getDesktop() == ItemStates.DesktopType.SlideMenu.ordinal()) {
                    slideMenuNew.getSmChild().removeWidgetItem(item);
                } else {
                    desktop.removeItem(item);
                    desktop.updatePages();
                }
                break;
            case APP:
                // Index 0 of the list is the uninstall choice, index 1 the remove-from-home
                // choice.
                new AlertDialog.Builder(this)
                        .setTitle(item.getLabel())
                        .setItems(new CharSequence[]{getString(R.string.home_search_popup_uninstall_app), getString(R.string.home_dialog_remove_app_delete)}, (dialog, which) -> {
                            if (which == 0) {
                                Intent intent = new Intent(Intent.ACTION_DELETE);
                                intent.setData(Uri.parse("package:" + item.getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // This branch changes no item; the home screen changes only if
                                // AppManager later reports the package through onAppRemoved.
                                startActivity(intent);
                            } else {
                                // The item is marked Delete rather than deleted, then its view is
                                // taken off the pages and the dock.
                                DatabaseHelper.getInstance().updateState(item, ItemStates.ItemState.Delete);
                                removeFromHome(item);
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
                break;
            default:
                DatabaseHelper.getInstance().deleteItem(item, item.getType() == Item.Type.GROUP);
                removeFromHome(item);
                break;
        }
    }

    /**
     * Tries both the desktop and the dock because the callers do not know where the item sits.
     */
    private void removeFromHome(Item item) {
        desktop.removeItem(item);
        dock.removeItem(item);
        desktop.updatePages();
    }

    /**
     * The icon picker for the item; its choice is read back in onActivityResult.
     */
    public void changeItemIcon(Item item) {
        pendingIconItem = item;
        Intent intent = new Intent(this, SelectIconActivity.class);
        // The picker gets the item's package, class and id so it can show that app's icon choices.
        intent.putExtra("packageName", item.getPackageName());
        intent.putExtra("className", item.getClassName());
        intent.putExtra("itemId", item.getId());
        startActivityForResult(intent, REQUEST_SELECT_ICON);
    }

    /**
     * A photo for a photo widget, from the gallery.
     */
    public void pickWidgetPhoto(Item item) {
        pendingPhotoItem = item;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            // Without any gallery activity the start throws and the pending item is dropped, so no
            // later result is applied to it.
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } catch (Exception e) {
            pendingPhotoItem = null;
        }
    }

    // ----- widgets

    /**
     * Binds a new widget of the provider and, if needed, runs its configure screen; true while
     * one of those is pending (the widget is placed when it comes back), false when it was
     * placed at once.
     */
    public boolean requestAddWidget(AppWidgetProviderInfo info, boolean toSlideMenu) {
        // A fresh id is allocated on every call, replacing any earlier pending id.
        pendingWidgetId = appWidgetHost.allocateAppWidgetId();
        pendingWidgetToSlideMenu = toSlideMenu;
        // When binding is not allowed outright, the system bind screen is started and the rest
        // continues in onActivityResult with REQUEST_BIND_WIDGET.
        boolean bound = AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(pendingWidgetId, info.provider);
        if (!bound) {
            isWidgetPending = true;
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
            startActivityForResult(intent, REQUEST_BIND_WIDGET);
            return true;
        }
        // Already bound: the configure step or the placement happens now, and its result is
        // returned.
        return configureOrPlaceWidget(pendingWidgetId);
    }

    /**
     * Same as requestAddWidget, for callers that do not need to know whether the widget is still
     * pending.
     */
    public void addWidget(AppWidgetProviderInfo info, boolean toSlideMenu) {
        requestAddWidget(info, toSlideMenu);
    }

    /**
     * A provider with a configure activity gets it started and placement waits for
     * REQUEST_CONFIGURE_WIDGET; with none, or when it cannot start, the widget is placed at once.
     */
    private boolean configureOrPlaceWidget(int appWidgetId) {
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
        if (info != null && info.configure != null) {
            isWidgetPending = true;
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(info.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            try {
                startActivityForResult(intent, REQUEST_CONFIGURE_WIDGET);
                return true;
            } catch (Exception e) {
                isWidgetPending = false;
            }
        }
        placeWidget(appWidgetId);
        return false;
    }

    private void placeWidget(int appWidgetId) {
        // The slide menu's child places the widget itself; the span calculation below is only for
        // desktop pages.
        if (pendingWidgetToSlideMenu) {
            slideMenuNew.getSmChild().addWidget(appWidgetId);
            return;
        }
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
        // With no provider info for the id, nothing is placed.
        if (info == null) return;
        Item item = Item.newWidgetItem(appWidgetId, info);
        CellLayout page = desktop.getCurrentPage();
        // At least 1, so the division below stays finite even when the page has no cell size yet.
        int cellWidth = Math.max(1, page.getCellWidth());
        int cellHeight = Math.max(1, page.getCellHeight());
        // Span is the minimum width in whole cells, clamped to 1 through the column count:
        // minWidth 250 with cells 120 wide gives ceil(2.08) = 3 columns.
        item.setSpanX(Math.max(1, Math.min(page.getColumnCount(), (int) Math.ceil((float) info.minWidth / cellWidth))));
        item.setSpanY(Math.max(1, Math.min(page.getRowCount(), (int) Math.ceil((float) info.minHeight / cellHeight))));
        // Placed on the page currently shown, then the pending flag is cleared.
        desktop.addItem(item, desktop.getCurrentItem());
        onWidgetAdded();
    }

    public void onWidgetAdded() {
        isWidgetPending = false;
    }

    /**
     * Told by ConfigureWidgetPhoto: the new photo widget shows the newest photo.
     */
    public void addWidgetPhoto(int appWidgetId) {
        // The widget is drawn at once for its id; the false flag differs from the true passed
        // after a photo is picked.
        Application.getInstance2().updatePhotoWidgets(new int[]{appWidgetId}, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_BIND_WIDGET:
                // Only a granted bind goes on to configure or place; a refused one frees the id so
                // it is not left allocated.
                if (resultCode == RESULT_OK) {
                    configureOrPlaceWidget(pendingWidgetId);
                } else {
                    appWidgetHost.deleteAppWidgetId(pendingWidgetId);
                    isWidgetPending = false;
                }
                break;
            case REQUEST_CONFIGURE_WIDGET:
                // A cancelled configure screen likewise frees the id instead of placing an
                // unconfigured widget.
                if (resultCode == RESULT_OK) {
                    placeWidget(pendingWidgetId);
                } else {
                    appWidgetHost.deleteAppWidgetId(pendingWidgetId);
                    isWidgetPending = false;
                }
                break;
            case REQUEST_PICK_PHOTO:
                // Every part must be present; ContentUris.parseId takes the number at the end of
                // the returned uri, and a uri without one throws and leaves the setting as it was.
                if (resultCode == RESULT_OK && data != null && data.getData() != null && pendingPhotoItem != null) {
                    try {
                        AppSettings.getInstance().setDataWidgetPhoto(pendingPhotoItem.widgetValue, ContentUris.parseId(data.getData()));
                        Application.getInstance2().updatePhotoWidgets(new int[]{pendingPhotoItem.widgetValue}, true);
                    } catch (Exception ignored) {
                    }
                }
                pendingPhotoItem = null;
                break;
            case REQUEST_SELECT_ICON:
                if (resultCode == RESULT_OK && pendingIconItem != null) {
                    // The icon is stored under the item's own app, not under the app whose icon
                    // was picked.
                    App app = AppManager.getInstance(this).findAppForItem(pendingIconItem);
                    if (app != null && data != null) {
                        // the picked app's icon is kept under the item's app in files/icons/,
                        // which App.getIcon reads first; the default takes it away again
                        String name = app.getPackageName() + "_" + app.getClassName();
                        App chosen = AppManager.getInstance(this).findApp(data.getStringExtra("packageName"), data.getStringExtra("className"));
                        // Choosing the default deletes the stored file, so the app's own icon
                        // shows again.
                        if (data.getBooleanExtra("isDefault", false)) {
                            Tool.iconFile(this, name).delete();
                        } else if (chosen != null) {
                            Tool.saveIcon(this, Tool.drawableToBitmap(chosen.getIcon()), name);
                        }
                    }
                    // The app's edit state is reset with the item's label, and the pages and
                    // library are reloaded to show the new icon.
                    if (app != null) app.resetEdit(pendingIconItem.getLabel());
                    refreshItems(true);
                }
                pendingIconItem = null;
                break;
        }
    }

    // ----- panels

    public void showSlideMenu(boolean animate) {
        // its widgets (and the first run's default ones) come in the first time it is opened
        if (!slideMenuLoaded) {
            slideMenuLoaded = true;
            slideMenuNew.getSmChild().loadItems();
        }
        // selectedIndex is written before updateState because state is computed from it.
        selectedIndex = 1;
        updateState();
        // Desktop paging is off while a panel is in front and turned back on in backToDesktop.
        desktop.setSwipeEnable(false);
        blurView.setVisibility(View.VISIBLE);
        slideMenuNew.setVisibility(View.VISIBLE);
        // With animate false every duration is 0, so the panel, blur and scale jump straight to
        // their end values.
        slideMenuNew.animate().translationX(0).setDuration(animate ? HomeTransition.animDuration : 0).start();
        blurView.animate().alpha(1).setDuration(animate ? HomeTransition.animDuration : 0).start();
        // The desktop shrinks to 94% behind the panel; onResume applies the same scale while a
        // panel is open.
        clDesktop.animate().scaleX(0.94f).scaleY(0.94f).setDuration(animate ? HomeTransition.animDuration : 0).start();
    }

    public void hideSlideMenu(boolean animate) {
        // Slides the menu back by its own width, the same offset the layout listener keeps while
        // the desktop is in front.
        slideMenuNew.animate().translationX(-slideMenuNew.getWidth()).setDuration(animate ? HomeTransition.animDuration : 0).start();
        backToDesktop(animate);
    }

    public void closeSlideMenu() {
        hideSlideMenu(false);
    }

    /**
     * Same steps as showSlideMenu from the right side, without any first-open loading.
     */
    public void showAppLibrary(boolean animate) {
        selectedIndex = 2;
        updateState();
        desktop.setSwipeEnable(false);
        blurView.setVisibility(View.VISIBLE);
        appLibrary.animate().translationX(0).setDuration(animate ? HomeTransition.animDuration : 0).start();
        blurView.animate().alpha(1).setDuration(animate ? HomeTransition.animDuration : 0).start();
        clDesktop.animate().scaleX(0.94f).scaleY(0.94f).setDuration(animate ? HomeTransition.animDuration : 0).start();
    }

    public void hideAppLibrary(boolean animate) {
        appLibrary.animate().translationX(appLibrary.getWidth()).setDuration(animate ? HomeTransition.animDuration : 0).start();
        backToDesktop(animate);
    }

    private void backToDesktop(boolean animate) {
        selectedIndex = 0;
        updateState();
        desktop.setSwipeEnable(true);
        // Checked again when the fade ends, since a panel or the group popup may have opened
        // meanwhile and still needs the blur.
        blurView.animate().alpha(0).setDuration(animate ? HomeTransition.animDuration : 0).withEndAction(() -> {
            if (selectedIndex == 0 && !groupPopupShowing()) blurView.setVisibility(View.INVISIBLE);
        }).start();
        clDesktop.animate().scaleX(1).scaleY(1).setDuration(animate ? HomeTransition.animDuration : 0).start();
        // The dock's blur is switched back to rendering whenever the desktop returns to the front.
        if (dockBlurView != null) dockBlurView.setRender(true);
    }

    private boolean groupPopupShowing() {
        return groupPopup.getVisibility() == View.VISIBLE;
    }

    /**
     * state is 0 only while the desktop or the slide menu (its widgets) is in front with nothing
     * over it.
     */
    public void updateState() {
        // With the slide menu open, the search hidden and no group popup, state is 0; with the App
        // Library open it is always 1.
        state = (selectedIndex == 0 || selectedIndex == 1) && !groupPopupShowing() && svSearchAll.getVisibility() != View.VISIBLE ? 0 : 1;
    }

    public void dismissPopups() {
        ItemHelper.dismissPopup();
        if (groupPopupShowing()) {
            groupPopup.dismiss();
        }
    }

    /**
     * Drags are blocked until the next touch down, which raises the flag again in
     * dispatchTouchEvent, and swiping is re-enabled only at the desktop.
     */
    public void resetTouchState() {
        Application.getInstance2().isReady = false;
        desktop.setSwipeEnable(selectedIndex == 0);
    }

    // ----- callbacks from the other parts

    public void onDragStart() {
        // A drag closes item popups, the group popup and the search before it moves anything.
        dismissPopups();
        hideSearch();
    }

    public void onIconLongPress() {
        LauncherHelper.hideKeyboard(this, etSearch);
    }

    public void onGroupPopupOpened() {
        blurView.setVisibility(View.VISIBLE);
        // The blur fades in behind the folder, and state becomes non-zero so icon taps wait.
        blurView.animate().alpha(1).setDuration(HomeTransition.animDuration).start();
        updateState();
    }

    public void onGroupPopupClosed() {
        // The blur is hidden at the end only when the desktop is in front, leaving it for an open
        // panel.
        blurView.animate().alpha(0).setDuration(HomeTransition.animDuration).withEndAction(() -> {
            if (selectedIndex == 0) blurView.setVisibility(View.INVISIBLE);
        }).start();
    }

    public void onSlideMenuLongPress() {
        tvAddWidget.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    public void onNotificationCenterClosed() {
        clDesktop.animate().scaleX(1).scaleY(1).setDuration(HomeTransition.animDuration).start();
    }

    public void onControlCenterHidden() {
        clDesktop.animate().scaleX(1).scaleY(1).setDuration(HomeTransition.animDuration).start();
    }

    /**
     * Unlike the two methods above, the scale is set at once and the desktop is redrawn.
     */
    public void onOverlayClosed() {
        clDesktop.setScaleX(1);
        clDesktop.setScaleY(1);
        desktop.refresh();
    }

    public void onLockScreenShown() {
        dismissPopups();
        if (editMode) toggleEditMode();
        // Edit mode and popups are closed before the lock screen's layout setup runs.
        HomeTransition.setupDesktopLayout();
    }

    /**
     * The notification access banner was closed: it is not offered again.
     */
    public void onPermissionBannerClosed() {
        AppSettings.getInstance().setNotificationShowPermissionRequest(false);
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }

    /**
     * The same status bar object, returned as a plain View.
     */
    public View getStatusBarView() {
        return statusBar;
    }

    /**
     * The status bar shows the screen-recording timer.
     */
    public StatusBar getRecorderView() {
        return statusBar;
    }

    // ----- spotlight search

    private void initSearch() {
        // The adapter's calls come back here: a long press hides the keyboard, a popup action
        // closes the search, and a change in the apps runs the current query again.
        searchAppAdapter = new SearchAppAdapter(this, new SearchAdapterListener() {
            @Override
            public void onItemLongPress() {
                LauncherHelper.hideKeyboard(Home.this, etSearch);
            }

            @Override
            public void onPopupAction() {
                hideSearch();
            }

            @Override
            public void onAppsChanged() {
                search(String.valueOf(etSearch.getText()));
            }
        });
        // Four apps per row; the expand button appears below only when more than four apps match,
        // that is more than one row.
        rcApplications.setLayoutManager(new GridLayoutManager(this, 4));
        rcApplications.setAdapter(searchAppAdapter);
        homeContacts = new HomeContacts(this);
        rcContacts.setLayoutManager(new LinearLayoutManager(this));
        rcContacts.setAdapter(homeContacts);
        applicationsIvExt.setOnClickListener(v -> searchAppAdapter.toggleExpanded());
        contactsIvExt.setOnClickListener(v -> homeContacts.toggleExpanded());
        tvSearchCancel.setOnClickListener(v -> hideSearch());
        ivClosePermissionContacts.setOnClickListener(v -> {
            AppSettings.getInstance().setEnableSearchContacts(false);
            llPermissionContact.setVisibility(View.GONE);
        });
        // The result arrives in onRequestPermissionsResult under 1256, which runs the search
        // again.
        llPermissionContact.setOnClickListener(v ->
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1256));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the clearing in showSearch, runs a full search.
                search(s.toString());
            }
        });
        rlSearchExtWeb.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
            // The web search gets the raw text, not the normalized query.
            intent.putExtra(SearchManager.QUERY, String.valueOf(etSearch.getText()));
            startExternal(intent);
        });
        // Uri.encode keeps the text intact inside the query: "cafe near me" becomes
        // cafe%20near%20me.
        rlSearchExtStore.setOnClickListener(v ->
                startExternal(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(String.valueOf(etSearch.getText()))))));
        rlSearchExtMaps.setOnClickListener(v ->
                startExternal(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(String.valueOf(etSearch.getText()))))));
    }

    /**
     * A failed start is ignored, and the search closes either way.
     */
    private void startExternal(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception ignored) {
        }
        hideSearch();
    }

    public void showSearch() {
        svSearchAll.setVisibility(View.VISIBLE);
        updateState();
        // Clearing the text and searching for "" empties the results before the keyboard appears.
        etSearch.setText("");
        search("");
        LauncherHelper.showKeyboard(this, etSearch);
    }

    public void hideSearch() {
        // Returns at once when the search is not shown, so callers can call it whenever they close
        // things.
        if (svSearchAll.getVisibility() != View.VISIBLE) return;
        LauncherHelper.hideKeyboard(this, etSearch);
        svSearchAll.setVisibility(View.GONE);
        searchAppAdapter.resetState();
        updateState();
    }

    /**
     * Apps whose label contains the text, contacts whose name does, and the web, store and maps
     * rows for the text.
     */
    private void search(String text) {
        // The trimmed text is passed through StringUtils.normalize before it is matched against
        // each app's get_labelSearch.
        String query = StringUtils.normalize(text.trim(), true, true);
        searchAppAdapter.getApps().clear();
        // An empty query lists no apps at all.
        if (query.length() > 0) {
            for (App app : AppManager.getInstance(this).getApps()) {
                // apps hidden in the settings stay out of the search as off the desktop
                if (app.get_labelSearch().contains(query) && ItemStateStore.get().getAppState(Item.toIntent(app)) != ItemStates.ItemState.Gone.ordinal()) {
                    searchAppAdapter.getApps().add(app);
                }
            }
        }
        // Search mode is on only when the query is empty.
        searchAppAdapter.setSearchMode(query.length() == 0);
        rlApplications.setVisibility(searchAppAdapter.getApps().isEmpty() ? View.GONE : View.VISIBLE);
        rcApplications.setVisibility(searchAppAdapter.getApps().isEmpty() ? View.GONE : View.VISIBLE);
        applicationsTvTitle.setText(R.string.home_search_applications);
        applicationsIvExt.setVisibility(searchAppAdapter.getApps().size() > 4 ? View.VISIBLE : View.GONE);

        homeContacts.getContacts().clear();
        boolean contactsAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        // The contacts banner shows only when permission is missing, contact search is enabled and
        // the query is not empty.
        llPermissionContact.setVisibility(!contactsAllowed && AppSettings.getInstance().isEnableSearchContacts() && query.length() > 0 ? View.VISIBLE : View.GONE);
        // The contacts query uses the trimmed raw text, not the normalized query.
        if (contactsAllowed && text.trim().length() > 0) {
            homeContacts.getContacts().addAll(findContacts(text.trim()));
        }
        homeContacts.notifyDataSetChanged();
        rlContacts.setVisibility(homeContacts.getContacts().isEmpty() ? View.GONE : View.VISIBLE);
        rcContacts.setVisibility(homeContacts.getContacts().isEmpty() ? View.GONE : View.VISIBLE);
        contactsTvTitle.setText(R.string.home_search_contacts);
        // Contacts get an expand button once more than three match.
        contactsIvExt.setVisibility(homeContacts.getContacts().size() > 3 ? View.VISIBLE : View.GONE);

        llSearchExt.setVisibility(query.length() > 0 ? View.VISIBLE : View.GONE);
        searchExtWebtv.setText(text);
        searchExtStoretv.setText(text);
        searchExtMaptv.setText(text);
    }

    private List<ContactItem> findContacts(String text) {
        List<ContactItem> contacts = new ArrayList<>();
        // Matches any display name containing the text, sorted by name; the try-with-resources
        // closes the cursor, and any failure returns what was collected so far.
        try (Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
                ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?", new String[]{"%" + text + "%"},
                ContactsContract.Contacts.DISPLAY_NAME)) {
            if (cursor == null) return contacts;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                Uri photo = Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                // Each row keeps its contact uri and the uri of its photo; the second field is
                // left empty.
                contacts.add(new ContactItem(name, "", uri, photo));
            }
        } catch (Exception ignored) {
        }
        return contacts;
    }

    // ----- activity

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read; an empty array, as from a cancelled request, counts as
        // not granted.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case 1255:
                // camera, asked for by the control center's camera button
                if (granted) {
                    startExternal(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
                }
                break;
            case 1256:
                // contacts, for the slide menu and the search
                slideMenuNew.updateContactsPermission();
                if (svSearchAll.getVisibility() == View.VISIBLE) {
                    search(String.valueOf(etSearch.getText()));
                }
                break;
            case 1257:
                // location, for the weather screen
                if (granted) {
                    Intent intent = new Intent(this, WeatherDetailNewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Counterpart of resetTouchState: each new finger down allows drags again.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // a new touch may start a drag again (a scroll in the slide menu had stopped it)
            Application.getInstance2().isReady = true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The widget host listens only between onStart and onStop, so hosted widgets update only
        // while the activity is started.
        appWidgetHost.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Stopping is wrapped so a failure here still lets the overlay service be told.
            appWidgetHost.stopListening();
        } catch (Exception ignored) {
        }
        // over other apps the centres' strips and the home bar show
        if (OverlayService.overlayService != null) {
            OverlayService.overlayService.onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reassigned here too, so the activity in front is always the one the static references
        // name.
        instance = this;
        launcher = this;
        if (launchingView != null) {
            launchingView.setScaleX(1);
            launchingView.setScaleY(1);
            launchingView = null;
        }
        // The desktop's scale is set to match the panel in front: 1 at the desktop, 0.94 behind a
        // panel.
        clDesktop.setScaleX(selectedIndex == 0 ? 1 : 0.94f);
        clDesktop.setScaleY(selectedIndex == 0 ? 1 : 0.94f);
        desktop.refresh();
        dock.refresh();
        // back from an app: the library's suggestions and recently added follow the launches
        appLibrary.refresh(true);
        if (AppSettings.getInstance().isQueueRestart()) {
            Application.getInstance2().refreshDesktopSettings();
        }
        // the overlays the settings enable (lock screen, centres, home bar, touch button); a
        // running service is left as it is
        OverlayService.startServiceExt(this, null);
        if (OverlayService.overlayService != null) {
            OverlayService.overlayService.onResume();
        }
        // once onboarding is done, the banner asks for this app as the home app while it isn't
        if (!SplashSettings.getInstance().isFirstSplash()) {
            // Result 0 hides the banner; 1 and 2 (another home app, or none chosen) show it.
            SystemInfo.checkDefaultLauncher(this, result -> rlRequestDefault.setVisibility(result == 0 ? View.GONE : View.VISIBLE));
        }
    }

    /**
     * The home button while at home: everything open is closed and the first page shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Popups, search and edit mode close first, then the open panel slides away, and only at
        // the desktop does it jump to page 0.
        dismissPopups();
        hideSearch();
        if (editMode) toggleEditMode();
        if (selectedIndex == 1) hideSlideMenu(true);
        else if (selectedIndex == 2) hideAppLibrary(true);
        else desktop.setCurrentItem(0);
    }

    @Override
    public void onBackPressed() {
        // Back closes one thing per press in this order: item popup, folder, search, edit mode,
        // slide menu, App Library.
        if (ItemHelper.isPopupShowing()) {
            ItemHelper.dismissPopup();
        } else if (groupPopupShowing()) {
            groupPopup.dismiss();
        } else if (svSearchAll.getVisibility() == View.VISIBLE) {
            hideSearch();
        } else if (editMode) {
            toggleEditMode();
        } else if (selectedIndex == 1) {
            hideSlideMenu(true);
        } else if (selectedIndex == 2) {
            hideAppLibrary(true);
        }
        // the launcher itself is never left with back
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first so no install callback reaches a destroyed activity.
        AppManager.getInstance(this).removeListener(appListener);
        // Cleared only when still pointing here, because a newer Home may already have replaced
        // them in its own onCreate.
        if (instance == this) {
            instance = null;
            launcher = null;
        }
        super.onDestroy();
    }
}
