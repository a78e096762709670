/*
 * Robolectric tests that walk the app lock from the Settings screen to unlocking a locked app.
 * lockMailAndChat opens the app list from SettingsActivity, selects the two packages installed in
 * setUp and waits until the database holds both locks. Each test then builds the next recorded
 * activity by hand, either the passcode screen or the fingerprint dialog. launchMail and
 * lockIntent start MAIL through LauncherHelper so that the password activity is started in its
 * place. Screens load and save off the main thread, so every step that reads a result first runs
 * the main looper through waitFor, idleFor or an explicit idle.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.andrognito.patternlockview.PatternLockView;
import com.launcher.launcher2022.R;
import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.AppLockPassActivity;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.DatabaseHelper;
import com.ralrefen.openlauncher.util.InstalledApps;
import com.ralrefen.openlauncher.util.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;

import static com.ralrefen.openlauncher.util.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App lock as a user meets it: the Settings row opens the app list, two apps are locked, a PIN or
 * a pattern is set twice, and launching a locked app asks for it before the app opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLockTest {
    /**
     * The lock checks pair each package with a component named after the package plus ".Main", so
     * that activity name has to match what InstalledApps.install registers.
     */
    private static final String MAIL = "com.example.mail";
    private static final String CHAT = "com.example.chat";

    private Context context;
    /**
     * Kept so fingerprintHardware can switch on a system feature after setUp has installed the
     * packages.
     */
    private ShadowPackageManager packageManager;

    @Before
    public void setUp() throws Exception {
        // The reset runs before AppSettings is first read, so the lock, passcode and style values
        // a test asserts come only from that test.
        Singletons.reset();
        // the Settings hub's more-apps popup (from the served config) was just shown: it waits
        AppSettings.getInstance().setTimeLastPopupSplash(System.currentTimeMillis());
        context = RuntimeEnvironment.getApplication();
        packageManager = shadowOf(context.getPackageManager());
        install(MAIL);
        install(CHAT);
    }

    private void install(String packageName) {
        InstalledApps.install(context, packageName, null);
    }

    /**
     * Runs the main looper until the condition holds; the screens load and save on background
     * threads and post the result back.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each a 10 ms sleep followed by one looper idle, which is roughly
        // five seconds. The sleep gives background threads time to finish, and the idle runs
        // whatever they posted. The assert after the loop checks the condition once more and fails
        // with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Taps the digits on a PIN pad and lets its short delay before the result pass.
     */
    private static void typePin(View keyboard, String pin) {
        // The array is indexed by digit: c - '0' turns '7' into 7, which clicks ll7. A character
        // that is not a digit indexes outside the array and throws.
        int[] keys = {R.id.ll0, R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5, R.id.ll6, R.id.ll7, R.id.ll8, R.id.ll9};
        for (char c : pin.toCharArray()) {
            keyboard.findViewById(keys[c - '0']).performClick();
        }
        // The 300 ms of looper time lets the pad's delayed result run, so the caller can read the
        // pad's message right after typing.
        idleFor(300);
    }

    private static String pinMessage(View keyboard) {
        return ((TextView) keyboard.findViewById(R.id.view_keyboard_pin_tvMsg)).getText().toString();
    }

    /**
     * Drags a finger over the given dots (row * 3 + column) of a laid-out 3x3 pattern view.
     */
    private static void drawPattern(PatternLockView view, int... dots) {
        // Coordinates are fractions of the measured size, so on an unlaid view every touch would
        // land at the origin and no dot would be hit.
        assertTrue("pattern view not laid out", view.getWidth() > 0 && view.getHeight() > 0);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Each touch goes to the centre of its cell. For dot 5, the column is 5 % 3 = 2 and
            // the row is 5 / 3 = 1, so x = width·2.5/3 and y = height·1.5/3.
            float x = view.getWidth() * (dots[i] % 3 + 0.5f) / 3f;
            float y = view.getHeight() * (dots[i] / 3 + 0.5f) / 3f;
            // All events share one down time, which makes them a single gesture: ACTION_DOWN on
            // the first dot, then ACTION_MOVE 10 ms apart. A single dot gets only a down and an
            // up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, x, y, 0));
            if (i == dots.length - 1) {
                // The up is sent 5 ms after the last move at the same point, which ends the
                // gesture.
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * From the Settings row to the app list, where MAIL and CHAT are tapped and Lock pressed;
     * returns the list screen once it has saved.
     */
    private SettingsAppLock lockMailAndChat() throws Exception {
        // setup() runs create, start and resume. The row click only records the started intent, so
        // the list screen is built from that intent by hand.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.activity_settings_app_lock).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsAppLock.class.getName(), next.getComponent().getClassName());

        SettingsAppLock list = Robolectric.buildActivity(SettingsAppLock.class, next).setup().get();
        // The loading overlay goes GONE once the background load has posted the app list.
        waitFor(() -> list.findViewById(R.id.flLoading).getVisibility() == View.GONE);
        RecyclerView rows = list.findViewById(R.id.activity_settings_app_lock_rcView);
        for (String packageName : new String[]{MAIL, CHAT}) {
            tapRow(rows, packageName);
        }
        // The Lock button's text carries the number of selected rows, which is 2 after both taps.
        assertTrue(((TextView) list.findViewById(R.id.activity_settings_app_lock_tvLock)).getText().toString().contains("2"));
        list.findViewById(R.id.activity_settings_app_lock_tvLock).performClick();
        // Saving is asynchronous, so the loop waits for both the database count and the hidden
        // overlay before checking each package.
        waitFor(() -> DatabaseHelper.getInstance().getLockedAppCount() == 2 && list.findViewById(R.id.flLoading).getVisibility() == View.GONE);
        assertTrue(DatabaseHelper.getInstance().isAppLocked(MAIL, MAIL + ".Main"));
        assertTrue(DatabaseHelper.getInstance().isAppLocked(CHAT, CHAT + ".Main"));
        return list;
    }

    private static void tapRow(RecyclerView rows, String packageName) {
        // Rows are matched by the app's label. RecyclerView only binds visible positions, so each
        // position is scrolled to and the looper idled before its holder is looked up. A holder
        // that is still null is skipped, and if no label matches the method throws AssertionError.
        String label = AppManager.getInstance(rows.getContext()).findApp(packageName).getLabel();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
            if (holder != null && label.contentEquals(((TextView) holder.itemView.findViewById(R.id.activity_app_lock_item_tvLabel)).getText())) {
                holder.itemView.findViewById(R.id.activity_app_lock_item_child).performClick();
                return;
            }
        }
        throw new AssertionError("no row for " + packageName);
    }

    /**
     * Starts MAIL as the desktop does; a locked app brings up the password screen instead.
     */
    private AppLockPassActivity launchMail() {
        return Robolectric.buildActivity(AppLockPassActivity.class, lockIntent(MAIL)).setup().get();
    }

    private Intent lockIntent(String packageName) {
        // startApp is given the application context, so the intercepting start is read from the
        // Application's shadow rather than from an activity.
        LauncherHelper.startApp(context, AppManager.getInstance(context).findApp(packageName, packageName + ".Main"));
        Intent lock = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(AppLockPassActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(packageName, lock.getStringExtra("packageName"));
        return lock;
    }

    private static void assertOpened(Activity activity, String packageName) {
        // A successful unlock must start the app's ".Main" component and finish the password
        // screen.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(new ComponentName(packageName, packageName + ".Main"), opened.getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedAppAsksForTheFourDigitPin() throws Exception {
        SettingsAppLock list = lockMailAndChat();
        // Nothing is set yet and this device has no fingerprint, so the PIN screen comes next.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SettingsAppLockPass.class.getName(), next.getComponent().getClassName());

        SettingsAppLockPass pass = Robolectric.buildActivity(SettingsAppLockPass.class, next).setup().get();
        View keyboard = pass.findViewById(R.id.activity_settings_pin_keyboard);
        pass.findViewById(R.id.activity_settings_pin_tvChange).performClick(); // 6 digits -> 4
        typePin(keyboard, "1234");
        // The first entry only brings up the confirm prompt. The matching second entry followed by
        // Done saves the PIN, style 0 and the four-digit flag.
        assertEquals(pass.getString(R.string.security_pin_confirm), pinMessage(keyboard));
        typePin(keyboard, "1234");
        pass.findViewById(R.id.activity_settings_app_lock_pass_btDone).performClick();
        assertEquals("1234", AppSettings.getInstance().getPassAppLock());
        assertEquals(0, AppSettings.getInstance().getStyleAppLock());
        assertTrue(AppSettings.getInstance().isApplockPin4digit());

        AppLockPassActivity unlock = launchMail();
        View pad = unlock.findViewById(R.id.keyboard);
        assertEquals(View.VISIBLE, pad.getVisibility());
        // A wrong PIN only changes the message: nothing is started and the screen stays open.
        typePin(pad, "4321");
        assertEquals(unlock.getString(R.string.security_pin_incorrect), pinMessage(pad));
        assertNull(shadowOf(unlock).getNextStartedActivity());
        assertFalse(unlock.isFinishing());

        typePin(pad, "1234");
        assertOpened(unlock, MAIL);

        // removing MAIL's lock was asked, then a launch of CHAT reused the screen: CHAT keeps its lock
        ActivityController<AppLockPassActivity> again = Robolectric.buildActivity(AppLockPassActivity.class, lockIntent(MAIL)).setup();
        again.get().findViewById(R.id.activity_app_lock_pass_ivSettings).performClick();
        // The popup is reached through the Application's shadow and its ListView is found by type.
        // Item 0 is clicked with no view before newIntent delivers CHAT's launch to the same
        // activity.
        ListView menu = (ListView) find(shadowOf((android.app.Application) context).getLatestPopupWindow().getContentView(), v -> v instanceof ListView);
        menu.performItemClick(null, 0, 0);
        again.newIntent(lockIntent(CHAT));
        typePin(again.get().findViewById(R.id.keyboard), "1234");
        assertOpened(again.get(), CHAT);
        // The latest toast may be null, which also passes. The assert only rules out the
        // removal-done text.
        assertNotEquals(again.get().getString(R.string.app_lock_unlock_to_remove_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedAppAsksForThePattern() throws Exception {
        SettingsAppLock list = lockMailAndChat();
        Intent next = shadowOf(list).getNextStartedActivity();
        SettingsAppLockPass pass = Robolectric.buildActivity(SettingsAppLockPass.class, next).setup().get();
        View change = pass.findViewById(R.id.activity_settings_app_lock_pass_ivChange);
        View length = pass.findViewById(R.id.activity_settings_pin_tvChange);
        change.performClick(); // PIN -> pattern: no PIN length to choose
        assertEquals(View.GONE, length.getVisibility());
        change.performClick(); // and back
        assertEquals(View.VISIBLE, length.getVisibility());
        change.performClick();
        // The idle lets the switch to the pattern view finish, so drawPattern's size check finds
        // it laid out.
        shadowOf(Looper.getMainLooper()).idle();
        PatternLockView patternView = pass.findViewById(R.id.activity_settings_pattern_patternLockView);
        TextView message = pass.findViewById(R.id.activity_settings_pattern_tvMsg);
        // Dots 0, 1 and 2 are the top row and 5 is the middle-right dot. The saved value lists the
        // dot indexes in order, so this pattern becomes "0125".
        drawPattern(patternView, 0, 1, 2, 5);
        assertEquals(pass.getString(R.string.security_pattern_confirm), message.getText().toString());
        drawPattern(patternView, 0, 1, 2, 5);
        assertEquals(pass.getString(R.string.security_pattern_done), message.getText().toString());
        pass.findViewById(R.id.activity_settings_app_lock_pass_btDone).performClick();
        assertEquals(1, AppSettings.getInstance().getStyleAppLock());
        assertEquals("0125", AppSettings.getInstance().getPassAppLock());

        AppLockPassActivity unlock = launchMail();
        shadowOf(Looper.getMainLooper()).idle();
        PatternLockView lockPattern = unlock.findViewById(R.id.view_lock_screen_password_patternLockView);
        TextView lockMessage = unlock.findViewById(R.id.view_lock_screen_password_tvMsg);
        assertEquals(View.VISIBLE, lockPattern.getVisibility());
        assertEquals(View.GONE, unlock.findViewById(R.id.keyboard).getVisibility());
        // Dots 0, 3 and 6 are the left column, which does not match the saved pattern.
        drawPattern(lockPattern, 0, 3, 6);
        assertEquals(unlock.getString(R.string.security_pattern_incorrect), lockMessage.getText().toString());
        assertNull(shadowOf(unlock).getNextStartedActivity());

        drawPattern(lockPattern, 0, 1, 2, 5);
        assertOpened(unlock, MAIL);
    }

    private ShadowFingerprintManager fingerprintHardware() {
        // Both the feature flag and hardware detection are set. The caller then picks the enrolled
        // count, which decides between the dialog and the PIN screen.
        packageManager.setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        return fingerprints;
    }

    @Test
    public void fingerprintIsOfferedWhenAFingerIsEnrolled() throws Exception {
        fingerprintHardware().setDefaultFingerprints(1);
        SettingsAppLock list = lockMailAndChat();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // With a finger enrolled, the dialog comes first and no activity has been started yet. Its
        // positive button stores 1 for the fingerprint setting and only then starts the passcode
        // screen.
        assertNull(shadowOf(list).getNextStartedActivity());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AppSettings.getInstance().getAppLockUsingFingerprint());
        assertEquals(SettingsAppLockPass.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fingerprintIsNotOfferedWithoutAnEnrolledFinger() throws Exception {
        // The hardware is there but holds no finger: straight on to the PIN screen.
        fingerprintHardware().setDefaultFingerprints(0);
        SettingsAppLock list = lockMailAndChat();
        // With no finger enrolled, no dialog has been shown at all during this test, so the latest
        // dialog is null.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(SettingsAppLockPass.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
