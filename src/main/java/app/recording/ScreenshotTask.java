/*
 * Captures one full-resolution screenshot when posted by takeScreenshot. It builds the shared
 * projection from shareIntent if none exists and registers an onStop callback. It then points a
 * virtual display at an ImageReader whose listener, ImageSaver, writes the first frame and stops
 * the projection. That stop runs the callback here, which stops RecorderService. When a file
 * exists at path, the callback also sends an overlay notification and a system notification that
 * opens the image. The projection callback and the image listener both run on the handler passed
 * in.
 */
package app.recording;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.ralrefen.openlauncher.customview.FloatingViewNotification;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.service.RecorderService;
import com.launcher.launcher2022.R;

import app.launcher.helper.Logger;

import java.io.File;

import androidx.core.app.NotificationCompat;

class ScreenshotTask implements Runnable {

    final Context context;
    /**
     * Absolute path under Pictures/Screenshots. Before API 29 ImageSaver writes here, and both
     * ImageSaver and onStop check that a file exists at it.
     */
    final String path;
    final Handler handler;
    /**
     * Timestamp name without an extension; ImageSaver appends .jpg for the MediaStore display
     * name.
     */
    final String fileName;

    ScreenshotTask(Context context, String path, Handler handler, String fileName) {
        this.context = context;
        this.path = path;
        this.handler = handler;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        if (AppMode.mediaProjection == null) {
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            AppMode.mediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, AppMode.shareIntent);
        }
        // Without a projection nothing is captured, and no callback or notification follows.
        if (AppMode.mediaProjection == null) return;

        int density = context.getResources().getDisplayMetrics().densityDpi;
        final WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        final int width = size.x;
        final int height = size.y;

        // The callback is registered before the virtual display is made, the same order
        // startRecording keeps. It is not stored in AppMode.projectionCallback; instead it
        // unregisters itself in onStop.
        AppMode.mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
                Logger.debug("onStop mediaProjection screenshot");
                if (AppMode.mediaProjection != null) {
                    AppMode.mediaProjection.unregisterCallback(this);
                    AppMode.mediaProjection = null;
                }
                context.stopService(new Intent(context, RecorderService.class));

                File file = new File(path);
                if (file.exists()) {

                    // The overlay notification gets its title and message as key-value pairs; the
                    // message names the /Pictures/Screenshots/ folder.
                    OverlayService.startServiceExt(context, "ACION_NOTIFICATION", 1, R.mipmap.ic_app_launcher,
                            new String[][]{
                                {"title", context.getString(R.string.screen_shot_notification_title)},
                                {"msg", context.getString(R.string.screen_shot_cap_done) + " /Pictures/Screenshots/"}
                            }
                            );

                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From API 29 the MediaStore uri saved by ImageSaver is used; before that, the
                    // file goes through FileProvider with the package name plus .provider as the
                    // authority.
                    Uri uri = Build.VERSION.SDK_INT >= 29 ? AppMode.imageUri : FileProvider.getUriForFile(context,
                            context.getPackageName() + ".provider", file);
                    intent.setDataAndType(uri, "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    FloatingViewNotification.pendingIntent = intent;
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    NotificationCompat.Builder builder =
                            new NotificationCompat.Builder(context, context.getString(R.string.app_name))
                                    .setSmallIcon(R.drawable.ic_image_white_48dp)
                                    .setContentTitle(context.getString(R.string.screen_shot_notification_title))
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(path))
                                    .setPriority(Notification.PRIORITY_DEFAULT)
                                    .setContentIntent(contentIntent)
                                    .setAutoCancel(true);

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            String CHANNEL_ID = context.getString(R.string.app_name);
                            NotificationChannel channel = new NotificationChannel(context.getString(R.string.app_name),
                                    CHANNEL_ID,
                                    NotificationManager.IMPORTANCE_MIN);
                            notificationManager.createNotificationChannel(channel);
                        }
                        // Id 1236 is separate from the recording notification's 1237, and the
                        // channel is the same one that startRecording creates.
                        notificationManager.notify(1236, builder.build());
                    }
                }
            }
        }, handler);

        // RGBA_8888 matches the 4-byte pixels that ImageSaver copies into an ARGB_8888 bitmap. Two
        // buffers let acquireLatestImage drop an older frame.
        AppMode.imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        final ImageReader.OnImageAvailableListener imageListener = new ImageSaver(this, width, height);
        AppMode.imageReader.setOnImageAvailableListener(imageListener, handler);
        // The display is full screen size, unlike the 90% display used for recording. Frames start
        // reaching the listener once this display exists.
        AppMode.virtualDisplay = AppMode.mediaProjection.createVirtualDisplay("screencap",
                width, height, density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                AppMode.imageReader.getSurface(), null, handler);
    }
}
