/*
 * Shows every installed app with a lock toggle and saves the chosen lock states to the app-lock
 * database. Each onResume loads the apps on a background thread. When nothing is locked yet, apps
 * at certain indices of ItemStates.packages are preselected; otherwise each app's state comes from
 * DatabaseHelper. allItems is the master list and filteredItems is the subset the adapter shows,
 * rebuilt by SearchTask or reset to allItems when the search text is empty. Tapping the lock
 * button writes all states in the background, then either finishes or opens SettingsAppLockPass,
 * first asking about fingerprint use where the device supports it.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.adapter.AdapterAppLock;
import com.ralrefen.openlauncher.adapter.OnActionCallback;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.AppLockItem;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.DatabaseHelper;
import com.ralrefen.openlauncher.util.ItemStates;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.BackgroundExecutor;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;
import app.launcher.helper.PermissionHelper;

import java.util.ArrayList;

public class SettingsAppLock extends BaseActivity {
    @BindView(R.id.activity_settings_app_lock_ivClose)
    ImageView ivCloseSearch;
    @BindView(R.id.activity_settings_app_lock_ivSearch)
    ImageView ivSearch;
    @BindView(R.id.activity_settings_app_lock_ivReset)
    ImageView ivResetPass;
    @BindView(R.id.activity_settings_app_lock_rlActionbar_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_settings_app_lock_tvLock)
    TextViewExt tvLock;
    @BindView(R.id.flLoading)
    FrameLayout flLoading;
    @BindView(R.id.activity_settings_app_lock_rlActionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.activity_settings_app_lock_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_settings_app_lock_etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.activity_settings_app_lock_search)
    RelativeLayout rlSearch;
    @BindView(R.id.activity_settings_app_lock_all)
    RelativeLayout rlAll;
    @BindView(R.id.activity_settings_app_lock_tv1)
    TextViewExt tvMsg1;
    /**
     * Every loaded item, locked ones first. filteredItems holds references to these same
     * AppLockItem objects, so a status change on a shown row is seen when allItems is counted or
     * saved.
     */
    private ArrayList<AppLockItem> allItems = new ArrayList<>();
    /**
     * The list object passed to the adapter in setupRecyclerView. It is always cleared and
     * refilled in place, then followed by notifyDataSetChanged, and never reassigned.
     */
    private ArrayList<AppLockItem> filteredItems = new ArrayList<>();
    private AdapterAppLock adapter;
    private Application application;
    /**
     * The most recent pending search, or null when none is running; afterTextChanged cancels it
     * before starting another.
     */
    private SearchTask searchTask = null;

    private static void onLoadingClicked(View v) {
    }        // swallows clicks on the loading overlay

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_app_lock);
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);
        application = (Application) getApplication();

        // Only non-iOS themes get the grey background. setNavigationBarColor exists only from API
        // 21 (Lollipop), hence the version check.
        if (!application.isIosTheme()) {
            rlAll.setBackgroundColor(Color.parseColor("#DDDDDD"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.parseColor("#DDDDDD"));
            }
        }

        // setupRecyclerView must run first: setupListeners calls adapter.setListener, and adapter
        // stays null until setupRecyclerView assigns it.
        setupRecyclerView();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, including the return from SettingsAppLockPass. The overlay
        // stays visible until onAppsLoaded hides it on the UI thread.
        flLoading.setVisibility(View.VISIBLE);
        BackgroundExecutor.execute(this::loadApps);
    }

    private void setupListeners() {
        // The overlay consumes taps, so rows underneath cannot be toggled while a load or save is
        // running.
        flLoading.setOnClickListener(SettingsAppLock::onLoadingClicked);
        findViewById(R.id.llBack).setOnClickListener(this::onBackClicked);
        // After each adapter action the button label is recounted from allItems.
        adapter.setListener(new OnActionCallback() {
            @Override
            public void onAction() {
                updateLockCount();
            }
        });
        // Toggles between the title message and the search box. Hiding the box clears the text,
        // which fires afterTextChanged and restores the full list.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvMsg1.getVisibility() == View.VISIBLE) {
                    tvMsg1.setVisibility(View.GONE);
                    rlSearch.setVisibility(View.VISIBLE);
                    LauncherHelper.showKeyboard(SettingsAppLock.this, etSearch);
                } else {
                    tvMsg1.setVisibility(View.VISIBLE);
                    rlSearch.setVisibility(View.GONE);
                    etSearch.setText("");
                    LauncherHelper.hideKeyboard(SettingsAppLock.this, etSearch);
                }
            }
        });
        // Same closing steps as the second branch of the search icon, so closing always leaves an
        // unfiltered list.
        ivCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMsg1.setVisibility(View.VISIBLE);
                rlSearch.setVisibility(View.GONE);
                etSearch.setText("");
                LauncherHelper.hideKeyboard(SettingsAppLock.this, etSearch);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cancel the previous search first so only the latest query's result reaches
                // onPostExecute, and none replaces the full list.
                if (searchTask != null) {
                    if (!searchTask.isCancelled()) {
                        searchTask.cancel(true);
                    }
                    // Clearing the field means a cancelled task is never cancelled a second time.
                    searchTask = null;
                }
                // Empty text restores the full list synchronously without a task.
                if (etSearch.getText().toString().isEmpty()) {
                    filteredItems.clear();
                    filteredItems.addAll(allItems);
                    adapter.notifyDataSetChanged();
                } else {
                    searchTask = new SearchTask();
                    // The query gets the same normalize flags as the labels in doInBackground, so
                    // both sides are compared in the same form.
                    searchTask.execute(StringUtils.normalize(etSearch.getText().toString(), true, true));
                }
            }
        });
        tvLock.setOnClickListener(new View.OnClickListener() {

            // Runs on the background executor. It writes every item in allItems, not only the
            // filtered ones, storing 1 for locked and 0 for unlocked, then returns to the UI
            // thread because the follow-up touches views.
            private void saveLockStates() {
                for (AppLockItem item : allItems) {
                    DatabaseHelper.getInstance().setAppLock(item.getApp().getPackageName(),
                            item.getApp().getClassName(),
                            item.isStatus() ? 1 : 0);
                }
                runOnUiThread(() -> onLockStatesSaved());
            }

            private void onLockStatesSaved() {
                flLoading.setVisibility(View.GONE);
                // Reads the count back from the database after the writes. If no app ended up
                // locked there is nothing to protect, so the screen just closes.
                if (DatabaseHelper.getInstance().getLockedAppCount() == 0) {
                    finish();
                    return;
                }
                // If a lock style other than -1 and a non-empty password are already stored, the
                // states are saved and no password setup is needed.
                if (AppSettings.getInstance().getStyleAppLock() != -1 && !TextUtils.isEmpty(AppSettings.getInstance().getPassAppLock())) {
                    Toast.makeText(SettingsAppLock.this, getString(R.string.app_lock_setup_done), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Otherwise the password screen is opened. With fingerprint hardware and
                    // enrolled fingerprints, a dialog first records the choice as 1 (OK) or 0
                    // (Cancel).
                    if (PermissionHelper.isAndroidMarshmallow() && PermissionHelper.isFingerprintHardwareDetected(SettingsAppLock.this) && PermissionHelper.hasEnrolledFingerprints(SettingsAppLock.this)) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(SettingsAppLock.this);
                        final AlertDialog alertDialog;
                        alertBuilder.setTitle(getString(R.string.app_lock_request_fingerprint));
                        alertBuilder.setMessage(getString(R.string.app_lock_request_fingerprint_msg));
                        alertBuilder.setIcon(R.drawable.ic_fingerprint_black_48dp);
                        alertBuilder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AppSettings.getInstance().setAppLockUsingFingerprint(0);
                                Intent intent = new Intent(SettingsAppLock.this, SettingsAppLockPass.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        alertBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AppSettings.getInstance().setAppLockUsingFingerprint(1);
                                Intent intent = new Intent(SettingsAppLock.this, SettingsAppLockPass.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        // Not cancelable, so the user must press a button and the flow always
                        // reaches SettingsAppLockPass and finish.
                        alertBuilder.setCancelable(false);
                        alertDialog = alertBuilder.create();
                        alertDialog.show();
                    } else {
                        // This branch does not finish, so returning from the password screen
                        // resumes this activity and reloads the list.
                        Intent intent = new Intent(SettingsAppLock.this, SettingsAppLockPass.class);
                        startActivity(intent);
                    }

                }
            }

            @Override
            public void onClick(View view) {
                flLoading.setVisibility(View.VISIBLE);
                // Database writes happen off the UI thread while the overlay blocks further taps.
                BackgroundExecutor.execute(this::saveLockStates);
            }
        });
        ivResetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same fingerprint question as the save flow, but this activity stays open and a
                // toast announces the password reset before SettingsAppLockPass starts.
                if (PermissionHelper.isAndroidMarshmallow() && PermissionHelper.isFingerprintHardwareDetected(SettingsAppLock.this) && PermissionHelper.hasEnrolledFingerprints(SettingsAppLock.this)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(SettingsAppLock.this);
                    final AlertDialog alertDialog;
                    alertBuilder.setTitle(getString(R.string.app_lock_request_fingerprint));
                    alertBuilder.setMessage(getString(R.string.app_lock_request_fingerprint_msg));
                    alertBuilder.setIcon(R.drawable.ic_fingerprint_black_48dp);
                    alertBuilder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            AppSettings.getInstance().setAppLockUsingFingerprint(0);
                            Toast.makeText(SettingsAppLock.this, getString(R.string.app_lock_reset_pass), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SettingsAppLock.this, SettingsAppLockPass.class);
                            startActivity(intent);
                        }
                    });
                    alertBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            AppSettings.getInstance().setAppLockUsingFingerprint(1);
                            Toast.makeText(SettingsAppLock.this, getString(R.string.app_lock_reset_pass), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SettingsAppLock.this, SettingsAppLockPass.class);
                            startActivity(intent);
                        }
                    });
                    // Cancelable here, so back or an outside tap dismisses the dialog without
                    // changing the fingerprint setting or opening the password screen.
                    alertBuilder.setCancelable(true);
                    alertDialog = alertBuilder.create();
                    alertDialog.show();
                } else {
                    Toast.makeText(SettingsAppLock.this, getString(R.string.app_lock_reset_pass), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SettingsAppLock.this, SettingsAppLockPass.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void setupRecyclerView() {
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter is built on filteredItems, which starts empty and is filled by onAppsLoaded.
        adapter = new AdapterAppLock(this, filteredItems);
        rcView.setAdapter(adapter);
        // The reset icon shows only when a lock style and password exist. It is evaluated once at
        // creation and not refreshed on resume.
        if (AppSettings.getInstance().getStyleAppLock() != -1 && !TextUtils.isEmpty(AppSettings.getInstance().getPassAppLock())) {
            ivResetPass.setVisibility(View.VISIBLE);
        } else {
            ivResetPass.setVisibility(View.GONE);
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void setMsg1Text() {
        // Guards against the bound view being absent when the posted runnable runs.
        if (tvMsg1 != null) {
            tvMsg1.setText(getString(R.string.app_lock_tv1_blah));
        }
    }

    /**
     * Runs on the UI thread with the list built by loadApps. It replaces both lists wholesale, so
     * any filter in effect is dropped until the search text changes again.
     */
    private void onAppsLoaded(ArrayList<AppLockItem> items) {
        try {
            allItems.clear();
            allItems.addAll(items);
            filteredItems.clear();
            filteredItems.addAll(allItems);
            adapter.notifyDataSetChanged();
            flLoading.setVisibility(View.GONE);
            updateLockCount();
        } catch (Exception e) {
            // no-op
        }
    }

    /**
     * Runs on a background thread. Adding locked items at index 0 puts them first, in reverse
     * order of discovery: with apps A, B, C where A and C are locked, the list grows [A], then [A,
     * B], then [C, A, B].
     */
    private void loadApps() {
        ArrayList<AppLockItem> lockItems = new ArrayList<>();
        // First-use branch: apps whose package is at one of the listed indices start as locked
        // with a category text. A package not in the list gives indexOf -1 and falls to default,
        // unlocked with empty text.
        if (DatabaseHelper.getInstance().getLockedAppCount() == 0) {
            // nothing locked yet: preselect the known sensitive apps
            for (App app : AppManager.getInstance(this).getApps()) {
                String text;
                // cases are indices into the known package list
                switch (ItemStates.packages.indexOf(app.getPackageName())) {
                    case 2:
                        text = getString(R.string.app_lock_messenger);
                        lockItems.add(0, new AppLockItem(true, app, text));
                        break;
                    case 5:
                        text = getString(R.string.app_lock_contact);
                        lockItems.add(0, new AppLockItem(true, app, text));
                        break;
                    case 12:
                        text = getString(R.string.app_lock_file_gallery);
                        lockItems.add(0, new AppLockItem(true, app, text));
                        break;
                    case 13:
                        text = getString(R.string.app_lock_file_gallery);
                        lockItems.add(0, new AppLockItem(true, app, text));
                        break;
                    case 17:
                    case 42:
                        text = getString(R.string.app_lock_mail);
                        lockItems.add(0, new AppLockItem(true, app, text));
                        break;
                    case 22:
                    case 47:
                    case 48:
                    case 57:
                        text = getString(R.string.app_lock_messenger);
                        lockItems.add(0, new AppLockItem(true, app, text));
                        break;
                    case 62:
                    case 63:
                        text = getString(R.string.app_lock_messenger);
                        lockItems.add(0, new AppLockItem(true, app, text));
                        break;
                    default:
                        lockItems.add(new AppLockItem(false, app, ""));
                        break;
                }
            }
        } else {

            // Here the category text is chosen for more indices, but it does not decide the
            // status. The locked flag comes only from the database lookup on package and class
            // name.
            for (App app : AppManager.getInstance(this).getApps()) {
                String text;
                // cases are indices into the known package list
                switch (ItemStates.packages.indexOf(app.getPackageName())) {
                    case 2:
                        text = getString(R.string.app_lock_messenger);
                        break;
                    case 5:
                        text = getString(R.string.app_lock_contact);
                        break;
                    case 12:
                        text = getString(R.string.app_lock_file_gallery);
                        break;
                    case 13:
                        text = getString(R.string.app_lock_file_gallery);
                        break;
                    case 17:
                    case 42:
                        text = getString(R.string.app_lock_mail);
                        break;
                    case 3:
                        text = getString(R.string.app_lock_browser_youtube);
                        break;
                    case 10:
                        text = getString(R.string.app_lock_store);
                        break;
                    case 16:
                        text = getString(R.string.app_lock_browser_youtube);
                        break;
                    case 41:
                        text = getString(R.string.app_lock_browser_youtube);
                        break;
                    case 22:
                    case 47:
                    case 48:
                    case 57:
                    case 62:
                    case 63:
                        text = getString(R.string.app_lock_messenger);
                        break;
                    default:
                        text = "";
                        break;
                }
                if (DatabaseHelper.getInstance().isAppLocked(app.getPackageName(), app.getClassName())) {
                    lockItems.add(0, new AppLockItem(true, app, text));
                } else {
                    lockItems.add(new AppLockItem(false, app, text));
                }
            }
            // The explanatory message is set only when at least one app was already locked.
            runOnUiThread(this::setMsg1Text);
        }
        // After this hand-off, the background thread no longer touches lockItems.
        runOnUiThread(() -> onAppsLoaded(lockItems));
    }

    /**
     * Counts allItems rather than filteredItems, so searching does not change the number. With
     * three items whose status is true, the placeholder "xxxxxx" in the label string becomes "3".
     */
    private void updateLockCount() {
        int count = 0;
        try {
            for (AppLockItem item : allItems) {
                if (item.isStatus()) {
                    count++;
                }
            }
            tvLock.setText(getString(R.string.app_lock_bt_lock).replace("xxxxxx", count + ""));
        } catch (Exception e) {
            Logger.error("update Data", e);
        }
    }

    /**
     * Filters on a worker thread by reading allItems, and returns references to the same items.
     * onPostExecute applies the result on the UI thread unless the task was cancelled first.
     */
    class SearchTask extends AsyncTask<String, Void, ArrayList<AppLockItem>> {
        @Override
        protected ArrayList<AppLockItem> doInBackground(String... strings) {
            String pattern = strings[0];
            ArrayList<AppLockItem> results = new ArrayList<>();
            for (AppLockItem item : allItems) {
                String label = StringUtils.normalize(item.getApp().getLabel(), true, true);
                // Substring match, so the query "mes" matches any normalized label containing it
                // anywhere. An empty pattern never reaches here because empty text is handled
                // without a task.
                if (label.contains(pattern)) {
                    results.add(item);
                }
            }
            return results;
        }

        @Override
        protected void onPostExecute(ArrayList<AppLockItem> appLockItems) {
            super.onPostExecute(appLockItems);

            // Refills in place, keeping the adapter bound to the same list object.
            filteredItems.clear();
            filteredItems.addAll(appLockItems);
            adapter.notifyDataSetChanged();
        }
    }
}
