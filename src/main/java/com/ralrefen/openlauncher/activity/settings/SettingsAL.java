/*
 * Lets the user reorder and rename app library categories, and open one of them to manage its
 * apps. onCreate binds the views, then setupRecycler builds the adapter over the shared items
 * list, attaches drag support and loads categories from the application database. The changed flag
 * is set when a drag starts or a rename succeeds. When it is set, both the save button and the
 * back key write items with saveCategories and ask the home screen's app library to rebuild its
 * categories. Picking a category other than types 100 and 101 opens SettingsALChild, passing the
 * type as the categoryId extra.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.adapter.ALSettingsAdapter;
import com.ralrefen.openlauncher.adapter.HolderCallback;
import com.ralrefen.openlauncher.al.CategoryItem;
import com.launcher.launcher2022.R;

import com.afollestad.materialdialogs.MaterialDialog;

import helper.ItemTouchCallback;

import app.launcher.helper.Logger;

import java.util.ArrayList;

public class SettingsAL extends BaseActivity {

    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.activity_settings_al_rcView)
    RecyclerView rcView;

    private Application application;
    /**
     * The adapter shows this list, and loadItems refills it in place. Renames edit its entries
     * directly, so saving writes this same list.
     */
    private ArrayList<CategoryItem> items = new ArrayList<>();
    private ALSettingsAdapter adapter;
    /**
     * Set when a drag starts or a rename succeeds; nothing in this class clears it.
     */
    private boolean changed = false;

    private void setupListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Save keeps the screen open, while back saves and then closes.
        findViewById(R.id.tvSave).setOnClickListener(v -> {
            save(v);
        });
    }

    private void setupRecycler() {
        rcView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ALSettingsAdapter(this, items);
        rcView.setHasFixedSize(true);
        rcView.setAdapter(adapter);

        // The touch callback works through the adapter. The helper is final so that the holder
        // listener below can start drags from it.
        ItemTouchCallback m_TouchCallbackTouchCallback = new ItemTouchCallback(adapter);
        final ItemTouchHelper helper = new ItemTouchHelper(m_TouchCallbackTouchCallback);
        helper.attachToRecyclerView(rcView);
        adapter.setListener(new HolderCallback() {
            @Override
            public void onHolderAction(RecyclerView.ViewHolder holder) {
                // The flag is set as soon as a drag starts, even if the item ends where it began.
                helper.startDrag(holder);
                changed = true;
            }

            @Override
            public void onItemSelected(CategoryItem item) {
                // suggestion category
                if (item.getType() == 101){
                    Toast.makeText(SettingsAL.this, R.string.app_library_suggestion_msg_settings, Toast.LENGTH_SHORT).show();
                // recently added category
                }else if (item.getType() == 100){
                    Toast.makeText(SettingsAL.this, R.string.app_library_recent_add_msg_settings, Toast.LENGTH_SHORT).show();
                }else {
                    Intent i = new Intent(SettingsAL.this, SettingsALChild.class);
                    // The child screen reads this extra and finishes itself when the extra is
                    // missing.
                    i.putExtra("categoryId", item.getType());
                    startActivity(i);
                }
            }

            @Override
            public void onItemLongPress(CategoryItem item) {
                new MaterialDialog.Builder(SettingsAL.this)
                        .title(getString(R.string.dialog_edit_icon_name))
                        .positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .input(null, item.getTitle(), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // An empty input, or one equal to the current title, leaves both
                                // the item and the changed flag untouched.
                                if (!TextUtils.isEmpty(input) && !TextUtils.equals(item.getTitle(), input)) {
                                    item.setTitle(input.toString());
                                    adapter.notifyDataSetChanged();
                                    changed = true;
                                }
                            }
                        })
                        .show();
            }
        });
        // This comes after the adapter exists, because loadItems notifies it.
        loadItems();
    }

    private void save(View view) {
        try{
            if (changed){
                // Only a changed list is written, but the toast below still reports success when
                // nothing was saved.
                application.database.saveCategories(items);
                // The home screen may not be running, so each step is null-checked before the
                // rebuild.
                if (Home.instance != null){
                    if (Home.instance.appLibrary != null){
                        Home.instance.appLibrary.buildCategories();
                    }
                }
            }
            Toast.makeText(this, R.string.save_done, Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            // A failing save or rebuild is only logged, and the success toast is skipped because
            // it sits after them inside the try.
            Logger.error("save al", e);
        }
    }

    private void loadItems() {
        items.clear();
        items.addAll(application.database.getCategories());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        try{
            if (changed){
                application.database.saveCategories(items);
                if (Home.instance != null){
                    if (Home.instance.appLibrary != null){
                        Home.instance.appLibrary.buildCategories();
                    }
                }
            }
        }catch (Exception e){
            Logger.error("save al", e);
        }
        // The screen closes even when saving failed, because the catch only logs.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_al);
        ButterKnife.bind(this);

        // This must be set before setupRecycler, whose loadItems reads application.database.
        application = (Application) getApplication();
        setupRecycler();
        setupListeners();
    }
}
