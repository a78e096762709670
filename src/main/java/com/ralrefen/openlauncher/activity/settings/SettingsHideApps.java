/*
 * Lists the apps currently marked hidden in a four-column grid and leads to SettingsHideAppsSelect
 * to change that set. Each onResume starts LoadInstalledAppsTask on the thread pool. The task
 * keeps those of AppManager's apps whose stored state in ItemStateStore is Gone. Back on the main
 * thread, it swaps the result into the apps list the adapter holds. On the first load only, an
 * empty result opens the selection screen straight away.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.HideAppsAdapter;
import com.ralrefen.openlauncher.adapter.OnAddAppListener;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.ItemStateStore;
import com.ralrefen.openlauncher.util.ItemStates;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SettingsHideApps extends SettingsActivity2 {

    @BindView(R.id.activity_settings_hide_apps_all)
    RelativeLayout all;
    @BindView(R.id.activity_settings_hide_apps_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.activity_settings_hide_apps_actionbar_tvTitle)
    TextViewExt tvTitle;

    @BindView(R.id.activity_settings_hide_apps_rcView)
    RecyclerView rcView;
    private HideAppsAdapter adapter;
    /**
     * Passed to HideAppsAdapter and only ever cleared and refilled in place, never reassigned, so
     * the adapter keeps seeing the same list object.
     */
    private ArrayList<App> apps = new ArrayList<>();
    @BindView(R.id.activity_settings_hide_apps_pb)
    ProgressBar pb;

    /**
     * Loads hidden apps off the main thread; the WeakReference lets onPostExecute skip its work
     * once the activity is gone.
     */
    class LoadInstalledAppsTask extends AsyncTask<Void, Void, ArrayList<App>> {
        private WeakReference<SettingsHideApps> activityRef;

        public LoadInstalledAppsTask(SettingsHideApps activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected ArrayList<App> doInBackground(Void... path) {
            ArrayList<App> apps = new ArrayList<>();
            try {
                // Non-App entries from getApps are skipped. Any exception stops the scan, is
                // logged, and the apps found so far are returned.
                for (Object item : AppManager.getInstance(SettingsHideApps.this).getApps()) {
                    if (item instanceof App) {
                        App app = (App) item;
                        // An app counts as hidden when its stored state equals the Gone ordinal,
                        // the int form ItemStateStore returns.
                        if (ItemStateStore.get().getAppState(Item.toIntent(app)) == ItemStates.ItemState.Gone.ordinal()) {
                            apps.add(app);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error("async", e);
            }

            return apps;
        }

        @Override
        protected void onPostExecute(ArrayList<App> hideApps) {
            super.onPostExecute(hideApps);

            if (activityRef != null && activityRef.get() != null) {
                SettingsHideApps activity = activityRef.get();
                activity.pb.setVisibility(View.GONE);
                activity.apps.clear();
                activity.apps.addAll(hideApps);
                activity.adapter.notifyDataSetChanged();
                // firstLoad is cleared on the first delivery, so coming back from the selection
                // screen with nothing hidden does not reopen it.
                if (activity.firstLoad) {
                    activity.firstLoad = false;
                    if (activity.apps.size() == 0) {
                        activity.startActivity(new Intent(SettingsHideApps.this, SettingsHideAppsSelect.class));
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read and cleared only in onPostExecute, which runs on the main thread.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_hide_apps);
        ButterKnife.bind(this);
        setupRecyclerView();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up states written by SettingsHideAppsSelect after it
        // finishes.
        new LoadInstalledAppsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setupListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupRecyclerView() {
        rcView.setLayoutManager(new GridLayoutManager(this, 4));
        // The add callback opens the same selection screen that an empty first load opens.
        adapter = new HideAppsAdapter(this, apps, new OnAddAppListener() {
            @Override
            public void onAddClick() {
                startActivity(new Intent(SettingsHideApps.this, SettingsHideAppsSelect.class));
            }
        });
        rcView.setAdapter(adapter);
    }
}
