/*
 * Shows one of ten fixed splash images, chosen by the "position" argument. The view is inflated
 * and bound once, then placed in a new FrameLayout each time onCreateView runs.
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

import com.launcher.launcher2022.R;

public class SplashFragmentV2 extends Fragment {

    private FrameLayout container;
    private View itemView;
    /**
     * Read from the arguments in onCreate: 0 to 9 select v2_w1 to v2_w10.
     */
    private int position = 0;

    /**
     * SplashFragmentV2_ViewBinding fills this from the activity_splash_item_v2_ivDemo id when
     * ButterKnife.bind runs.
     */
    @BindView(R.id.activity_splash_item_v2_ivDemo)
    ImageView ivPreview;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must set arguments with a "position" key, since this class has no newInstance; a
        // missing key reads as 0.
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // Empties the old wrapper so itemView has no parent when it is added below.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        container = new FrameLayout(getActivity());

        if (itemView == null) {
            itemView = inflater.inflate(R.layout.activity_splash_item_v2, parent, false);
            ButterKnife.bind(this, itemView);
        }

        // Maps a zero-based position to a one-based drawable name, for example position 3 to
        // v2_w4. A value outside 0–9 matches no case, and no image is set.
        switch (position) {
            case 0: {
                ivPreview.setImageResource(R.drawable.v2_w1);
                break;
            }
            case 1: {
                ivPreview.setImageResource(R.drawable.v2_w2);
                break;
            }
            case 2: {
                ivPreview.setImageResource(R.drawable.v2_w3);
                break;
            }
            case 3: {
                ivPreview.setImageResource(R.drawable.v2_w4);
                break;
            }
            case 4: {
                ivPreview.setImageResource(R.drawable.v2_w5);
                break;
            }
            case 5: {
                ivPreview.setImageResource(R.drawable.v2_w6);
                break;
            }
            case 6: {
                ivPreview.setImageResource(R.drawable.v2_w7);
                break;
            }
            case 7: {
                ivPreview.setImageResource(R.drawable.v2_w8);
                break;
            }
            case 8: {
                ivPreview.setImageResource(R.drawable.v2_w9);
                break;
            }
            case 9: {
                ivPreview.setImageResource(R.drawable.v2_w10);
                break;
            }
        }

        container.addView(itemView);

        return container;

    }
}
