/*
 * Shows one theme-picker page: a preview image, a check icon and a hidden style label for the
 * iOS-style or the Android-style theme. onCreate reads the page position from the arguments and
 * the theme priority from the app config. Position 0 takes the priority theme, and any other
 * position takes the opposite one. onCreateView builds the page once and marks it selected when
 * the stored AppSettings theme equals the position; showSelected and showUnselected flip that
 * state afterwards. In every branch, navigationBarHidden picks between the plain preview drawables
 * and the navigation-bar ones.
 */
package com.ralrefen.openlauncher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.dao.BaseTypeface;
import com.launcher.launcher2022.R;

import app.base.BaseApplication;
import app.launcher.helper.Logger;
import app.launcher.helper.AppSettings;

public class SelectThemeFragment extends Fragment {
    /**
     * A new wrapper is returned from each onCreateView call. The previous wrapper is emptied first
     * so that itemView can move into the new one.
     */
    private FrameLayout container;
    /**
     * Inflated page kept for the fragment's lifetime, so inflation and ButterKnife binding happen
     * only once even when the view is recreated.
     */
    private View itemView;
    /**
     * Page index from the arguments: 0 means the config's priority theme, and any other value
     * means the opposite theme.
     */
    private int position = 0;
    private BaseApplication app;
    /**
     * True when the config's theme priority is exactly "ios". onCreate replaces the default true
     * before any view is built.
     */
    private boolean isIosTheme = true;
    /**
     * These bound views stay null until onCreateView runs ButterKnife.bind, so calling
     * showSelected or showUnselected before that only logs the resulting exception.
     */
    @BindView(R.id.activity_select_theme_item_ivPreview)
    ImageView ivPreview;
    @BindView(R.id.activity_select_theme_item_ivCb)
    ImageView ivCb;
    @BindView(R.id.activity_select_theme_item_tvStyle)
    TextView tvStyle;

    /**
     * Read once when the fragment object is constructed. True selects the plain preview drawables
     * and false the *_navigation_bar ones.
     */
    private boolean navigationBarHidden = AppSettings.getInstance().isDesktopFullscreen();

