package com.alnolor.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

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
        // The layout editor's preview keeps the platform typeface and does not read the app font.
        if (isInEditMode()) return;
        // The style read there is the one the constructors applied from the XML, for example
        // textStyle="bold".
        TextViewExt.applyTypeface(this);
    }
}
