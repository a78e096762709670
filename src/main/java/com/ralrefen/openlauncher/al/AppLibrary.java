/*
 * Shows the installed apps in two modes that share one RecyclerView: a two-column grid of
 * categories from ALCategoryAdapter and, while searching, a one-column filtered list from
 * ALSearchAdapter. startSearch and stopSearch swap the layout manager and adapter between the two
 * modes. Tapping a category fills ccScroll with its icons in a panel shown over a mask, and a tap
 * on the mask or the panel closes it. A rightward swipe is taken from the children and handed to
 * HomeTransition and Home.instance, which move, hide or show the library. buildCategories and
 * refresh must be called again when the set of apps changes.
 */
package com.ralrefen.openlauncher.al;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.ItemHelper;
import com.ralrefen.openlauncher.widget.BlurViewColor;
import com.ralrefen.openlauncher.widget.LauncherIconView;
import com.alnolor.base.view.EditTextExt;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.database.CategoryDatabase;
import app.folder.ItemViewFactory;
import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;
import app.launcher.helper.StringUtils;
import app.recording.HomeTransition;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The App Library, right of the last desktop page: the apps grouped in category folders of four
 * icons (a tap on a full folder opens its category), and an alphabetical search list with a
 * letter index.
 */
public class AppLibrary extends FrameLayout {
    @BindView(R.id.rlHeader)
    RelativeLayout rlHeader;
    @BindView(R.id.flPanel)
    FrameLayout flPanel;
    @BindView(R.id.llPanel)
    LinearLayout llPanel;
    @BindView(R.id.bvHeader)
    BlurViewColor bvHeader;
    @BindView(R.id.search_ivClose)
    ImageView searchIvClose;
    @BindView(R.id.etSearch)
    EditTextExt etSearch;
    @BindView(R.id.tvCancel)
    TextViewExt tvCancel;
    @BindView(R.id.tvCategoryName)
    TextViewExt tvCategoryName;
    @BindView(R.id.rcView)
    RecyclerView rcView;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.llMask)
    LinearLayout llMask;
    @BindView(R.id.rlSearch)
    RelativeLayout rlSearch;
    @BindView(R.id.fastScrollView)
    FastScrollView fastScrollView;
    @BindView(R.id.ccScroll)
    CellContainerScroll ccScroll;

    private ALCategoryAdapter categoryAdapter;
    // a swipe to the right takes the library back off the screen
    private float downX, downY;
    /**
     * Set once a move passes the slop test in onInterceptTouchEvent; from then on, onTouchEvent
     * drags the library until UP or CANCEL clears it.
     */
    private boolean closing = false;
    private ALSearchAdapter searchAdapter;
    /**
     * True between startSearch and stopSearch; text changes filter the list only while it is set,
     * and startSearch returns at once if it is already set.
     */
    private boolean searching = false;

    public AppLibrary(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_app_library, this, true);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        categoryAdapter = new ALCategoryAdapter(getContext());
        categoryAdapter.setListener(this::openCategory);
        searchAdapter = new ALSearchAdapter(getContext());
        searchAdapter.setListener(() -> LauncherHelper.hideKeyboard(getContext(), etSearch));
        rcView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rcView.setAdapter(categoryAdapter);

        // The panel, mask, letter index, Cancel and clear button start hidden; opening a category
        // and starting a search show them.
        flPanel.setVisibility(GONE);
        llMask.setVisibility(GONE);
        fastScrollView.setVisibility(GONE);
        tvCancel.setVisibility(GONE);
        searchIvClose.setVisibility(GONE);

        llMask.setOnClickListener(v -> closeCategory());
        flPanel.setOnClickListener(v -> closeCategory());
        tvCancel.setOnClickListener(v -> stopSearch());
        searchIvClose.setOnClickListener(v -> etSearch.setText(""));
        // Focus on the field is what enters search mode; losing focus does not leave it, and only
        // the Cancel button calls stopSearch.
        etSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) startSearch();
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchIvClose.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (searching) filterApps(s.toString());
            }
        });
        // Scrolls so that the first app whose first character equals the tapped letter sits at the
        // top; with no match the list stays where it is.
        fastScrollView.setFastScrollViewListener(letter -> {
            for (int i = 0; i < searchAdapter.getApps().size(); i++) {
                if (searchAdapter.getApps().get(i).getFirstChar().equals(letter)) {
                    ((LinearLayoutManager) rcView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        });
        buildCategories();
    }

    /**
     * Regroups the installed apps into the stored categories, in their stored order; empty
     * categories are left out.
     */
    public void buildCategories() {
        // A copy of the app list, so every category below is built from the same snapshot.
        ArrayList<App> apps = new ArrayList<>(AppManager.getInstance(getContext()).getApps());
        ArrayList<CategoryItem> categories = new ArrayList<>();
        ArrayList<CategoryItem> stored = Application.getInstance2().database.getCategories();
        for (CategoryItem category : stored) {
            ArrayList<App> categoryApps = new ArrayList<>();
            // Types 101 and 100 are filled from the database's recent-app queries; every other
            // type collects the apps whose getCategoryId equals that type.
            if (category.getType() == 101) {
                categoryApps.addAll(Application.getInstance2().database.getRecentAppsByTime(System.currentTimeMillis(), "0"));
            } else if (category.getType() == 100) {
                categoryApps.addAll(Application.getInstance2().database.getRecentApps());
            } else {
                for (App app : apps) {
                    if (app.getCategoryId() == category.getType()) {
                        categoryApps.add(app);
                    }
                }
            }
            if (!categoryApps.isEmpty()) {
                categories.add(new CategoryItem(category.getType(), categoryApps));
            }
        }
        // With no stored categories at all, every app goes into one CATEGORY_OTHER folder: 0
        // stored and 40 apps gives one folder of 40. If categories are stored but none of them
        // matches an app, the list stays empty.
        if (stored.isEmpty() && !apps.isEmpty()) {
            categories.add(new CategoryItem(CategoryDatabase.CATEGORY_OTHER, apps));
        }
        // The adapter's own list is refilled in place rather than replaced.
        categoryAdapter.getCategories().clear();
        categoryAdapter.getCategories().addAll(categories);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the lists after apps changed; with rebuild the categories are grouped again.
     */
    public void refresh(boolean rebuild) {
        if (rebuild) {
            buildCategories();
        }
        // The search list is redone only while searching; the category grid is not shown then.
        if (searching) {
            filterApps(String.valueOf(etSearch.getText()));
            fastScrollView.updateLetters();
        }
    }

    private void openCategory(View view, CategoryItem category) {
        tvCategoryName.setText(category.getTitle());
        int columns = AppSettings.getInstance().getDesktopColumns();
        // Rows are rounded up: 10 apps in 4 columns gives (10 + 3) / 4 = 3 rows. The max keeps at
        // least one row when the category is empty.
        int rows = (category.getApps().size() + columns - 1) / columns;
        ccScroll.removeAllViews();
        ccScroll.setGridSize(columns, Math.max(1, rows));
        for (int i = 0; i < category.getApps().size(); i++) {
            final App app = category.getApps().get(i);
            final Item item = Item.newAppItem(app);
            final LauncherIconView icon = ItemViewFactory.createItemIcon(getContext(), item, AppSettings.getInstance().getIconSize());
            icon.setOnClickListener(v -> {
                LauncherHelper.startAppWithView(getContext(), app, icon);
                closeCategory();
            });
            icon.setOnLongClickListener(v -> {
                if (Home.instance != null) {
                    // The popup is shown only while a Home instance exists, and its empty listener
                    // adds no actions; returning true consumes the long press either way.
                    ItemHelper.showPopup(Home.instance, icon, item, new ItemHelper.ItemActionListener() {
                    }, true, false);
                }
                return true;
            });
            // Icons fill left to right, then row by row: index 5 with 4 columns lands in column 1,
            // row 1.
            ccScroll.addViewToGrid(icon, i % columns, i / columns, 1, 1);
        }
        flPanel.setVisibility(VISIBLE);
        llMask.setVisibility(VISIBLE);
        flPanel.setAlpha(0);
        flPanel.animate().alpha(1).start();
    }

    /**
     * The icons in ccScroll are kept; the next openCategory removes them before adding new ones.
     */
    private void closeCategory() {
        flPanel.setVisibility(GONE);
        llMask.setVisibility(GONE);
    }

    private void startSearch() {
        if (searching) return;
        searching = true;
        tvCancel.setVisibility(VISIBLE);
        // The list is filled with the field's current text, so text typed before the field got
        // focus still counts.
        rcView.setLayoutManager(new LinearLayoutManager(getContext()));
        rcView.setAdapter(searchAdapter);
        filterApps(String.valueOf(etSearch.getText()));
        fastScrollView.updateLetters();
        fastScrollView.setVisibility(VISIBLE);
    }

    private void stopSearch() {
        // searching is cleared before setText, so the text change caused by clearing the field
        // does not filter the list again.
        searching = false;
        etSearch.setText("");
        etSearch.clearFocus();
        LauncherHelper.hideKeyboard(getContext(), etSearch);
        tvCancel.setVisibility(GONE);
        fastScrollView.setVisibility(GONE);
        rcView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rcView.setAdapter(categoryAdapter);
    }

    /**
     * Takes the gesture from the children once it moves right by more than the touch slop and
     * further right than up or down: with a slop of 24, dx 30 and dy 10 intercepts, while dx 30
     * and dy 40 does not. Leftward moves are never intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay comparable while HomeTransition moves this view
                // during the drag.
                downX = event.getRawX();
                downY = event.getRawY();
                closing = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(event.getRawY() - downY)) {
                    closing = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // a touch no child took comes here without passing onInterceptTouchEvent again
        if (!closing && event.getActionMasked() == MotionEvent.ACTION_MOVE) onInterceptTouchEvent(event);
        // Without a started swipe, or without a Home instance, the event is still consumed.
        if (!closing || Home.instance == null) return true;
        float dx = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only a rightward offset is passed on: a drag back past the start point moves by
                // 0.
                HomeTransition.moveAppLibrary(this, Math.max(0, dx));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                closing = false;
                // The library closes past one third of its width and otherwise opens again: with a
                // width of 1080, dx 400 is more than 360 and hides it, while dx 300 shows it
                // again.
                if (dx > getWidth() / 3f) {
                    Home.instance.hideAppLibrary(true);
                } else {
                    Home.instance.showAppLibrary(true);
                }
                break;
        }
        return true;
    }

    /**
     * All apps in label order, or those whose label contains the text.
     */
    private void filterApps(String text) {
        // The trimmed text is normalized and then matched against each app's get_labelSearch; a
        // blank query keeps every app.
        String query = StringUtils.normalize(text.trim(), true, true);
        ArrayList<App> apps = new ArrayList<>();
        for (App app : AppManager.getInstance(getContext()).getApps()) {
            if (query.isEmpty() || app.get_labelSearch().contains(query)) {
                apps.add(app);
            }
        }
        // The list is sorted by label without regard to case, whatever the order AppManager
        // returns.
        Collections.sort(apps, (a, b) -> a.getLabel().compareToIgnoreCase(b.getLabel()));
        searchAdapter.getApps().clear();
        searchAdapter.getApps().addAll(apps);
        searchAdapter.notifyDataSetChanged();
    }
}
