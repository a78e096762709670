/*
 * Shows one selectable splash tile out of eighteen; its look depends on the "position" argument
 * and on a selected or unselected state. newInstance stores the position and onCreate reads it
 * back. onCreateView inflates and binds the tile once, then marks position 0 selected and every
 * other position unselected. showSelected and showUnselected swap both the tile image and the
 * check overlay, so the selection can move between tiles once the views exist. Calling either
 * method before onCreateView throws on the null views.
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

public class SplashFragmentV3 extends Fragment {
    private FrameLayout container;
    private View itemView;
    /**
     * 0 to 17 pick the w1 to w18 drawables. Other values match no switch case and leave the tile
     * image unchanged.
     */
    private int position = 0;
    @BindView(R.id.activity_splash_item_v3_ivDemo)
    ImageView ivPreview;
    /**
     * Shows the check icon when the tile is selected and nothing when it is not.
     */
    @BindView(R.id.activity_splash_item_v3_ivCheck)
    ImageView ivCheck;

    /**
     * The "position" key must match the key onCreate reads.
     */
    public static SplashFragmentV3 newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        SplashFragmentV3 fragmentFirst = new SplashFragmentV3();
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    /**
     * There is no try/catch here, unlike in SelectThemeFragment, so a null view before binding
     * throws to the caller.
     */
    public void showSelected() {
        ivCheck.setImageResource(R.drawable.splash_v3_ic_check);
        // Maps a zero-based position to a one-based name, for example position 10 to
        // v3_w11_select.
        switch (position) {
            case 0: {
                ivPreview.setImageResource(R.drawable.v3_w1_select);
                break;
            }
            case 1: {
                ivPreview.setImageResource(R.drawable.v3_w2_select);
                break;
            }
            case 2: {
                ivPreview.setImageResource(R.drawable.v3_w3_select);
                break;
            }
            case 3: {
                ivPreview.setImageResource(R.drawable.v3_w4_select);
                break;
            }
            case 4: {
                ivPreview.setImageResource(R.drawable.v3_w5_select);
                break;
            }
            case 5: {
                ivPreview.setImageResource(R.drawable.v3_w6_select);
                break;
            }
            case 6: {
                ivPreview.setImageResource(R.drawable.v3_w7_select);
                break;
            }
            case 7: {
                ivPreview.setImageResource(R.drawable.v3_w8_select);
                break;
            }
            case 8: {
                ivPreview.setImageResource(R.drawable.v3_w9_select);
                break;
            }
            case 9: {
                ivPreview.setImageResource(R.drawable.v3_w10_select);
                break;
            }
            case 10: {
                ivPreview.setImageResource(R.drawable.v3_w11_select);
                break;
            }
            case 11: {
                ivPreview.setImageResource(R.drawable.v3_w12_select);
                break;
            }
            case 12: {
                ivPreview.setImageResource(R.drawable.v3_w13_select);
                break;
            }
            case 13: {
                ivPreview.setImageResource(R.drawable.v3_w14_select);
                break;
            }
            case 14: {
                ivPreview.setImageResource(R.drawable.v3_w15_select);
                break;
            }
            case 15: {
                ivPreview.setImageResource(R.drawable.v3_w16_select);
                break;
            }
            case 16: {
                ivPreview.setImageResource(R.drawable.v3_w17_select);
                break;
            }
            case 17: {
                ivPreview.setImageResource(R.drawable.v3_w18_select);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Setting a null drawable removes the check icon entirely instead of showing an empty-check
     * image.
     */
    public void showUnselected() {
        ivCheck.setImageDrawable(null);
        // Same mapping as showSelected, but with the _unselect drawables, for example position 17
        // to v3_w18_unselect.
        switch (position) {
            case 0: {
                ivPreview.setImageResource(R.drawable.v3_w1_unselect);
                break;
            }
            case 1: {
                ivPreview.setImageResource(R.drawable.v3_w2_unselect);
                break;
            }
            case 2: {
                ivPreview.setImageResource(R.drawable.v3_w3_unselect);
                break;
            }
            case 3: {
                ivPreview.setImageResource(R.drawable.v3_w4_unselect);
                break;
            }
            case 4: {
                ivPreview.setImageResource(R.drawable.v3_w5_unselect);
                break;
            }
            case 5: {
                ivPreview.setImageResource(R.drawable.v3_w6_unselect);
                break;
            }
            case 6: {
                ivPreview.setImageResource(R.drawable.v3_w7_unselect);
                break;
            }
            case 7: {
                ivPreview.setImageResource(R.drawable.v3_w8_unselect);
                break;
            }
            case 8: {
                ivPreview.setImageResource(R.drawable.v3_w9_unselect);
                break;
            }
            case 9: {
                ivPreview.setImageResource(R.drawable.v3_w10_unselect);
                break;
            }
            case 10: {
                ivPreview.setImageResource(R.drawable.v3_w11_unselect);
                break;
            }
            case 11: {
                ivPreview.setImageResource(R.drawable.v3_w12_unselect);
                break;
            }
            case 12: {
                ivPreview.setImageResource(R.drawable.v3_w13_unselect);
                break;
            }
            case 13: {
                ivPreview.setImageResource(R.drawable.v3_w14_unselect);
                break;
            }
            case 14: {
                ivPreview.setImageResource(R.drawable.v3_w15_unselect);
                break;
            }
            case 15: {
                ivPreview.setImageResource(R.drawable.v3_w16_unselect);
                break;
            }
            case 16: {
                ivPreview.setImageResource(R.drawable.v3_w17_unselect);
                break;
            }
            case 17: {
                ivPreview.setImageResource(R.drawable.v3_w18_unselect);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key reads as 0, which would start this tile selected.
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // Detaches itemView from the previous wrapper, because a View may have only one parent.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        container = new FrameLayout(getActivity());

        // Binding happens once, so later recreations reuse the same bound views until the branch
        // below resets their images.
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.activity_splash_item_v3, parent, false);
            ButterKnife.bind(this, itemView);
        }

        // Ignores any earlier selection change: a recreated view goes back to tile 0 selected and
        // every other tile unselected.
        if (position == 0)
            showSelected();
        else
            showUnselected();


        container.addView(itemView);

        return container;

    }
}
