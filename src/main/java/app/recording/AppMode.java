/*
 * Coordinates screen capture through one shared MediaProjection kept in static fields.
 * requestRecording checks permissions and builds the projection from the saved shareIntent.
 * takeScreenshot hands off to ScreenshotTask, and startRecording feeds a MediaRecorder surface
 * through a virtual display. The projection, recorder, display, image reader and Uris are shared
 * with ScreenshotTask and ImageSaver, and are torn down by stopRecording or by a projection stop.
 * requestRecording, takeScreenshot and startRecording each create a Handler without a Looper
 * argument, so they must be called on a thread that has a Looper.
 */
package app.recording;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.core.content.ContextCompat;

import app.launcher.helper.AppSettings;
import app.launcher.helper.Startable;

import com.ralrefen.openlauncher.activity.FinishRecorderActivity;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.customview.FloatingViewNotification;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.service.RecorderService;
import com.launcher.launcher2022.R;

import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

import androidx.core.app.NotificationCompat;

import java.io.File;

public class AppMode {

    /**
     * Set by requestRecording, startRecording or ScreenshotTask, and set back to null by
     * stopRecording and by the onStop callbacks. A null value means a new projection must be built
     * from shareIntent.
     */
    static MediaProjection mediaProjection;
    /**
     * The display currently rendering into either the recorder surface or the screenshot reader.
     * It is released by stopRecording, or by ImageSaver after the first frame.
     */
    static VirtualDisplay virtualDisplay;
    /**
     * Only set while a screenshot is pending; ImageSaver clears it when the first frame arrives.
     */
    static ImageReader imageReader;
    /**
     * Null when no recording is set up; startRecording creates it and stopRecording resets and
     * clears it.
     */
    public static MediaRecorder mediaRecorder;

    public static int recordState; //0 record idle, 1 record before start, 2 recording

    public static Intent shareIntent; //result data passed to getMediaProjection

    static Uri imageUri; //content uri on API 29+
    public static Uri videoUri; //content uri on API 29+

