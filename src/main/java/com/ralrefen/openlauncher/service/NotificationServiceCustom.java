/*
 * Listens to system notifications and media sessions and feeds launcher views through static
 * state. Each posted or removed notification is passed to the overlay when SystemInfo classifies
 * it as type 0, and a background task then rebuilds the per-package counts in hashMapNotification
 * and redraws desktop and dock icons. Once connected, it watches active media sessions, keeps one
 * MediaController with a shared callback, and pushes changes to the control center, notification
 * center and lock screen. While a controller is shown, a one-second timer refreshes playback
 * progress.
 */
package com.ralrefen.openlauncher.service;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.View;

import app.launcher.helper.SystemInfo;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.widget.LauncherIconView;

import app.launcher.helper.BackgroundExecutor;
import app.launcher.helper.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("OverrideAbstract")
public class NotificationServiceCustom extends NotificationListenerService {

    /**
     * Static handle to the live instance. It is set on create, start, connect and each
     * notification callback, and cleared on destroy or disconnect; genNewHashMap() and
     * notifyNotificationMedia() go through it.
     */
    public static NotificationServiceCustom myService;
    /**
     * Package name to active notification count. It is cleared and refilled in place on each
     * rebuild, and getHashMapNotification() returns this same map.
     */
    private static HashMap<String, Integer> hashMapNotification = new HashMap<>();
    private static MediaController mediaController;
    private static MediaController.Callback callback;
    private static Timer mTimer;
    private static TimerTask mTimerTask;
    /**
     * Set by closeMpController() so checkMpController() reports no player; any later media event
     * resets it to false.
     */
    public static boolean isGoneMpController = false;
    @Override
    public void onCreate() {
        super.onCreate();
        myService = NotificationServiceCustom.this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        myService = NotificationServiceCustom.this;
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        myService = null;
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        myService = NotificationServiceCustom.this;
        // Reloads the overlay's notification list as soon as the listener can read active
        // notifications.
        if (OverlayService.overlayService != null && OverlayService.overlayService.notificationCenter != null)
            OverlayService.overlayService.notificationCenter.loadNotifications();
        genNewHashMap();
        // Media session APIs need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initCallback();
            try {
                // Listing sessions requires this component to be an enabled notification listener;
                // otherwise a SecurityException is thrown, which is logged here.
                MediaSessionManager mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
                mediaSessionManager.addOnActiveSessionsChangedListener(new MediaSessionManager.OnActiveSessionsChangedListener() {
                    @Override
                    public void onActiveSessionsChanged(List<MediaController> controllers) {
                        updateMpController(controllers);
                    }
                }, new ComponentName(getPackageName(), getClass().getName()));
                // Picks a controller from the sessions already active at connect time, without
                // waiting for a change event.
                updateMpController(mediaSessionManager.getActiveSessions(new ComponentName(getPackageName(), getClass().getName())));
            }catch (Exception e){
                Logger.error("MediaSessionManager",e);
            }
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        myService = NotificationServiceCustom.this;
        // Only type 0 notifications reach the overlay, but the counts are rebuilt for every
        // change.
        if (OverlayService.overlayService != null && SystemInfo.getNotificationType(getApplicationContext(), sbn) == 0) {
            OverlayService.overlayService.addNotification(sbn);
        }
        genNewHashMap();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        myService = NotificationServiceCustom.this;
        if (OverlayService.overlayService != null && SystemInfo.getNotificationType(getApplicationContext(), sbn) == 0) {
            OverlayService.overlayService.removeNotification(sbn);
        }
        genNewHashMap();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        myService = null;
    }

    public synchronized HashMap<String, Integer> getHashMapNotification() {
        return hashMapNotification;
    }

    public MediaController getMediaController() {
        return mediaController;
    }

    /**
     * Re-registers the shared callback, recreating it if closeMpController() nulled it; does
     * nothing without a controller.
     */
    public void registerCallbackAgain() {
        if (mediaController != null) {
            if (callback == null) initCallback();
            mediaController.registerCallback(callback);
        }
    }

