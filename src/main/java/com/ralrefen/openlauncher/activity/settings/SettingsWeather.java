/*
 * Settings screen for two weather preferences kept in AppSettings: how many minutes to wait
 * between weather refreshes, and the temperature unit as an index. onCreate inflates the layout
 * and binds views through ButterKnife, then fills both summaries with updateSummaries and attaches
 * the click handlers. Both later steps read the bound fields, so the binding has to come first.
 * Each row opens a list dialog, turns the chosen position into a stored value and updates the
 * row's summary at once. Only a change of unit sets the activity result to OK and asks for a
 * forced weather update.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;

public class SettingsWeather extends SettingsActivity2 {
    @BindView(R.id.activity_settings_weather_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.activity_settings_weather_actionbar_tvTitle)
    TextViewExt tvTitle;

    @BindView(R.id.activity_settings_weather_delay_time)
    LinearLayout llDelayTime;
    @BindView(R.id.activity_settings_weather_delay_time_tvMsg)
    TextViewExt tvDelayTimeMsg;

    @BindView(R.id.activity_settings_weather_units)
    LinearLayout llUnits;
    @BindView(R.id.activity_settings_weather_units_tvMsg)
    TextViewExt tvUnitsMsg;

    @BindView(R.id.activity_settings_weather_all)
    ScrollView all;

    /**
     * Attaches the handlers for the back row and the two setting rows; the fields must already be
     * bound by ButterKnife.bind.
     */
    private void setClickListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        llDelayTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsWeather.this);
                builder.setTitle(getString(R.string.settings_weather_delay_time));
                // Items are added in ascending order so that list position maps linearly to
                // minutes in the selection handler below.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(SettingsWeather.this, android.R.layout.select_dialog_item);
                String str = getString(R.string.minutes);
                arrayAdapter.add("30 " + str);
                arrayAdapter.add("60 " + str);
                arrayAdapter.add("90 " + str);
                arrayAdapter.add("120 " + str);
                arrayAdapter.add("150 " + str);
                arrayAdapter.add("180 " + str);

                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Position maps to minutes as (which + 1) * 30: position 0 gives 30, 3
                        // gives 120, 5 gives 180. The summary is rebuilt from the value read back
                        // from AppSettings, not from the item text.
                        AppSettings.getInstance().setWeatherDelayTime((which + 1) * 30);
                        tvDelayTimeMsg.setText(AppSettings.getInstance().getWeatherDelayTime() + " " + getString(R.string.minutes));
                    }
                });

                // Dismissing the dialog without a choice calls no handler, so the stored delay
                // stays as it was.
                builder.setCancelable(true);
                builder.create().show();
            }
        });

        llUnits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsWeather.this);
                builder.setTitle(getString(R.string.settings_weather_units));
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(SettingsWeather.this, android.R.layout.select_dialog_item);
                // Keep the order C, F, K: it must match the unit indexes 0, 1 and "anything else"
                // used by both switch statements in this class.
                arrayAdapter.add(getString(R.string.settings_weather_units_c));
                arrayAdapter.add(getString(R.string.settings_weather_units_f));
                arrayAdapter.add(getString(R.string.settings_weather_units_k));
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking the unit already stored does nothing, so there is no result
                        // code, no forced update and no summary change. Otherwise the caller gets
                        // RESULT_OK, the force-update flag is set, and the new index is stored
                        // before the label is redrawn.
                        if (AppSettings.getInstance().getWeatherUnits() != which) {
                            setResult(RESULT_OK);
                            AppSettings.getInstance().setWeatherForceUpdate(true);
                            AppSettings.getInstance().setWeatherUnits(which);
                            // Any index other than 0 or 1 falls through to the Kelvin label, so
                            // even an unexpected stored value shows some text.
                            switch (AppSettings.getInstance().getWeatherUnits()) {
                                case 0:
                                    tvUnitsMsg.setText(getString(R.string.settings_weather_units_c));
                                    break;

                                case 1:
                                    tvUnitsMsg.setText(getString(R.string.settings_weather_units_f));
                                    break;
                                default:
                                    tvUnitsMsg.setText(getString(R.string.settings_weather_units_k));
                                    break;
                            }
                        }
                    }
                });

                builder.setCancelable(true);
                builder.create().show();
            }
        });
    }

    /**
     * Draws both summaries from stored values. The delay is shown as the raw stored number plus
     * the minutes string, for example "90 " followed by that string.
     */
    private void updateSummaries() {
        tvDelayTimeMsg.setText(AppSettings.getInstance().getWeatherDelayTime() + " " + getString(R.string.minutes));

        switch (AppSettings.getInstance().getWeatherUnits()) {
            case 0:
                tvUnitsMsg.setText(getString(R.string.settings_weather_units_c));
                break;

            case 1:
                tvUnitsMsg.setText(getString(R.string.settings_weather_units_f));
                break;
            default:
                tvUnitsMsg.setText(getString(R.string.settings_weather_units_k));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_weather);
        ButterKnife.bind(this);

        // The summaries are filled before the listeners are attached, so the rows already show
        // stored values by the time a dialog can change them.
        updateSummaries();
        setClickListeners();

    }
}