    /**
     * Checks the permissions needed for the capture type, then starts RecorderService. One second
     * later, on the calling thread, it replaces any existing projection with a new one built from
     * shareIntent. Type 0 needs only the storage write permission; any other type also needs
     * RECORD_AUDIO. The callback, when not null, gets false for a missing permission or an
     * exception, and otherwise gets whether a projection was obtained.
     */
    public static void requestRecording(Context context, int type, RecordingCheckCallback callback) {
        if (type == 0) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (callback != null) {
                    callback.onResult(false);
                }
                return;
            }
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                if (callback != null) {
                    callback.onResult(false);
                }
                return;
            }
        }

        try {
            Intent serviceIntent = new Intent(context, RecorderService.class);
            ContextCompat.startForegroundService(context, serviceIntent);
            // The delay gives the foreground service started just above time to be running before
            // getMediaProjection is called, which newer Android versions require for screen
            // capture.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                        // The old callback is unregistered before stop, so its onStop does not
                        // show the finished-recording screen or notification for the projection
                        // being replaced.
                        if (AppMode.mediaProjection != null) {
                            if (AppMode.projectionCallback != null) {
                                AppMode.mediaProjection.unregisterCallback(AppMode.projectionCallback);
                            }
                            AppMode.mediaProjection.stop();
                            AppMode.mediaProjection = null;
                        }
                        // The stored result data in shareIntent is reused with RESULT_OK.
                        AppMode.mediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, AppMode.shareIntent);
                        if (callback != null) {
                            callback.onResult(AppMode.mediaProjection != null);
                        }
                    } catch (Exception e) {
                        Logger.error("get MediaProjection " + e.getMessage());
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                }
            }, 1000);
        } catch (Exception e) {
            Logger.error("get MediaProjectionManager " + e.getMessage());
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Tells the callback whether a recording is running, so a recorder button can stop it or else
     * open ScreenRecorderActivity with the same type.
     */
    public static void checkRecording(Context context, int type, RecordingCheckCallback callback) {
        // A recorder that is prepared but not yet started (state 1) reports false here.
        callback.onResult(recordState == 2);
    }

    /**
     * The toast uses the given context. stopRecording gets fromNewStart true, so the
     * projection callback is removed and no finished-recording screen appears. Each UI reset is
     * tried on its own, so a missing home screen does not skip the overlay reset.
     */
    private static void onCaptureFailed(Context context) {
        Toast.makeText(context, context.getString(R.string.screen_shot_cap_fail), Toast.LENGTH_SHORT).show();
        stopRecording(context, true);
        try {
            Home.instance.getRecorderView().resetRecorder();
        } catch (Exception e) {
        }
        try {
            OverlayService.overlayService.controlCenter.getIvRecorder().reset();
        } catch (Exception e) {
        }
    }


    /**
     * Builds a Pictures/Screenshots path ending in .jpg and posts a ScreenshotTask one second
     * later on the calling thread's Looper; the task and its ImageSaver do the capture. The
     * service is started only when no projection exists, since the task reuses an existing
     * projection as it is.
     */
    public static void takeScreenshot(Context context) {

        final Handler handler = new Handler();

        String directory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Screenshots";
        // The name has no extension: path adds .jpg here, and ImageSaver adds .jpg again for the
        // MediaStore display name.
        String fileName = StringUtils.formatDate(System.currentTimeMillis(), "yyy-MM-dd_kk_mm_ss");
        final String path = directory + "/" + fileName + ".jpg";

        if (AppMode.mediaProjection == null) {
            Intent serviceIntent = new Intent(context, RecorderService.class);
            ContextCompat.startForegroundService(context, serviceIntent);
        }

        handler.postDelayed(new ScreenshotTask(context, path, handler, fileName), 1000);
    }

    /**
     * Prepares a MediaRecorder that writes H.264 MP4, with AAC audio when the audio setting is on.
     * It then makes sure a projection exists, registers the stop callback that shows the result,
     * and mirrors the screen into the recorder surface. Recording begins only when a recorder
     * control runs the handed-over Startable, or at once if handing it over throws. A failure at
     * any stage goes through onCaptureFailed.
     */
    public static void startRecording(final Context context) {
        String directory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/ScreenRecorder";
        String fileName = StringUtils.formatDate(System.currentTimeMillis(), "yyy-MM-dd_kk_mm_ss");
        final String path = directory + "/" + fileName + ".mp4";

        final Handler handler = new Handler();

        int density = context.getResources().getDisplayMetrics().densityDpi;

        final WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes the system bar areas, so the capture covers the whole physical
        // screen in its current orientation.
        display.getRealSize(size);
        int width = size.x;
        int height = size.y;

        try {
            // Set up the media recorder
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs the sources set before the output format and the encoders set
            // after it. The audio source and audio encoder both check the same setting, so they
            // are always set together or not at all.
            if (AppSettings.getInstance().isEnableAudioRecorder()) {
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

            if (AppSettings.getInstance().isEnableAudioRecorder()) {
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setAudioChannels(2);
                mediaRecorder.setAudioEncodingBitRate(128000);
                mediaRecorder.setAudioSamplingRate(44100);
            }

            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

            // Each side is reduced to 90% with integer division, multiplying first: a 1080x2400
            // screen gives 972x2160. The virtual display below uses the same numbers, so its
            // frames match this size.
            mediaRecorder.setVideoSize(width * 90 / 100, height * 90 / 100);
            mediaRecorder.setVideoEncodingBitRate(10 * 1000 * 1000);
            mediaRecorder.setVideoFrameRate(30);

            // From API 29 the file is created through MediaStore under Movies/ScreenRecorder and
            // written through a file descriptor, with videoUri kept for the viewer intent. Older
            // versions write straight to path.
            if (Build.VERSION.SDK_INT >= 29) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Video.Media.TITLE, fileName);
                contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                if (Build.VERSION.SDK_INT >= 30) {
                    contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                }
                contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/ScreenRecorder");
                videoUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(videoUri, "rw");
                mediaRecorder.setOutputFile(parcelFileDescriptor.getFileDescriptor());
            } else {
                mediaRecorder.setOutputFile(path);
            }

            // Errors reported while recording end it through onCaptureFailed, which stops
            // everything without the finished-recording screen.
            mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    Logger.error("media recorder   " + what + "   " + extra);
                    AppMode.onCaptureFailed(context);
                }
            });

            // prepare must follow all the setters and must come before getSurface is used for the
            // virtual display below.
            mediaRecorder.prepare();
            recordState = 1;
        } catch (Exception e) {
            Logger.exception("mediaRecorder init", e);
            AppMode.onCaptureFailed(context);
        }

        // If no projection exists yet, one is built right away, without the one-second delay that
        // requestRecording uses.
        if (mediaProjection == null) {
            Intent serviceIntent = new Intent(context, RecorderService.class);
            ContextCompat.startForegroundService(context, serviceIntent);
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, shareIntent);
        }

        // Each call replaces projectionCallback so that stopRecording and requestRecording
        // unregister the latest one. onStop also runs when stopRecording is called with
        // fromNewStart false. It clears the projection and stops the service. If a file exists at
        // path, it also opens FinishRecorderActivity, posts a notification that opens the video,
        // and resets both recorder controls.
        projectionCallback = new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
                Logger.debug("onStop mediaProjection recorder");
                // Nulling the field here keeps a later stopRecording or requestRecording from
                // stopping this projection a second time.
                if (mediaProjection != null) {
                    mediaProjection.unregisterCallback(this);
                    mediaProjection = null;
                }
                context.stopService(new Intent(context, RecorderService.class));

                File file = new File(path);
                // Without a file at path, nothing is shown and the recorder controls are not reset
                // by this callback.
                if (file.exists()) {

                    Intent finishIntent = new Intent(context, FinishRecorderActivity.class);
                    finishIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    finishIntent.putExtra("filePath", path);
                    context.startActivity(finishIntent);

                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From API 29 the MediaStore uri is used. Before that, the file is shared
                    // through FileProvider with the package name plus .provider as the authority,
                    // and read permission is granted to the viewer.
                    Uri uri = Build.VERSION.SDK_INT >= 29 ? videoUri : FileProvider.getUriForFile(context,
                            context.getPackageName() + ".provider", file);
                    intent.setDataAndType(uri, "video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    FloatingViewNotification.pendingIntent = intent;
                    // Newer Android versions require PendingIntents to state their mutability, and
                    // this one is immutable.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    NotificationCompat.Builder builder =
                            new NotificationCompat.Builder(context, context.getString(R.string.app_name))
                                    .setSmallIcon(R.drawable.ic_videocam_white_48dp)
                                    .setContentTitle(context.getString(R.string.screen_shot_video_notification_title))
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(path))
                                    .setPriority(Notification.PRIORITY_DEFAULT)
                                    .setContentIntent(contentIntent)
                                    .setAutoCancel(true);

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        // The channel id and name are both the app_name string, matching the
                        // builder's channel. From API 26 the channel is created with minimum
                        // importance; creating it again on later calls does not change the
                        // importance of an existing channel.
                        if (Build.VERSION.SDK_INT >= 26) {
                            String CHANNEL_ID = context.getString(R.string.app_name);
                            NotificationChannel channel = new NotificationChannel(context.getString(R.string.app_name),
                                    CHANNEL_ID,
                                    NotificationManager.IMPORTANCE_MIN);
                            notificationManager.createNotificationChannel(channel);
                        }
                        // Id 1237 differs from the screenshot notification's 1236, so a recording
                        // notice does not replace a screenshot notice.
                        notificationManager.notify(1237, builder.build());
                    }

                    // Asks the media scanner to index path; the completion listener does nothing.
                    MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

                    try {
                        Home.instance.getRecorderView().resetRecorder();
                    } catch (Exception e) {
                    }
                    try {
                        OverlayService.overlayService.controlCenter.getIvRecorder().reset();
                    } catch (Exception e) {
                    }
                }
            }
        };
        // Registered on this call's handler, so onStop runs on the calling thread's Looper. From
        // API 34 the callback must be registered before the virtual display is made.
        mediaProjection.registerCallback(projectionCallback, handler);

        try {
            // mediaRecorder is null here when setup failed above, because onCaptureFailed has
            // already cleared it, so no virtual display is made.
            if (mediaRecorder != null) {
                // Virtual display at 90% of the screen size
                virtualDisplay = mediaProjection.createVirtualDisplay("screencap",
                        width * 90 / 100, height * 90 / 100, density, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        mediaRecorder.getSurface(), null, handler);
            }
        } catch (Exception e) {
            Logger.exception("virtualDisplay init", e);
            AppMode.onCaptureFailed(context);
        }

        // At most one control gets the Startable that calls mediaRecorder.start. The
        // control-center recorder gets it when that overlay is visible; otherwise the home
        // recorder view gets it. The other control is prepared with null. recordState becomes 2,
        // and the watermark action is sent, only after start succeeds.
        try {
            if (OverlayService.overlayService != null && OverlayService.overlayService.controlCenter != null
                    && OverlayService.overlayService.controlCenter.getVisibility() == View.VISIBLE) {
                OverlayService.overlayService.controlCenter.getIvRecorder().prepare(new Startable() {
                    @Override
                    public void onStart() {
                        try {
                            Logger.debug("media recorder start from CC");
                            mediaRecorder.start();
                            recordState = 2;
                            OverlayService.startServiceExt(context, "ACION_DRAW_WATERMARK");
                        } catch (Exception e) {
                            AppMode.onCaptureFailed(context);
                        }
                    }
                });
                if (Home.instance != null) {
                    Home.instance.getRecorderView().prepareRecorder(null);
                }
            } else {
                if (Home.instance != null) {
                    Home.instance.getRecorderView().prepareRecorder(new Startable() {
                        @Override
                        public void onStart() {
                            try {
                                Logger.debug("media recorder start from CC");
                                mediaRecorder.start();
                                recordState = 2;
                                OverlayService.startServiceExt(context, "ACION_DRAW_WATERMARK");
                            } catch (Exception e) {
                                AppMode.onCaptureFailed(context);
                            }
                        }
                    });
                }
                if (OverlayService.overlayService != null && OverlayService.overlayService.controlCenter != null) {
                    OverlayService.overlayService.controlCenter.getIvRecorder().prepare(null);
                }
            }
        } catch (Exception e) {
            // If preparing either control throws, recording starts immediately instead of waiting
            // for a control.
            try {
                mediaRecorder.start();
                recordState = 2;
                OverlayService.startServiceExt(context, "ACION_DRAW_WATERMARK");
            } catch (Exception ex) {
                AppMode.onCaptureFailed(context);
            }
        }
    }

    private static MediaProjection.Callback projectionCallback; //kept to unregister the callback later

    /**
     * Stops any recording and releases the projection. With fromNewStart true, the stop callback
     * is unregistered first, so no finished-recording screen or notification follows. With false,
     * stopping the projection runs that callback. Every step checks for null, so with nothing
     * running this only sets the state, stops the service and sends the watermark removal.
     */
    public static void stopRecording(Context context, boolean fromNewStart) {

        // The state goes to idle first, so checkRecording reports false even if a later step
        // throws.
        recordState = 0;

        // Stop service
        context.stopService(new Intent(context, RecorderService.class));
        OverlayService.startServiceExt(context, "ACTION_REMOVE_WATERMARK");

        // Stop recording
        if (mediaRecorder != null) {
            // stop and reset each sit in their own try. stop throws when the recorder was never
            // started or captured no data, and reset must still run in that case.
            try {
                mediaRecorder.stop();
            } catch (Exception ignore) {}
            try {
                mediaRecorder.reset();
            } catch (Exception ignore) {}
            mediaRecorder = null;
        }

        // The display is released before the projection stops, which ends the frames sent to the
        // recorder surface.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            if (fromNewStart && projectionCallback != null) mediaProjection.unregisterCallback(projectionCallback);
            mediaProjection.stop();
            mediaProjection = null;
        }
    }
}
