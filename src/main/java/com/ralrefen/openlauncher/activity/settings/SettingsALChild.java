/*
 * Shows the apps assigned to one app library category in a four-column grid, and lets the user
 * remove apps or go add more. onCreate reads the categoryId extra, builds the CategoryItem, opens
 * a CategoryDatabase and sets up the adapter over category.getApps(). Each onResume reloads that
 * list on a background thread by filtering AppManager's apps on their category id, then posts the
 * result back to the UI thread. That is how edits made in SettingsALChildSelect appear on return.
 * Removals are written to the database at once; leaving only asks the home screen's app library to
 * rebuild when something changed.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.adapter.ChildAppsAdapter;
import com.ralrefen.openlauncher.adapter.OnChildAppsListener;
import com.ralrefen.openlauncher.al.CategoryItem;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.util.AppManager;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.database.CategoryDatabase;

import app.launcher.helper.BackgroundExecutor;
import app.launcher.helper.Logger;

import java.util.ArrayList;

public class SettingsALChild extends BaseActivity {

    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.activity_settings_al_child_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_settings_al_child_tvTitle)
    TextViewExt tvTitle;

    private CategoryItem category;
    private ChildAppsAdapter adapter;
    /**
     * Set by removals here only; additions made on the select screen are not tracked by this flag.
     */
    private boolean changed = false;
    private CategoryDatabase database;
    @BindView(R.id.activity_settings_al_child_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_al_child_all)
    RelativeLayout all;
    @BindView(R.id.activity_settings_al_child_pb)
    ProgressBar pb;

    private void setupListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupRecycler() {
        rcView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ChildAppsAdapter(this,
                category.getApps(),
                new OnChildAppsListener() {
                    @Override
                    public void onAddClick() {
                        // The select screen gets the same category id and writes its own changes.
                        // onResume reloads the list afterwards.
                        Intent i = new Intent(SettingsALChild.this, SettingsALChildSelect.class);
                        i.putExtra("categoryId", category.getType());
                        startActivity(i);
                    }

                    @Override
                    public void onAppSelected(App app) {
                        // The app leaves this list, is moved to category id 9 (the same fallback
                        // SettingsALChildSelect uses), and is saved straight away.
                        category.getApps().remove(app);
                        adapter.notifyDataSetChanged();
                        int defaultCategory = 9;
                        app.setCategoryId(defaultCategory);
                        database.updateApp(app);
                        changed = true;
                    }
                });
        rcView.setAdapter(adapter);
    }

    private void showApps(ArrayList<App> apps) {
        pb.setVisibility(View.GONE);
        // Refills category.getApps(), the list given to the adapter, in place instead of replacing
        // it.
        category.getApps().clear();
        category.getApps().addAll(apps);
        adapter.notifyDataSetChanged();
    }

    private void loadApps() {
        ArrayList<App> tmp = new ArrayList<>();
        try {
            ArrayList<App> apps = AppManager.getInstance(this).getApps();
            for (App app : apps) {
                // Compares each app's stored category id with the category type. For example, type
                // 5 keeps only apps whose getCategoryId() returns 5.
                if (app.getCategoryId() == category.getType()) {
                    tmp.add(app);
                }
            }
        }catch (Exception e){
            // On failure, tmp keeps whatever matched so far and is still posted, so the progress
            // bar still hides.
            Logger.error("get list category", e);
        }
        // showApps touches views and the adapter, so it must run on the UI thread and not on the
        // executor.
        runOnUiThread(() -> showApps(tmp));
    }

    @Override
    public void onBackPressed() {
        try{
            if (changed){
                if (Home.instance != null){
                    if (Home.instance.appLibrary != null){
                        Home.instance.appLibrary.buildCategories();
                    }
                }
            }
        }catch (Exception e){
            Logger.error("save al", e);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_al_child);
        ButterKnife.bind(this);

        // -1 marks a missing id, and the screen closes before category is set.
        int categoryId = getIntent().getExtras().getInt("categoryId", -1);
        if (categoryId == -1) {
            finish();
            return;
        }
        category = new CategoryItem(categoryId);
        tvTitle.setText(category.getTitle() + " " + getString(R.string.al_settings_child_title));

        database = new CategoryDatabase(this);
        try {
            database.create();
            database.open();
        } catch (Exception e) {
            // An open failure is only logged, and the screen carries on with this database.
            Logger.error("creat, open db", e);
        }

        setupRecycler();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // category is null when onCreate returned early, so there is nothing to load.
        if (category == null)
            return;
        if (pb != null)
            pb.setVisibility(View.VISIBLE);
        BackgroundExecutor.execute(() -> {
            loadApps();
        });
    }
}
