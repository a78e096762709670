/*
 * Builds a promo row with an icon and a title for one entry of either BaseConfig.more_apps or
 * BaseConfig.ig_games. The constructor inflates view_more_apps_item and binds iv and tv through
 * ButterKnife. A setItem overload then fills those views and installs the click action. A
 * more_apps entry launches the installed app when its package resolves and otherwise opens
 * MoreAppActivity, while an ig_games entry always opens MoreAppActivity.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.activity.MoreAppActivity;
import com.bumptech.glide.Glide;
import com.alnolor.base.dao.BaseConfig;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import com.bumptech.glide.request.RequestOptions;

public class SettingsMoreAppsItem extends RelativeLayout {
    /**
     * These fields are filled by ButterKnife.bind in initView. setItem does nothing while either
     * one is null.
     */
    @BindView(R.id.view_more_apps_item_iv)
    ImageView iv;
    @BindView(R.id.view_more_apps_item_tv)
    TextViewExt tv;

    public SettingsMoreAppsItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = RelativeLayout.inflate(getContext(), R.layout.view_more_apps_item, null);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, lp);
        // The bind targets the inflated child view, so the ids are looked up inside
        // view_more_apps_item.
        ButterKnife.bind(this, view);
    }

    /**
     * The method returns without side effects if the entry or a bound view is null.
     */
    public void setItem(final BaseConfig.more_apps more_apps) {
        if (more_apps == null || iv == null || tv == null) {
            return;
        }
        try {
            // Glide shows ic_android_default until the icon loads. Any exception thrown while
            // starting the load is ignored, so the title and click action are still set.
            Glide.with(getContext()).load(more_apps.getIcon()).apply(new RequestOptions().placeholder(R.drawable.ic_android_default)).into(iv);
        } catch (Exception ex) {
        }
        tv.setText(more_apps.getTitle());
        // Each call replaces the previous click listener, so a reused row follows its latest
        // entry.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(more_apps.getPackagename());
                // The app is launched only if the package has a launch intent and that intent
                // resolves to an activity. NEW_TASK lets the view's context start it.
                if (launchIntent != null && launchIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(launchIntent);
                } else {
                    Intent intent = new Intent(getContext(), MoreAppActivity.class);
                    // Passing the entry as an extra requires BaseConfig.more_apps to be
                    // Serializable or Parcelable. MoreAppActivity reads it under the key
                    // "more_app".
                    intent.putExtra("more_app", more_apps);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    public void setItem(final BaseConfig.ig_games ig_game) {
        if (ig_game == null || iv == null || tv == null) {
            return;
        }
        try {
            Glide.with(getContext()).load(ig_game.getIcon()).apply(new RequestOptions().placeholder(R.drawable.ic_android_default)).into(iv);
        } catch (Exception ex) {
        }
        tv.setText(ig_game.getTitle());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Games never try a direct launch. They always open MoreAppActivity with the entry
                // under "ig_game".
                Intent intent = new Intent(getContext(), MoreAppActivity.class);
                intent.putExtra("ig_game", ig_game);
                getContext().startActivity(intent);
            }
        });

    }
}
