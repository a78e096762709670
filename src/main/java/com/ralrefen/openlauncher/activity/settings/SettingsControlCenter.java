/*
 * Edits which control-center tiles are shown and in what order, plus three on/off options for the
 * control center. Tiles live in two lists loaded from the database: enabledItems, shown in a
 * draggable RecyclerView, and moreItems below it. Tapping a tile moves it to the other list and
 * sets its status (1 enabled, 0 not). The switch and two checkboxes are written to AppSettings as
 * soon as they change, and each change restarts OverlayService with ACTION_DRAW_CENTER. Tile
 * changes exist only in memory until Yes in the back dialog saves both lists.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.helper.AppSettings;
import app.launcher.helper.ControlCenterDragCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.adapter.ControlCenterListener;
import com.ralrefen.openlauncher.adapter.ControlCenterSettingsAdapter;
import com.ralrefen.openlauncher.model.ControlCenterItem;
import com.ralrefen.openlauncher.service.OverlayService;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import java.util.ArrayList;

public class SettingsControlCenter extends SettingsActivity2 {
    @BindView(R.id.activity_settings_control_center_swEnable)
    SwitchCompat swEnable;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.activity_settings_cc_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_settings_cc_tvMore)
    TextViewExt tvMore;
    @BindView(R.id.activity_settings_cc_rcMore)
    RecyclerView rcMore;
    @BindView(R.id.rlEnableCCExt)
    RelativeLayout rlEnableCCExt;
    @BindView(R.id.rlRnableCCExt_cb)
    AppCompatCheckBox rlEnableCCExtCb;
    @BindView(R.id.rlCCExtHome)
    RelativeLayout rlCCExtHome;
    @BindView(R.id.rlCCExtHome_cb)
    AppCompatCheckBox rlCCExtHomeCb;

    private Application app;
    /**
     * Both lists are handed to their adapters once and are only changed in place, so
     * notifyDataSetChanged is enough to refresh the views.
     */
    private ArrayList<ControlCenterItem> enabledItems = new ArrayList<>();
    private ArrayList<ControlCenterItem> moreItems = new ArrayList<>();
    private ControlCenterSettingsAdapter enabledAdapter;
    private ControlCenterSettingsAdapter moreAdapter;

    private void setupListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persists the master switch and asks the overlay service to redraw the control
                // center.
                AppSettings.getInstance().setEnableControlCenter(isChecked);
                OverlayService.startServiceExt(SettingsControlCenter.this, "ACTION_DRAW_CENTER");
            }
        });
        rlEnableCCExt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap only toggles its checkbox, so saving and the service restart go
                // through the checkbox listener in every case.
                rlEnableCCExtCb.setChecked(!rlEnableCCExtCb.isChecked());
            }
        });
        rlEnableCCExtCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.getInstance().setEnableCcExt(isChecked);
                OverlayService.startServiceExt(SettingsControlCenter.this, "ACTION_DRAW_CENTER");
            }
        });
        rlCCExtHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlCCExtHomeCb.setChecked(!rlCCExtHomeCb.isChecked());
            }
        });
        rlCCExtHomeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.getInstance().setCcExtHome(isChecked);
                OverlayService.startServiceExt(SettingsControlCenter.this, "ACTION_DRAW_CENTER");
            }
        });
    }

    private void setupRecyclerViews() {
        rcView.setLayoutManager(new LinearLayoutManager(this));
        enabledAdapter = new ControlCenterSettingsAdapter(this, enabledItems, true);
        rcView.setHasFixedSize(true);
        rcView.setAdapter(enabledAdapter);
        // Drag-to-reorder applies only to the enabled list. The adapter starts drags through
        // onStartDrag below, which passes the holder to this helper.
        final ControlCenterDragCallback drag = new ControlCenterDragCallback(enabledAdapter);
        final ItemTouchHelper touchHelper = new ItemTouchHelper(drag);
        touchHelper.attachToRecyclerView(rcView);
        enabledAdapter.setActionListener(new ControlCenterListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                touchHelper.startDrag(viewHolder);
            }

            @Override
            public void onItemClick(ControlCenterItem model) {
                // The contains check keeps a tile from being moved twice. A moved tile is marked 0
                // and inserted at index 0, so the most recently removed tile appears first under
                // More.
                if (enabledItems.contains(model)) {
                    model.setStatus(0);
                    enabledItems.remove(model);
                    enabledAdapter.notifyDataSetChanged();
                    moreItems.add(0, model);
                    moreAdapter.notifyDataSetChanged();
                }
                // The More header is shown only while at least one tile is left there.
                if (moreItems.size() > 0) {
                    tvMore.setVisibility(View.VISIBLE);
                } else {
                    tvMore.setVisibility(View.GONE);
                }
            }
        });
        rcMore.setLayoutManager(new LinearLayoutManager(this));
        moreAdapter = new ControlCenterSettingsAdapter(this, moreItems, false);
        rcMore.setHasFixedSize(true);
        rcMore.setAdapter(moreAdapter);
        moreAdapter.setActionListener(new ControlCenterListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {

            }

            @Override
            public void onItemClick(ControlCenterItem model) {
                // At most 12 tiles can be enabled. With 12 already there, a tap only shows a toast
                // and nothing moves.
                if (enabledItems.size() >= 12) {
                    Toast.makeText(app, getString(R.string.control_center_settings_max_8), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (moreItems.contains(model)) {
                    moreItems.remove(model);
                    moreAdapter.notifyDataSetChanged();
                    // The tile is appended at the end and its position is set to its new index:
                    // with 5 enabled tiles, the added one gets position 5.
                    enabledItems.add(model);
                    model.setStatus(1);
                    model.setPosition(enabledItems.indexOf(model));
                    enabledAdapter.notifyDataSetChanged();
                }
                if (moreItems.size() > 0) {
                    tvMore.setVisibility(View.VISIBLE);
                } else {
                    tvMore.setVisibility(View.GONE);
                }
            }
        });
        // loadData runs here, before setupListeners attaches the change listeners. Restoring the
        // saved switch and checkbox states therefore does not write them back or restart the
        // service.
        loadData();
    }

    /**
     * Replaces both lists with the database contents and syncs the switch, checkboxes and More
     * header to the stored settings. It needs app and both adapters to exist already.
     */
    private void loadData() {
        swEnable.setChecked(AppSettings.getInstance().isEnableControlCenter());
        enabledItems.clear();
        enabledItems.addAll(app.database.getEnabledControlCenterItems());
        enabledAdapter.notifyDataSetChanged();
        moreItems.clear();
        moreItems.addAll(app.database.getMoreItems());
        moreAdapter.notifyDataSetChanged();
        if (moreItems.size() > 0) {
            tvMore.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(View.GONE);
        }
        rlEnableCCExtCb.setChecked(AppSettings.getInstance().isEnableCcExt());
        rlCCExtHomeCb.setChecked(AppSettings.getInstance().isCcExtHome());
    }

    @Override
    public void onBackPressed() {
        // Leaving always goes through this dialog. Yes saves the tiles and redraws, No leaves
        // without saving them, and Cancel keeps the user on the screen. Switch and checkbox
        // changes are already stored either way.
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsControlCenter.this);
        builder.setTitle(getString(R.string.control_center_settings_confirm_dialog_title));
        builder.setMessage(getString(R.string.control_center_settings_confirm_dialog_msg));

        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SettingsControlCenter.super.onBackPressed();
            }
        });
        builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Both lists go through the same save call, and each tile's status tells enabled
                // tiles from the rest.
                app.database.saveControlCenterItems(enabledItems);
                app.database.saveControlCenterItems(moreItems);
                OverlayService.startServiceExt(SettingsControlCenter.this, "ACTION_DRAW_CENTER");
                SettingsControlCenter.super.onBackPressed();
            }
        });
        // Not cancelable, so back or a tap outside cannot dismiss the dialog without one of the
        // three choices.
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_control_center);
        ButterKnife.bind(this);
        // app must be set before setupRecyclerViews, because loadData reads app.database.
        app = ((Application) getApplication());

        setupRecyclerViews();
        setupListeners();
    }
}
