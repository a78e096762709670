/*
 * Gives every item in a RecyclerView the same spacing on all four sides, so adjacent items end up
 * twice that value apart.
 */
package app.launcher.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    //create a constructor with a spacing value
    public MarginDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites whatever the superclass set.
        outRect.set(spacing, spacing, spacing, spacing);
    }

}
