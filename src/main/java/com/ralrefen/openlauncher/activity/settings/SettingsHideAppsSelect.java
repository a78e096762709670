/*
 * Lets the user choose which apps are hidden and applies the choice. onCreate starts
 * LoadHideAppItemsTask, which sorts all apps by label and skips this launcher's own package. It
 * wraps each remaining app in a HideAppItem holding its current state, with hidden ones first. The
 * result is copied into the items list that HideAppSelectAdapter2 displays. Apply shows the
 * loading overlay, then on a background thread writes each item's state to ItemStateStore, queues
 * a restart and sets VitLoKhiInit, and finally finishes on the main thread.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.HideAppSelectAdapter2;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.HideAppItem;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.ItemStateStore;
import com.ralrefen.openlauncher.util.ItemStates;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.BackgroundExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SettingsHideAppsSelect extends SettingsActivity2 {

    @BindView(R.id.activity_settings_hide_apps_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_hide_apps_actionbar_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_hide_apps_select_tvApply)
    TextViewExt tvApply;

    @BindView(R.id.activity_settings_hide_apps_select_rcView)
    RecyclerView rcView;
    private HideAppSelectAdapter2 adapter;
    /**
     * Shared with the adapter and refilled in place by onPostExecute; the apply step later reads
     * it from a background thread.
     */
    private ArrayList<HideAppItem> items = new ArrayList<>();

    @BindView(R.id.flLoading)
    FrameLayout flLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_hide_apps_select);
        ButterKnife.bind(this);

        setupRecyclerView();
        setupListeners();

        // Loaded once, in onCreate; this screen does not reload on resume.
        new SettingsHideAppsSelect.LoadHideAppItemsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setupListeners() {

        // swallows clicks while the loading overlay is shown
        flLoading.setOnClickListener(v -> {
        });

        findViewById(R.id.llBack).setOnClickListener(this::onBackClick);
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is shown before the background write and stays up until finish, so
                // no further taps reach the grid or Apply.
                flLoading.setVisibility(View.VISIBLE);
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Every item is written whether or not its state changed; nothing reaches
                        // the store until Apply is pressed.
                        for (HideAppItem item : items) {
                            ItemStateStore.get().setAppState(item.getItem(), item.getCurrentState());
                        }

                        app.launcher.helper.AppSettings.getInstance().setQueueRestart(true);
                        app.launcher.helper.AppSettings.getInstance().setVitLoKhiInit(true);

                        // finish is posted back to the main thread, after all writes and flags are
                        // done.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finishActivity();
                            }
                        });
                    }
                });
            }

            private void finishActivity() {
                finish();
            }
        });
    }

    private void setupRecyclerView() {
        rcView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new HideAppSelectAdapter2(this, items);
        rcView.setAdapter(adapter);
    }

    private void onBackClick(View vi) {
        onBackPressed();
    }

    class LoadHideAppItemsTask extends AsyncTask<Void, Void, ArrayList<HideAppItem>> {
        private WeakReference<SettingsHideAppsSelect> activityRef;

        public LoadHideAppItemsTask(SettingsHideAppsSelect activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected ArrayList<HideAppItem> doInBackground(Void... path) {
            ArrayList<HideAppItem> items = new ArrayList<>();

            ArrayList<App> _apps = new ArrayList<App>();
            _apps.addAll(AppManager.getInstance(SettingsHideAppsSelect.this).getApps());

            // Sorting by label first keeps each group below in a fixed order before hidden apps
            // are moved up.
            Collections.sort(_apps, new Comparator<App>() {
                @Override
                public int compare(App o1, App o2) {
                    return o1.getLabel().compareTo(o2.getLabel());
                }
            });

            // hidden apps are listed first
            for (App app : _apps) {
                // This launcher's own package is never offered, so it cannot be hidden from this
                // screen.
                if (app.getPackageName().equals(getPackageName())) continue;
                Item item = Item.newAppItem(app);
                // The item's stored state at load time becomes the starting state of its
                // HideAppItem.
                int currentState = item.getState();
                if (currentState == ItemStates.ItemState.Gone.ordinal()) {
                    // Each hidden app is inserted at index 0, so hidden apps come out in reverse
                    // label order. For example, hidden A, B, C give C, B, A, followed by the
                    // visible apps in label order.
                    items.add(0, new HideAppItem(item, currentState));
                } else {
                    items.add(new HideAppItem(item, currentState));
                }
            }
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<HideAppItem> items) {
            super.onPostExecute(items);

            // Does nothing if the activity is gone; otherwise hides the overlay and refills the
            // shared list in place before notifying the adapter.
            if (activityRef != null && activityRef.get() != null) {
                SettingsHideAppsSelect activity = activityRef.get();
                activity.flLoading.setVisibility(View.GONE);
                activity.items.clear();
                activity.items.addAll(items);
                activity.adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }
}
