/*
 * Builds the launcher's slide-in panel: a search bar, a grid of app suggestions, a grid of starred
 * contacts and a scrollable child area, all inflated from one layout and bound in init. With an
 * empty query the grids show recent apps and starred contacts (getRecent, refreshFavorites).
 * Typing swaps in search mode: a background task matches app labels and contact names, then posts
 * the results back to the UI thread to refill the two adapters. dispatchTouchEvent follows every
 * touch to drag the panel sideways, start an 800 ms long-press action, and decide on release
 * whether the panel snaps back or hides through Home.instance. Application.slideMenuTouching is
 * set while a touch may still become a long press.
 */
package com.ralrefen.openlauncher.customview;

import android.Manifest;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.adapter.SlideMenuApplications;
import com.ralrefen.openlauncher.adapter.SlideMenuContacts;
import com.ralrefen.openlauncher.adapter.OnDoneCallback;
import com.ralrefen.openlauncher.adapter.OnDismissCallback;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.ContactItem;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.widget.BlurView;
import com.ralrefen.openlauncher.widget.PositionListener;
import com.ralrefen.openlauncher.widget.SMChild;
import com.ralrefen.openlauncher.widget.ScrollViewExt;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import androidx.core.content.ContextCompat;

import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;
import app.recording.HomeTransition;

import app.launcher.helper.BackgroundExecutor;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

import java.util.ArrayList;

/**
 * The constructor calls init, so every bound view and both adapters exist before any public method
 * can run.
 */
public class SlideMenuNew extends RelativeLayout {

    @BindView(R.id.view_slide_menu_apps_title_ivExt)
    ImageView applicationsIvExt;
    @BindView(R.id.view_slide_menu_content)
    LinearLayout llContent;
    @BindView(R.id.view_sm_new_all)
    RelativeLayout rlAll;
    @BindView(R.id.view_sm_new_tmpView)
    View tmpView;
    @BindView(R.id.view_smn_faq)
    RelativeLayout rlFAQ;
    @BindView(R.id.view_sm_actionbar_tmp)
    RelativeLayout rlTmp;
    @BindView(R.id.view_smn_faq_ivClose)
    ImageView FAQClose;
    @BindView(R.id.view_smn_faq_bt)
    TextViewExt FAQButton;
    @BindView(R.id.view_sm_new_actionbar)
    RelativeLayout rlActionbar;
    @BindView(R.id.view_sm_new_actionbar_center)
    LinearLayout actionbarLLCenter;
    @BindView(R.id.view_sm_new_actionbar_center_etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.view_sm_new_actionbar_center_etSearchExt)
    TextViewExt etSearchExt;
    @BindView(R.id.view_slide_menu_search_ext_rlWeb)
    RelativeLayout rlWeb;
    @BindView(R.id.view_slide_menu_search_ext_web_iv)
    ImageView ivWeb;
    @BindView(R.id.view_slide_menu_search_ext_rlStore)
    RelativeLayout rlStore;
    @BindView(R.id.view_slide_menu_search_ext_store_iv)
    ImageView ivStore;
    @BindView(R.id.view_slide_menu_search_ext_rlMap)
    RelativeLayout rlMap;
    @BindView(R.id.view_slide_menu_search_ext_map_iv)
    ImageView ivMap;
    /**
     * The main scrolling area, shown while the search field has no focus; its scrolling is
     * switched off while a horizontal drag moves the panel.
     */
    @BindView(R.id.activity_sm_new_scrollView)
    public ScrollViewExt scrollView;
    @BindView(R.id.view_sm_new_smChild)
    SMChild smChild;
    @BindView(R.id.view_slide_applications)
    RelativeLayout applicationsRl;
    @BindView(R.id.view_slide_menu_apps_title)
    RelativeLayout applicationsRlTitle;
    @BindView(R.id.view_slide_menu_apps_title_tv)
    TextViewExt applicationsTvTitle;
    @BindView(R.id.view_slide_menu_apps_rc)
    RecyclerView rcApplications;
    @BindView(R.id.view_slide_menu_contacts)
    RelativeLayout rlContacts;
    @BindView(R.id.view_slide_menu_contacts_content_search)
    LinearLayout llContactsSearch;
    @BindView(R.id.view_slide_menu_contacts_content_permission)
    LinearLayout contactsPermissionLl;
    @BindView(R.id.view_slide_menu_contacts_content_permission_tvMsg)
    TextViewExt contactsPermissionTvMsg;
    @BindView(R.id.view_slide_menu_contacts_content_permission_tvGrant)
    TextViewExt contactsPermissiontvTvGrant;
    @BindView(R.id.view_slide_menu_contacts_content_search_title)
    RelativeLayout contactsRlTitle;
    @BindView(R.id.view_slide_menu_contacts_content_search_title_tv)
    TextViewExt contactsTvTitle;
    @BindView(R.id.view_slide_menu_contacts_content_search_title_tvExt)
    ImageView contactsIvExt;
    @BindView(R.id.view_slide_menu_contacts_content_search_rc)
    RecyclerView rcContacts;
    @BindView(R.id.view_sm_new_tvEdit)
    public TextViewExt tvEdit;
    /**
     * Holds the search results; the focus listener shows it only while the search field has focus,
     * with scrollView hidden in its place.
     */
    @BindView(R.id.view_slide_menu_svContent)
    NestedScrollView svContent;
    @BindView(R.id.view_sm_actionbar_search)
    RelativeLayout rlSearch;
    /**
     * The row of web, store and map shortcuts; it is shown once the query is non-empty and hidden
     * again by refreshFavorites.
     */
    @BindView(R.id.view_slide_menu_search_ext)
    RelativeLayout rlExt;
    @BindView(R.id.view_sm_new_actionbar_ivSearch)
    ImageView ivSearch;
    @BindView(R.id.view_sm_new_actionbar_ivGoogle)
    ImageView ivGoogle;
    /**
     * The four blur views are always switched together by setRender and updateBlurViews.
     */
    @BindView(R.id.view_sm_new_actionbar_blurView)
    BlurView actionbarBlurView;
    @BindView(R.id.view_slide_menu_applications_blurView)
    BlurView applicationsBlurView;
    @BindView(R.id.view_slide_menu_contacts_blurView)
    BlurView contactsBlurView;
    @BindView(R.id.view_slide_menu_search_ext_blurView)
    BlurView searchExtBlurView;

