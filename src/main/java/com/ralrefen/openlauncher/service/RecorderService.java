/*
 * Keeps a foreground notification up for as long as this service runs. onCreate builds the
 * notification, whose tap opens Home, creates its channel on API 26+, and enters the foreground.
 * An intent with ACTION_STOP stops the service and cancels that notification.
 */
package com.ralrefen.openlauncher.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;

import com.ralrefen.openlauncher.activity.Home;
import com.launcher.launcher2022.R;

import androidx.core.app.NotificationCompat;

public class RecorderService extends Service {
    public static final String ACTION_STOP = "recording_action_stop";
    /**
     * The same id is used by startForeground() and by both cancel calls, so they all address one
     * notification.
     */
    public static int ID_NOTIFICATION = 1337;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Android 12 and later reject a PendingIntent without a mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, Home.class), PendingIntent.FLAG_IMMUTABLE);
        // The channel id is the app_name string, the same id as the channel created below.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_app_launcher)
                .setContentTitle(getString(R.string.screen_recorder_service_title))
                .setPriority(0)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26; creating a channel that already exists is a
        // no-op.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel notificationChannel = new NotificationChannel(name, description, importance);
            notificationChannel.setDescription(description);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // A service started in the foreground must call startForeground() promptly, so this runs
        // during onCreate.
        startForeground(ID_NOTIFICATION, notificationBuilder.build());

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        NotificationManagerCompat.from(this).cancel(RecorderService.ID_NOTIFICATION);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action falls through to the default return without stopping.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_STOP)) {
            stopSelf();
            NotificationManagerCompat.from(this).cancel(RecorderService.ID_NOTIFICATION);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }
}
