package app.launcher.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Like MarginDecoration, but the last item gets twelve times the spacing below it, e.g. 8 px
 * becomes 96 px.
 */
public class LastItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    //create a constructor with a spacing value
    public LastItemDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);  // GET POSITION OF ITEM

        // IF AT END OF LIST, ADD EXTRA SPACING AT BOTTOM
        if (position == state.getItemCount() - 1) {
            outRect.set(spacing, spacing, spacing, spacing * 12);  // (LEFT, TOP, RIGHT, BOTTOM)
        } else {
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }

}