    private Application application;
    /**
     * Both adapters are created once in init; their lists are cleared and refilled only inside
     * runnables posted to the UI thread.
     */
    private SlideMenuApplications applicationsAdapter;
    private SlideMenuContacts contactsAdapter;

    /**
     * Runs after a long press on the menu while the search results are hidden
     */
    private Runnable homeRunnable = new Runnable() {
        @Override
        public void run() {
            // A long press counts only outside search mode. Edit mode is only ever switched on
            // here, never off, and onSlideMenuLongPress runs whether or not edit mode was already
            // on.
            if (svContent.getVisibility() == GONE) {
                if (Home.instance != null && !Home.instance.editMode) {
                    Home.instance.toggleEditMode();
                }
                if (Home.instance != null) {
                    Home.instance.onSlideMenuLongPress();
                }
            }
        }
    };

    /**
     * This is the constructor used when the view is inflated from XML; all wiring happens in init.
     */
    public SlideMenuNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Loads the empty-query suggestions on a background thread: recent apps topped up from the
     * full app list, plus up to eight starred contacts. Both lists then go to the adapters in one
     * posted runnable.
     */
    private void getRecent() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //Recent apps
                ArrayList<App> recentApps = new ArrayList<>();
                try {
                    // Recent apps are looked up against the current time. Database results are
                    // kept whole; only the filler loop below stops at eight. For example, five
                    // recent apps get three more from AppManager, added in its order.
                    long currentTime = System.currentTimeMillis();
                    recentApps.addAll(Application.getInstance2().database.getRecentAppsByTime(currentTime, null));
                    ArrayList<App> persistApps = AppManager.getInstance(getContext()).getApps();
                    for (App persistApp : persistApps) {
                        if (recentApps.size() >= 8)
                            break;
                        // Apps the list already contains are skipped, so a recent app is not
                        // listed twice.
                        if (!recentApps.contains(persistApp))
                            recentApps.add(persistApp);
                    }
                } catch (Exception e) {
                    // On a failure the apps gathered so far are still shown, because the list is
                    // not cleared here.
                    Logger.error("getRecent app", e);
                }
                //Contacts just starring

                ArrayList<ContactItem> contacts = new ArrayList<>();
                try {
                    ContentResolver cr = getContext().getContentResolver();

                    // Only contacts with STARRED = 1 are returned, and there is no permission
                    // check here. Any failure lands in the empty catch below, leaving the contacts
                    // list empty.
                    String selection = ContactsContract.Contacts.STARRED + "=?";
                    String[] selectionArgs = new String[]{"1"};
                    Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                            null, selection, selectionArgs, null);
                    if (cur != null) {
                        if (cur.moveToFirst()) {
                            // The cap is checked after each add, so at most eight contacts are
                            // taken even if more are starred.
                            do {
                                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                                String name = cur.getString(cur.getColumnIndex(
                                        ContactsContract.Contacts.DISPLAY_NAME));
                                Uri uri = ContentUris.withAppendedId(
                                        ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
                                Uri uriPhoto = Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                                contacts.add(new ContactItem(name, "", uri, uriPhoto));
                            } while (contacts.size() < 8 && cur.moveToNext());
                        }
                        cur.close();

                    }

                } catch (Exception ignored) {
                }

