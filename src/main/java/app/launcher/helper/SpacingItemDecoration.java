package app.launcher.helper;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.launcher.launcher2022.R;

/**
 * Leaves a small gap (_4sdp) between the rows of a vertical list; the first row gets none above it.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(Context context) {
        super();
        spacing = context.getResources().getDimensionPixelSize(R.dimen._4sdp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super leaves the offsets at zero; the next line overwrites all four.
        super.getItemOffsets(outRect, view, parent, state);
        // Gap on top only. During removal animations the position can be NO_POSITION (-1), which
        // also gets the gap.
        outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? 0 : spacing, 0, 0);
    }
}
