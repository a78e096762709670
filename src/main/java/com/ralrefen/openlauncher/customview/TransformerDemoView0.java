/*
 * Static demo panel whose content is a settings layout inflated into it, with no bindings or
 * behaviour.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.launcher.launcher2022.R;

public class TransformerDemoView0 extends RelativeLayout {

    public TransformerDemoView0(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflated without a parent, then added with match-parent params so it fills this view.
        View v = RelativeLayout.inflate(getContext(), R.layout.view_settings_transformer_demo0, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


}
