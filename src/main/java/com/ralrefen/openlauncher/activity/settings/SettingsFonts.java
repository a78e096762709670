/*
 * Lists every font style from BaseTypeface in a RecyclerView, with the current font moved to the
 * top, and opens SettingsFontsDetail for a tapped style. A star button switches between all styles
 * and only those AppStateManager marks as favorites, rebuilding fontStyles in place and notifying
 * the adapter. When the detail screen returns, the list is rebuilt under the current filter and
 * the current font is moved to the top again.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.AdapterSettingsFonts;
import com.ralrefen.openlauncher.adapter.OnTypefaceStyleListener;
import com.alnolor.base.dao.BaseTypeface;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppStateManager;

import java.util.ArrayList;

public class SettingsFonts extends BaseActivity {
    @BindView(R.id.llBack)
    LinearLayout llBack;

    @BindView(R.id.activity_settings_fonts_ivFavorite)
    ImageView ivFavorite;

    @BindView(R.id.activity_settings_fonts_rcView)
    RecyclerView rcView;

    /**
     * Created in setupList and null until then, which onActivityResult checks before using it.
     */
    private AdapterSettingsFonts fontAdapter;
    /**
     * The one list handed to the adapter. Every rebuild clears and refills this same object before
     * notifyDataSetChanged, rather than assigning a new list.
     */
    private ArrayList<BaseTypeface.STYLE> fontStyles = new ArrayList<>();
    private boolean showFavoritesOnly = false;

    private void setupListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first, so true means the star is now filled and the list is cut
                // down to favorites, kept in BaseTypeface.getAlls order.
                showFavoritesOnly = !showFavoritesOnly;
                if (showFavoritesOnly) {
                    ivFavorite.setImageResource(R.drawable.settings_fonts_ic_star_fill);
                    fontStyles.clear();
                    for (BaseTypeface.STYLE s : BaseTypeface.getAlls()) {
                        if (AppStateManager.getInstance().isFavoriteFont(s.name())) {
                            fontStyles.add(s);
                        }
                    }
                    fontAdapter.notifyDataSetChanged();
                } else {
                    ivFavorite.setImageResource(R.drawable.settings_fonts_ic_star_border);
                    fontStyles.clear();
                    fontStyles.addAll(BaseTypeface.getAlls());
                    fontAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setupList() {
        fontStyles.addAll(BaseTypeface.getAlls());
        // Move the currently selected font to the top of the list
        BaseTypeface.STYLE currentStyle = BaseTypeface.STYLE.Roboto;
        // Falls back to Roboto when no style's name equals the stored current font.
        for (int i = 0; i < fontStyles.size(); i++) {
            if (AppStateManager.getInstance().getCurrentFont().equals(fontStyles.get(i).name())) {
                currentStyle = fontStyles.get(i);
                break;
            }
        }
        // Removing and then inserting at index 0 moves the match to the top; for example, [A, B,
        // C] with B current becomes [B, A, C]. For the Roboto fallback, the same steps place
        // Roboto first.
        fontStyles.remove(currentStyle);
        fontStyles.add(0, currentStyle);

        rcView.setLayoutManager(new LinearLayoutManager(this));
        fontAdapter = new AdapterSettingsFonts(this, fontStyles, new OnTypefaceStyleListener() {
            @Override
            public void onStyleChanged(BaseTypeface.STYLE style) {
                Intent intent = new Intent(SettingsFonts.this, SettingsFontsDetail.class);
                // The enum value travels as a Serializable extra. 1234 is the request code, which
                // onActivityResult below does not compare.
                intent.putExtra("style", style);
                startActivityForResult(intent, 1234);
            }
        });
        rcView.setHasFixedSize(true);
        rcView.setAdapter(fontAdapter);
        onListReady();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any returning result, whatever its request or result code.
        if (fontAdapter != null) {
            if (showFavoritesOnly) {
                fontStyles.clear();
                for (BaseTypeface.STYLE s : BaseTypeface.getAlls()) {
                    if (AppStateManager.getInstance().isFavoriteFont(s.name())) {
                        fontStyles.add(s);
                    }
                }
            } else {
                fontStyles.clear();
                fontStyles.addAll(BaseTypeface.getAlls());
            }

            // Move the currently selected font to the top of the list
            BaseTypeface.STYLE currentStyle = BaseTypeface.STYLE.Roboto;
            for (int i = 0; i < fontStyles.size(); i++) {
                if (AppStateManager.getInstance().getCurrentFont().equals(fontStyles.get(i).name())) {
                    currentStyle = fontStyles.get(i);
                    break;
                }
            }
            // With the favorites filter on, if neither the current font nor Roboto is a favorite,
            // remove finds nothing and Roboto is still inserted at the top.
            fontStyles.remove(currentStyle);
            fontStyles.add(0, currentStyle);
            fontAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_fonts);
        ButterKnife.bind(this);

        setupList();
        setupListeners();
    }

    /**
     * Called once at the end of setupList and has no body here.
     */
    private void onListReady() {
    }
}
