/*
 * Builds a help overlay card from the floating_view_help layout and fills one line with the app
 * name in quotes. A tap anywhere on the card sends the action "ACION_REMOVE_ALL_EXT" to
 * OverlayService.startServiceExt.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.service.OverlayService;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.StringUtils;

public class FloatingViewHelp extends RelativeLayout {
    @BindView(R.id.floating_view_help_tvStep1)
    TextViewExt tvStep1;

    @BindView(R.id.floating_view_help_tvStep1_ext)
    TextViewExt tvStep1Ext;

    @BindView(R.id.floating_view_help_tvStep2)
    TextViewExt tvStep2;

    public FloatingViewHelp(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View root = inflate(getContext(), R.layout.floating_view_help, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Insets the inflated card by 12dp on the left and right and 36dp at the top, with no
        // bottom margin, converting dp to pixels for the current display.
        params.setMargins(StringUtils.dpToPx(getContext(), 12), StringUtils.dpToPx(getContext(), 36), StringUtils.dpToPx(getContext(), 12), 0);
        addView(root, params);

        ButterKnife.bind(this, root);

        // Wraps the app name in literal double quotes, so an app name of Launcher is shown as
        // "Launcher" with the quotes visible.
        tvStep1Ext.setText("\"" + getContext().getString(R.string.app_name) + "\"");

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is on this outer layout, so a tap anywhere on the card sends the
                // same action.
                OverlayService.startServiceExt(getContext(), "ACION_REMOVE_ALL_EXT");
            }
        });
    }
}