    // Counts active notifications per package, then redraws desktop and dock icons
    private void genNewHashMap() {
        // Runs off the calling thread; the icon redraws are posted back to the views' own threads.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clears first, so a package whose notifications are all gone drops out of the
                    // map.
                    hashMapNotification.clear();
                    // If myService is null at this point, the resulting exception is caught and
                    // logged, the map stays empty, and the redraw below still runs.
                    StatusBarNotification[] statusBarNotifications = myService.getActiveNotifications();

                    if (statusBarNotifications != null && statusBarNotifications.length > 0) {
                        for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                            try {
                                if (!TextUtils.isEmpty(statusBarNotification.getPackageName())) {
                                    // Three notifications from one package count up 1, 2, 3;
                                    // entries with an empty package name are skipped.
                                    if (hashMapNotification.get(statusBarNotification.getPackageName()) == null) {
                                        hashMapNotification.put(statusBarNotification.getPackageName(), 1);
                                    } else {
                                        int i = hashMapNotification.get(statusBarNotification.getPackageName());
                                        i++;
                                        hashMapNotification.put(statusBarNotification.getPackageName(), i);
                                    }
                                }
                            } catch (Exception ignore) {
                            }
                        }
                    }
                } catch (Throwable e) {
                    Logger.debug("genNewHashMap", e);
                }
                try {
                    // Only cells on the desktop's current page and in the dock are invalidated.
                    if (Home.instance != null && Home.instance.desktop != null) {
                        Home.instance.desktop.post(() -> {
                            try {
                                for (View view1 : Home.instance.desktop.getCurrentPage().getAllCells()) {
                                    if (view1 instanceof LauncherIconView)
                                        ((LauncherIconView) view1).invalidate();
                                }
                            } catch (Exception ignore) {
                            }
                        });
                    }
                    if (Home.instance != null && Home.instance.dock != null) {
                        Home.instance.dock.post(() -> {
                            try {
                                for (View view1 : Home.instance.dock.getAllCells()) {
                                    if (view1 instanceof LauncherIconView)
                                        ((LauncherIconView) view1).invalidate();
                                }
                            } catch (Exception ignore) {
                            }
                        });
                    }
                }catch (Exception e){}
            }
        });
    }

    /**
     * One callback instance is shared by whichever controller is current; each event updates every
     * media view through notifyNotificationMedia().
     */
    private void initCallback() {
        try {
            callback = new MediaController.Callback() {
                @Override
                public void onPlaybackStateChanged(PlaybackState state) {
                    super.onPlaybackStateChanged(state);
                    // Returns once closeMpController() has nulled the callback, so a late state
                    // change does not reopen the closed player.
                    if (callback == null) {
                        return;
                    }
                    notifyNotificationMedia();
                }

                @Override
                public void onMetadataChanged(MediaMetadata metadata) {
                    super.onMetadataChanged(metadata);
                    notifyNotificationMedia();
                }

                @Override
                public void onSessionDestroyed() {
                    super.onSessionDestroyed();
                    // Drops the ended session's controller so checkMpController() reports no
                    // player.
                    if (mediaController != null) {
                        if (callback != null) mediaController.unregisterCallback(callback);
                        mediaController = null;
                    }
                    notifyNotificationMedia();
                }
            };
        } catch (Exception ignore) {
        }
    }

    /**
     * Clears isGoneMpController, so any media event shows the player again. The control center
     * update is posted to its view, while the notification center and lock screen are called on
     * the current thread.
     */
    private static void notifyNotificationMedia() {
        isGoneMpController = false;
        if (OverlayService.overlayService != null && myService != null) {
            if (OverlayService.overlayService.controlCenter != null)
                OverlayService.overlayService.controlCenter.post(new Runnable() {
                    @Override
                    public void run() {
                        if (OverlayService.overlayService.controlCenter != null)
                            OverlayService.overlayService.controlCenter.updateMediaController();
                    }
                });
            if (OverlayService.overlayService.notificationCenter != null)
                OverlayService.overlayService.notificationCenter.updateMediaPlayer(myService.checkMpController());
            if (OverlayService.overlayService.lockScreen != null)
                OverlayService.overlayService.lockScreen.updateMpController(myService.checkMpController());
        }
    }

    // Keeps the first controller, switching to one that is playing if found
    private void updateMpController(List<MediaController> mediaControllerList) {
        // Waits one second on the current thread's looper before choosing. With none held and [A
        // paused, B playing], A is taken first and then replaced by B. Holding C with [A paused],
        // C is kept even though it is no longer listed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mediaControllerList != null && mediaControllerList.size() != 0) {
                    for (MediaController mediaControllerItem : mediaControllerList) {
                        if (callback == null) initCallback();
                        if (mediaController == null) {
                            mediaController = mediaControllerItem;
                            mediaController.registerCallback(callback);
                        } else {
                            if (mediaControllerItem.getPlaybackState() == null) continue;
                            if (mediaControllerItem.getPlaybackState().getState() != PlaybackState.STATE_PLAYING)
                                continue;
                            if (mediaController != null && callback != null)
                                mediaController.unregisterCallback(callback);
                            mediaController = mediaControllerItem;
                            mediaController.registerCallback(callback);
                            break;
                        }
                    }
                    notifyNotificationMedia();
                } else {
                    // A null or empty list releases the held controller.
                    if (mediaController != null) {
                        if (callback != null) mediaController.unregisterCallback(callback);
                        mediaController = null;
                    }
                    notifyNotificationMedia();
                }
            }
        }, 1000);
    }

    public boolean checkMpController() {
        // API 21 for MediaController
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && NotificationServiceCustom.myService != null
                && NotificationServiceCustom.myService.getMediaController() != null && !isGoneMpController) {
            // Each positive check restarts the progress timer, and a negative one stops it, so
            // calling this also controls the ticking.
            startTimer();
            return true;
        } else {
            stopTimer();
            return false;
        }
    }

    /**
     * The controller is kept but loses its callback, so registerCallbackAgain() can resume it.
     * Setting isGoneMpController makes the checks below return false and stops the timer.
     */
    public void closeMpController() {
        if (mediaController != null && callback != null) {
            mediaController.unregisterCallback(callback);
            callback = null;
        }
        isGoneMpController = true;
        if (OverlayService.overlayService != null) {
            if (OverlayService.overlayService.controlCenter != null)
                OverlayService.overlayService.controlCenter.resetMediaInfo();
            if (OverlayService.overlayService.notificationCenter != null)
                OverlayService.overlayService.notificationCenter.updateMediaPlayer(checkMpController());
            if (OverlayService.overlayService.lockScreen != null)
                OverlayService.overlayService.lockScreen.updateMpController(checkMpController());
        }

    }

    /**
     * Stops any previous timer first, so only one runs at a time. The first tick comes after 1 s
     * and then every 1 s, on the Timer's own thread.
     */
    private static void startTimer() {
        stopTimer();
        try {
            mTimer = new Timer();
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (OverlayService.overlayService != null && OverlayService.overlayService.notificationCenter != null)
                        OverlayService.overlayService.notificationCenter.updateMediaProgress();
                    if (OverlayService.overlayService != null && OverlayService.overlayService.lockScreen != null)
                        OverlayService.overlayService.lockScreen.updateMpPosition();
                }

            };
            mTimer.schedule(mTimerTask, 1000, 1000);
        } catch (Throwable e) {

        }
    }

    /**
     * Cancels and nulls both the task and the timer; null checks let it run when nothing is
     * scheduled.
     */
    private static void stopTimer() {
        try {
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            mTimerTask = null;
        } catch (Exception ignore) {
        }
        try {
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = null;
        } catch (Exception ignore) {
        }
    }
}
