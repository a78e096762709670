// Stand-in for com.afollestad.materialdialogs.MaterialDialog (material-dialogs 0.9.x core). The
// registry serves that library only in its pre-AndroidX form, whose classes need the old support
// library (android.support.v7.widget.RecyclerView and others), so it cannot run in this app. This
// is a platform AlertDialog with the Builder calls the app makes: a title, a custom view or a text
// input, and positive/negative buttons.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

/**
 * A dialog built with {@link Builder}.
 */
public class MaterialDialog extends AlertDialog {
    private View customView;

    /**
     * Extends the platform AlertDialog, while the library's MaterialDialog is a plain Dialog
     * subclass with its own layout.
     */
    protected MaterialDialog(final Builder builder) {
        super(builder.context);
        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.customViewRes != 0) {
            customView = LayoutInflater.from(builder.context).inflate(builder.customViewRes, null);
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(builder.context);
                scrollView.addView(customView);
                setView(scrollView);
            } else {
                setView(customView);
            }
        }
        final EditText input;
        if (builder.inputCallback != null) {
            input = new EditText(builder.context);
            input.setHint(builder.inputHint);
            input.setSingleLine(true);
            if (builder.inputPrefill != null) {
                input.setText(builder.inputPrefill);
                input.setSelection(input.getText().length());
            }
            setView(input);
        } else {
            input = null;
        }
        if (builder.positiveText != null) {
            // With an input, the positive button hands the text to the callback; either way the
            // dialog then closes.
            setButton(BUTTON_POSITIVE, builder.positiveText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (input != null) {
                        builder.inputCallback.onInput(MaterialDialog.this, input.getText());
                    }
                }
            });
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (OnClickListener) null);
        }
    }

    /**
     * The view inflated from Builder.customView, or null when there is none.
     */
    public View getCustomView() {
        return customView;
    }

    /**
     * Receives the text of an input dialog when its positive button is pressed.
     */
    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    /**
     * Collects the dialog's parts.
     */
    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected int customViewRes;
        protected boolean wrapInScrollView;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected CharSequence inputHint;
        protected CharSequence inputPrefill;
        protected InputCallback inputCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        /**
         * Shows a text field with the hint and prefilled text instead of a custom view.
         */
        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            inputHint = hint;
            inputPrefill = prefill;
            inputCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
