/*
 * Lets the user pick an installed app for one slot of the touch panel, with a live search over app
 * labels. onCreate reads the slot index from the "position" extra, loads every app from AppManager
 * into allApps, copies them into filteredApps and hands filteredApps to the adapter. The list and
 * the search share that one list object, which is cleared and refilled in place before
 * notifyDataSetChanged. Typing cancels any running SearchTask and either starts a new one or
 * restores the full list. Choosing an app stores it for the slot and leaves through onBackPressed,
 * which posts the touch-panel events.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.TouchAppsAdapter;
import com.ralrefen.openlauncher.adapter.OnAppSelectListener;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.util.AppManager;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;
import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;
import app.launcher.helper.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TouchChooseAppActivity extends SettingsActivity2 {
    @BindView(R.id.touch_choose_app_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.touch_choose_app_actionbar_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.touch_choose_app_actionbar_etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.touch_choose_app_actionbar_ivSearch)
    ImageView ivSearch;

    @BindView(R.id.touch_choose_app_rcView)
    RecyclerView rcView;

    /**
     * allApps is the full snapshot; filteredApps is the very list object passed to the adapter,
     * and every refresh in this class mutates it with clear and addAll.
     */
    private ArrayList<App> allApps = new ArrayList<>();
    private ArrayList<App> filteredApps = new ArrayList<>();
    private TouchAppsAdapter adapter;
    private SearchTask searchTask = null;

    /**
     * Slot index being configured, used as the key when the chosen app is saved.
     */
    private int position = 0;

    @Override
    public void onBackPressed() {
        if (etSearch != null)
            LauncherHelper.hideKeyboard(this, etSearch);

        // These events are posted on every exit through this method, including the back row and an
        // app selection.
        EventBus.getDefault().post(new MessageEvent("action_resume_touch_panel"));
        EventBus.getDefault().post(new MessageEvent("action_show_touch_panel", true, 1000));

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.touch_choose_app);

        ButterKnife.bind(this);

        // With no extras getExtras returns null and the resulting exception is swallowed; a
        // missing key also yields 0, so position stays 0 in both cases.
        try {
            Bundle bundle = getIntent().getExtras();
            position = bundle.getInt("position");

        } catch (Exception ignored) {
        }

        findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Toggles between the title and the search field. Both branches clear the text first,
        // which fires afterTextChanged with an empty query and so restores the full list.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etSearch.getVisibility() == View.VISIBLE) {
                    etSearch.setText("");
                    etSearch.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.VISIBLE);

                    LauncherHelper.hideKeyboard(TouchChooseAppActivity.this, etSearch);
                    ivSearch.setImageResource(R.drawable.ic_search_white_48dp);

                } else {
                    etSearch.setText("");
                    etSearch.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.GONE);

                    LauncherHelper.showKeyboard(TouchChooseAppActivity.this, etSearch);
                    ivSearch.setImageResource(R.drawable.ic_close_white_48dp);
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the newest query may update the list, so any running search is cancelled
                // first.
                if (searchTask != null) {
                    if (!searchTask.isCancelled()) {
                        searchTask.cancel(true);
                    }
                    searchTask = null;
                }
                // An empty query skips background work and shows all apps synchronously.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    filteredApps.clear();
                    filteredApps.addAll(allApps);
                    adapter.notifyDataSetChanged();

                } else {
                    searchTask = new SearchTask(TouchChooseAppActivity.this);
                    // The query is normalized with the same flags used for labels in
                    // doInBackground, so both sides of the contains check are in the same form.
                    searchTask.execute(StringUtils.normalize(etSearch.getText().toString(), true, true));
                }
            }
        });

        // Apps are loaded once on the main thread; later searches only filter this snapshot.
        allApps.addAll(AppManager.getInstance(this).getApps());
        filteredApps.addAll(allApps);

        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setHasFixedSize(true);

        adapter = new TouchAppsAdapter(this, new OnAppSelectListener() {
            @Override
            public void onAppSelected(App app) {
                // The saved value is the package name and the class name joined by a hyphen, keyed
                // by the slot index.
                AppSettings.getInstance().setTouchPackageName(position, app.getPackageName() + "-" + app.getClassName());
                onBackPressed();

            }
        }, filteredApps);
        rcView.setAdapter(adapter);
    }

    /**
     * Inner non-static class, so it reads the activity's allApps, filteredApps and adapter
     * directly; the weak reference only decides whether a result is applied.
     */
    class SearchTask extends AsyncTask<String, Void, ArrayList<App>> {
        private WeakReference<TouchChooseAppActivity> activityRef;

        SearchTask(TouchChooseAppActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected ArrayList<App> doInBackground(String... params) {
            ArrayList<App> newList = new ArrayList<>();
            Logger.debug("search value: " + params[0]);

            // Substring match on the normalized label. The per-app isCancelled check lets a
            // superseded search stop early; its partial list is not applied.
            for (App app : allApps) {
                if (isCancelled()) {
                    break;
                }
                String label = StringUtils.normalize(app.getLabel(), true, true);
                if (label.contains(params[0])) {
                    newList.add(app);
                }
            }
            return newList;
        }

        @Override
        protected void onPostExecute(ArrayList<App> newList) {
            super.onPostExecute(newList);

            // Guards against applying results from a search that was cancelled after it finished
            // its loop.
            if (isCancelled()) {
                return;
            }

            TouchChooseAppActivity activity = activityRef.get();
            if (activity != null) {
                // Replaces the contents in place so the adapter, which holds this same list, sees
                // the new matches.
                filteredApps.clear();
                filteredApps.addAll(newList);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
