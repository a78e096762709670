package com.alnolor.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.alnolor.base.dao.BaseTypeface;

/**
 * EditText that draws in the font chosen in the app (BaseTypeface): bold text in the font's bold
 * face, italic in its italic face, the rest in its regular face. With no font chosen, or a font
 * whose files are missing, the platform typeface stays.
 */
public class EditTextExt extends AppCompatEditText {

    public EditTextExt(Context context) {
        super(context);
        init();
    }

    public EditTextExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) return;
        int style = getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle();
        Typeface typeface;
        if ((style & Typeface.BOLD) != 0) {
            typeface = BaseTypeface.getBold();
        } else if ((style & Typeface.ITALIC) != 0) {
            typeface = BaseTypeface.getItalic();
        } else {
            typeface = BaseTypeface.getRegular();
        }
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
