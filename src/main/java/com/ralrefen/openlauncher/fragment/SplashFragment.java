/*
 * Shows one full-page splash image whose drawable resource id comes from the "idDrawable"
 * argument; Glide loads it into the bound preview view.
 */
package com.ralrefen.openlauncher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.launcher.launcher2022.R;

public class SplashFragment extends Fragment {
    private FrameLayout container;
    /**
     * Inflated and bound once; later onCreateView calls reuse it inside a new FrameLayout.
     */
    private View itemView;
    private int drawableId = -1;
    @BindView(R.id.activity_splash_item_ivPreview)
    ImageView ivPreview;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No factory in this class sets this key. getInt returns 0 when the key is absent, which
        // replaces the -1 default.
        drawableId = getArguments().getInt("idDrawable");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // Detaches itemView from the previous wrapper, because a View may have only one parent.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        container = new FrameLayout(getActivity());

        if (itemView == null) {
            itemView = inflater.inflate(R.layout.activity_splash_item, parent, false);
            ButterKnife.bind(this, itemView);
        }
        // Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(this).load(drawableId).into(ivPreview);
        container.addView(itemView);
        return container;

    }
}
