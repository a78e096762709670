/*
 * Demo panel that inflates its settings layout into itself and binds it with ButterKnife; it adds
 * no behaviour of its own.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.launcher.launcher2022.R;

public class TransformerDemoView1 extends RelativeLayout {

    public TransformerDemoView1(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View v = RelativeLayout.inflate(getContext(), R.layout.view_settings_transformer_demo1, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Binds this class's annotated views from v, though this class declares none.
        ButterKnife.bind(this, v);
    }


}
