/*
 * Fragment that shows one app widget's preview image and label. The widget info may arrive through
 * setWidgetInfo before or after the view exists. updatePreview returns early until the info, both
 * views and a context are all present, so whichever of setWidgetInfo and the first onCreateView
 * comes last fills the preview. The inflated view is kept and rewrapped in a new FrameLayout on
 * each view re-creation.
 */
package com.ralrefen.openlauncher.fragment;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

public class FragmentWidgetPreview extends Fragment {
    private FrameLayout container;
    private View rootView;
    private AppWidgetProviderInfo widgetInfo;

    @BindView(R.id.fragment_widget_preview_iv)
    ImageView ivPreview;
    @BindView(R.id.fragment_widget_preview_tvLabel)
    TextViewExt tvLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout root = this.container;
        // Frees rootView from the old wrapper, since a view that already has a parent cannot be
        // added again.
        if (root != null) {
            root.removeAllViews();
            this.container = null;
        }
        this.container = new FrameLayout(getActivity());
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_widget_preview, container, false);
            ButterKnife.bind(this, rootView);
            bindPreview();
        }
        this.container.addView(rootView);
        return this.container;
    }

    private void bindPreview() {
        updatePreview();
    }

    public void setWidgetInfo(AppWidgetProviderInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        updatePreview();
    }

    private void updatePreview() {
        if (widgetInfo == null || tvLabel == null || ivPreview == null || getContext() == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Requests the preview drawable at 480 dpi density; below Lollipop the raw
            // previewImage resource id is used instead.
            ivPreview.setImageDrawable(widgetInfo.loadPreviewImage(getContext(), 480));
        } else {
            ivPreview.setImageResource(widgetInfo.previewImage);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // loadLabel resolves the label through the package manager; older releases read the
            // label field directly.
            tvLabel.setText(widgetInfo.loadLabel(getContext().getPackageManager()));
        } else {
            tvLabel.setText(widgetInfo.label);
        }
    }
}
