/*
 * Bottom-sheet picker that lets the user choose a home-screen widget. After the sheet slides up, a
 * background pass over the installed widget providers does two things: it fills the three built-in
 * groups (weather, battery, photo) from this package's own provider classes, and it groups every
 * other app's providers by package into allItems, which then feeds the list. Typing in the search
 * box runs a SearchTask that filters allItems by search name, and an empty query restores the full
 * list. Picking an entry calls showItem, which fills a second sheet with a pager of that group's
 * providers. Its apply button hands the current page's provider to Home.instance.addWidget and
 * closes the activity, while the shared animating flag blocks drags on both sheets during any
 * slide.
 */
package com.ralrefen.openlauncher.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.adapter.WidgetChooseAdapter;
import com.ralrefen.openlauncher.adapter.OnWidgetChooseListener;
import com.ralrefen.openlauncher.adapter.WidgetPreviewPagerAdapter;
import com.ralrefen.openlauncher.model.WidgetChooseItem;
import com.ralrefen.openlauncher.widgets.receiver.Battery11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Battery21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Battery22Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Photo22Provider;
import com.ralrefen.openlauncher.widgets.receiver.Weather11Provider;
import com.ralrefen.openlauncher.widgets.receiver.Weather21Provider;
import com.ralrefen.openlauncher.widgets.receiver.Weather22Provider;
import com.alnolor.base.view.EditTextExt;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;
import com.rd.PageIndicatorView;

import app.launcher.helper.AppStateManager;
import app.launcher.helper.BackgroundExecutor;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;

import java.util.ArrayList;

public class WidgetChoose extends AppCompatActivity {
    @BindView(R.id.activity_widget_choose_all)
    RelativeLayout rlAll;
    @BindView(R.id.activity_widget_choose_content)
    RelativeLayout rlContent;
    @BindView(R.id.activity_widget_choose_search_et)
    EditTextExt etSearch;
    @BindView(R.id.activity_widget_choose_search_tvCancel)
    TextViewExt tvCancel;
    @BindView(R.id.activity_widget_choose_search_ivClose)
    ImageView ivClose;
    @BindView(R.id.activity_widget_choose_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_widget_choose_apply_all)
    RelativeLayout rlApplyAll;
    @BindView(R.id.activity_widget_choose_apply_content)
    RelativeLayout rlApplyContent;
    @BindView(R.id.activity_widget_choose_apply_content_tvApply)
    LinearLayout llApply;
    @BindView(R.id.activity_widget_choose_apply_tvLabel)
    TextViewExt applyTvLabel;
    @BindView(R.id.activity_widget_choose_apply_ivIcon)
    ImageView applyIvIcon;
    @BindView(R.id.activity_widget_choose_pb)
    ProgressBar pb;
    @BindView(R.id.activity_widget_choose_vp)
    ViewPager vp;
    @BindView(R.id.activity_widget_choose_pi)
    PageIndicatorView pagerIndicator;
    /**
     * Raw screen Y of the last ACTION_DOWN, shared by both sheet drag handlers; each drag offset
     * is measured from it.
     */
    private float touchStartY;
    private WidgetChooseAdapter adapter;
    /**
     * Widget groups of other apps, one per package, built by the background scan; it is the source
     * for the full list and for every search.
     */
    private ArrayList<WidgetChooseItem> allItems = new ArrayList<>();
    /**
     * True from showItem until the first preview page change, so only that first swipe per opening
     * counts toward the swipe hint counter.
     */
    private boolean firstSelection = true;
    /**
     * Set while a slide animation runs; both touch listeners then return false so a drag cannot
     * fight the animation.
     */
    private boolean animating = false;
    /**
     * Search in flight, kept so the next text change can cancel it before starting another.
     */
    private SearchTask searchTask = null;
    /**
     * Group shown in the apply sheet; the apply button reads the provider at the pager's current
     * index from its list.
     */
    private WidgetChooseItem selectedItem;
    /**
     * Built-in groups created in onCreate with empty lists, filled either by the background scan
     * or on demand by the listener callbacks.
     */
    private WidgetChooseItem weatherItem;
    private WidgetChooseItem batteryItem;
    private WidgetChooseItem photoItem;

