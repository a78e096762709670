/*
 * Shows dialogs for renaming home items and, for apps and shortcuts, for changing their icon.
 * editItemWithOptions picks the dialog by item type. Apps and shortcuts get a custom view with an
 * editable label and an icon preview, groups get a plain text input, and other types get nothing.
 * New labels reach the caller through LabelListener, and icon changes go to the Home activity
 * together with the label typed so far.
 */
package app.folder;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.Item;
import com.launcher.launcher2022.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class IconEditDialog {
    public interface LabelListener {
        void onLabelChange(String label);
    }
    /**
     * isSetDefault makes the preview show Home's default icon. It also makes the dismiss handler
     * report the label even when it is unchanged.
     */
    private static void showEditDialog(final String title, final Context context, final LabelListener listener, final Item item, final boolean isSetDefault) {
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(title)
                .customView(R.layout.view_dialog_edit_constant_icon, true)
                .positiveText(R.string.ok)
                .show();
        final View view = dialog.getCustomView();
        // Without a custom view, the dialog stays open with no listeners attached.
        if (view == null) {
            return;
        }

        final AppCompatEditText editText = (AppCompatEditText) view.findViewById(R.id.dialog_edit_icon_et);
        // The label is reported when the dialog goes away by any route, including the cancel calls
        // below. Exceptions thrown by the listener are swallowed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    if (!TextUtils.equals(item.getLabel(), editText.getText().toString()) || isSetDefault) {
                        listener.onLabelChange(editText.getText().toString());
                    }
                } catch (Exception ignored) {
                }
            }
        });
        editText.setText(item.getLabel());
        // Places the cursor after the prefilled label.
        editText.setSelection(editText.getText().length());
        final ImageView imageView = (ImageView) view.findViewById(R.id.dialog_edit_icon_iv);
        imageView.setImageDrawable(isSetDefault ? Home.instance.defaultIcon : item.getIconNew());

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only works inside Home; from any other context the tap does nothing. The typed
                // label is stored on the item before it is handed to changeItemIcon.
                if (context instanceof Home) {
                    dialog.cancel();
                    item.setLabel(((AppCompatEditText) dialog.getCustomView().findViewById(R.id.dialog_edit_icon_et)).getText().toString());
                    ((Home) context).changeItemIcon(item);
                }
            }
        });

        // The change link behaves exactly like tapping the icon preview.
        view.findViewById(R.id.dialog_edit_icon_tvChange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Home) {
                    dialog.cancel();
                    item.setLabel(((AppCompatEditText) dialog.getCustomView().findViewById(R.id.dialog_edit_icon_et)).getText().toString());
                    ((Home) context).changeItemIcon(item);
                }
            }
        });
    }

    public static void editItem(final Item item, final Context context, final LabelListener listener) {
        editItemWithOptions(item, context, listener, false);
    }

    public static void editItemWithOptions(final Item item, final Context context, final LabelListener listener, final boolean isSetDefault) {
        // Any exception while building the dialog is swallowed, so a failure simply shows no
        // dialog.
        if (item.getType() == Item.Type.APP || item.getType() == Item.Type.SHORTCUT) {
            try {
                showEditDialog(context.getString(R.string.dialog_edit_icon_title), context, listener, item, isSetDefault);
            } catch (Exception ignored) {
            }
        } else if (item.getType() == Item.Type.GROUP) {
            // The group input is prefilled with the current label.
            new MaterialDialog.Builder(context)
                    .title(context.getString(R.string.dialog_edit_icon_name))
                    .positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .input(null, item.getLabel(), new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            // TextUtils.equals compares by content, so the listener fires only
                            // when the text actually changed.
                            if (!TextUtils.equals(item.getLabel(), input)) {
                                listener.onLabelChange(input.toString());
                            }
                        }
                    })
                    .show();
        }
    }
}
