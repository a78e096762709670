/*
 * Builds an overlay card whose OK action leads to the system home settings. The OK label runs
 * SystemInfo.checkDefaultLauncher and picks the settings variant from the status it reports. The
 * outer container and the close icon both send the action string ACION_REMOVE_ALL_EXT to
 * OverlayService.startServiceExt.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.launcher.helper.SystemInfo;

import com.ralrefen.openlauncher.service.OverlayService;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

public class FLoatingViewRequestDefault extends RelativeLayout {
    @BindView(R.id.floating_view_request_default_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.floating_view_request_default_tvOk)
    TextViewExt tvOk;
    @BindView(R.id.floating_view_request_default_ivClose)
    ImageView ivClose;

    public FLoatingViewRequestDefault(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.floating_view_request_default, null);
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, view);
        // Every literal xxxxxx in the title resource is replaced by the app name; a string without
        // that placeholder is shown unchanged.
        tvTitle.setText(getContext().getString(R.string.dialog_request_default_title).replace("xxxxxx", getContext().getString(R.string.app_name)));
        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemInfo.checkDefaultLauncher(getContext(), new SystemInfo.DefaultLauncherCallback() {
                    @Override
                    public void onResult(int status) {
                        // Status 1 opens home settings with true and status 2 with false; any
                        // other status does nothing.
                        if (status == 1) {
                            SystemInfo.openHomeSettings(getContext(), true);
                        } else if (status == 2) {
                            SystemInfo.openHomeSettings(getContext(), false);
                        }
                    }
                });
            }
        });
        // Taps on this container outside the card send the same action as ivClose below.
        view.findViewById(R.id.dialog_request_default_all).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                OverlayService.startServiceExt(getContext(), "ACION_REMOVE_ALL_EXT");
            }
        });
        // Consumes clicks on the card so they do not reach the dismissing background
        view.findViewById(R.id.floating_view_request_default_cv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                OverlayService.startServiceExt(getContext(), "ACION_REMOVE_ALL_EXT");
            }
        });
    }
}