    /**
     * Reapplies immersive flags: with the fullscreen desktop setting the navigation bar is hidden
     * too, otherwise only the status bar is hidden while layout still extends under both bars.
     * Called from onPostCreate, onResume and every system UI visibility change, and returns early
     * while views are not yet bound.
     */
    private void updateSystemUi() {
        if (rlAll == null) return;
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            if (AppSettings.getInstance().isDesktopFullscreen()) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_FULLSCREEN
                        |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        |View.SYSTEM_UI_FLAG_FULLSCREEN
                        |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
     * A tap on the dim background closes the whole picker, since slideContent(false) finishes the
     * activity when its animation ends.
     */
    private void onContentBackgroundClick(View view) {
        slideContent(false);
    }

    /**
     * A tap behind the apply sheet closes only that sheet and leaves the list open.
     */
    private void onApplyBackgroundClick(View view) {
        slideApplyContent(false);
    }

    private void onSearchClick(View view) {
        LauncherHelper.showKeyboard(this,etSearch);
    }

    /**
     * Clearing the text also fires afterTextChanged with an empty query, which restores the full
     * list.
     */
    private void onSearchCancelClick(View view) {
        LauncherHelper.hideKeyboard(this,etSearch);
        etSearch.setText("");
    }

    private void onSearchClearClick(View view) {
        etSearch.setText("");
    }

    private void onApplyCloseClick(View view) {
        slideApplyContent(false);
    }

    /**
     * Returns at once when the item or its list is null or empty, so the get(0) below always has
     * an element; the callbacks rely on this after a failed lookup.
     */
    private void showItem(WidgetChooseItem item) {
        if (item == null || item.getList() == null || item.getList().size() == 0) return;
        firstSelection = true;
        this.selectedItem = item;
        // The first provider's icon stands for the whole group in the sheet header.
        AppWidgetProviderInfo info = item.getList().get(0);
        // Any icon loading failure is swallowed, leaving the previous icon shown.
        try {
            // loadIcon with a density exists from API 21; older versions fall back to the icon
            // resource id.
            if (Build.VERSION.SDK_INT >= 21) {
                applyIvIcon.setImageDrawable(info.loadIcon(this, android.util.DisplayMetrics.DENSITY_XHIGH));
            } else {
                applyIvIcon.setImageResource(info.icon);
            }
        } catch (Exception ignore) {
        }

        applyTvLabel.setText(item.getLabel());

        // A fresh adapter per opening holds the group's providers in list order, so page i matches
        // selectedItem.getList().get(i) used by the apply button.
        WidgetPreviewPagerAdapter adapter = new WidgetPreviewPagerAdapter(getSupportFragmentManager());
        adapter.getWidgetInfos().clear();
        adapter.getWidgetInfos().addAll(item.getList());

        vp.setAdapter(adapter);
        // Side padding with clipToPadding off lets the edges of the neighbouring previews show on
        // both sides of the current page.
        vp.setClipToPadding(false);
        vp.setPadding((int) getResources().getDimension(R.dimen._48sdp),0,(int) getResources().getDimension(R.dimen._48sdp),0);
        vp.setPageMargin((int) getResources().getDimension(R.dimen._40sdp));
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the first page change after opening increments the counter;
                // canShowSwipeToMoreWidgets later decides from it whether the hint toast appears.
                if (firstSelection) {
                    firstSelection = false;
                    AppSettings.getInstance().incrementSwipeToMoreWidgets();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerIndicator.setViewPager(vp);
        // The sheet is made visible but transparent so it gets laid out; the alpha comes back only
        // once it sits off-screen, avoiding a flash at its final spot.
        rlApplyAll.setAlpha(0f);
        rlApplyAll.setVisibility(View.VISIBLE);
        // Clearing the query here also resets the list behind the sheet through afterTextChanged.
        LauncherHelper.hideKeyboard(this,etSearch);
        etSearch.setText("");
        // Posted so getHeight returns the measured height; before layout it is 0 and the sheet
        // would not start below the screen.
        rlApplyContent.post(new Runnable() {
            @Override
            public void run() {
                rlApplyContent.setTranslationY(rlApplyContent.getHeight());
                rlApplyAll.setAlpha(1f);
                slideApplyContent(true);
                if (AppSettings.getInstance().canShowSwipeToMoreWidgets()) {
                    Toast.makeText(WidgetChoose.this, R.string.widget_swipe, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Slides the main sheet to 0 when opening or down by its full height when closing; animating
     * stays true until onAnimationEnd, and a finished close ends the activity.
     */
    private void slideContent(boolean open) {
        animating = true;
        rlContent.animate().translationY(open ? 0 : rlContent.getHeight()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                if (!open) {
                    finish();
                }
            }
        }).start();
    }

    /**
     * Same slide for the apply sheet, whose container is hidden after a close; meanwhile the main
     * sheet shrinks to 96% while the apply sheet is open and returns to full size when it closes.
     */
    private void slideApplyContent(boolean open) {
        animating = true;
        rlApplyContent.animate().translationY(open ? 0 : rlApplyContent.getHeight()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                if (!open) {
                    rlApplyAll.setVisibility(View.GONE);
                }
            }
        }).start();
        if (open) {
            // setListener(null) matters because view.animate() returns the same animator each
            // time, so a listener left by slideContent or the opening animation would otherwise
            // run again when this scale ends.
            rlContent.animate().scaleX(.96f).scaleY(.96f).setListener(null).start();
        } else {
            rlContent.animate().scaleX(1f).scaleY(1f).setListener(null).start();
        }
    }

    /**
     * Back closes the apply sheet when it is shown, otherwise slides the main sheet away and then
     * finishes; the default handling runs only when views are not bound.
     */
    @Override
    public void onBackPressed() {
        if (rlContent != null && rlApplyAll != null && rlApplyAll.getVisibility()==View.VISIBLE) {
            slideApplyContent(false);
        } else {
            if (rlContent != null) {
                slideContent(false);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_choose);

        ButterKnife.bind(this);

        // Built-in groups get localized titles here; their provider lists start empty.
        weatherItem = new WidgetChooseItem(getString(R.string.widget_choose_title_weather));
        batteryItem = new WidgetChooseItem(getString(R.string.widget_choose_title_battery));
        photoItem = new WidgetChooseItem(getString(R.string.widget_choose_title_photo));
        adapter = new WidgetChooseAdapter(this);
        // Each built-in callback fills its group on demand when the scan has not yet done so
        // (provider null or list empty), so choosing early still shows previews. The list is
        // cleared first to drop partial entries; errors are logged and showItem still runs,
        // returning if the list stayed empty.
        adapter.setListener(new OnWidgetChooseListener() {
            @Override
            public void onBatteryChosen() {
                try {
                    if (batteryItem.getProvider() == null
                            || batteryItem.getList().size() == 0){
                        batteryItem.getList().clear();
                        // Keeps only providers from this app's own package whose class is one of
                        // the three battery provider classes.
                        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(WidgetChoose.this).getInstalledProviders()) {
                            if (info.provider != null) {
                                if (info.provider.getPackageName().equals(getPackageName())) {
                                    if (info.provider.getClassName().equals(Battery11Provider.class.getName()) || info.provider.getClassName().equals(Battery21Provider.class.getName()) || info.provider.getClassName().equals(Battery22Provider.class.getName())) {
                                        batteryItem.setProvider(info.provider);
                                        batteryItem.getList().add(info);
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    Logger.logException("activity_widget_choose_default_battery", e);
                }
                showItem(batteryItem);
            }

            @Override
            public void onWeatherChosen() {
                try {
                    if (weatherItem.getProvider() == null
                            || weatherItem.getList().size() == 0){
                        weatherItem.getList().clear();
                        // Same lookup as the battery callback, matching the three weather provider
                        // classes.
                        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(WidgetChoose.this).getInstalledProviders()) {
                            if (info.provider != null) {
                                if (info.provider.getPackageName().equals(getPackageName())) {
                                    if (info.provider.getClassName().equals(Weather11Provider.class.getName()) || info.provider.getClassName().equals(Weather21Provider.class.getName()) || info.provider.getClassName().equals(Weather22Provider.class.getName())) {
                                        weatherItem.setProvider(info.provider);
                                        weatherItem.getList().add(info);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logException("activity_widget_choose_default_weather", e);
                }
                showItem(weatherItem);
            }

            // Groups of other apps come from the adapter already filled and are shown as they are.
            @Override
            public void onWidgetChosen(WidgetChooseItem item) {
                showItem(item);
            }

            @Override
            public void onPhotoChosen() {
                try {
                    if (photoItem.getProvider() == null
                            || photoItem.getList().size() == 0) {
                        photoItem.getList().clear();
                        // Same lookup again, matching the three photo provider classes.
                        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(WidgetChoose.this).getInstalledProviders()) {
                            if (info.provider != null) {
                                if (info.provider.getPackageName().equals(getPackageName())) {
                                    if (info.provider.getClassName().equals(Photo11Provider.class.getName()) || info.provider.getClassName().equals(Photo21Provider.class.getName()) || info.provider.getClassName().equals(Photo22Provider.class.getName())) {
                                        photoItem.setProvider(info.provider);
                                        photoItem.getList().add(info);
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    Logger.logException("activity_widget_choose_default_photo", e);
                }
                showItem(photoItem);
            }
        });
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setHasFixedSize(true);
        rcView.setAdapter(adapter);
        // Bottom padding by the navigation bar height keeps content above the bar, since the
        // layout flags let the window extend beneath it.
        rlContent.setPadding(0, 0, 0, AppStateManager.getInstance().getNavigationBarHeight());
        rlApplyContent.setPadding(0, 0, 0, AppStateManager.getInstance().getNavigationBarHeight());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The system can clear the immersive flags, for example after a swipe from the edge, so
        // they are reapplied on every change.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                try {
                    updateSystemUi();
                } catch (Exception e) {
                    Logger.logException("onSystemUiVisibilityChange", e);
                }
            }
        });
        // Same measure-then-place step as in showItem: the sheet starts one height below and
        // slides to 0, and the provider scan starts only after this opening animation ends.
        rlContent.post(new Runnable() {
            @Override
            public void run() {
                rlContent.setTranslationY(rlContent.getHeight());
                rlContent.setAlpha(1f);
                animating = true;
                rlContent.animate().translationY(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                        // The scan runs off the UI thread; its result is handed back through
                        // runOnUiThread.
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    boolean combined;
                                    // One pass sorts all providers. This package's providers go by
                                    // class into the three built-in groups. Providers of other
                                    // packages, except two listed calendar provider classes, join
                                    // the first allItems group of the same package or start a new
                                    // one; for example two providers from package A and one from B
                                    // give two groups holding 2 and 1 entries.
                                    for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(Application.getInstance().getApplicationContext()).getInstalledProviders()) {
                                        if (info.provider != null) {
                                            if (info.provider.getPackageName().equals(getPackageName())) {
                                                if (info.provider.getClassName().equals(Weather11Provider.class.getName()) || info.provider.getClassName().equals(Weather21Provider.class.getName()) || info.provider.getClassName().equals(Weather22Provider.class.getName())) {
                                                    weatherItem.setProvider(info.provider);
                                                    weatherItem.getList().add(info);
                                                }
                                                if (info.provider.getClassName().equals(Battery11Provider.class.getName()) || info.provider.getClassName().equals(Battery21Provider.class.getName()) || info.provider.getClassName().equals(Battery22Provider.class.getName())) {
                                                    batteryItem.setProvider(info.provider);
                                                    batteryItem.getList().add(info);
                                                }
                                                if (info.provider.getClassName().equals(Photo11Provider.class.getName()) || info.provider.getClassName().equals(Photo21Provider.class.getName()) || info.provider.getClassName().equals(Photo22Provider.class.getName())) {
                                                    photoItem.setProvider(info.provider);
                                                    photoItem.getList().add(info);
                                                }
                                            } else if (!(info.provider.getClassName().equals("com.android.calendar.widget.month.MonthWidgetProvider") || info.provider.getClassName().equals("com.android.calendar.widget.countdown.CountdownWidgetProvider"))) {
                                                // Group widgets of other apps by package
                                                combined = false;
                                                for (WidgetChooseItem localItem : allItems) {
                                                    if (localItem.getProvider().getPackageName().equals(info.provider.getPackageName())) {
                                                        combined = true;
                                                        localItem.getList().add(info);
                                                        break;
                                                    }
                                                }
                                                if (!combined) {
                                                    allItems.add(new WidgetChooseItem(info));
                                                }
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    Logger.logException("widgetChoose rlContent", e);
                                }
                                // Back on the UI thread the adapter gets the full allItems list
                                // with built-in entries shown, and the progress spinner is hidden.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.getItems().clear();
                                        adapter.getItems().addAll(allItems);
                                        adapter.setHideDefault(false);
                                        adapter.notifyDataSetChanged();
                                        pb.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                    }
                }).start();
            }
        });
        updateSystemUi();
        rlAll.setOnClickListener(view -> onContentBackgroundClick(view));
        rlApplyAll.setOnClickListener(view -> onApplyBackgroundClick(view));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The search still running is cancelled first, so an older result cannot
                // overwrite a newer one or the full list. An empty query restores the full list
                // and shows the built-in entries again; any other text starts a new search.
                if (searchTask != null) {
                    if (!searchTask.isCancelled()) searchTask.cancel(true);
                    searchTask = null;
                }
                if (etSearch.getText().toString().isEmpty()) {
                    adapter.getItems().clear();
                    adapter.getItems().addAll(allItems);
                    adapter.setHideDefault(false);
                    adapter.notifyDataSetChanged();
                } else {
                    searchTask = new SearchTask();
                    // The query passes through StringUtils.normalize with both flags true before
                    // it is matched against each item's search name.
                    searchTask.execute(StringUtils.normalize(etSearch.getText().toString(),true,true));
                }
            }
        });
        // The cancel and clear buttons are shown only while the search field has focus.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    ivClose.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.VISIBLE);
                } else {
                    ivClose.setVisibility(View.GONE);
                    tvCancel.setVisibility(View.GONE);
                }
            }
        });
        // Drag to dismiss: ACTION_DOWN records the start, and MOVE follows the finger downward
        // only, clamped at 0 so the sheet never rises above its open spot. On release, a sheet
        // past half its height closes and finishes, otherwise it snaps back; for example at height
        // 1000, a release at 600 closes and one at 400 reopens.
        rlContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false while animating leaves ACTION_DOWN unconsumed, so the rest of
                // that gesture is not delivered here.
                if (animating) return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (rlContent.getTranslationY() > rlContent.getHeight() / 2f) {
                            slideContent(false);
                        } else {
                            slideContent(true);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float touchTy = event.getRawY() - touchStartY;
                        if (touchTy < 0) touchTy = 0;
                        rlContent.setTranslationY(touchTy);
                        break;
                }
                // Returning true consumes the gesture so the later MOVE and UP events keep
                // arriving.
                return true;
            }
        });
        // Same drag handling for the apply sheet; a close here only hides the apply sheet.
        rlApplyContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (animating) return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (rlApplyContent.getTranslationY() > rlApplyContent.getHeight() / 2f) {
                            slideApplyContent(false);
                        } else {
                            slideApplyContent(true);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float touchTy = event.getRawY() - touchStartY;
                        if (touchTy < 0) touchTy = 0;
                        rlApplyContent.setTranslationY(touchTy);
                        break;
                }
                return true;
            }
        });
        findViewById(R.id.activity_widget_choose_header_search).setOnClickListener(view -> onSearchClick(view));
        tvCancel.setOnClickListener(view -> onSearchCancelClick(view));
        ivClose.setOnClickListener(view -> onSearchClearClick(view));
        // Adds the provider at the pager's current page; the second argument is true when
        // Home.instance.slideMenuNew has translationX 0. Failures are logged, and the activity
        // finishes in either case.
        llApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Home.instance.addWidget(selectedItem.getList().get(vp.getCurrentItem()), Home.instance.slideMenuNew.getTranslationX() == 0);
                } catch (Exception e) {
                    Logger.logException("set widget", e);
                }
                finish();
            }
        });
        findViewById(R.id.activity_widget_choose_apply_ivClose).setOnClickListener(view -> onApplyCloseClick(view));
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSystemUi();
    }

    /**
     * Filters allItems off the UI thread, keeping items whose search name contains the normalized
     * query. A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a superseded
     * result never reaches the adapter.
     */
    class SearchTask extends AsyncTask<String, Void, ArrayList<WidgetChooseItem>> {

        @Override
        protected ArrayList<WidgetChooseItem> doInBackground(String... strings) {
            ArrayList<WidgetChooseItem> list = new ArrayList<>();
            for (WidgetChooseItem item : allItems) {
                if (item.getSearchName().contains(strings[0])) {
                    list.add(item);
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<WidgetChooseItem> items) {
            super.onPostExecute(items);
            if (adapter == null) return;
            adapter.getItems().clear();
            adapter.getItems().addAll(items);
            // Built-in entries stay hidden while search results are shown; an empty query shows
            // them again.
            adapter.setHideDefault(true);
            adapter.notifyDataSetChanged();
        }
    }
}
