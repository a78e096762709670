/*
 * Drives two settings activities under Robolectric. The slide-menu editor is built, and rows are
 * moved between its shown and hidden lists by tapping each row's action icon. A second instance
 * then reads the saved order back. For the swipe screen, its control-centre switch is clicked
 * while the overlay service runs, and the service starts the screen queued are fed back to that
 * same service so its windows can be checked. Singletons are reset before each test and the
 * service is destroyed after, so no state carries between tests.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.launcher.launcher2022.R;
import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.customview.ControlCenter;
import com.ralrefen.openlauncher.customview.NotificationCenter;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.Singletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.launcher.helper.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two settings screens that nothing in the app opens (see the README), started as the
 * manifest allows: the slide menu's choice is stored, and the swipe switches reach the overlay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnlinkedSettingsScreensTest {

    @Before
    public void setUp() throws Exception {
        // Cleared before each test so settings held in singletons by an earlier test don't leak
        // into this one.
        Singletons.reset();
    }

    @After
    public void tearDown() {
        // The running service is kept in a static field; destroying it removes its windows, and
        // nulling the field keeps the next test from seeing a stale instance.
        if (OverlayService.overlayService != null) {
            OverlayService.overlayService.onDestroy();
        }
        OverlayService.overlayService = null;
    }

    private static void idle(long ms) {
        // Runs main-looper tasks due within the given virtual time; idle(0) runs only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reads the name label of every row; each row must already have a view holder, or
     * findViewHolderForAdapterPosition returns null and this throws.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.activity_settings_slide_menu_tvName)).getText().toString());
        }
        return names;
    }

    private static void tapAction(RecyclerView list, int position) {
        // Runs whatever the click posted before the next row lookup, since the lists change after
        // the click.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.activity_settings_slide_menu_ivAction).performClick();
        idle(0);
    }

    @Test
    public void slideMenuItemsAreHiddenReorderedAndSaved() {
        SettingsSlideMenu menu = Robolectric.buildActivity(SettingsSlideMenu.class).setup().get();
        idle(0);
        RecyclerView shown = menu.findViewById(R.id.activity_settings_slide_menu_rcView);
        RecyclerView more = menu.findViewById(R.id.activity_settings_slide_menu_rcView_more);
        // the asset's rows, all shown
        assertEquals(Arrays.asList("Applications", "Contacts", "Weather"), names(shown));
        assertEquals(View.GONE, menu.findViewById(R.id.activity_settings_slide_menu_tvMore).getVisibility());

        // Both taps hit position 0: Applications moves out first, then Contacts, which has slid up
        // to 0, leaving Weather alone in the shown list; the hidden list lists the later one
        // first.
        tapAction(shown, 0);
        tapAction(shown, 0);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.activity_settings_slide_menu_tvMore).getVisibility());
        assertEquals(Arrays.asList("Contacts", "Applications"), names(more));
        // shown again, it goes last
        tapAction(more, 1);
        assertEquals(Arrays.asList("Weather", "Applications"), names(shown));
        // Done sets RESULT_OK; the fresh instance built below proves the order was stored, not
        // just held by this activity.
        menu.findViewById(R.id.activity_settings_slide_menu_tvDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());

        SettingsSlideMenu again = Robolectric.buildActivity(SettingsSlideMenu.class).setup().get();
        idle(0);
        assertEquals(Arrays.asList("Weather", "Applications"), names(again.findViewById(R.id.activity_settings_slide_menu_rcView)));
        assertEquals(Arrays.asList("Contacts"), names(again.findViewById(R.id.activity_settings_slide_menu_rcView_more)));
    }

    private static boolean hasWindow(Class<?> type) {
        // The shadow window manager lists every view added through WindowManager, which is where
        // the overlay puts its windows.
        ShadowWindowManagerImpl windowManager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        for (View view : windowManager.getViews()) {
            if (type.isInstance(view)) return true;
        }
        return false;
    }

    @Test
    public void swipeSwitchTakesTheControlCentreOffTheOverlay() {
        // Overlay permission is reported as granted before the service is created and started with
        // startId 1.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<OverlayService> overlay = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1);
        // 1500 ms of looper time lets delayed posts that add the overlay windows run.
        idle(1500);
        assertTrue(hasWindow(ControlCenter.class));

        SettingsSwipe swipe = Robolectric.buildActivity(SettingsSwipe.class).setup().get();
        swipe.findViewById(R.id.activity_settings_swipe_control_center).performClick();
        assertFalse(AppSettings.getInstance().isEnableControlCenter());
        // the redraw the screen asks for, handed to the running service as the system would
        Intent intent;
        // Each getNextStartedService call pops one recorded startService intent; only those for
        // OverlayService are delivered, as startId 2, to the controller already running.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (OverlayService.class.getName().equals(intent.getComponent().getClassName())) {
                overlay.withIntent(intent).startCommand(0, 2);
            }
        }
        idle(1500);
        // The control centre window goes while the notification centre stays, so the switch
        // affects only the control centre.
        assertFalse(hasWindow(ControlCenter.class));
        assertTrue(hasWindow(NotificationCenter.class));
    }
}
