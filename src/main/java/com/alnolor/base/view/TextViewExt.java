package com.alnolor.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.alnolor.base.dao.BaseTypeface;

/**
 * TextView that draws in the font chosen in the app (BaseTypeface): bold text in the font's bold
 * face, italic in its italic face, the rest in its regular face. With no font chosen, or a font
 * whose files are missing, the platform typeface stays.
 */
public class TextViewExt extends AppCompatTextView {

    public TextViewExt(Context context) {
        super(context);
        init();
    }

    public TextViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout editor's preview keeps the platform typeface and does not read the app font.
        if (isInEditMode()) return;
        applyTypeface(this);
    }

    /** Sets the app font's face that matches the view's current style; shared with EditTextExt. */
    static void applyTypeface(TextView view) {
        // A null typeface is the platform default, whose style is NORMAL.
        int style = view.getTypeface() == null ? Typeface.NORMAL : view.getTypeface().getStyle();
        Typeface typeface;
        // BOLD is tested first, so BOLD_ITALIC (3) gets the bold face, not the italic one.
        if ((style & Typeface.BOLD) != 0) {
            typeface = BaseTypeface.getBold();
        } else if ((style & Typeface.ITALIC) != 0) {
            typeface = BaseTypeface.getItalic();
        } else {
            typeface = BaseTypeface.getRegular();
        }
        // A null face leaves both the current typeface and its style untouched.
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }
}
