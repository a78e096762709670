/*
 * Lists one default app per app category (ids 1 to 10) and lets the user pick another app that
 * handles the same intent. loadDefaultItems queries PackageManager for each id's intent and keeps
 * only categories with more than one handler, taking the saved choice from AppSettings or else the
 * first resolver known to AppManager. When defaultAdapter reports a position, the matching
 * handlers fill chooseApps and the rlChoose overlay fades in. Picking one saves it, flags a
 * restart, swaps the home-screen positions of the old and new default icons if both are placed,
 * and stores those moves through DatabaseHelper. setupListeners needs both adapters, so
 * loadDefaultItems must run first.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.adapter.AdapterAppDefault;
import com.ralrefen.openlauncher.adapter.AdapterAppDefaultChoose;
import com.ralrefen.openlauncher.adapter.OnIndexChangeListener;
import com.ralrefen.openlauncher.adapter.OnPositionListener;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.AppDefaultItem;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.DatabaseHelper;
import com.ralrefen.openlauncher.util.ItemStates;
import com.ralrefen.openlauncher.widget.CellLayout;
import com.ralrefen.openlauncher.widget.LauncherIconView;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import java.util.ArrayList;
import java.util.List;

import app.launcher.helper.AppSettings;

public class SettingsAppDefault extends SettingsActivity2 {

    @BindView(R.id.activity_settings_app_default_rcView) RecyclerView rcView;
    @BindView(R.id.activity_settings_app_default_rlChoose) RelativeLayout rlChoose;
    @BindView(R.id.activity_settings_app_default_rlChoose_rcView) RecyclerView rcChoose;
    @BindView(R.id.activity_settings_app_default_actionbar) RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_app_default_tvTitle) TextViewExt tvTitle;
    @BindView(R.id.llBack) LinearLayout llBack;
    @BindView(R.id.activity_setting_app_default_all) RelativeLayout all;

    /**
     * Created in loadDefaultItems; its listener is attached in setupListeners, so it must exist
     * before that call.
     */
    private AdapterAppDefault defaultAdapter;
    /**
     * One entry per listed category. Categories with a single handler are skipped, so a list index
     * is not a category id.
     */
    private ArrayList<AppDefaultItem> defaultItems = new ArrayList<>();

    private AdapterAppDefaultChoose chooseAdapter;
    /**
     * Cleared and refilled each time a category row is picked, and read by index when a choice
     * comes back.
     */
    private ArrayList<App> chooseApps = new ArrayList<>();

    /**
     * Category id whose picker is open. It is set when a row is picked and reset to 0 after a
     * choice; ids in use run from 1 to 10.
     */
    private int selectedItemId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before loadDefaultItems, which uses rcView and rcChoose right
        // away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_app_default);
        ButterKnife.bind(this);

        // Builds both adapters. setupListeners calls setListener on them, so swapping these two
        // calls would fail on a null adapter.
        loadDefaultItems();

        setupListeners();
    }

    private void setupListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A tap on the overlay closes it. GONE is set only when the fade ends, so the fade-out can
        // be seen before the overlay leaves the layout.
        rlChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlChoose.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rlChoose.setVisibility(View.GONE);
                    }
                }).start();
            }
        });

        defaultAdapter.setListener(new OnPositionListener() {
            @Override
            public void onPositionChanged(int position) {
                // The id comes from the item, not the position. For example, if category 2 had
                // only one handler, position 1 holds category 3.
                selectedItemId = defaultItems.get(position).getId();

                // The overlay is made visible first, then faded in from the alpha of 0 left by the
                // last fade-out.
                rlChoose.setVisibility(View.VISIBLE);
                PackageManager pm = getPackageManager();
                List<ResolveInfo> list = pm.queryIntentActivities(AppDefaultItem.getIntent(selectedItemId), 0);
                chooseApps.clear();
                for (ResolveInfo resolveInfo : list) {
                    // Resolvers are mapped to App by package name. A package AppManager does not
                    // know is left out, so the grid can hold fewer apps than the intent has
                    // handlers.
                    App app = AppManager.getInstance(SettingsAppDefault.this).findApp(resolveInfo.activityInfo.packageName);
                    if (app != null) {
                        chooseApps.add(app);
                    }
                }
                chooseAdapter.notifyDataSetChanged();
                // Clearing the listener drops the hide-on-end listener from an earlier fade-out.
                // Otherwise the end of this fade-in would set the overlay GONE again.
                rlChoose.animate().alpha(1f).setListener(null).start();
            }
        });

        chooseAdapter.setListener(new OnIndexChangeListener() {
            @Override
            public void onIndexChanged(int index) {
                // Any choice flags a queued restart in AppSettings, even one that picks the
                // current default.
                AppSettings.getInstance().setQueueRestart(true);
                App app = chooseApps.get(index);
                // Only the package name is stored. loadDefaultItems later resolves it with findApp
                // and falls back to the first resolver if it can no longer be found.
                AppSettings.getInstance().setAppDefault(selectedItemId, app.getPackageName());

                for (AppDefaultItem item : defaultItems) {
                    if (item.getId() == selectedItemId) {
                        // The current default, read before setApp replaces it below; its package
                        // and class name identify the icon to move.
                        App oldApp = item.getApp();

                        // Icons of the old and the new default app; matches on the desktop replace those in the dock
                        Item oldItem = null, newItem = null;

                        Home home = Home.instance;
                        // Only LauncherIconView cells tagged with an Item that has an intent are
                        // checked. A match needs both the package and the class name, so another
                        // activity of the same package does not count.
                        if (home != null && home.dock != null) {
                            for (View v : home.dock.getAllCells()) {
                                if (v instanceof LauncherIconView && v.getTag() != null && v.getTag() instanceof Item) {
                                    Item iconActive = (Item) v.getTag();
                                    if (iconActive.getIntent() != null) {
                                        if (iconActive.getPackageName().equals(oldApp.getPackageName()) && iconActive.getClassName().equals(oldApp.getClassName())) {
                                            oldItem = iconActive;
                                        }
                                        if (iconActive.getPackageName().equals(app.getPackageName()) && iconActive.getClassName().equals(app.getClassName())) {
                                            newItem = iconActive;
                                        }
                                    }
                                }
                            }
                        }

                        Home home2 = Home.instance;
                        if (home2 != null && home2.desktop != null) {
                            // All desktop pages are scanned in order, so the last match found on
                            // any page is the one kept.
                            for (CellLayout cellLayout : home2.desktop.getPages()) {
                                for (View v : cellLayout.getAllCells()) {
                                    if (v instanceof LauncherIconView && v.getTag() != null && v.getTag() instanceof Item) {
                                        Item iconActive = (Item) v.getTag();
                                        if (iconActive.getIntent() != null) {
                                            if (iconActive.getPackageName().equals(oldApp.getPackageName()) && iconActive.getClassName().equals(oldApp.getClassName())) {
                                                oldItem = iconActive;
                                            }
                                            if (iconActive.getPackageName().equals(app.getPackageName()) && iconActive.getClassName().equals(app.getClassName())) {
                                               newItem = iconActive;
                                            }
                                        }
                                    }
                                }
                            }
                        }


                        // Positions are swapped only when both icons were found. Otherwise only
                        // the saved default and the list row change.
                        if (oldItem != null && newItem != null) {

                            // All four coordinates are read before any setter runs, because
                            // setting oldItem first would lose its values before newItem needs
                            // them.
                            int oldX = oldItem.getX();
                            int oldY = oldItem.getY();
                            int newX = newItem.getX();
                            int newY = newItem.getY();
                            int oldDesktop = oldItem.getDesktop();
                            int newDesktop = newItem.getDesktop();
                            int oldPage = oldItem.getPage();
                            int newPage = newItem.getPage();

                            // For example, with old at x 0, y 3, page 0, desktop 0 and new at x 2,
                            // y 1, page 1, desktop 1, old ends at 2, 1, page 1, desktop 1 and new
                            // at 0, 3, page 0, desktop 0.
                            oldItem.setX(newX);
                            oldItem.setY(newY);
                            oldItem.setDesktop(newDesktop);
                            oldItem.setPage(newPage);
                            newItem.setX(oldX);
                            newItem.setY(oldY);
                            newItem.setDesktop(oldDesktop);
                            newItem.setPage(oldPage);


                            // A desktop value of 1 is saved as a Desktop item and any other value
                            // as Dock. Each item is saved for the container it has just moved
                            // into.
                            if (oldItem.getDesktop() == 1){
                                DatabaseHelper.getInstance().saveItem(oldItem, oldItem.getPage(), ItemStates.DesktopType.Desktop);
                            }else {
                                DatabaseHelper.getInstance().saveItem(oldItem, oldItem.getPage(), ItemStates.DesktopType.Dock);
                            }

                            if (newItem.getDesktop() == 1){
                                DatabaseHelper.getInstance().saveItem(newItem, newItem.getPage(), ItemStates.DesktopType.Desktop);
                            }else {
                                DatabaseHelper.getInstance().saveItem(newItem, newItem.getPage(), ItemStates.DesktopType.Dock);
                            }
                        }

                        // Updates the row's app so the list shows the new default after the
                        // refresh below.
                        item.setApp(app);
                    }
                }
                // The picker is closed, so no category stays selected until the next row is
                // picked.
                selectedItemId = 0;
                defaultAdapter.notifyDataSetChanged();
                // Same fade-out as a tap on the overlay: GONE is set only when the fade ends.
                rlChoose.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rlChoose.setVisibility(View.GONE);
                    }
                }).start();
            }
        });
    }

    /**
     * Handles ids 1 to 10 in turn with one identical block each, so the rows appear in id order.
     * Both RecyclerViews and their adapters are set up here before any data is added.
     */
    private void loadDefaultItems() {
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setHasFixedSize(true);
        defaultAdapter = new AdapterAppDefault(this, defaultItems);
        rcView.setAdapter(defaultAdapter);

        // The picker shows the handler apps in a grid of 4 columns.
        rcChoose.setLayoutManager(new GridLayoutManager(this, 4));
        rcView.setHasFixedSize(true);
        chooseAdapter = new AdapterAppDefaultChoose(this, chooseApps);
        rcChoose.setAdapter(chooseAdapter);

        PackageManager pm = getPackageManager();
        // A category is listed only if more than one activity resolves its intent, since with a
        // single handler there is nothing to choose. For example, 3 handlers lists the category,
        // while 1 or 0 skips it.
        List<ResolveInfo> list = pm.queryIntentActivities(AppDefaultItem.getIntent(1), 0);
        if (list.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            // The saved default wins only if it is non-empty and AppManager still finds it.
            // Otherwise the first resolver is used, and if that is unknown too the category is
            // left out.
            if (!AppSettings.getInstance().getAppDefault(1).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(1)) != null) {
                appDefaultItem = new AppDefaultItem(1, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(1)));
            } else if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(1, AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
            }
            if (appDefaultItem != null) {
                defaultItems.add(appDefaultItem);
            }
        }
        // The same list is cleared and refilled for each id, so one category's results never carry
        // into the next.
        list.clear();
        list.addAll(pm.queryIntentActivities(AppDefaultItem.getIntent(2), 0));
        if (list.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            if (!AppSettings.getInstance().getAppDefault(2).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(2)) != null) {
                appDefaultItem = new AppDefaultItem(2, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(2)));
            } else if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(2, AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
            }
            if (appDefaultItem != null) {
                defaultItems.add(appDefaultItem);
            }
        }
        list.clear();
        list.addAll(pm.queryIntentActivities(AppDefaultItem.getIntent(3), 0));
        if (list.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            if (!AppSettings.getInstance().getAppDefault(3).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(3)) != null) {
                appDefaultItem = new AppDefaultItem(3, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(3)));
            } else if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(3, AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
            }
            if (appDefaultItem != null) {
                defaultItems.add(appDefaultItem);
            }
        }
        list.clear();

        list.addAll(pm.queryIntentActivities(AppDefaultItem.getIntent(4), 0));
        if (list.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            if (!AppSettings.getInstance().getAppDefault(4).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(4)) != null) {
                appDefaultItem = new AppDefaultItem(4, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(4)));
            } else if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(4, AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
            }
            if (appDefaultItem != null) {
                defaultItems.add(appDefaultItem);
            }
        }
        list.clear();
        list.addAll(pm.queryIntentActivities(AppDefaultItem.getIntent(5), 0));
        if (list.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            if (!AppSettings.getInstance().getAppDefault(5).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(5)) != null) {
                appDefaultItem = new AppDefaultItem(5, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(5)));
            } else if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(5, AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
            }
            if (appDefaultItem != null) {
                defaultItems.add(appDefaultItem);
            }
        }

        list.clear();
        list.addAll(pm.queryIntentActivities(AppDefaultItem.getIntent(6), 0));
        if (list.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            if (!AppSettings.getInstance().getAppDefault(6).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(6)) != null) {
                appDefaultItem = new AppDefaultItem(6, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(6)));
            } else if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(6, AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
            }
            if (appDefaultItem != null) {
                defaultItems.add(appDefaultItem);
            }
        }
        list.clear();

        list.addAll(pm.queryIntentActivities(AppDefaultItem.getIntent(7), 0));
        if (list.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            if (!AppSettings.getInstance().getAppDefault(7).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(7)) != null) {
                appDefaultItem = new AppDefaultItem(7, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(7)));
            } else if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(7, AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
            }
            if (appDefaultItem != null) {
                defaultItems.add(appDefaultItem);
            }
        }
        list.clear();

        list.addAll(pm.queryIntentActivities(AppDefaultItem.getIntent(8), 0));
        if (list.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            if (!AppSettings.getInstance().getAppDefault(8).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(8)) != null) {
                appDefaultItem = new AppDefaultItem(8, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(8)));
            } else if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(8, AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
            }
            if (appDefaultItem != null) {
                defaultItems.add(appDefaultItem);
            }
        }
        list.clear();

        list.addAll(pm.queryIntentActivities(AppDefaultItem.getIntent(9), 0));
        if (list.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            if (!AppSettings.getInstance().getAppDefault(9).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(9)) != null) {
                appDefaultItem = new AppDefaultItem(9, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(9)));
            } else if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(9, AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
            }
            if (appDefaultItem != null) {
                defaultItems.add(appDefaultItem);
            }
        }
        list.clear();

        list.addAll(pm.queryIntentActivities(AppDefaultItem.getIntent(10), 0));
        if (list.size() > 1) {
            AppDefaultItem appDefaultItem = null;
            if (!AppSettings.getInstance().getAppDefault(10).isEmpty() && AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(10)) != null) {
                appDefaultItem = new AppDefaultItem(10, AppManager.getInstance(SettingsAppDefault.this).findApp(AppSettings.getInstance().getAppDefault(10)));
            } else if (AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName) != null) {
                appDefaultItem = new AppDefaultItem(10, AppManager.getInstance(SettingsAppDefault.this).findApp(list.get(0).activityInfo.packageName));
            }
            if (appDefaultItem != null) {
                defaultItems.add(appDefaultItem);
            }
        }
        // One refresh after all ten categories are added, instead of one per add.
        defaultAdapter.notifyDataSetChanged();
    }
}
