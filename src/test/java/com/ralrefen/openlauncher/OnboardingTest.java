/*
 * Each screen is built on its own, one view on it is clicked, and assertNextStarted checks the
 * class of the intent the shadow recorded, so no screen ever really starts the next one. The first
 * test walks the V3 chain and changes the overlay setting and the notification-listener setting
 * between steps to steer the permission screen. The second test runs the older screens from a
 * table of screen, clicked view and expected next screen. The first-splash flag is set to true
 * before each splash, so every splash runs as a first start.
 */
package com.ralrefen.openlauncher;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.launcher.helper.SplashSettings;

import com.launcher.launcher2022.R;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.PermissionActivity;
import com.ralrefen.openlauncher.activity.PermissionActivityV2;
import com.ralrefen.openlauncher.activity.PermissionActivityV3;
import com.ralrefen.openlauncher.activity.SelectThemeActivity;
import com.ralrefen.openlauncher.activity.SelectThemeActivityV2;
import com.ralrefen.openlauncher.activity.SelectThemeActivityV3;
import com.ralrefen.openlauncher.activity.SplashActivity;
import com.ralrefen.openlauncher.activity.SplashActivityV2;
import com.ralrefen.openlauncher.activity.SplashActivityV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First start: splash (wallpaper pick) → permissions → theme → Home, and the older variants of
 * each screen lead on to their own next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void firstStartRunsSplashPermissionsAndThemeThenLandsOnHome() {
        // This marks the run as a first start, and the click below is checked to clear the flag
        // again.
        SplashSettings.getInstance().putBoolean(R.string.pref_key_first_splash, true);
        Activity splash = Robolectric.buildActivity(SplashActivityV3.class).setup().get();
        ((AppCompatCheckBox) splash.findViewById(R.id.cbUseWallpaper)).setChecked(false);
        splash.findViewById(R.id.tvStart).performClick();
        assertNextStarted(splash, PermissionActivityV3.class);
        assertFalse(SplashSettings.getInstance().isFirstSplash());

        // Neither permission yet: the screen asks for drawing over other apps first.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<PermissionActivityV3> permission = Robolectric.buildActivity(PermissionActivityV3.class).setup();
        // This idles two seconds of the looper clock, so delayed posts on the screen run before
        // the title is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.permision_activity_draw_title),
                ((android.widget.TextView) permission.get().findViewById(R.id.activity_permission_tvTitle)).getText().toString());

        // Both granted in the system settings: back on the screen, it moves on to the theme.
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                RuntimeEnvironment.getApplication().getPackageName() + "/com.ralrefen.openlauncher.service.NotificationServiceCustom");
        // Pausing and resuming the same controller runs onPause and onResume, which is the path of
        // coming back from the system settings, and the idle lets delayed work run before the
        // check.
        permission.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNextStarted(permission.get(), SelectThemeActivityV3.class);

        Activity theme = Robolectric.buildActivity(SelectThemeActivityV3.class).setup().get();
        theme.findViewById(R.id.tvStart).performClick();
        assertNextStarted(theme, Home.class);
        // The theme screen is also expected to finish itself once Home has been started.
        assertTrue(theme.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void olderVariantsLeadToTheirOwnNextScreen() {
        // Overlay granted, notification access not: the permission screens offer the skip.
        ShadowSettings.setCanDrawOverlays(true);
        // Each row holds the screen class, the id of the view to click and the class of the screen
        // expected next.
        Object[][] steps = {
                {SplashActivity.class, R.id.tvStart, PermissionActivity.class},
                {SplashActivityV2.class, R.id.tvStart, PermissionActivityV2.class},
                {PermissionActivity.class, R.id.activity_permission_tvSkip, SelectThemeActivity.class},
                {PermissionActivityV2.class, R.id.activity_permission_tvSkip, SelectThemeActivityV2.class},
                {SelectThemeActivity.class, R.id.tvStart, Home.class},
                {SelectThemeActivityV2.class, R.id.tvStart, Home.class}};
        for (Object[] step : steps) {
            // The flag is set again before every row, because a splash click clears it, as the
            // first test shows.
            SplashSettings.getInstance().putBoolean(R.string.pref_key_first_splash, true);
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) step[0]).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Screens without this box return null from findViewById, which is why the null check
            // is needed.
            AppCompatCheckBox wallpaper = activity.findViewById(R.id.cbUseWallpaper);
            if (wallpaper != null) wallpaper.setChecked(false);
            // The boxed R.id value from the row is unboxed here for findViewById.
            activity.findViewById((Integer) step[1]).performClick();
            assertNextStarted(activity, (Class<? extends Activity>) step[2]);
            // Every screen in the table is expected to finish after it starts the next one.
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * Each call takes the next recorded intent from the shadow's queue, so one call consumes one
     * start. It fails with the screen's simple name if nothing was started.
     */
    private static void assertNextStarted(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }
}
