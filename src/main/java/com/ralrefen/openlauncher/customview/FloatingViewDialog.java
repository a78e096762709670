/*
 * Inflates a yes/no overlay dialog whose buttons forward to one ActionListener. Yes calls onAccept
 * and no calls onReject. Only for dialogType 3, an extra visible label calls onReset. Callers set
 * the texts with setTitleAndMessage and the listener with setDialogTextListener; until a listener
 * is set, taps are ignored.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

public class FloatingViewDialog extends RelativeLayout {
    @BindView(R.id.floating_view_dialog_text_tvDisable)
    TextViewExt tvDisable;
    @BindView(R.id.floating_view_dialog_text_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.floating_view_dialog_text_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.floating_view_dialog_text_tvYes)
    TextViewExt tvYes;
    @BindView(R.id.floating_view_dialog_text_tvNo)
    TextViewExt tvNo;
    private ActionListener listener;
    /**
     * Any value other than 3 hides tvDisable; the default 2 is always overwritten by the single
     * constructor.
     */
    private int dialogType = 2;

    public FloatingViewDialog(Context context, int dialogType) {
        super(context);
        // Assigned before initView because initView reads dialogType to decide whether tvDisable
        // is shown.
        this.dialogType = dialogType;
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.floating_view_dialog, null);
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, view);
        tvYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so setDialogTextListener can be called after
                // construction.
                if (listener != null) {
                    listener.onAccept();
                }
            }
        });
        tvNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onReject();
                }
            }
        });

        // Type 3 dialogs offer a third "disable" action
        if (dialogType == 3) {
            tvDisable.setVisibility(VISIBLE);
            tvDisable.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onReset();
                    }
                }
            });
        } else
            tvDisable.setVisibility(GONE);
    }

    /**
     * Relies on initView having bound tvTitle and tvMsg, which the constructor guarantees.
     */
    public void setTitleAndMessage(String title, String msg) {
        tvTitle.setText(title);
        tvMsg.setText(msg);
    }

    public void setDialogTextListener(ActionListener listener) {
        this.listener = listener;
    }
}
