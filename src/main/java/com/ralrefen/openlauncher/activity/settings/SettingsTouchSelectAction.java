/*
 * Lets the user pick the action for one gesture slot of the touch settings. The slot index arrives
 * in the "id" extra, and without it the screen finishes as canceled. setupActionList sets the slot
 * title and fills a RecyclerView with actions whose ids equal their list positions. A tap on a row
 * stores that position for the slot in AppSettings, sets RESULT_OK and leaves.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.AdapterCustomAction;
import com.ralrefen.openlauncher.adapter.OnPageSelectListener;
import com.ralrefen.openlauncher.model.CustomActionItem;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import java.util.ArrayList;

import app.launcher.helper.AppSettings;

public class SettingsTouchSelectAction extends SettingsActivity2 {
    @BindView(R.id.activity_settings_touch_select_action_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_touch_select_action_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_settings_touch_select_action_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_touch_select_action_tvTitle)
    TextViewExt tvTitle;

    /**
     * -1 marks that no slot was given; onCreate finishes early while it stays -1.
     */
    private int actionIndex = -1;
    private ArrayList<CustomActionItem> actionItems = new ArrayList<>();
    private AdapterCustomAction adapter;

    private void bindListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter position is stored as the action value, which works because items are added
        // in id order with no gaps: tapping position 4 stores the item with id 4. setResult comes
        // before onBackPressed so the result is set before the activity finishes, letting
        // SettingsTouch refresh its labels.
        adapter.setListener(new OnPageSelectListener() {
            @Override
            public void onPageSelected(int position) {
                setResult(RESULT_OK);
                AppSettings.getInstance().setTouchCustomAction(actionIndex, position);
                adapter.notifyDataSetChanged();
                onBackPressed();
            }
        });
    }

    private void setupActionList() {
        // An index outside 0 to 2 matches no case and leaves the layout's own title text.
        switch (actionIndex) {
            case 0:
                tvTitle.setText(getString(R.string.settings_touch_custom_action_single));
                break;
            case 1:
                tvTitle.setText(getString(R.string.settings_touch_custom_action_double));
                break;
            case 2:
                tvTitle.setText(getString(R.string.settings_touch_custom_action_long_press));
                break;
        }
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setHasFixedSize(true);

        actionItems.add(new CustomActionItem(0, getString(R.string.settings_touch_custom_action_none)));
        actionItems.add(new CustomActionItem(1, getString(R.string.settings_touch_custom_action_open_menu)));
        actionItems.add(new CustomActionItem(2, getString(R.string.touch_panel_home)));
        actionItems.add(new CustomActionItem(3, getString(R.string.settings_touch_custom_action_back)));
        actionItems.add(new CustomActionItem(4, getString(R.string.touch_panel_recent)));
        actionItems.add(new CustomActionItem(5, getString(R.string.touch_panel_notification)));
        actionItems.add(new CustomActionItem(6, getString(R.string.pref_title__control_center)));
        actionItems.add(new CustomActionItem(7, getString(R.string.touch_panel_devices_power)));
        actionItems.add(new CustomActionItem(8, getString(R.string.touch_panel_devices_screenshot)));
        // The item with id 9 is added only on API 28 (P) and later, so older devices get nine rows
        // with ids 0 to 8. It stays last, so positions still equal ids.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            actionItems.add(new CustomActionItem(9, getString(R.string.touch_panel_devices_lock)));
        }

        adapter = new AdapterCustomAction(this, actionItems, actionIndex);
        rcView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_touch_select_action);
        ButterKnife.bind(this);
        // getExtras() returns null when the intent has no extras, and the catch turns that into
        // the -1 path. If extras exist but lack "id", getInt returns 0, so the screen opens for
        // slot 0.
        try {
            actionIndex = getIntent().getExtras().getInt("id");
        } catch (Exception e) {
        }
        if (actionIndex == -1) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // setupActionList must run first because it creates the adapter that bindListeners
        // attaches its listener to.
        setupActionList();
        bindListeners();
    }
}