    /**
     * Stores the position under the "position" key that onCreate reads back. A fragment built
     * without arguments fails in onCreate, because getArguments() then returns null.
     */
    public static SelectThemeFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        SelectThemeFragment fragmentFirst = new SelectThemeFragment();
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    // Position 0 previews the app's preferred theme, any other position the opposite one.
    public void showSelected() {
        // Any exception, such as a null view before binding, goes to Logger.logError under "select
        // theme" instead of propagating.
        try {
            // Example: with priority "android", position 1 and the bar hidden, isIosTheme is
            // false, so the outer else branch shows select_theme_ios_selected.
            if (position == 0) {
                if (isIosTheme) {
                    if (navigationBarHidden)
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected);
                    else
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected_navigation_bar);
                } else {
                    if (navigationBarHidden)
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected);
                    else
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected_navigation_bar);
                }
            } else {
                if (isIosTheme) {
                    if (navigationBarHidden)
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected);
                    else
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected_navigation_bar);
                } else {
                    if (navigationBarHidden)
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected);
                    else
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected_navigation_bar);
                }
            }
            // The same check icon marks the selected tile in SplashFragmentV3.
            ivCb.setImageResource(R.drawable.splash_v3_ic_check);
        } catch (Exception e) {
            Logger.logError("select theme", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Changes only the flag. The shown image updates on the next showSelected, showUnselected or
     * onCreateView call.
     */
    public void setNavigationBarHidden(boolean navigationBarHidden) {
        this.navigationBarHidden = navigationBarHidden;
    }

    /**
     * Mirrors showSelected, using the unselected drawables and the unselected check icon; errors
     * are logged under "unSelect theme".
     */
    public void showUnselected() {
        try {
            if (position == 0) {
                if (isIosTheme) {
                    if (navigationBarHidden)
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselect);
                    else
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselected_navigation_bar);
                } else {
                    if (navigationBarHidden)
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect);
                    else
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect_navigation_bar);
                }
            } else {
                if (isIosTheme) {
                    if (navigationBarHidden)
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect);
                    else
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect_navigation_bar);
                } else {
                    if (navigationBarHidden)
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselect);
                    else
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselected_navigation_bar);
                }
            }
            ivCb.setImageResource(R.drawable.select_theme_ic_unselect);
        } catch (Exception e) {
            Logger.logError("unSelect theme", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when the key is missing, so such a fragment behaves as the
        // priority-theme page.
        position = getArguments().getInt("position");
        // Requires the application object to be a BaseApplication; otherwise the cast throws
        // ClassCastException.
        app = (BaseApplication) getContext().getApplicationContext();
        // The match is exact and case-sensitive, so any other priority value, for example "iOS",
        // puts the Android theme at position 0.
        isIosTheme = app.getBaseConfig().getThemes().getPriority().equals("ios");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // A View can have only one parent, so the old wrapper releases itemView before it is added
        // to the new wrapper at the end.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        container = new FrameLayout(getActivity());

        // Inflated with attachToRoot false, so the page is attached only by the addView call
        // below.
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.activity_select_theme_item, parent, false);
            ButterKnife.bind(this, itemView);
        }

        // The style label stays hidden, while the branches below still give it the font and text
        // of the previewed theme.
        tvStyle.setVisibility(View.GONE);

        // Selected state comes from comparing the stored theme index with this page's position.
        // Example: with priority "ios", position 1, the navigation bar shown and stored theme 1,
        // the page shows the Android selected preview with bar, a Roboto label and the check icon.
        if (AppSettings.getInstance().getTheme() == position) {
            if (position == 0) {
                if (isIosTheme) {
                    if (navigationBarHidden)
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected);
                    else
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected_navigation_bar);
                    tvStyle.setTypeface(BaseTypeface.STYLE.San_Francisco_Pro.getRegular());
                    tvStyle.setText(getString(R.string.select_theme_ios_style));
                } else {
                    if (navigationBarHidden)
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected);
                    else
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected_navigation_bar);
                    tvStyle.setTypeface(BaseTypeface.STYLE.Roboto.getRegular());
                    tvStyle.setText(getString(R.string.select_theme_android_style));
                }
            } else {
                if (isIosTheme) {
                    if (navigationBarHidden)
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected);
                    else
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected_navigation_bar);
                    tvStyle.setTypeface(BaseTypeface.STYLE.Roboto.getRegular());
                    tvStyle.setText(getString(R.string.select_theme_android_style));
                } else {
                    if (navigationBarHidden)
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected);
                    else
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected_navigation_bar);
                    tvStyle.setTypeface(BaseTypeface.STYLE.San_Francisco_Pro.getRegular());
                    tvStyle.setText(getString(R.string.select_theme_ios_style));
                }
            }
            ivCb.setImageResource(R.drawable.splash_v3_ic_check);
        } else {
            // Same theme choice as the selected branch above, but with the unselected drawables
            // and the unselected check icon.
            if (position == 0) {
                if (isIosTheme) {
                    if (navigationBarHidden)
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselect);
                    else
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselected_navigation_bar);
                    tvStyle.setTypeface(BaseTypeface.STYLE.San_Francisco_Pro.getRegular());
                    tvStyle.setText(getString(R.string.select_theme_ios_style));
                } else {
                    if (navigationBarHidden)
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect);
                    else
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect_navigation_bar);
                    tvStyle.setTypeface(BaseTypeface.STYLE.Roboto.getRegular());
                    tvStyle.setText(getString(R.string.select_theme_android_style));
                }
            } else {
                if (isIosTheme) {
                    if (navigationBarHidden)
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect);
                    else
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect_navigation_bar);
                    tvStyle.setTypeface(BaseTypeface.STYLE.Roboto.getRegular());
                    tvStyle.setText(getString(R.string.select_theme_android_style));
                } else {
                    if (navigationBarHidden)
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselect);
                    else
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselected_navigation_bar);
                    tvStyle.setTypeface(BaseTypeface.STYLE.San_Francisco_Pro.getRegular());
                    tvStyle.setText(getString(R.string.select_theme_ios_style));
                }
            }
            ivCb.setImageResource(R.drawable.select_theme_ic_unselect);
        }
        // Wrapping itemView in a new FrameLayout each time lets the same inflated page be reused
        // whenever the view is recreated.
        container.addView(itemView);
        return container;

    }
}