                // View and adapter changes must run on the UI thread, so the results are handed
                // over through post.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The null guards cover a runnable that runs after the views or adapters
                        // are gone. A missing apps part also skips the contacts part, because this
                        // returns early.
                        if (applicationsAdapter == null || applicationsRl == null) {
                            return;
                        }
                        applicationsAdapter.getApps().clear();
                        applicationsAdapter.getApps().addAll(recentApps);
                        // The flag is true for suggestions and false for search results (see the
                        // search runnable). The title also changes between the suggest and the
                        // search string.
                        applicationsAdapter.setSearching(true);
                        if (applicationsAdapter.getApps().size() == 0) {
                            applicationsRl.setVisibility(GONE);
                        } else {
                            applicationsRl.setVisibility(VISIBLE);
                            applicationsTvTitle.setText(getContext().getString(R.string.home_search_applications_suggest));
                            // The grid has four columns, so the expand icon appears only when
                            // there is more than one row. For example, five apps show it and four
                            // do not.
                            if (applicationsAdapter.getApps().size() > 4) {
                                applicationsIvExt.setVisibility(View.VISIBLE);
                            } else {
                                applicationsIvExt.setVisibility(View.GONE);
                            }
                        }

                        if (contactsAdapter == null || llContactsSearch == null) {
                            return;
                        }
                        contactsAdapter.getContacts().clear();
                        contactsAdapter.getContacts().addAll(contacts);
                        contactsAdapter.notifyDataSetChanged();
                        if (contactsAdapter.getContacts().size() == 0) {
                            llContactsSearch.setVisibility(GONE);
                        } else {
                            llContactsSearch.setVisibility(VISIBLE);
                            contactsTvTitle.setText(getContext().getString(R.string.home_search_contacts_favorite));
                            if (contactsAdapter.getContacts().size() > 4) {
                                contactsIvExt.setVisibility(View.VISIBLE);
                            } else {
                                contactsIvExt.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * With isStart true, the action bar gets the application's left and right insets; with false,
     * those margins become zero, as in search mode. The top and bottom margins are kept as they
     * are.
     */
    private void applyActionbarMargins(boolean isStart) {

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) rlActionbar.getLayoutParams();
        if (isStart) {
            layoutParams.setMargins(Application.getInstance2().insetLeft, layoutParams.topMargin, Application.getInstance2().insetRight, layoutParams.bottomMargin);
        } else {
            layoutParams.setMargins(0, layoutParams.topMargin, 0, layoutParams.bottomMargin);
        }
        // The layout params are set again so the new margins trigger a layout pass.
        rlActionbar.setLayoutParams(layoutParams);
    }

    private void init() {
        // The layout is inflated without a parent and added with -1, -1 (MATCH_PARENT on both
        // axes). ButterKnife.bind must come right after, since every later line uses the bound
        // fields.
        View v = inflate(getContext(), R.layout.view_slide_menu_new, null);
        addView(v, new LayoutParams(-1, -1));
        ButterKnife.bind(this, v);

        application = ((Application) getContext().getApplicationContext());

        // The FAQ banner shows only while the setting allows it; closing it turns the setting off
        // for good (onFaqCloseClick).
        if (!AppSettings.getInstance().isSettingsFaqSmn()) {
            rlFAQ.setVisibility(GONE);
        }
        FAQClose.setOnClickListener(this::onFaqCloseClick);
        FAQButton.setOnClickListener(this::onFaqClick);
        rlAll.setOnClickListener(SlideMenuNew::onAllClick);
        rlTmp.setOnClickListener(this::onTmpClick);

        ivSearch.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // The icon doubles as a close button. While the field has focus, a tap hides the
                // keyboard and clears the query, which brings back the favorites through
                // afterTextChanged.
                if (etSearch.isFocused()) {
                    LauncherHelper.hideKeyboard(getContext(), etSearch);
                    etSearch.setText("");
                } else {
                    LauncherHelper.showKeyboard(getContext(), etSearch);
                }
            }
        });
        ivGoogle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A web search activity is preferred. Otherwise the Google home page opens in
                // whatever handles ACTION_VIEW, and if neither resolves nothing happens.
                // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context.
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //Check if a web search activity is available
                if (getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                    getContext().startActivity(intent);
                } else {
                    Uri googleSearch = Uri.parse("https://www.google.com/");
                    intent = new Intent(Intent.ACTION_VIEW, googleSearch);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        etSearch.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View view, boolean b) {
                // Gaining focus enters search mode: margins zeroed, close icon, results shown, the
                // main scroll area and placeholder hidden. Losing focus restores all of these and
                // clears Home's popups and touch state.
                if (b) {
                    applyActionbarMargins(false);
                    ivSearch.setImageResource(R.drawable.ic_close_white_48dp);
                    svContent.setVisibility(android.view.View.VISIBLE);
                    scrollView.setVisibility(android.view.View.GONE);
                    rlTmp.setVisibility(android.view.View.GONE);
                    rlSearch.setVisibility(android.view.View.VISIBLE);
                } else {
                    applyActionbarMargins(true);
                    ivSearch.setImageResource(R.drawable.ic_search_white_48dp);
                    svContent.setVisibility(android.view.View.GONE);
                    scrollView.setVisibility(android.view.View.VISIBLE);
                    rlTmp.setVisibility(android.view.View.VISIBLE);
                    rlSearch.setVisibility(android.view.View.GONE);
                    if (Home.instance != null) {
                        Home.instance.dismissPopups();
                        Home.instance.resetTouchState();
                    }
                }
            }
        });

        actionbarLLCenter.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                LauncherHelper.showKeyboard(getContext(), etSearch);
            }
        });
        // Tapping the suggestion text, or the IME Done action below, launches the first app in the
        // adapter. With an empty query that is the first recent app. With an empty list, get(0)
        // throws and the swallowed exception means nothing launches.
        etSearchExt.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                LauncherHelper.hideKeyboard(getContext(), etSearch);
                try {
                    App app = applicationsAdapter.getApps().get(0);
                    LauncherHelper.startApp(getContext(), app);
                } catch (Exception e) {
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    LauncherHelper.hideKeyboard(getContext(), etSearch);
                    try {
                        App app = applicationsAdapter.getApps().get(0);
                        LauncherHelper.startApp(getContext(), app);
                    } catch (Exception e) {
                    }
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //not used
            }


            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty query restores the favorites and hint. Any other text hides the
                // permission row, shows the web/store/map shortcuts and clears the hint, then
                // searches in the background.
                if (etSearch.getText().toString().isEmpty()) {
                    refreshFavorites();
                    etSearchExt.setText("");
                    etSearch.setHint(R.string.search_hint);
                } else {
                    contactsPermissionLl.setVisibility(GONE);
                    rlExt.setVisibility(VISIBLE);
                    etSearch.setHint("");

                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            String input = "";
                            try {
                                // If normalize throws, input stays empty. Every label contains the
                                // empty string, so the first eight apps would match.
                                input = StringUtils.normalize(etSearch.getText().toString(), true, true);
                            } catch (Exception ignored) {
                            }

                            final ArrayList<App> resultAppSearch = new ArrayList<>();
                            // Apps are matched by substring on their search label, in AppManager
                            // order, and capped at eight results.
                            for (App app : AppManager.getInstance(getContext()).getApps()) {
                                if (resultAppSearch.size() >= 8)
                                    break;
                                if (app.get_labelSearch().contains(input))
                                    resultAppSearch.add(app);
                            }
                            //search contact
                            final ArrayList<ContactItem> resultContactSearch = new ArrayList<>();
                            try {
                                ContentResolver cr = getContext().getContentResolver();
                                // Every contact is read, and its display name is normalized the
                                // same way as the query before matching. The scan stops once eight
                                // matches are collected.
                                Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                                        null, null, null, null);
                                if (cur != null) {
                                    if (cur.moveToFirst()) {
                                        do {
                                            String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                                            String name = cur.getString(cur.getColumnIndex(
                                                    ContactsContract.Contacts.DISPLAY_NAME));
                                            String formatedName = StringUtils.normalize(name, true, true);
                                            if (formatedName.contains(input)) {
                                                Uri uri = ContentUris.withAppendedId(
                                                        ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
                                                Uri uriPhoto = Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                                                resultContactSearch.add(new ContactItem(name, "", uri, uriPhoto));
                                                if (resultContactSearch.size() >= 8)
                                                    break;
                                            }
                                        } while (cur.moveToNext());
                                    }
                                    cur.close();
                                }

                            } catch (Exception ignored) {
                            }
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // A query cleared meanwhile has already restored the
                                    // favorites, which this late result must not replace.
                                    if (applicationsAdapter == null || applicationsRl == null || etSearch.getText().length() == 0) {
                                        return;
                                    }
                                    // Results replace the adapter lists wholesale. An empty app
                                    // result also clears the inline suggestion text.
                                    applicationsAdapter.getApps().clear();
                                    applicationsAdapter.getApps().addAll(resultAppSearch);
                                    applicationsAdapter.setSearching(false);
                                    if (applicationsAdapter.getApps().size() == 0) {
                                        applicationsRl.setVisibility(GONE);
                                        etSearchExt.setText("");
                                    } else {
                                        applicationsRl.setVisibility(VISIBLE);
                                        applicationsTvTitle.setText(getContext().getString(R.string.home_search_applications));
                                        if (applicationsAdapter.getApps().size() > 4) {
                                            applicationsIvExt.setVisibility(View.VISIBLE);
                                        } else {
                                            applicationsIvExt.setVisibility(View.GONE);
                                        }

                                        // The suggestion uses the raw field text, not the
                                        // normalized input. The top app's lowercased label must
                                        // start with it. For "chr" and a label "Chrome", indexOf
                                        // returns 0 and close becomes "ome". For "rom", indexOf is
                                        // 2, the thrown exception is caught, and close becomes "
                                        // Chrome".
                                        String input = etSearch.getText().toString();
                                        // Queries of 20 or more characters get no inline
                                        // suggestion.
                                        if (!TextUtils.isEmpty(input) && input.length() < 20) {
                                            String appName = resultAppSearch.get(0).getLabel();
                                            String openRight = " - " + getContext().getString(R.string.open) + " ";
                                            String close;

                                            try {
                                                int indexOf = appName.toLowerCase().indexOf(input);
                                                if (indexOf != 0) {
                                                    throw new RuntimeException("index " + indexOf + " khác 0");
                                                } else {
                                                    close = appName.substring(indexOf + input.length());
                                                }
                                            } catch (Exception e) {
                                                close = " " + appName;
                                            }
                                            final String open1 = close;
                                            final String openRight1 = openRight;
                                            // The text is the completion followed by " - " and the
                                            // localized open word. For "ome", that is "ome - "
                                            // plus that word plus a space.
                                            final SpannableString sb = new SpannableString(open1 + openRight1);
                                            if (open1.length() >= 1) {
                                                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.WHITE);
                                                // White covers the completion from index 0 to one
                                                // before its length. The white60 color runs from the
                                                // end of the completion to one before the end of the
                                                // whole string.
                                                sb.setSpan(fcs, 0, open1.length() - 1, 0);
                                            }
                                            ForegroundColorSpan fcs1 = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.white60));
                                            sb.setSpan(fcs1, open1.length(), sb.length() - 1, 0);


                                            etSearchExt.setText(sb);
                                        } else {
                                            etSearchExt.setText("");
                                        }

                                    }
                                    // Contact results get the same null guard and the same
                                    // more-than-four rule for the expand icon as the favorites
                                    // path.
                                    if (contactsAdapter == null || llContactsSearch == null) {
                                        return;
                                    }
                                    contactsAdapter.getContacts().clear();
                                    contactsAdapter.getContacts().addAll(resultContactSearch);
                                    contactsAdapter.notifyDataSetChanged();
                                    if (contactsAdapter.getContacts().size() == 0) {
                                        llContactsSearch.setVisibility(GONE);
                                    } else {
                                        llContactsSearch.setVisibility(VISIBLE);
                                        contactsTvTitle.setText(getContext().getString(R.string.home_search_contacts));
                                        if (contactsAdapter.getContacts().size() > 4) {
                                            contactsIvExt.setVisibility(View.VISIBLE);
                                        } else {
                                            contactsIvExt.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });

        smChild.setSmChildListener(new PositionListener() {
            @Override
            public void onPositionChanged(float x, float y) {
                // The child reports positions in its own coordinates. Subtracting scrollY turns y
                // into a position within the visible viewport.
                y = (int) y - scrollView.getScrollY();
                // Near either edge the view auto-scrolls by 30 px per callback. With a height of
                // 1000, y below 200 scrolls up and y above 800 scrolls down.
                if (y < scrollView.getHeight() * 0.2f) {
                    scrollView.smoothScrollBy(0, -30);
                } else if (y > scrollView.getHeight() * 0.8f) {
                    scrollView.smoothScrollBy(0, 30);
                }
            }
        });

        applicationsRlTitle.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (applicationsAdapter != null) {
                    // toggleExpanded returns the new state, and the icon shows "less" when
                    // expanded and "more" when collapsed.
                    if (applicationsAdapter.toggleExpanded()) {
                        applicationsIvExt.setImageResource(R.drawable.slide_menu_ic_show_less);
                    } else {
                        applicationsIvExt.setImageResource(R.drawable.slide_menu_ic_show_more);
                    }
                }
            }
        });

        // Four columns match the more-than-four test that shows the expand icon.
        rcApplications.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rcApplications.setHasFixedSize(true);
        applicationsAdapter = new SlideMenuApplications(getContext());
        applicationsAdapter.setClickListener(new OnDoneCallback() {
            @Override
            public void onDone() {
                LauncherHelper.hideKeyboard(getContext(), etSearch);
            }
        });
        rcApplications.setAdapter(applicationsAdapter);

        contactsPermissionLl.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Taps are ignored while the panel is shifted sideways, that is, during a drag.
                if (getTranslationX() != 0)
                    return; // ignore touch when slide menu on moving
                // The same row serves two cases. Without READ_CONTACTS it asks for the permission
                // through Home with request code 1256. With the permission, it is the "no
                // favorites" prompt (see refreshFavorites) and opens the contacts app.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null)
                        getContext().startActivity(intent);
                } else if (Home.instance != null) {
                    ActivityCompat.requestPermissions(Home.instance, new String[]{Manifest.permission.READ_CONTACTS}, 1256);
                    Home.instance.dismissPopups();
                    Home.instance.resetTouchState();
                }
            }
        });
        contactsRlTitle.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactsAdapter != null) {
                    if (contactsAdapter.toggleExpanded()) {
                        contactsIvExt.setImageResource(R.drawable.slide_menu_ic_show_less);
                    } else {
                        contactsIvExt.setImageResource(R.drawable.slide_menu_ic_show_more);
                    }
                }
            }
        });

        rcContacts.setHasFixedSize(true);
        rcContacts.setLayoutManager(new GridLayoutManager(getContext(), 4));
        contactsAdapter = new SlideMenuContacts(getContext());
        contactsAdapter.setListener(new OnDismissCallback() {
            @Override
            public void onDismiss() {
                if (Home.instance != null) {
                    Home.instance.dismissPopups();
                    Home.instance.resetTouchState();
                }
            }
        });
        rcContacts.setAdapter(contactsAdapter);

        // The shortcut icons follow the theme: the iOS set when isIosTheme is true, the Android
        // set otherwise.
        if (application.isIosTheme()) {
            ivWeb.setImageResource(R.mipmap.ic_ios_web);
            ivStore.setImageResource(R.mipmap.ic_ios_store);
            ivMap.setImageResource(R.mipmap.ic_ios_maps);
        } else {
            ivWeb.setImageResource(R.drawable.ic_google_search);
            ivStore.setImageResource(R.mipmap.ic_android_store);
            ivMap.setImageResource(R.mipmap.ic_android_maps);
        }
        rlWeb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each shortcut does nothing on an empty query. It also does nothing when no
                // activity resolves the intent.
                if (etSearch.getText().toString().isEmpty())
                    return;
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.putExtra(SearchManager.QUERY, etSearch.getText().toString());
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
            }
        });
        rlStore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etSearch.getText().toString().isEmpty())
                    return;
                // The query is URI-encoded into a market search, so spaces and symbols survive.
                Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=" + Uri.encode(etSearch.getText().toString())));
                if (marketIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(marketIntent);
                }
            }
        });
        rlMap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etSearch.getText().toString().isEmpty())
                    return;
                // The geo URI with 0,0 and a q parameter asks for a place search. The intent is
                // bound to the Google Maps package, so without that app nothing starts.
                Uri geoLocation = Uri.parse(
                        "geo:0,0?q=" + Uri.encode(etSearch.getText().toString()));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, geoLocation);
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(mapIntent);
                }
            }
        });

        svContent.setOnTouchListener(new OnTouchListener() {
            private int touchDownX;
            private int touchDownY;

            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = eventX;
                    touchDownY = eventY;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A touch that ends within 50 px of where it began on both axes counts as a
                    // tap. A tap on the results while the field has focus hides the keyboard and
                    // clears the query, which leaves search mode.
                    int threshold = 50;
                    if (Math.abs(eventX - touchDownX) < threshold && Math.abs(eventY - touchDownY) < threshold) {
                        if (etSearch.isFocused()) {
                            LauncherHelper.hideKeyboard(getContext(), etSearch);
                            etSearch.setText("");
                        }
                    }
                }
                if (Home.instance != null) {
                    Home.instance.dismissPopups();
                    Home.instance.resetTouchState();
                }
                // Returning false lets the scroll view still handle the event. The Home reset
                // above runs on every touch event, not just taps.
                return false;
            }
        });
        rcApplications.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                if (Home.instance != null) {
                    Home.instance.dismissPopups();
                    Home.instance.resetTouchState();
                }
                return false;
            }
        });
        rcContacts.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                if (Home.instance != null) {
                    Home.instance.dismissPopups();
                    Home.instance.resetTouchState();
                }
                return false;
            }
        });

        // refreshFavorites runs last, once both adapters exist, so the first suggestions have
        // somewhere to go.
        tvEdit.setOnClickListener(this::onTvEditClick);
        refreshFavorites();
    }

    private static void onAllClick(android.view.View view) {
    }

    /**
     * Turns the FAQ setting off as well as hiding the banner, so init keeps it hidden on later
     * creations.
     */
    private void onFaqCloseClick(android.view.View view) {
        AppSettings.getInstance().disableSettingsFaqSmn();
        rlFAQ.setVisibility(GONE);
    }

    private void onFaqClick(android.view.View view) {
        StringUtils.openUrl(getContext(), "https://app-help.example/faq.php");
    }

    private void onTmpClick(android.view.View view) {
        LauncherHelper.showKeyboard(getContext(), etSearch);
    }

    /**
     * Turns edit mode on if it is off; when toggleEditMode returns false, the add tutorial is
     * shown instead. The main scroll area always jumps to the top afterwards.
     */
    private void onTvEditClick(android.view.View view) {
        if (Home.instance != null) {
            if (!Home.instance.editMode) {
                if (!Home.instance.toggleEditMode()) {
                    Home.instance.showTutorial("tutorial_id_sm_add");
                }
            }
        }
        scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Restores the empty-query state. The permission row is shown at once when READ_CONTACTS is
     * missing, and the rest of the contacts list is reloaded through reloadRecent.
     */
    private void refreshFavorites() {
        //Recent apps
        reloadRecent();
        //Contacts
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            contactsPermissionLl.setVisibility(VISIBLE);
        } else {
            contactsPermissionLl.setVisibility(GONE);
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // With the permission granted but no starred contacts, the permission row is
                // reused as a "no favorites" prompt with its own message and button text. It is
                // set on the UI thread through post.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) ==
                        PackageManager.PERMISSION_GRANTED) {
                    try {
                        ContentResolver cr = getContext().getContentResolver();
                        String selection = ContactsContract.Contacts.STARRED + "=?";
                        String[] selectionArgs = new String[]{"1"};
                        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                                null, selection, selectionArgs, null);
                        if (cur != null) {
                            if (cur.getCount() <= 0) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        contactsPermissionLl.setVisibility(VISIBLE);
                                        contactsPermissionTvMsg.setText(getContext().getString(R.string.slide_menu_contact_favorite_null));
                                        contactsPermissiontvTvGrant.setText(getContext().getString(R.string.slide_menu_contact_favorite_null_add));
                                    }
                                });
                            }
                            cur.close();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        });

        // Hides the web/store/map row, which is visible only for a non-empty query.
        rlExt.setVisibility(GONE);
    }

    public void reloadRecent() {
        getRecent();
    }

    /**
     * 0 means the drag direction is not yet decided, 1 horizontal, 2 vertical. It resets to 0 on
     * every down, up and cancel.
     */
    private int gestureAxis = 0;
    private float touchStartX;
    private float touchStartY;
    /**
     * Holds the down time during a gesture; on up or cancel it is overwritten with the gesture's
     * duration in milliseconds.
     */
    private long touchStartTime;

    /**
     * Touches are tracked at dispatch level, so the panel sees events that children go on to
     * consume. Every event is still passed to super at the end.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getRawX();
                touchStartY = event.getRawY();
                touchStartTime = System.currentTimeMillis();
                // The long-press action fires after 800 ms unless movement, release or
                // cancelPendingOpen removes it first.
                postDelayed(homeRunnable, 800);
                Application.getInstance2().slideMenuTouching = true;
                gestureAxis = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getRawX() - touchStartX;
                float deltaY = event.getRawY() - touchStartY;
                // The direction locks once either delta reaches 36 px; horizontal is checked first
                // and wins a tie. Before the lock, scrolling stays enabled.
                if (gestureAxis == 0) {
                    float lockThreshold = 36f;
                    if (Math.abs(deltaX) >= lockThreshold) {
                        gestureAxis = 1;
                    } else if (Math.abs(deltaY) >= lockThreshold) {
                        gestureAxis = 2;
                    }
                }
                if (gestureAxis == 1) {
                    // A horizontal drag moves the panel by the raw x delta and stops vertical
                    // scrolling, so the two cannot happen together.
                    HomeTransition.moveSlideMenuView(this, deltaX);
                    scrollView.setScrollingEnabled(false);
                } else {
                    scrollView.setScrollingEnabled(true);
                }
                // Moving more than 50 px on either axis cancels the long press and clears the
                // touching flag.
                if (Math.abs(deltaX) > 50 || Math.abs(deltaY) > 50) {

                    removeCallbacks(homeRunnable);
                    Application.getInstance2().slideMenuTouching = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                float deltaXUp = event.getRawX() - touchStartX;
                float deltaYUp = event.getRawY() - touchStartY;
                // a short tap (no swipe) toggles the edit mode off
                if (!(Math.abs(deltaXUp) > Math.abs(deltaYUp) && Math.abs(deltaXUp) >= 100)
                        && !(Math.abs(deltaXUp) <= Math.abs(deltaYUp) && Math.abs(deltaYUp) >= 100)
                        && System.currentTimeMillis() - touchStartTime < 100
                        && Home.instance != null && Home.instance.editMode) {
                    Home.instance.toggleEditMode();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // From here on touchStartTime holds the gesture's duration, not its start.
                touchStartTime = System.currentTimeMillis() - touchStartTime;
                boolean isFling = false;
                if (gestureAxis == 1) {
                    // The leftward speed is in px per ms. Starting at x 600 and ending at 300
                    // after 200 ms gives 1.5, which is above 1, so it counts as a fling.
                    float xRatio = (this.touchStartX - event.getRawX()) / touchStartTime;
                    if (xRatio > 1f) {
                        isFling = true;
                    }
                }
                if (Home.instance != null) {
                    // A panel at or right of its rest position is shown again. When shifted left,
                    // it returns unless it has moved at least 30% of its width or was flung. With
                    // a width of 1000 and a translation of -250 the ratio is 0.25, so it snaps
                    // back.
                    if (getTranslationX() >= 0) {
                        Home.instance.showSlideMenu(false);
                    } else {
                        if ((Math.abs(getTranslationX()) / getWidth()) < .3f && !isFling) {
                            Home.instance.showSlideMenu(false);
                        } else {
                            Home.instance.hideSlideMenu(true);
                        }
                    }
                }
                // The cleanup runs for both up and cancel, since up falls through, so a pending
                // long press never outlives the gesture.
                removeCallbacks(homeRunnable);
                Application.getInstance2().slideMenuTouching = false;
                gestureAxis = 0;
                scrollView.setScrollingEnabled(true);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public SMChild getSmChild() {
        return smChild;
    }

    /**
     * Clearing the text fires afterTextChanged, which restores the favorites.
     */
    public void clearSearch() {
        LauncherHelper.hideKeyboard(getContext(), etSearch);
        etSearch.setText("");
    }

    /**
     * Hides the permission row, then shows the "no favorites" prompt again if READ_CONTACTS is
     * granted and nothing is starred. Unlike refreshFavorites, the query runs on the calling
     * thread, and without the permission the row stays hidden.
     */
    public void updateContactsPermission() {
        if (contactsPermissionLl != null) {
            contactsPermissionLl.setVisibility(GONE);
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            ArrayList<ContactItem> contacts = new ArrayList<>();
            try {
                ContentResolver cr = getContext().getContentResolver();

                String selection = ContactsContract.Contacts.STARRED + "=?";
                String[] selectionArgs = new String[]{"1"};
                Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                        null, selection, selectionArgs, null);
                if (cur != null) {
                    if (cur.getCount() <= 0) {
                        contactsPermissionLl.setVisibility(VISIBLE);
                        contactsPermissionTvMsg.setText(getContext().getString(R.string.slide_menu_contact_favorite_null));
                        contactsPermissiontvTvGrant.setText(getContext().getString(R.string.slide_menu_contact_favorite_null_add));
                    }
                    cur.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Applies the horizontal padding from settings and the inset margins on each show, then has
     * the child load its items.
     */
    public void showMenu() {
        rlAll.setPadding(AppSettings.getInstance().getPaddingHorizontal(), 0, AppSettings.getInstance().getPaddingHorizontal(), 0);
        applyActionbarMargins(true);
        // The placeholder height is set in a posted runnable, after the current layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tmpView.getLayoutParams();
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen._60sdp);
                tmpView.setLayoutParams(layoutParams);
            }
        });
        smChild.loadItems();
    }

    public void setRender(boolean b) {
        actionbarBlurView.setRender(b);
        applicationsBlurView.setRender(b);
        contactsBlurView.setRender(b);
        searchExtBlurView.setRender(b);
    }

    /**
     * Drops a pending long-press action so that it cannot fire.
     */
    public void cancelPendingOpen() {
        if (homeRunnable != null) {
            removeCallbacks(homeRunnable);
        }
    }

    /**
     * Resets the blur on all four blur views together.
     */
    public void updateBlurViews() {
        actionbarBlurView.resetBlur();
        applicationsBlurView.resetBlur();
        contactsBlurView.resetBlur();
        searchExtBlurView.resetBlur();
    }
}
