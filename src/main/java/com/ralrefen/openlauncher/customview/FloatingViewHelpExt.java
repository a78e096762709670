/*
 * Builds a help card with up to three step lines from the floating_view_help_ext layout. The
 * caller picks which instructions to show through setUp after construction. A tap on the card
 * sends "ACION_REMOVE_ALL_EXT" to OverlayService.startServiceExt.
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

public class FloatingViewHelpExt extends RelativeLayout {
    @BindView(R.id.floating_view_help_ext_tv1)
    TextViewExt tvStep1;

    @BindView(R.id.floating_view_help_ext_tv2)
    TextViewExt tvStep2;

    @BindView(R.id.floating_view_help_ext_tv3)
    TextViewExt tvStep3;

    public FloatingViewHelpExt(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View root = inflate(getContext(), R.layout.floating_view_help_ext, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(root, params);

        ButterKnife.bind(this, root);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OverlayService.startServiceExt(getContext(), "ACION_REMOVE_ALL_EXT");
            }
        });
    }

    /**
     * Rewrites the step texts for type 1, 2 or 3. Any other value leaves the layout's own texts in
     * place. Each "xxxxxx" in a template is replaced with the app name. Type 1 changes only step
     * 2. Type 2 sets steps 1 and 2 and hides step 3. Type 3 sets all three lines. This method
     * never makes step 3 visible again, so a type 3 call after a type 2 call on the same view
     * leaves step 3 hidden.
     */
    public void setUp(int type) {
        if (type == 1) {
            // String.replace swaps every "xxxxxx" in the template, not just the first one.
            tvStep2.setText(getContext().getString(R.string.request_default_1_step2).replace("xxxxxx", getContext().getString(R.string.app_name)));
        } else if (type == 2) {
            tvStep1.setText(getContext().getString(R.string.request_default_2_step1).replace("xxxxxx", getContext().getString(R.string.app_name)));
            tvStep2.setText(getContext().getString(R.string.request_default_2_step2));
            // Type 2 uses only two steps, so the third line is hidden with GONE and takes no space
            // in the layout.
            tvStep3.setVisibility(GONE);
        } else if (type == 3) {
            tvStep1.setText(getContext().getString(R.string.accessibility_enable_step1).replace("xxxxxx", getContext().getString(R.string.app_name)));
            tvStep2.setText(getContext().getString(R.string.accessibility_enable_step2).replace("xxxxxx", getContext().getString(R.string.app_name)));
            tvStep3.setText(getContext().getString(R.string.accessibility_enable_step3));
        }
    }
}
