/*
 * Runs screen recording and screenshots end to end with a live OverlayService. setUp clears the
 * helper singletons, grants the overlay, storage and audio permissions, registers
 * MediaStoreStandIn under the media store authority and starts the overlay. Each test starts a
 * capture from the control centre tile or the touch button and answers ScreenRecorderActivity's
 * consent request with a SystemProjection. It then runs the started services itself through
 * deliverServiceStarts and moves the main looper on with idle. Results are read from AppMode, the
 * files under the public directories, the posted notifications and the windows added to the window
 * manager.
 */
package app.recording;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.Image;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.launcher.launcher2022.R;
import com.ralrefen.openlauncher.Application;
import com.alnolor.base.view.TextViewExt;
import com.ralrefen.openlauncher.activity.FinishRecorderActivity;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.ScreenRecorderActivity;
import com.ralrefen.openlauncher.customview.FloatingViewNotification;
import com.ralrefen.openlauncher.customview.StatusBar;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.service.RecorderService;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.launcher.helper.AppSettings;
import app.launcher.helper.AppStateManager;
import app.launcher.helper.MessageEvent;
import app.launcher.helper.SplashSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.ralrefen.openlauncher.util.Views.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screen recording and screenshots as the system runs them. The system's parts are played here:
 * the capture consent hands back a projection token, the media store keeps each new row as a file
 * under the public directories, and the display draws a frame into the capture surface.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecorderTest {
    private Application context;
    /**
     * There is one OverlayService controller per test; later start intents for that service go to
     * it rather than to a new instance, so its state carries through the test.
     */
    private ServiceController<OverlayService> overlay;
    /**
     * Built again in each setUp; tests read stopped to see that the capture session ended.
     */
    private SystemProjection projection;

    /**
     * The system's side of one capture session.
     */
    static class SystemProjection extends IMediaProjection.Stub {
        /**
         * Kept from start so that stop can report the end of the session to the app.
         */
        IMediaProjectionCallback callback;
        boolean stopped;

        @Override
        public void start(IMediaProjectionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void stop() throws RemoteException {
            // The flag is set before the callback runs, so it reads true even when start was never
            // called.
            stopped = true;
            if (callback != null) callback.onStop();
        }

        @Override
        public boolean canProjectAudio() {
            // Audio and plain video may be projected; secure video may not.
            return true;
        }

        @Override
        public boolean canProjectVideo() {
            return true;
        }

        @Override
        public boolean canProjectSecureVideo() {
            return false;
        }

        @Override
        public int applyVirtualDisplayFlags(int flags) {
            // Virtual display flags are passed through unchanged.
            return flags;
        }

        @Override
        public void registerCallback(IMediaProjectionCallback callback) {
        }

        @Override
        public void unregisterCallback(IMediaProjectionCallback callback) {
        }

        @Override
        public android.app.ActivityOptions.LaunchCookie getLaunchCookie() {
            return null;
        }

        @Override
        public int getTaskId() {
            return -1;
        }

        @Override
        public void setLaunchCookie(android.app.ActivityOptions.LaunchCookie cookie) {
        }

        @Override
        public void setTaskId(int taskId) {
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public void notifyVirtualDisplayCreated(int displayId) {
        }
    }

    /**
     * The system's media store: each inserted row becomes a file named by the row under the public
     * directory it names, with the extension of its MIME type.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * The row id is the list index plus one: the first insert is row 1 and maps to
         * files.get(0).
         */
        final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The relative path is split at its first slash: "Movies/ScreenRecorder" gives the
            // public directory Movies and the subdirectory ScreenRecorder, while a path with no
            // slash puts the file directly in the public directory.
            String relative = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            String mime = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
            // Only video/mp4 gets an extension added; for any other type the display name is used
            // as given.
            if ("video/mp4".equals(mime) && !name.endsWith(".mp4")) name += ".mp4";
            String[] parts = relative.split("/", 2);
            File file = new File(new File(Environment.getExternalStoragePublicDirectory(parts[0]), parts.length > 1 ? parts[1] : ""), name);
            // The directories are made first, so the first insert into a new subdirectory still
            // works.
            file.getParentFile().mkdirs();
            try {
                // An empty file exists from the moment of insert, before any stream is opened on
                // the row.
                file.createNewFile();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            files.add(file);
            // The new list size is the id, which keeps id minus one a valid index for openFile and
            // delete.
            Uri row = ContentUris.withAppendedId(uri, files.size());
            // streams go straight to the file (a closed ParcelFileDescriptor needs JDK internals)
            ShadowContentResolver resolver = Shadow.extract(getContext().getContentResolver());
            // Each open for writing returns a new FileOutputStream, which truncates, so a second
            // write replaces the file instead of appending to it.
            resolver.registerOutputStreamSupplier(row, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return row;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Turns the row id back into its list index; this only covers rows this provider
            // inserted.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Reports one row deleted when the file was removed and zero otherwise.
            return files.get((int) ContentUris.parseId(uri) - 1).delete() ? 1 : 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Nothing can be queried back; callers get a null cursor.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * The frame the display drew into the capture surface, as the system hands it over: one
     * RGBA plane, all blue.
     */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class ShadowCapturedFrame extends ShadowImageReader.ShadowSurfaceImage {
        @Implementation
        protected Image.Plane[] getPlanes() {
            // Copied into a final local so the anonymous Plane below can use it.
            final int width = getWidth();
            // Four bytes per pixel: a 100x50 frame needs 20,000 bytes, filled with 5,000 copies of
            // the pattern.
            final ByteBuffer buffer = ByteBuffer.allocateDirect(width * getHeight() * 4);
            while (buffer.hasRemaining()) {
                buffer.put(new byte[]{0, 0, (byte) 255, (byte) 255});
            }
            // Filling leaves the position at the limit; without the rewind the reader would see no
            // bytes.
            buffer.rewind();
            return new Image.Plane[]{new Image.Plane() {
                @Override
                public int getRowStride() {
                    // Rows are packed with no padding: a 100-pixel row is 400 bytes.
                    return width * 4;
                }

                @Override
                public int getPixelStride() {
                    return 4;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return buffer;
                }
            }};
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each listed singleton's static instance is set to null through reflection, so nothing
        // built against an earlier test's Application carries over.
        for (Class<?> type : new Class<?>[]{AppSettings.class, AppStateManager.class, SplashSettings.class, DatabaseHelper.class, AppManager.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        context = (Application) RuntimeEnvironment.getApplication();
        // The widget host is static as well and is cleared for the same reason.
        Home.appWidgetHost = null;
        // the onboarding has been gone through
        SplashSettings.getInstance().resetFirstSplash();
        // Overlay permission is granted so the service can add its windows.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Inserts to media store URIs reach MediaStoreStandIn, which writes real files the tests
        // can check.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // The control centre is enabled so its recorder tile exists, and touch is enabled so the
        // touch-button event is handled.
        AppSettings.getInstance().setEnableControlCenter(true);
        AppStateManager.getInstance().setTouchEnabled(true);
        // Starts the service once with start id 1; the 1.5 s idle lets the work it posted on the
        // main looper run before a test uses overlayService.
        overlay = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1);
        idle(1500);
        projection = new SystemProjection();
    }

    @After
    public void tearDown() {
        // AppMode and OverlayService keep their state in static fields, which would otherwise leak
        // into the next test.
        overlay.destroy();
        AppMode.mediaProjection = null;
        AppMode.recordState = 0;
        AppMode.shareIntent = null;
        OverlayService.overlayService = null;
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by the given time and runs every task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the services the app started, as the system would: the recorder service in the
     * foreground and the overlay service's actions.
     */
    private RecorderService deliverServiceStarts() {
        RecorderService recorder = null;
        Intent intent;
        // Drains every service start the app has requested, in order.
        while ((intent = shadowOf(context).getNextStartedService()) != null) {
            if (RecorderService.class.getName().equals(intent.getComponent().getClassName())) {
                // Each recorder start builds a new RecorderService; the last one is returned, or
                // null when none was started.
                recorder = Robolectric.buildService(RecorderService.class, intent).create().startCommand(0, 1).get();
            } else if (OverlayService.class.getName().equals(intent.getComponent().getClassName())) {
                // Overlay starts go to the running overlay controller with start id 2.
                overlay.withIntent(intent).startCommand(0, 2);
            }
        }
        return recorder;
    }

    /**
     * Returns the first window of the given type in the window manager, or null, so tests can
     * check that an overlay window appeared or was removed.
     */
    private <T> T window(Class<T> type) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(WindowManager.class));
        for (View view : windowManager.getViews()) {
            if (type.isInstance(view)) return type.cast(view);
        }
        return null;
    }

    /**
     * Starts the recorder screen the app asked for and answers its consent request with the
     * user's "start now".
     */
    private ActivityController<ScreenRecorderActivity> consent(Intent recorderIntent) {
        // setup runs the activity through create, start and resume, and that is where it asks for
        // consent.
        ActivityController<ScreenRecorderActivity> controller = Robolectric.buildActivity(ScreenRecorderActivity.class, recorderIntent).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(1235, request.requestCode);
        Intent consentIntent = context.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
        // The request must aim at the same component as the platform's own screen capture intent.
        assertEquals(consentIntent.getComponent(), request.intent.getComponent());
        Intent data = new Intent();
        // The consent result carries the SystemProjection as a binder, so the capture the app
        // starts runs against it.
        data.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", (IBinder) projection);
        // RESULT_OK plays the user agreeing.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, data);
        return controller;
    }

    @Test
    public void recorderTileAsksForTheScreenCapturePermission() {
        OverlayService.overlayService.controlCenter.getIvRecorder().performClick();
        idle(500);
        Intent recorderIntent = shadowOf(context).getNextStartedActivity();
        assertEquals(ScreenRecorderActivity.class.getName(), recorderIntent.getComponent().getClassName());
        // The tile asks for type 1; the touch-button screenshot path asks for type 0.
        assertEquals(1, recorderIntent.getIntExtra("type", -1));
        ActivityController<ScreenRecorderActivity> controller = Robolectric.buildActivity(ScreenRecorderActivity.class, recorderIntent).setup();
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(1235, request.requestCode);
        assertEquals(context.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent().getComponent(), request.intent.getComponent());
    }

    @Test
    public void recordingFromTheTileCountsDownRecordsAndStopsFromTheStatusBar() throws Exception {
        // Home is built because the status bar the test taps belongs to it.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle(1000);
        OverlayService.overlayService.controlCenter.getIvRecorder().performClick();
        Intent recorderIntent;
        // Other activities may be started before it, so starts are skipped until the recorder
        // screen.
        do {
            recorderIntent = shadowOf(context).getNextStartedActivity();
        } while (!ScreenRecorderActivity.class.getName().equals(recorderIntent.getComponent().getClassName()));
        consent(recorderIntent);
        RecorderService recorder = deliverServiceStarts();
        // The recorder has to be in the foreground, showing its own notification.
        assertEquals(RecorderService.ID_NOTIFICATION, shadowOf(recorder).getLastForegroundNotificationId());

        // the projection is taken a second later, then the status bar counts down 3, 2, 1
        idle(5000);
        // After the countdown the recording state reads 2; after the stop below it reads 0.
        assertEquals(2, AppMode.recordState);
        deliverServiceStarts();
        // Once the overlay has handled its start, a TextViewExt window is showing.
        assertNotNull(window(TextViewExt.class));

        // a tap on the recorder in the status bar stops it
        StatusBar statusBar = home.getRecorderView();
        View dot = statusBar.findViewById(R.id.view_status_bar_recorder);
        // Down and up one pixel inside the dot's left edge, in the status bar's coordinates, make
        // a tap on the recorder dot.
        touch(statusBar, MotionEvent.ACTION_DOWN, dot.getX() + 1, 1);
        touch(statusBar, MotionEvent.ACTION_UP, dot.getX() + 1, 1);
        idle(500);
        assertEquals(0, AppMode.recordState);
        // Stopping reached the system side through SystemProjection.stop.
        assertTrue(projection.stopped);

        Intent finishIntent;
        do {
            finishIntent = shadowOf(context).getNextStartedActivity();
        } while (!FinishRecorderActivity.class.getName().equals(finishIntent.getComponent().getClassName()));
        // MediaStoreStandIn placed the video under Movies/ScreenRecorder, and the finish screen
        // gets that path as filePath.
        File video = new File(finishIntent.getStringExtra("filePath"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "ScreenRecorder"), video.getParentFile());
        assertTrue(video.exists());
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1237);
        assertEquals(context.getString(R.string.screen_shot_video_notification_title), notification.extras.getString(Notification.EXTRA_TITLE));
        deliverServiceStarts();
        // After the overlay handles the stop, its TextViewExt window is gone.
        assertNull(window(TextViewExt.class));

        // the finish screen plays the video
        FinishRecorderActivity finish = Robolectric.buildActivity(FinishRecorderActivity.class, finishIntent).setup().get();
        finish.findViewById(R.id.activity_finish_recorder_ivThumbnail).performClick();
        Intent play = shadowOf(finish).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The player is handed the media store row that AppMode kept, not the file path.
        assertEquals(AppMode.videoUri, play.getData());
    }

    @Test
    @Config(shadows = RecorderTest.ShadowCapturedFrame.class)
    public void touchActionTakesAScreenshot() throws Exception {
        // With a custom touch action of 0 and 8 set, the posted single-click event starts
        // ScreenRecorderActivity with type 0.
        AppSettings.getInstance().setTouchCustomAction(0, 8);
        EventBus.getDefault().post(new MessageEvent("action_single_click_touch_button"));
        Intent recorderIntent = shadowOf(context).getNextStartedActivity();
        assertEquals(0, recorderIntent.getIntExtra("type", -1));
        consent(recorderIntent);
        RecorderService recorder = deliverServiceStarts();
        assertEquals(RecorderService.ID_NOTIFICATION, shadowOf(recorder).getLastForegroundNotificationId());
        // 2.1 s is long enough for the capture to set up its ImageReader.
        idle(2100);
        assertNotNull(AppMode.imageReader);

        // the display draws a frame into the capture surface
        Surface surface = AppMode.imageReader.getSurface();
        // Posting a drawn frame makes an image available to the reader; ShadowCapturedFrame
        // supplies its pixels.
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawColor(Color.BLUE);
        surface.unlockCanvasAndPost(canvas);
        idle(500);

        assertTrue(projection.stopped);
        // Exactly one non-empty JPEG is written, and the session is stopped once the shot is
        // taken.
        File[] shots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots").listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".jpg"));
        assertTrue(shots[0].length() > 0);
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getNotification(1236);
        assertEquals(context.getString(R.string.screen_shot_notification_title), notification.extras.getString(Notification.EXTRA_TITLE));
        deliverServiceStarts();
        // After the overlay handles its start, a floating notification window is showing for the
        // shot.
        assertNotNull(window(FloatingViewNotification.class));
    }
}
