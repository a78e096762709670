/*
 * Robolectric tests that run OverlayService and the services beside it, checking the overlay
 * windows through the shadow WindowManager. startService creates and starts the service, then runs
 * 1.5 s of looper time so its delayed window adds happen. windows() and window() then find each
 * overlay by class. Tests drive the overlays with EventBus MessageEvents, screen-off broadcasts,
 * touches, notification listener calls and Home's lifecycle. setUp clears the AppSettings and
 * AppStateManager singletons and enables the overlays; tearDown destroys the service and nulls the
 * static references.
 */
package com.ralrefen.openlauncher.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.launcher.launcher2022.R;
import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.ActivitySetDefaultLauncher;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.customview.CCExt;
import com.ralrefen.openlauncher.customview.ControlCenter;
import com.ralrefen.openlauncher.customview.FloatingViewDialog;
import com.ralrefen.openlauncher.customview.FloatingViewHelpExt;
import com.ralrefen.openlauncher.customview.HomeBarNew;
import com.ralrefen.openlauncher.customview.LockScreen;
import com.ralrefen.openlauncher.customview.NotificationCenter;
import com.ralrefen.openlauncher.model.SbnExtNew;
import com.ralrefen.openlauncher.util.InstalledApps;
import com.ralrefen.openlauncher.util.Singletons;
import com.ralrefen.openlauncher.widget.FloatingTouchButton;
import com.ralrefen.openlauncher.widget.TouchPanel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.launcher.helper.AppSettings;
import app.launcher.helper.AppStateManager;
import app.launcher.helper.MessageEvent;
import app.launcher.helper.SplashSettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static com.ralrefen.openlauncher.util.Views.findText;
import static com.ralrefen.openlauncher.util.Views.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The overlays as the system runs them: OverlayService started by the launcher, a notification
 * posted through NotificationServiceCustom, the lock screen on screen-off, the control centre,
 * and the home bar and touch button acting through AccessibilityServiceExt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OverlayServiceTest {
    /**
     * Typed as the app's Application so tests can call getScreenWidth and read started activities
     * and services from its shadow.
     */
    private Application context;

    @Before
    public void setUp() throws Exception {
        // The private static "instance" field is set to null so getInstance builds fresh objects
        // for this test's Application. If the field is renamed, getDeclaredField throws and every
        // test fails in setup.
        for (Class<?> type : new Class<?>[]{AppSettings.class, AppStateManager.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        context = (Application) RuntimeEnvironment.getApplication();
        // The overlay permission and the centre and home bar switches are set before any service
        // start, because the service's window adds happen when it starts.
        ShadowSettings.setCanDrawOverlays(true);
        AppSettings.getInstance().setEnableControlCenter(true);
        AppSettings.getInstance().setEnableNotificationCenter(true);
        AppSettings.getInstance().setEnableHomeBar(true);
    }

    @After
    public void tearDown() {
        // the system stops the service with the test's Application; this also unregisters it
        // from the event bus
        if (OverlayService.overlayService != null) {
            // onDestroy is called while the static still holds the service, because clearing it
            // first would lose the only handle.
            OverlayService.overlayService.onDestroy();
        }
        // static references that would reach into the next test's Application
        OverlayService.overlayService = null;
        NotificationServiceCustom.myService = null;
        AccessibilityServiceExt.instance = null;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The budget here is 10 s of wall time. Each round runs 50 ms of looper time, checks the
     * condition, then sleeps 20 ms for background threads. A null result counts as not yet, and
     * the failure message names the awaited state.
     */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle(50);
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Starts the service as Application.refreshDesktopSettings does and lets its delayed window
     * adds run.
     */
    private OverlayService startService() {
        // Flags 0 and start id 1. The 1500 ms of idle covers the window adds the service delays.
        OverlayService service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        idle(1500);
        return service;
    }

    /**
     * Hands the intents the app sent with startService to the running OverlayService, as the
     * system would.
     */
    private void deliverServiceStarts(org.robolectric.android.controller.ServiceController<OverlayService> controller) {
        Intent intent;
        // Every recorded service start is drained. Only OverlayService intents are delivered, with
        // start id 2; the others are dropped, and the 500 ms idle then runs what the delivered
        // commands posted.
        while ((intent = shadowOf(context).getNextStartedService()) != null) {
            if (OverlayService.class.getName().equals(intent.getComponent().getClassName())) {
                controller.withIntent(intent).startCommand(0, 2);
            }
        }
        idle(500);
    }

    private List<View> windows() {
        // Lists the views currently added through the WindowManager, which is where every overlay
        // in these tests lives.
        ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(WindowManager.class));
        return windowManager.getViews();
    }

    private <T> T window(Class<T> type) {
        for (View view : windows()) {
            // Returns the first window of the type, subclasses included, or null when none is
            // shown.
            if (type.isInstance(view)) return type.cast(view);
        }
        return null;
    }

    @Test
    public void startedServiceShowsItsOverlays() {
        AppStateManager.getInstance().setTouchEnabled(true);
        AppSettings.getInstance().setOnOffAnnoying(true);
        startService();
        assertNotNull(window(FloatingTouchButton.class));
        assertNotNull(window(TouchPanel.class));
        assertNotNull(window(HomeBarNew.class));
        assertNotNull(window(ControlCenter.class));
        assertNotNull(window(NotificationCenter.class));
        // the notch: half the screen wide at the top
        boolean notch = false;
        for (View view : windows()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            // The notch is half the screen width truncated to int, at y 0 and visible. On a 1080
            // px screen that is 540. The |= keeps the flag once any window matches.
            notch |= params.width == (int) (context.getScreenWidth() / 2f) && params.y == 0 && view.getVisibility() == View.VISIBLE;
        }
        assertTrue(notch);
    }

    @Test
    public void postedNotificationReachesTheNotificationCentreAndOpensOnTap() throws Exception {
        AppStateManager.getInstance().setTouchEnabled(true);
        // With this custom action, the touch button's single click opens the notification centre,
        // which the test relies on below.
        AppSettings.getInstance().setTouchCustomAction(0, 5);
        OverlayService service = startService();
        NotificationServiceCustom listener = Robolectric.buildService(NotificationServiceCustom.class).create().get();
        ShadowNotificationListenerService shadowListener = Shadow.extract(listener);
        Notification notification = new Notification.Builder(context, "chat")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Lunch")
                .setContentText("At noon")
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent("com.example.chat.OPEN"), PendingIntent.FLAG_IMMUTABLE))
                .build();
        // Registered under id 7 and then passed to onNotificationPosted by hand, because the
        // listener is built directly rather than bound by the system.
        shadowListener.addActiveNotification("com.example.chat", 7, notification);
        StatusBarNotification sbn = listener.getActiveNotifications()[0];
        listener.onNotificationPosted(sbn);

        // the touch button opens the centre
        EventBus.getDefault().post(new MessageEvent("action_single_click_touch_button"));
        NotificationCenter center = service.notificationCenter;
        assertEquals(View.VISIBLE, center.getVisibility());
        RecyclerView list = center.findViewById(R.id.view_notification_center_rcView);
        // The adapter fills after posted work runs, so the test waits for two items instead of
        // reading the list at once.
        waitFor("the notification in the centre", () -> list.getAdapter().getItemCount() == 2);
        // the layouts here are stand-ins that leave the list little room: it is laid out at a
        // phone's size to reach the row
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = findText(list, "Lunch");
        // The climb stops at the list's direct child, so the click reaches the row's own listener
        // rather than the title TextView.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle(500);
        // The tap fires the notification's content intent, and the active list is empty
        // afterwards.
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals("com.example.chat.OPEN", started.getAction());
        assertEquals(0, listener.getActiveNotifications().length);
    }

    /**
     * Two older notifications of one app: one group row, which opens into a header with
     * show-less and closes back; the older title's delete clears them.
     */
    @Test
    public void olderNotificationsOfOneAppGroupOpenCloseAndClear() throws Exception {
        AppStateManager.getInstance().setTouchEnabled(true);
        AppSettings.getInstance().setTouchCustomAction(0, 5);
        OverlayService service = startService();
        NotificationServiceCustom listener = Robolectric.buildService(NotificationServiceCustom.class).create().get();
        ShadowNotificationListenerService shadowListener = Shadow.extract(listener);
        for (String title : new String[]{"Lunch", "Dinner"}) {
            // The id is the title's length, so "Lunch" gets 5 and "Dinner" gets 6, keeping the two
            // ids distinct for one package.
            shadowListener.addActiveNotification("com.example.chat", title.length(), new Notification.Builder(context, "chat")
                    .setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).build());
        }
        // Only the first notification is posted, but both are active, so the centre shows one
        // older title and one group row.
        listener.onNotificationPosted(listener.getActiveNotifications()[0]);
        EventBus.getDefault().post(new MessageEvent("action_single_click_touch_button"));
        RecyclerView list = service.notificationCenter.findViewById(R.id.view_notification_center_rcView);
        waitFor("the older title and the group", () -> list.getAdapter().getItemCount() == 2);
        // Each run idles 1 s, then lays the list out at 1080×1920 so that every adapter position
        // has a bound holder for findViewHolderForAdapterPosition. It is rerun after each change.
        Runnable layout = () -> {
            idle(1000);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        };
        layout.run();
        // Opening the group at position 1 grows the list from 2 to 4 items. show-less on its
        // header brings it back to 2, with position 1 a GROUP row again.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        layout.run();
        assertEquals(4, list.getAdapter().getItemCount());
        View showLess = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.notification_group_title_showLess);
        assertNotNull(showLess);
        showLess.performClick();
        layout.run();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(SbnExtNew.ITEM_TYPE.GROUP.ordinal(), list.findViewHolderForAdapterPosition(1).getItemViewType());

        // the list changes on the UI thread, with its notify, not while the cancels run
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_title_ivDelete).performClick();
        long end = System.currentTimeMillis() + 5000;
        // The cancels are polled on wall time for up to 5 s without idling the looper, so the
        // adapter must still report 2 until the later 500 ms idle lets its update run.
        while (listener.getActiveNotifications().length > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        assertEquals(2, list.getAdapter().getItemCount());
        idle(500);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, listener.getActiveNotifications().length);
    }

    @Test
    public void lockScreenShowsOnScreenOffAndUnlocksBySlide() throws Exception {
        AppSettings.getInstance().setLockScreenEnabled(true);
        OverlayService service = startService();
        // The service's receiver gets the screen-off broadcast. The lock screen window appears
        // later, so the test waits for it.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        waitFor("the lock screen", () -> window(LockScreen.class) != null);
        LockScreen lockScreen = window(LockScreen.class);
        assertEquals(View.VISIBLE, lockScreen.getVisibility());

        View bottom = lockScreen.findViewById(R.id.view_lock_screen_viewBottom);
        // A slide up the bottom view from y 460 to 10 unlocks. The lock screen only goes GONE, and
        // the service still holds it.
        touch(bottom, MotionEvent.ACTION_DOWN, 100, 460);
        touch(bottom, MotionEvent.ACTION_MOVE, 100, 200);
        touch(bottom, MotionEvent.ACTION_UP, 100, 10);
        waitFor("the unlock", () -> lockScreen.getVisibility() == View.GONE);
        assertNotNull(service.lockScreen);
    }

    /**
     * A player's session on the lock screen: play is sent, the player reports back, and the clock
     * tick that came in with that report is still shown.
     */
    @Test
    public void lockScreenPlayerPlaysAndKeepsTheClockTicking() throws Exception {
        AppSettings.getInstance().setLockScreenEnabled(true);
        startService();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        waitFor("the lock screen", () -> window(LockScreen.class) != null);
        LockScreen lockScreen = window(LockScreen.class);
        // A paused controller over a fresh session, registered with the MediaSessionManager shadow
        // so the listener can find it once connected.
        MediaController player = new MediaController(context, new MediaSession(context, "player").getSessionToken());
        shadowOf(player).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 0, 1).build());
        shadowOf(context.getSystemService(MediaSessionManager.class)).addController(player);
        NotificationServiceCustom listener = Robolectric.buildService(NotificationServiceCustom.class).create().get();
        // Called by hand, as the system would on binding. The test then waits until the listener
        // reports this controller as its media controller.
        listener.onListenerConnected();
        waitFor("the player", () -> listener.getMediaController() == player);

        lockScreen.findViewById(R.id.view_lock_screen_nMp).findViewById(R.id.notification_mp_ivPlayPause).performClick();
        // the player's report runs on the main thread; the clock tick comes in before the screen
        // gets to it
        shadowOf(player).getCallbacks().get(0).onPlaybackStateChanged(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1).build());
        lockScreen.updateTime("10:30", "Friday", 2, 0, "", false);
        idle(1000);
        // After the state change and the 1 s idle, the header must still show the "10:30" passed
        // in.
        assertEquals("10:30", ((TextView) lockScreen.findViewById(R.id.view_lock_screen_nHeader).findViewById(R.id.notification_header_tvTime)).getText().toString());
        // the player goes away, and with it the service's one-second progress timer
        shadowOf(player).getCallbacks().get(0).onSessionDestroyed();
    }

    @Test
    public void launcherStartsTheServiceAndScreenOffBringsTheLockScreen() throws Exception {
        Singletons.reset();
        // Home keeps this static from an earlier Home, so it is cleared together with the shared
        // singletons before a fresh Home is built.
        Home.appWidgetHost = null;
        AppSettings.getInstance().setLockScreenEnabled(true);
        org.robolectric.android.controller.ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        // Home's setup must have asked for OverlayService. Robolectric only records that start, so
        // the service is built from the recorded intent.
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(OverlayService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(OverlayService.class, started).create().startCommand(0, 1);
        idle(1500);
        assertNotNull(window(HomeBarNew.class));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        waitFor("the lock screen", () -> window(LockScreen.class) != null);
        // Home is taken down at the end so its lifecycle work finishes inside this test.
        home.pause().stop().destroy();
    }

    /**
     * Home's onStop and onResume: over other apps the centres' strip (a plain 12 dp view), the
     * control centre's strip and the home bar show, the bar for the chosen time; back home the
     * strips hide, the control centre's unless it is set to stay on the home screen.
     */
    @Test
    public void overlaysShowOverOtherAppsAndHideWhenTheLauncherComesBack() throws Exception {
        Singletons.reset();
        Home.appWidgetHost = null;
        AppSettings.getInstance().setCcExtHome(false);
        // "10 seconds"
        AppSettings.getInstance().setHomeBarTimeShow(2);
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        Robolectric.buildService(OverlayService.class, shadowOf(context).getNextStartedService()).create().startCommand(0, 1);
        idle(1500);
        View strip = null;
        for (View view : windows()) {
            // The match is on the exact class View, so the strip's subclasses are skipped. If
            // several plain views were shown, the last one would win.
            if (view.getClass() == View.class) strip = view;
        }
        CCExt ccStrip = window(CCExt.class);
        View bar = window(HomeBarNew.class).findViewById(R.id.view_home_bar_all);
        assertEquals(View.GONE, strip.getVisibility());

        // the first stop shows the control centre's help, whose icons pulse without end: frames
        // come a vsync apart, as on a phone, or Robolectric runs the next one at once
        ShadowChoreographer.setPaused(true);
        home.pause().stop();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.VISIBLE, ccStrip.getVisibility());
        assertEquals(1f, bar.getAlpha(), 0);
        // With setting 2 the bar stays fully visible at 9.9 s and is hidden at 10.1 s, which
        // brackets the ten seconds.
        idle(9900);
        assertEquals(1f, bar.getAlpha(), 0);
        idle(200);
        assertEquals(0f, bar.getAlpha(), 0);

        // Coming back home hides both strips while setCcExtHome is false.
        home.restart().start().resume();
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(View.GONE, ccStrip.getVisibility());
        AppSettings.getInstance().setCcExtHome(true);
        // A full stop and resume cycle applies the changed setting, after which only the control
        // centre's strip shows at home.
        home.pause().stop().restart().start().resume();
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(View.VISIBLE, ccStrip.getVisibility());
        home.pause().stop().destroy();
    }

    /**
     * Home's banner while another app is the home app (none while this one is): its OK goes
     * through ActivitySetDefaultLauncher to the system's home app screen, with the steps for that
     * screen over it, still there once the launcher is in the background.
     */
    @Test
    public void defaultLauncherBannerOpensTheHomeSettingsWithTheirSteps() throws Exception {
        Singletons.reset();
        Home.appWidgetHost = null;
        // First-run state is reset before Home is built, so it does not carry over from an earlier
        // test.
        SplashSettings.getInstance().resetFirstSplash();
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        // While this launcher is the only home app, the banner stays hidden.
        assertEquals(View.GONE, home.get().findViewById(R.id.activity_home_request_default).getVisibility());
        home.pause().stop().destroy();

        ComponentName other = InstalledApps.install(context, "com.example.home", "Other home");
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(other, homeFilter);
        // Another package gets a MAIN/HOME/DEFAULT filter and is made the preferred home activity.
        // The Home built next must then show the banner.
        context.getPackageManager().addPreferredActivity(homeFilter, IntentFilter.MATCH_CATEGORY_EMPTY, null, other);
        home = Robolectric.buildActivity(Home.class).setup();
        org.robolectric.android.controller.ServiceController<OverlayService> service = Robolectric.buildService(OverlayService.class, shadowOf(context).getNextStartedService()).create().startCommand(0, 1);
        idle(1500);
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.activity_home_request_default).getVisibility());
        home.get().findViewById(R.id.activity_home_request_default_tvOk).performClick();
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(ActivitySetDefaultLauncher.class.getName(), started.getComponent().getClassName());
        // Building the recorded activity must start the system's home settings screen.
        Robolectric.buildActivity(ActivitySetDefaultLauncher.class, started).setup();
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(context).getNextStartedActivity().getAction());
        // Delivers the service starts sent along the way, so OverlayService has the steps to show
        // before Home stops.
        deliverServiceStarts(service);
        ShadowChoreographer.setPaused(true);
        home.pause().stop();
        FloatingViewHelpExt steps = window(FloatingViewHelpExt.class);
        // Step 1's placeholder "xxxxxx" is replaced by the app name before the text is searched.
        assertNotNull(findText(steps, context.getString(R.string.request_default_2_step1).replace("xxxxxx", context.getString(R.string.app_name))));
        assertNotNull(findText(steps, context.getString(R.string.request_default_2_step2)));
        home.destroy();
    }

    @Test
    public void controlCentreOpensFromTheTouchActionAndTogglesSilentMode() throws Exception {
        AppStateManager.getInstance().setTouchEnabled(true);
        // Action 6 makes the touch click open the control centre.
        AppSettings.getInstance().setTouchCustomAction(0, 6);
        OverlayService service = startService();
        EventBus.getDefault().post(new MessageEvent("action_single_click_touch_button"));
        idle(1000);
        ControlCenter controlCenter = service.controlCenter;
        assertEquals(View.VISIBLE, controlCenter.getVisibility());

        // the user has let the app change the ringer mode
        shadowOf(context.getSystemService(android.app.NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        android.media.AudioManager audio = context.getSystemService(android.media.AudioManager.class);
        audio.setRingerMode(android.media.AudioManager.RINGER_MODE_NORMAL);
        // Starting from normal ringer mode, the mute tile must switch to silent. That works only
        // because policy access was granted above.
        controlCenter.findViewById(R.id.ivMute).performClick();
        idle(500);
        assertEquals(android.media.AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void homeBarPillSendsBackThroughTheAccessibilityService() {
        OverlayService service = startService();
        AccessibilityServiceExt accessibility = Robolectric.buildService(AccessibilityServiceExt.class).create().get();
        accessibility.onServiceConnected();
        HomeBarNew homeBar = window(HomeBarNew.class);
        View right = homeBar.findViewById(R.id.view_home_bar_rl2);
        // The drag is seven bar margins plus 10 px upward. With a 10 px margin, for example, that
        // is 80 px.
        float drag = context.getResources().getDimension(R.dimen.home_bar_margin_bottom_top) * 7 + 10;
        touch(right, MotionEvent.ACTION_DOWN, 10, 10);
        touch(right, MotionEvent.ACTION_MOVE, 10, 10 - drag);
        touch(right, MotionEvent.ACTION_UP, 10, 10 - drag);
        idle(1000);
        ShadowAccessibilityService shadow = Shadow.extract(accessibility);
        // Exactly one global action, BACK, went through the connected service.
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_BACK), shadow.getGlobalActionsPerformed());
        assertNotNull(service.homeBar);
    }

    @Test
    public void touchActionWithoutTheAccessibilityServiceAsksForIt() {
        AppStateManager.getInstance().setTouchEnabled(true);
        AppSettings.getInstance().setTouchCustomAction(0, 3);
        // No accessibility service is built here, so action 3's click cannot run and the request
        // dialog is shown instead.
        org.robolectric.android.controller.ServiceController<OverlayService> controller = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1);
        idle(1500);
        assertNull(window(FloatingViewDialog.class));
        EventBus.getDefault().post(new MessageEvent("action_single_click_touch_button"));
        // The click reaches the dialog through a service start, which only appears once that start
        // is delivered.
        deliverServiceStarts(controller);
        FloatingViewDialog dialog = window(FloatingViewDialog.class);
        assertNotNull(dialog);
        // accepting opens the accessibility settings and shows the steps over them
        assertNotNull(findText(dialog, context.getString(R.string.request_permission_title)));
        // Accepting opens the accessibility settings, removes the dialog and shows the help
        // window. The service stays unconnected, so its static instance is still null.
        dialog.findViewById(R.id.floating_view_dialog_text_tvYes).performClick();
        idle(500);
        assertEquals(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(context).getNextStartedActivity().getAction());
        assertNull(window(FloatingViewDialog.class));
        assertNotNull(window(FloatingViewHelpExt.class));
        assertNull(AccessibilityServiceExt.instance);
    }
}
