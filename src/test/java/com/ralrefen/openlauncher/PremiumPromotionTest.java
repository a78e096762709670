/*
 * StandInServer is started once for the class, and each test then drives a screen or a dialog
 * directly. The premium test clicks purchase and both plan buttons and checks that the premium
 * state stays off. The more-apps test waits for the served config and builds MoreAppActivity from
 * its first entry. The rating test taps the star row at a computed x, confirms, fills in the
 * feedback dialog and then polls the feedback the server has recorded.
 */
package com.ralrefen.openlauncher;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.launcher.helper.AppStateManager;
import app.launcher.helper.RateDialog;

import com.alnolor.base.activity.UpgradePremiumActivity;
import com.launcher.launcher2022.R;
import com.ralrefen.openlauncher.activity.MoreAppActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The premium screen without a store, the more-apps popup from the served config, and a rating
 * under five stars sent as feedback to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumPromotionTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // The server runs before any test, so the config fetch and the feedback post of every test
        // reach the same server.
        StandInServer.start();
    }

    @Test
    public void premiumScreenOpensAndStaysUnpaid() {
        Activity activity = Robolectric.buildActivity(UpgradePremiumActivity.class).setup().get();
        activity.findViewById(R.id.upgrade_premium_purchase).performClick();
        // Clicking purchase makes the overlay visible, and the plan buttons are clicked while it
        // is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upgrade_premium_overlay).getVisibility());
        activity.findViewById(R.id.upgrade_premium_monthly).performClick();
        activity.findViewById(R.id.upgrade_premium_yearly).performClick();
        // Running the posted work lets any result of the plan clicks land before premium is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(AppStateManager.getInstance().isPremium());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void moreAppsPopupShowsTheServedApp() throws Exception {
        Application app = Application.getInstance2();
        // Waiting for exactly one entry means the served config has replaced the shipped one,
        // which StartupOfflineTest shows has none.
        Waits.waitFor("the served config", () -> app.getBaseConfig().getMore_apps().size() == 1);
        Intent intent = new Intent(app, MoreAppActivity.class).putExtra("more_app", app.getBaseConfig().getMore_apps().get(0));
        Activity activity = Robolectric.buildActivity(MoreAppActivity.class, intent).setup().get();
        assertEquals("Stand-in Music", ((TextView) activity.findViewById(R.id.dialog_more_tvLabel)).getText().toString());
        assertEquals("Install", ((TextView) activity.findViewById(R.id.dialog_more_tvInstall)).getText().toString());
    }

    @Test
    public void threeStarsSendTheFeedbackTheServerRecords() throws Exception {
        // A plain AppCompatActivity hosts the dialog, so no screen of the app is built.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RateDialog.showRateDialog(activity, true);
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        float star = activity.getResources().getDimension(R.dimen.dialog_rate_ic_star);
        float margin = activity.getResources().getDimension(R.dimen.dialog_rate_ic_star_margin_half);
        // The x value is two star widths plus four half-margins, then a quarter star and one
        // pixel. With a star of 40 and a half-margin of 4 that is 80 + 16 + 10 + 1 = 107, past the
        // first two stars and their margins, which the star count of 3 asserted below relies on.
        float x = star * 2 + margin * 4 + star / 4 + 1;
        // A single ACTION_DOWN at y 1 is the whole touch the star row receives.
        rate.findViewById(R.id.dialog_rate_ll_star).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This lets the feedback dialog posted by the confirm show up before getLatestDialog reads
        // it.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Dialog feedback = ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.dialog_rate_feedback_et)).setText("The weather page is slow");
        ((AlertDialog) feedback).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The post leaves the main thread, so the test polls until a record with this exact
        // message appears.
        Waits.waitFor("the feedback post", () -> StandInServer.feedbacks().stream()
                .anyMatch(f -> "The weather page is slow".equals(f.get("message"))));
        // The record is picked by its message, so any other feedback the server holds does not
        // affect the check.
        Map<String, String> post = StandInServer.feedbacks().stream()
                .filter(f -> "The weather page is slow".equals(f.get("message"))).findFirst().get();
        // The server keeps every field as a string, so three stars arrive as "3".
        assertEquals("3", post.get("star"));
        assertEquals(activity.getString(R.string.code_app), post.get("code"));
    }
}
