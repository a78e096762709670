/*
 * Lets the user search for a place by name and hands the chosen place back to the activity that
 * started it. When the keyboard's search action is pressed, the typed text goes to
 * WeatherLoader.searchLocation, and its results fill the RecyclerView adapter. Picking a row
 * returns that SearchLocation as the "data" extra with RESULT_OK. Tapping the root view or the
 * back icon returns RESULT_CANCELED instead. The view fields must be bound by ButterKnife before
 * any listener or adapter work, so onCreate binds them first.
 */
package com.ralrefen.openlauncher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.SearchLocationListener;
import com.ralrefen.openlauncher.adapter.WeatherSearchLocationAdapter;
import com.ralrefen.openlauncher.model.SearchLocation;
import com.alnolor.base.view.EditTextExt;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.LauncherHelper;
import app.recording.WeatherLoader;

import java.util.ArrayList;

public class WeatherSearchLocation extends AppCompatActivity {
    /**
     * Filled by ButterKnife.bind in onCreate and null before that call, like the other three bound
     * views.
     */
    @BindView(R.id.activity_search_location_et)
    EditTextExt etSearch;
    @BindView(R.id.activity_search_location_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_search_location_tvNoData)
    TextViewExt tvNoData;
    @BindView(R.id.activity_search_location_pb)
    ProgressBar pb;

    /**
     * Its public locations list is the only data shown, and each search result replaces it
     * completely.
     */
    private WeatherSearchLocationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        // Must run before any of the bound fields below are used, or etSearch, rcView and the rest
        // are still null.
        ButterKnife.bind(this);
        // Hiding the keyboard first keeps it from staying open after the activity leaves, and
        // setting RESULT_CANCELED before onBackPressed makes sure the caller sees a cancel rather
        // than a stale result.
        findViewById(R.id.activity_search_location_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherHelper.hideKeyboard(WeatherSearchLocation.this, etSearch);
                setResult(RESULT_CANCELED);
                onBackPressed();
            }
        });
        findViewById(R.id.activity_search_location_ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherHelper.hideKeyboard(WeatherSearchLocation.this, etSearch);
                setResult(RESULT_CANCELED);
                onBackPressed();
            }
        });

        // Opens the keyboard on the search box at once, so the user can type without tapping it
        // first.
        LauncherHelper.showKeyboard(this, etSearch);
        rcView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that adapter changes never resize the list view itself, so it can
        // skip a relayout of the container.
        rcView.setHasFixedSize(true);
        adapter = new WeatherSearchLocationAdapter(this);
        adapter.setListener(new SearchLocationListener() {
            @Override
            public void onLocationSelected(SearchLocation location) {
                LauncherHelper.hideKeyboard(WeatherSearchLocation.this, etSearch);
                Intent i = new Intent();
                // Intent.putExtra accepts this object only if SearchLocation is Parcelable or
                // Serializable, and the caller reads it back under the same "data" key.
                i.putExtra("data", location);
                setResult(RESULT_OK, i);
                finish();
            }

            @Override
            public void onTouched() {
                LauncherHelper.hideKeyboard(WeatherSearchLocation.this, etSearch);
            }
        });
        rcView.setAdapter(adapter);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a request, and every other editor action returns
                // false so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // WeatherLoader.searchLocation URL-encodes the query itself.
                    String query = etSearch.getText().toString();
                    // An empty box sends no request, and returning false leaves the action
                    // unconsumed.
                    if (query.isEmpty()){
                        return false;
                    }
                    // Shows the spinner and hides the empty-state text before the request, so a
                    // previous failure message does not linger during a new search.
                    pb.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    WeatherLoader.searchLocation(query, new WeatherLoader.SearchCallback() {
                        @Override
                        public void onSuccess(final ArrayList<SearchLocation> locations) {
                            // View updates are posted to the main thread because the callback is
                            // not assumed to arrive there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pb.setVisibility(View.GONE);
                                    // Clearing before addAll replaces the old results instead of
                                    // appending to them, and an empty result list leaves the list
                                    // blank without showing tvNoData.
                                    adapter.locations.clear();
                                    adapter.locations.addAll(locations);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pb.setVisibility(View.GONE);
                                    // A failure both shows the empty-state text and clears any
                                    // earlier results, so stale places cannot be picked.
                                    tvNoData.setVisibility(View.VISIBLE);
                                    adapter.locations.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                    // Returning true consumes the search action after the request has started.
                    return true;
                }

                return false;
            }
        });

    }
}
