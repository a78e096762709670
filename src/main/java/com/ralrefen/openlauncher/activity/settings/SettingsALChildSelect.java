/*
 * Lets the user choose which apps belong to one app library category, shown in a four-column grid.
 * onCreate reads the categoryId extra, shows the category name from the application database,
 * opens a CategoryDatabase and sets up the adapter. It then loads every app from AppManager on a
 * background thread. Apps whose default category is this one are placed first, and the list is
 * handed to the adapter on the UI thread. Each tap moves an app in or out of the category and
 * writes it at once. Back and done both only ask the home screen's app library to rebuild when
 * anything changed.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.adapter.HideAppSelectAdapter;
import com.ralrefen.openlauncher.adapter.OnItemClickListener;
import com.ralrefen.openlauncher.model.AlSelectItem;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.util.AppManager;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.database.CategoryDatabase;

import app.launcher.helper.BackgroundExecutor;
import app.launcher.helper.Logger;

import java.util.ArrayList;

public class SettingsALChildSelect extends BaseActivity {

    @BindView(R.id.activity_settings_al_child_select_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_al_child_select_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.activity_settings_al_child_select_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_settings_al_child_select_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_al_child_select_tvDone)
    TextViewExt tvDone;
    @BindView(R.id.activity_settings_al_child_select_pb)
    ProgressBar pb;

    private ArrayList<AlSelectItem> items = new ArrayList<>();
    private HideAppSelectAdapter adapter;
    /**
     * Stays -1 until onCreate reads the extra; the adapter and the tap handler compare against it.
     */
    private int categoryId = -1;
    private CategoryDatabase database;

    private boolean changed = false;

    private void setupListeners() {
        findViewById(R.id.llBack).setOnClickListener(this::onBackClick);
        tvDone.setOnClickListener(this::onDoneClick);
    }

    private void setupRecycler() {
        rcView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new HideAppSelectAdapter(items, categoryId);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap toggles membership. For example, with categoryId 5: an app in 5 whose
                // default is 5 goes to 9; an app in 5 whose default is 3 goes back to 3; an app in
                // any other category moves to 5.
                AlSelectItem item = items.get(position);
                App app = item.getApp();
                if (app.getCategoryId() == categoryId) {
                    if (app.getCategoryId() == item.getDefaultCategoryId()) {
                        app.setCategoryId(9);
                    } else
                        app.setCategoryId(item.getDefaultCategoryId());
                } else {
                    app.setCategoryId(categoryId);
                }
                // Each tap is saved immediately, so leaving by back instead of done keeps the
                // change.
                database.updateApp(app);
                // Only the tapped cell is rebound, because the order of the list does not change.
                adapter.notifyItemChanged(position);
                changed = true;
            }
        });
        rcView.setAdapter(adapter);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Done behaves exactly like back.
     */
    private void onDoneClick(View view) {
        onBackPressed();
    }

    private void showItems(ArrayList<AlSelectItem> apps) {
        pb.setVisibility(View.GONE);
        items.clear();
        items.addAll(apps);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the background executor, which is why the result is posted to the UI thread at the
     * end.
     */
    private void loadItems() {
        ArrayList<AlSelectItem> tmp = new ArrayList<>();
        ArrayList<AlSelectItem> tmp2 = new ArrayList<>();
        ArrayList<App> apps = AppManager.getInstance(this).getApps();
        for (App app : apps) {
            AlSelectItem item = new AlSelectItem(app);
            // Within each of the two groups, the AppManager order is kept.
            if (item.getDefaultCategoryId() == categoryId)
                tmp.add(item);
            else
                tmp2.add(item);
        }
        // apps whose default category is this one come first
        tmp.addAll(tmp2);
        runOnUiThread(() -> showItems(tmp));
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
        setContentView(R.layout.activity_settings_al_child_select);
        ButterKnife.bind(this);

        // A missing extra yields -1 and closes the screen before anything is loaded.
        categoryId = getIntent().getExtras().getInt("categoryId", -1);
        if (categoryId == -1) {
            finish();
            return;
        }
        String title = Application.getInstance2().database.getCategoryName(categoryId);
        tvTitle.setText(title);
        // The message resource's xxxxxx token is replaced with the category name.
        tvMsg.setText(getString(R.string.al_settings_child_select_msg).replace("xxxxxx", title));

        database = new CategoryDatabase(this);
        try {
            database.create();
            database.open();
        } catch (Exception e) {
            Logger.error("creat, open db", e);
        }

        setupRecycler();
        setupListeners();

        // Items load once here and not in onResume, so the list is not refreshed when the screen
        // is shown again.
        BackgroundExecutor.execute(() -> {
            loadItems();
        });
    }
}
