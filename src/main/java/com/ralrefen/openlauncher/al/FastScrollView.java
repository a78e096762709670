/*
 * Builds an index of distinct first characters from the app list and reports the character under
 * the finger to a listener while the index is dragged. updateLetters must run before touches give
 * results, because the touch mapping divides the view height by the number of letters it
 * collected.
 */
package com.ralrefen.openlauncher.al;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.util.AppManager;
import com.alnolor.base.view.TextViewExt;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Vertical index that shows one line per distinct first character, in label order. Dragging on
 * it reports the letter under the finger.
 */
public class FastScrollView extends TextViewExt {

    private int selectedIndex = -1;
    private final ArrayList<String> letters = new ArrayList<>();
    private OnLetterChangeListener listener;

    public FastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    public void updateLetters() {
        letters.clear();
        StringBuilder sb = new StringBuilder();
        // in the label order of the search list the letters jump into
        ArrayList<App> apps = new ArrayList<>(AppManager.getInstance(getContext()).getApps());
        // Sorting a copy leaves AppManager's list in its own order. The comparison ignores case,
        // so labels starting with lower and upper case letters mix.
        Collections.sort(apps, (a, b) -> a.getLabel().compareToIgnoreCase(b.getLabel()));
        for (App item : apps) {
            if (!letters.contains(item.getFirstChar())) {
                letters.add(item.getFirstChar());
                if (sb.length() != 0) {
                    sb.append("\n");
                }
                sb.append(item.getFirstChar());
            }
        }
        setText(sb.toString());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A new press clears the selection, so the letter under the finger is reported again even
        // when it matches the last one.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            selectedIndex = -1;
        }
        if (event.getY() >= 0 && event.getY() <= getHeight()) {
            // Each letter gets an equal band of the height: 520 px and 26 letters give 20 px, so y
            // = 105 selects index 5. With no letters, the size check below stops any callback.
            float charHeight = (float) getHeight() / letters.size();
            int id = (int) (event.getY() / charHeight);

            if (id != selectedIndex && null != listener && letters.size() > id) {
                selectedIndex = id;
                listener.onLetterChanged(letters.get(id));
            }
        }
        // The event is always consumed, so the rest of the drag keeps arriving here.
        return true;
    }

    public void setFastScrollViewListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    public interface OnLetterChangeListener {
        void onLetterChanged(String letter);
    }
}
