/*
 * Shows a five-star rating dialog and, for fewer than five stars, a feedback form posted to a web
 * endpoint. showRateDialog decides from the stored rate status and the last shown time whether to
 * appear, then records the time. The button handlers change the stored status, which sets the next
 * wait. The chosen rating lives in a static field set by touches on the star row and read later
 * when feedback is sent.
 */
package app.launcher.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.launcher.launcher2022.R;

import okhttp3.Response;

import java.io.IOException;

import app.base.BaseApplication;
import app.launcher.helper.AppStateManager;
import app.launcher.helper.BackgroundExecutor;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

public class RateDialog {
    /**
     * When true, status 0 shows the dialog even within the first hour; only setPending changes it,
     * and only while enabled is true.
     */
    private static boolean pending = false;
    public static boolean enabled = false;
    /**
     * Star size and half-gap, read from resources on each showRateDialog call and used by the
     * touch mapping.
     */
    private static float starWidth, starMargin;
    /**
     * Static, so the current dialog and the later feedback upload share it; reset to 0 each time
     * the dialog is shown.
     */
    private static int rating;

    public static void setPending(boolean value) {
        if (enabled) pending = value;
    }

    /**
     * With force true, the status and time checks are skipped, and neither the last rate time nor
     * the status is changed by the dialog. Any exception while building or showing is logged and
     * swallowed.
     */
    public static void showRateDialog(Activity activity, boolean force) {
        try {
            starWidth = activity.getResources().getDimension(R.dimen.dialog_rate_ic_star);
            starMargin = activity.getResources().getDimension(R.dimen.dialog_rate_ic_star_margin_half);
            if (!force) {
                // Status 0 waits one hour unless pending, 1 waits four hours, 2 twelve hours and 3
                // a day. Any other value, such as 4 set by Never or Submit, never shows the dialog
                // unforced. The longest wait, 1000*60*60*24 = 86,400,000 ms, fits in an int.
                int statusDialogRate = AppSettings.getInstance().getStatusDialogRate();
                if (statusDialogRate == 0) {
                    // Example: shown 30 minutes ago with pending false returns here; with pending
                    // true the dialog shows.
                    if (!pending && System.currentTimeMillis() - AppStateManager.getInstance().getLastRateTime() < 1000 * 60 * 60) {
                        return;
                    }
                } else if (statusDialogRate == 1) {//sau 4h
                    if (System.currentTimeMillis() - AppStateManager.getInstance().getLastRateTime() < 1000 * 60 * 60 * 4) {
                        return;
                    }
                } else if (statusDialogRate == 2) {//sau 12h
                    if (System.currentTimeMillis() - AppStateManager.getInstance().getLastRateTime() < 1000 * 60 * 60 * 12) {
                        return;
                    }
                } else if (statusDialogRate == 3) {//sau 24 h
                    if (System.currentTimeMillis() - AppStateManager.getInstance().getLastRateTime() < 1000 * 60 * 60 * 24) {
                        return;
                    }
                } else {
                    return;
                }
            }
            rating = 0;
            // Recorded before the user answers, so the wait restarts from this showing whichever
            // button is pressed.
            if (!force) AppStateManager.getInstance().setLastRateTime(System.currentTimeMillis());
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_rate, null);
            builder.setView(view);
            ImageView star1 = view.findViewById(R.id.dialog_rate_star1);
            ImageView star2 = view.findViewById(R.id.dialog_rate_star2);
            ImageView star3 = view.findViewById(R.id.dialog_rate_star3);
            ImageView star4 = view.findViewById(R.id.dialog_rate_star4);
            ImageView star5 = view.findViewById(R.id.dialog_rate_star5);

            builder.setNegativeButton(activity.getString(R.string.dialog_rate_button_never), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (!force) AppSettings.getInstance().setStatusDialogRate(4);
                }
            });
            builder.setNeutralButton(activity.getString(R.string.dialog_rate_button_later), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (!force) AppSettings.getInstance().incrementStatusDialogRate();
                }
            });
            builder.setPositiveButton(activity.getString(R.string.dialog_rate_button_submit), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (!force) AppSettings.getInstance().setStatusDialogRate(4);
                    // Only a full five stars leads to the store; 0 to 4 stars, including no touch
                    // at all, opens the feedback form.
                    if (rating >= 5) {
                        StringUtils.openStore(activity);
                    } else {
                        showFeedbackDialog(activity);
                    }
                }
            });
            // Not cancelable, so the dialog closes only through one of its three buttons.
            builder.setCancelable(false);
            builder.create().show();
            LinearLayout starPanel = view.findViewById(R.id.dialog_rate_ll_star);
            // Maps the touch position along the star row to a rating of 0 to 5
            starPanel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // x is relative to the star row. Each threshold is n stars plus n full gaps
                    // (two half-margins each) plus a quarter star width. Example with starWidth 48
                    // and starMargin 4: the thresholds are 12, 68, 124, 180 and 236, so x = 130
                    // gives rating 3.
                    float x = event.getX();
                    // Every event clears all stars first, so the row always matches the current
                    // rating.
                    star1.setImageResource(R.drawable.ic_star_unselected_48dp);
                    star2.setImageResource(R.drawable.ic_star_unselected_48dp);
                    star3.setImageResource(R.drawable.ic_star_unselected_48dp);
                    star4.setImageResource(R.drawable.ic_star_unselected_48dp);
                    star5.setImageResource(R.drawable.ic_star_unselected_48dp);
                    rating = 0;
                    if (x >= starWidth * 4 + starMargin * 2 * 4 + starWidth / 4) {
                        star1.setImageResource(R.drawable.ic_star_selected_48dp);
                        star2.setImageResource(R.drawable.ic_star_selected_48dp);
                        star3.setImageResource(R.drawable.ic_star_selected_48dp);
                        star4.setImageResource(R.drawable.ic_star_selected_48dp);
                        star5.setImageResource(R.drawable.ic_star_selected_48dp);
                        rating = 5;
                    } else if (x >= starWidth * 3 + starMargin * 2 * 3 + starWidth / 4) {
                        star1.setImageResource(R.drawable.ic_star_selected_48dp);
                        star2.setImageResource(R.drawable.ic_star_selected_48dp);
                        star3.setImageResource(R.drawable.ic_star_selected_48dp);
                        star4.setImageResource(R.drawable.ic_star_selected_48dp);
                        rating = 4;
                    } else if (x >= starWidth * 2 + starMargin * 2 * 2 + starWidth / 4) {
                        star1.setImageResource(R.drawable.ic_star_selected_48dp);
                        star2.setImageResource(R.drawable.ic_star_selected_48dp);
                        star3.setImageResource(R.drawable.ic_star_selected_48dp);
                        rating = 3;
                    } else if (x >= starWidth + starMargin * 2 + starWidth / 4) {
                        star1.setImageResource(R.drawable.ic_star_selected_48dp);
                        star2.setImageResource(R.drawable.ic_star_selected_48dp);
                        rating = 2;
                    } else if (x >= starWidth / 4) {
                        star1.setImageResource(R.drawable.ic_star_selected_48dp);
                        rating = 1;
                    }
                    // Consuming the event keeps the rest of the gesture coming here, so dragging
                    // across the row updates the rating as it goes.
                    return true;
                }
            });
        } catch (Exception e) {
            Logger.error("dialog rate", e);
        }
    }

    /**
     * Shows a non-cancelable free-text form. Submit with empty text does nothing; otherwise the
     * text is uploaded in the background and a toast shows at once, without waiting for the
     * result.
     */
    private static void showFeedbackDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_rate_feedback, null);
        builder.setView(view);
        final androidx.appcompat.widget.AppCompatEditText feedbackText = view.findViewById(R.id.dialog_rate_feedback_et);
        builder.setNegativeButton(activity.getString(R.string.dialog_rate_button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setPositiveButton(activity.getString(R.string.dialog_rate_button_submit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (!feedbackText.getText().toString().isEmpty()) {
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A multipart form with the device maker and model, the SDK level,
                                // the message, the app code string and the static rating, all as
                                // text.
                                okhttp3.MultipartBody postBody = new okhttp3.MultipartBody.Builder()
                                        .setType(okhttp3.MultipartBody.FORM)
                                        .addFormDataPart("phone_name", Build.MANUFACTURER + " - " + Build.MODEL)
                                        .addFormDataPart("os_version", "" + Build.VERSION.SDK_INT)
                                        .addFormDataPart("message", feedbackText.getText().toString())
                                        .addFormDataPart("code", activity.getString(R.string.code_app))
                                        .addFormDataPart("star", "" + rating)
                                        .build();
                                okhttp3.Request request = new okhttp3.Request.Builder()
                                        .url("http://feedback.example/android/apps/feedback.php")
                                        .post(postBody)
                                        .build();
                                // Runs synchronously on the executor thread; only a successful
                                // response body is logged, and only IOException is caught here.
                                Response response = BaseApplication.getInstance().getHttpClient().newCall(request).execute();
                                if (response.isSuccessful()) {
                                    Logger.info("result feedback: " + response.body().string());
                                }
                            } catch (IOException e) {
                                Logger.error("error post feedback", e);
                            }
                        }
                    });
                    Toast.makeText(activity, activity.getString(R.string.dialog_rate_feedback_toast), Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }
}
