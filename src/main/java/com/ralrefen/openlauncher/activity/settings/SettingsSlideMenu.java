/*
 * Lets the user choose which slide menu items are shown and in what order, using two lists: shown
 * items, which can be dragged, and hidden "more" items. Tapping an item moves it to the other list
 * and sets its status to 1 for shown or 0 for hidden. Done writes both lists to the application
 * database and returns RESULT_OK; Cancel returns RESULT_CANCELED without saving. onCreate has to
 * bind the views and fetch the Application before initRecyclerViews, because loading reads the
 * database and refreshes both lists.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.adapter.SlideMenuListener;
import com.ralrefen.openlauncher.adapter.SlideMenuSettingsAdapter;
import com.ralrefen.openlauncher.model.SlideMenuItem;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.SlideMenuDragCallback;

import java.util.ArrayList;

public class SettingsSlideMenu extends AppCompatActivity {


    @BindView(R.id.activity_settings_slide_menu_rcView)
    RecyclerView rcView;

    @BindView(R.id.activity_settings_slide_menu_tvCancel)
    TextViewExt tvCancel;
    @BindView(R.id.activity_settings_slide_menu_tvDone)
    TextViewExt tvDone;

    @BindView(R.id.activity_settings_slide_menu_tvMore)
    TextViewExt tvMore;
    @BindView(R.id.activity_settings_slide_menu_rcView_more)
    RecyclerView rcMore;
    private ArrayList<SlideMenuItem> moreItems;
    private ArrayList<SlideMenuItem> viewItems;
    private SlideMenuSettingsAdapter moreAdapter, viewAdapter;
    private Application application;

    /**
     * Both lists are created once here, and each adapter holds its own list instance. That is why
     * loadMenuItems clears and refills the lists instead of replacing them.
     */
    public SettingsSlideMenu() {
        viewItems = new ArrayList<>();
        moreItems = new ArrayList<>();
    }

    private void initClickListeners() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                onBackPressed();
            }
        });
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are written back, so items that were moved between lists keep their
                // new status.
                application.database.updateSlideMenuItems(viewItems);
                application.database.updateSlideMenuItems(moreItems);
                setResult(RESULT_OK);
                onBackPressed();
            }
        });

    }

    private void initRecyclerViews() {
        rcView.setLayoutManager(new LinearLayoutManager(SettingsSlideMenu.this));
        viewAdapter = new SlideMenuSettingsAdapter(SettingsSlideMenu.this, viewItems, true);
        rcView.setHasFixedSize(true);
        rcView.setAdapter(viewAdapter);
        // Only the shown list gets the drag helper, so items in the hidden list cannot be
        // reordered.
        SlideMenuDragCallback dragCallback = new SlideMenuDragCallback(viewAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(rcView);
        viewAdapter.setListener(new SlideMenuListener() {
            @Override
            public void onHolderAction(RecyclerView.ViewHolder holder) {
                // The shown adapter reports a holder action, and this listener turns it into a
                // manual drag of that row.
                itemTouchHelper.startDrag(holder);
            }

            @Override
            public void onSlideMenuItemSelected(SlideMenuItem item) {
                // The contains check ignores a tap on an item that is not in the shown list. A
                // moved item goes to the top of the hidden list.
                if (viewItems.contains(item)) {
                    item.setStatus(0);
                    viewItems.remove(item);
                    viewAdapter.notifyDataSetChanged();
                    moreItems.add(0, item);
                    moreAdapter.notifyDataSetChanged();
                }
                // The "more" header is visible only while at least one item is hidden. The same
                // check runs after each move and after loading.
                if (moreItems.size() > 0) {
                    tvMore.setVisibility(View.VISIBLE);
                } else {
                    tvMore.setVisibility(View.GONE);
                }
            }
        });
        rcMore.setLayoutManager(new LinearLayoutManager(SettingsSlideMenu.this));
        moreAdapter = new SlideMenuSettingsAdapter(SettingsSlideMenu.this, moreItems, false);
        rcMore.setHasFixedSize(true);
        rcMore.setAdapter(moreAdapter);
        moreAdapter.setListener(new SlideMenuListener() {
            @Override
            public void onSlideMenuItemSelected(SlideMenuItem item) {
                if (moreItems.contains(item)) {
                    moreItems.remove(item);
                    moreAdapter.notifyDataSetChanged();
                    // The item is appended to the end of the shown list, and its position becomes
                    // its new index: with 4 items already shown it gets position 4.
                    viewItems.add(item);
                    item.setStatus(1);
                    item.setPosition(viewItems.indexOf(item));
                    viewAdapter.notifyDataSetChanged();
                }
                if (moreItems.size() > 0) {
                    tvMore.setVisibility(View.VISIBLE);
                } else {
                    tvMore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onHolderAction(RecyclerView.ViewHolder holder) {

            }

        });
        // This has to come after both adapters are created, because loadMenuItems notifies both of
        // them.
        loadMenuItems();
    }

    private void loadMenuItems() {
        viewItems.clear();
        viewItems.addAll(application.database.getSlideMenuItems(true));
        viewAdapter.notifyDataSetChanged();
        moreItems.clear();
        moreItems.addAll(application.database.getHiddenSlideMenuItems());
        moreAdapter.notifyDataSetChanged();
        if (moreItems.size() > 0) {
            tvMore.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On M and later, an extra flag is ORed into the decor view's current system UI
        // visibility, which keeps any flags already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 8192);
        }
        setContentView(R.layout.activity_settings_slide_menu);
        // Binding has to happen before initRecyclerViews and initClickListeners, since both use
        // the bound views.
        ButterKnife.bind(this);
        // The Application must be set before initRecyclerViews, whose loadMenuItems reads from
        // application.database.
        application = (Application) getApplication();
        initRecyclerViews();
        initClickListeners();
    }

}
