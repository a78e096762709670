package com.ralrefen.openlauncher.util;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Predicate;

/**
 * Finding and touching views in the tests.
 */
public final class Views {
    private Views() {
    }

    /**
     * The view, or its first descendant, that is wanted; null if none is.
     */
    public static View find(View view, Predicate<View> wanted) {
        // Depth first with the view before its children, so the match earliest in that order wins.
        if (wanted.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The view, or its first descendant, showing the text; null if none does.
     */
    public static View findText(View view, String text) {
        // contentEquals compares the characters whatever the CharSequence type, so styled text
        // matches too; a null text throws.
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /**
     * The popup row showing the text, scrolled into view.
     */
    public static View popupRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // At least 600x1200 so that a list not yet laid out (width 0) still creates rows;
            // scrolling takes effect only at the layout that follows.
            list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 600), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 1200), View.MeasureSpec.EXACTLY));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
            // Null when the row at i is not on screen; no matching row at all gives null.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && findText(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    /**
     * One touch event dispatched to the view.
     */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, so a MOVE or UP sent this way does not carry the
        // time of its DOWN.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
