/*
 * Provides a full-screen overlay panel that slides down from the top of the screen and shows a
 * clock, status icons, a media player card and the list of active notifications. initView inflates
 * and binds the layout, wires every control, builds the notification adapter and the window layout
 * params, and reattachToWindow then puts the view into the WindowManager, starting invisible and
 * shifted fully above the screen. animateShow slides the panel in or out. Notification rows come
 * from the static NotificationServiceCustom.myService: loadNotifications reads them on a
 * background thread and posts them back to the UI thread, while addNotification patches the
 * visible list in place. Status, battery, signal, background and media updates are pushed in from
 * outside and mostly post their view work to the UI queue; blurRefreshEnabled, shared by the swipe
 * handler, animateShow and the pre-draw listener, gates per-frame blur refreshes.
 */
package com.ralrefen.openlauncher.customview;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.adapter.NotificationAdapterNew;
import com.ralrefen.openlauncher.adapter.NotificationListener;
import com.ralrefen.openlauncher.model.SbnExtNew;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.widget.BlurViewNotification;
import com.ralrefen.openlauncher.widget.NHeader;
import com.ralrefen.openlauncher.widget.NMp;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.BackgroundExecutor;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

import app.launcher.helper.AppSettings;
import app.launcher.helper.FlashStateListener;
import app.launcher.helper.FlashlightHelper;
import app.launcher.helper.LastItemDecoration;
import app.launcher.helper.LauncherHelper;
import app.launcher.helper.NotificationListenerUtil;
import app.launcher.helper.NotificationSwipeCallback;
import app.launcher.helper.SystemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends RelativeLayout so the same object is both the view tree root and the window added to the
 * WindowManager with the params built at the end of initView.
 */
public class NotificationCenter extends RelativeLayout {
    /**
     * The bound views below stay null until ButterKnife.bind runs in initView, so nothing may
     * touch them before that call.
     */
    @BindView(R.id.rc_notification)
    RecyclerView rcView;
    @BindView(R.id.iv_flashlight)
    ImageView ivFlashlight;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.tv_mobile_data)
    TextViewExt tvMobileData;
    @BindView(R.id.tv_network)
    TextViewExt tvNetwork;
    @BindView(R.id.iv_wifi)
    ImageView ivWifi;
    @BindView(R.id.iv_signal)
    ImageView ivSignal;
    @BindView(R.id.tv_battery)
    TextViewExt tvBattery;
    @BindView(R.id.iv_battery)
    ImageView ivBattery;
    /**
     * Banner asking for notification listener access; refreshStatusInfo decides whether it is
     * shown and its click listener in initView opens the settings screen.
     */
    @BindView(R.id.ll_permission)
    LinearLayout llPermission;
    @BindView(R.id.nHeader)
    NHeader nHeader;
    @BindView(R.id.nMp)
    com.ralrefen.openlauncher.widget.NMp nMp;
    /**
     * Bottom strip whose touches are routed to handleSwipe so dragging it drags the whole panel;
     * its height switches between 40 and 60 dp in the scroll listener.
     */
    @BindView(R.id.view_bottom)
    View viewBottom;
    @BindView(R.id.permission_iv_close)
    ImageView permissionIvClose;

    /**
     * Vertical layout manager kept for the notification RecyclerView.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Shared by the flashlight and camera touch listeners: ACTION_DOWN stores the button's
     * animator here and the following ACTION_UP or ACTION_CANCEL reuses the same instance to
     * cancel and shrink it.
     */
    private ViewPropertyAnimator animator;
    /**
     * Raw screen Y of the last ACTION_DOWN; handleSwipe measures drag distance from it.
     */
    private float touchStartY;
    /**
     * Created in initView; its items list is replaced by loadNotifications and addNotification on
     * the UI thread.
     */
    private NotificationAdapterNew adapter = null;
    /**
     * Fetched in initView, set to null by detachFromWindow, and fetched again lazily by
     * reattachToWindow or detachFromWindow when found null.
     */
    private WindowManager windowManager;
    /**
     * Cleared while the panel is being dragged and set again whenever a hide is requested; the
     * pre-draw listener skips blur refreshes while it is false.
     */
    public boolean blurRefreshEnabled = true;

    /**
     * The only constructor takes just a Context, so the panel is built in code and all setup
     * happens in initView.
     */
    public NotificationCenter(Context context) {
        super(context);
        initView();
    }

    /**
     * Refreshes the parts of the header that are read on demand rather than pushed in;
     * animateShow(true) calls it just before sliding the panel in.
     */
    private void refreshStatusInfo() {
        if (tvNetwork != null) {
            TelephonyManager telephonyManager =
                    (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) tvNetwork.setText(telephonyManager.getNetworkOperatorName());
        }

        // The torch state arrives through a callback, and the icon change is posted so it runs on
        // the UI thread whichever thread reports the state.
        FlashlightHelper.checkState(getContext(), new FlashStateListener() {
            @Override
            public void onTorchState(boolean isOn) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (isOn) {
                            ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_on);
                        } else {
                            ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_off);
                        }
                    }
                });
            }
        });

        // The banner is visible only when the setting asks for it, the device is on API 21 or
        // later, and listener access is not yet enabled; every other combination hides it.
        if (AppSettings.getInstance().isNotificationShowPermissionRequest()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!NotificationListenerUtil.isNotificationListenerEnabled(getContext())) {
                    llPermission.setVisibility(VISIBLE);
                } else {
                    llPermission.setVisibility(GONE);
                }
            } else {
                llPermission.setVisibility(GONE);
            }

        } else {
            llPermission.setVisibility(GONE);
        }
    }

    /**
     * Re-applies immersive flags after the system changes them; both branches request a fullscreen
     * layout and hide the status bar, and only the desktop fullscreen setting adds hiding the
     * navigation bar. Any exception is swallowed.
     */
    private void updateSystemUiVisibility() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppSettings.getInstance().isDesktopFullscreen()) {
                        // SYSTEM_UI_FLAG_IMMERSIVE without the sticky variant means the bars stay
                        // away until the user reveals them, at which point the visibility listener
                        // calls this method again.
                        setSystemUiVisibility(0
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    } else {
                        setSystemUiVisibility(0
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Routes the bottom strip's touches into the same handleSwipe used by onTouchEvent, so the
     * strip and the panel background behave identically.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupBottomTouch() {
        viewBottom.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleSwipe(event);
            }
        });
    }

    /**
     * Wires the media card. Every handler reads the controller from
     * NotificationServiceCustom.myService at click time, so the controls act on whatever session
     * the service currently holds. Skip, play and pause send a transport command and then, 400 ms
     * later on mediaHandler, a matching media key event; setting mediaCommandPending lets
     * updateMediaPlayer drop that second attempt once the player reports a new state.
     */
    private void setupMediaControls() {
        // Tapping the card body hides the panel, then looks up the app by the session's package
        // name through AppManager and launches it; failures are logged.
        nMp.getClAll().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (OverlayService.overlayService != null && OverlayService.overlayService.notificationCenter != null) {
                            OverlayService.overlayService.notificationCenter.animateShow(false);
                        }

                        LauncherHelper.startApp(getContext(), AppManager.getInstance(getContext()).findApp(NotificationServiceCustom.myService.getMediaController().getPackageName()));
                    }
                } catch (Exception e) {
                    Logger.logException("cl mp", e);
                }
            }
        });
        // Stopping playback is tried in three independent steps, each in its own try block so a
        // failure in one never skips the next: the service closes its controller, the session gets
        // a stop command plus STOP and CLOSE key events, and the same keys go to the system
        // through AudioManager.
        nMp.getIvClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Asks the service to drop its media controller before the stop commands
                        // below are sent.
                        if (NotificationServiceCustom.myService != null) {
                            NotificationServiceCustom.myService.closeMpController();
                        }
                    }
                } catch (Exception ignored) {
                }

                // Sends stop through both the transport controls and raw key events on the
                // session.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        NotificationServiceCustom.myService.getMediaController().getTransportControls().stop();
                        NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                        NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_CLOSE));
                    }
                } catch (Exception ignored) {
                }

                // The AudioManager route reaches the system's current media receiver rather than
                // one session; it is only used from KitKat on.
                try {
                    AudioManager aMgr = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        aMgr.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                        aMgr.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_CLOSE));
                    }
                } catch (Exception ignored) {
                }

                // One second later the service re-registers its media callback, giving the player
                // time to react to the stop first; this runnable is posted on the view, not on
                // mediaHandler.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                if (NotificationServiceCustom.myService != null)
                                    NotificationServiceCustom.myService.registerCallbackAgain();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }, 1000);
            }
        });
        // Skip back: transport command first, then a fallback PREVIOUS key event after 400 ms
        // unless a media update arrives first. For example, if the player reports at 150 ms,
        // updateMediaPlayer clears mediaHandler and the key event is never sent; with no report by
        // 400 ms it is dispatched.
        nMp.getIvPrev().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Logger.log("------------------- prev");
                        NotificationServiceCustom.myService.getMediaController().getTransportControls().skipToPrevious();

                        // Marks the 400 ms fallback as outstanding so the next updateMediaPlayer
                        // run cancels it.
                        mediaCommandPending = true;
                        mediaHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.log("------------------- prev lần 2");
                                NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                            }
                        }, 400);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        // Toggles by the session's current state: only STATE_PLAYING leads to pause, and any other
        // state, such as paused, stopped or buffering, leads to play. A null playback state throws
        // and is logged by the catch below.
        nMp.getIvPlayPause().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Captured as final so the delayed key event targets the same controller
                        // even if the service switches sessions within the 400 ms.
                        final MediaController controller = NotificationServiceCustom.myService.getMediaController();
                        if (controller.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                            Logger.log("------------------- pause");
                            controller.getTransportControls().pause();

                            mediaCommandPending = true;
                            mediaHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.log("------------------- pause lần 2");
                                    controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
                                }
                            }, 400);
                        } else {
                            Logger.log("------------------- play");
                            controller.getTransportControls().play();

                            mediaCommandPending = true;
                            mediaHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.log("------------------- play lần 2");
                                    controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
                                }
                            }, 400);
                        }
                    }

                } catch (Exception e) {
                    Logger.logException("play pause notification mp controller", e);
                }
            }
        });
        nMp.getIvNext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Logger.log("------------------- next");

                        NotificationServiceCustom.myService.getMediaController().getTransportControls().skipToNext();
                        mediaCommandPending = true;
                        mediaHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.log("------------------- next lần 2");
                                NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
                            }
                        }, 400);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        // Volume slider. Only user drags act here, so the setProgress calls made by
        // updateMediaPlayer and updateMediaProgress do not send volume changes back. With a
        // session controller on API 21 or later the session volume is set; otherwise the music
        // stream volume is set through AudioManager.
        nMp.getSbVolume().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    try {
                        // The slider's range was set from the session's getMaxVolume, so its
                        // progress is already in the session's own volume steps.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                && NotificationServiceCustom.myService.getMediaController() != null) {
                            NotificationServiceCustom.myService.getMediaController().setVolumeTo(nMp.getSbVolume().getProgress(), 0);
                            return;
                        }
                        // Reached only when the session branch did not return, setting
                        // STREAM_MUSIC with no UI flags.
                        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                        if (audioManager != null) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                    nMp.getSbVolume().getProgress(), 0);
                        }
                    } catch (Exception e) {
                        Logger.logException("notification adapter mp controlelẻ sb volume", e);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Position slider, counted in whole seconds because updateMediaPlayer sets its max to the
        // duration divided by 1000.
        nMp.getSbPosition().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (fromUser) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (NotificationServiceCustom.myService.getMediaController() != null) {
                                // Converts seconds back to milliseconds for seekTo; dragging to 95
                                // seeks to 95000 ms.
                                NotificationServiceCustom.myService.getMediaController().getTransportControls().seekTo(progress * 1000);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Builds the whole panel in a fixed order: the layout is inflated and bound before any view is
     * used, media handlers are wired before the first updateMediaPlayer, the adapter exists before
     * loadNotifications fills it, and the window params are set last so reattachToWindow can reuse
     * them.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Stored for reattachToWindow and detachFromWindow.
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // init layout
        View view = RelativeLayout.inflate(getContext(), R.layout.view_notification_center, null);
        // The inflated layout becomes the single child filling the panel, and binding uses it as
        // the root to search for the annotated ids.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, view);

        // Seeds the header clock; the time pattern follows the 24-hour setting and the date reads
        // as day name, a comma, day of month and month name.
        setClock(StringUtils.formatDate(System.currentTimeMillis(), AppSettings.getInstance().isUse24hTimeFormat() ? "kk:mm" : "hh:mm"), SystemInfo.getDayOfWeekName() + ", " + SystemInfo.getDayOfMonth() + " " + SystemInfo.getMonthName());

        // media controls
        setupMediaControls();
        // The card's initial state comes from the service's checkMpController result; with no
        // service instance the card keeps its layout defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (NotificationServiceCustom.myService != null) {
                updateMediaPlayer(NotificationServiceCustom.myService.checkMpController());
            }
        }

        // The adapter's callback sends the notification's content intent when present, hides the
        // panel, and then cancels the notification through the service; any failure, including a
        // missing service, is logged.
        adapter = new NotificationAdapterNew(getContext(), new NotificationListener() {
            @Override
            public void onNotificationPosted(StatusBarNotification newSbr) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // A notification without a content intent is still cancelled below, only
                        // nothing is launched.
                        if (newSbr.getNotification().contentIntent != null)
                            newSbr.getNotification().contentIntent.send();
                    }

                    // The panel is hidden before cancellation so the list change happens off
                    // screen.
                    animateShow(false);

                    // API 21 and later cancel by the notification key; API 19 and 20 use package,
                    // tag and id instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        NotificationServiceCustom.myService.cancelNotification(newSbr.getKey());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        NotificationServiceCustom.myService.cancelNotification(newSbr.getPackageName(), newSbr.getTag(), newSbr.getId());
                    }
                } catch (Exception e) {
                    Logger.logException("error send pending intent", e);
                }
            }
        }, true);

        // set up notifications
        layoutManager = new LinearLayoutManager(getContext());
        rcView.setLayoutManager(layoutManager);

        rcView.setHasFixedSize(false);
        rcView.setAdapter(adapter);

        // All four item animation kinds use the same duration,
        // NotificationAdapterNew.refreshDelay.
        rcView.setItemAnimator(new jp.wasabeef.recyclerview.animators.FadeInAnimator());
        rcView.getItemAnimator().setAddDuration(NotificationAdapterNew.refreshDelay);
        rcView.getItemAnimator().setRemoveDuration(NotificationAdapterNew.refreshDelay);
        rcView.getItemAnimator().setMoveDuration(NotificationAdapterNew.refreshDelay);
        rcView.getItemAnimator().setChangeDuration(NotificationAdapterNew.refreshDelay);

        // Resizes the bottom strip only when the scroll state changes, not on every scrolled
        // pixel; onScrolled just defers to the base class.
        rcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    final LayoutParams layoutParams = (LayoutParams) viewBottom.getLayoutParams();
                    // When the list cannot scroll further down, either because the end is reached
                    // or because the content is shorter than the list, the strip grows to 60 dp;
                    // otherwise it is 40 dp.
                    if (!recyclerView.canScrollVertically(1)) {
                        layoutParams.height = StringUtils.dpToPx(getContext(), 60);
                    } else {
                        layoutParams.height = StringUtils.dpToPx(getContext(), 40);
                    }

                    viewBottom.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    Logger.logException("onScrollStateChanged", e);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // add swipe event
        NotificationSwipeCallback callback = new NotificationSwipeCallback(adapter);
        // The swipe callback is built around the adapter so a swiped row acts on the adapter's own
        // data.
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(rcView);

        // add padding bottom for last item
        rcView.addItemDecoration(new LastItemDecoration(getResources().getDimensionPixelOffset(R.dimen.padding_rcView)));

        initEmpty();

        // Must run after binding, since it attaches to viewBottom.
        setupBottomTouch();

        // The initial load follows the same KitKat guard used around the other service calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            loadNotifications();
        }

        // Press-and-hold toggle: ACTION_DOWN starts a 240 ms scale-up to 1.1, and the torch only
        // toggles if that animation ends; lifting earlier cancels it. Returning true keeps the
        // whole gesture coming to this listener.
        ivFlashlight.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The animator is kept in the shared field so the later ACTION_UP can
                        // cancel this exact animation.
                        animator = ivFlashlight.animate();
                        animator.scaleX(1.1f).scaleY(1.1f).setDuration(240).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // A hint toast is shown whenever the settings counter call returns
                                // true.
                                if (AppSettings.getInstance().incrementFlashlightCameraOk()) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_flashlight), Toast.LENGTH_SHORT).show();
                                }

                                StringUtils.vibrate(getContext(), 60);
                                // Clearing the listener before shrinking keeps this scale-down
                                // from running the toggle again when it ends.
                                animator.setListener(null).scaleX(1f).scaleY(1f).setDuration(120).start();

                                // The current torch state is read first and then flipped, with the
                                // icon updated to match.
                                FlashlightHelper.checkState(getContext(), new FlashStateListener() {
                                    @Override
                                    public void onTorchState(final boolean isOn) {
                                        // Posted so the torch change and icon update run on the UI
                                        // thread.
                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isOn) {
                                                    FlashlightHelper.turnOff(getContext());
                                                    ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_off);
                                                } else {
                                                    FlashlightHelper.turnOn(getContext());
                                                    ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_on);
                                                }
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
                        break;
                    // Release or cancel: the listener is swapped before cancel(), so the
                    // interrupted scale-up reports to this listener, whose empty onAnimationEnd
                    // keeps the toggle from running while onAnimationCancel records an early
                    // release.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        animator.setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                if (AppSettings.getInstance().incrementFlashlightCameraCancel()) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_flashlight), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        // If the scale-up already finished, cancel has nothing to interrupt and
                        // the toggle has already happened.
                        animator.cancel();

                        // The button always returns to its normal size over 120 ms.
                        animator.setListener(null).scaleX(1f).scaleY(1f).setDuration(120).start();
                        break;
                }
                return true;
            }
        });
        // Same hold-to-activate pattern as the flashlight, but a completed hold opens the camera.
        ivCamera.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        animator = ivCamera.animate();
                        // The onAnimationEnd body runs inside a try block, so any failure while
                        // checking permission or launching is swallowed.
                        animator.scaleX(1.1f).scaleY(1.1f).setDuration(240).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                try {
                                    if (AppSettings.getInstance().incrementFlashlightCameraOk()) {
                                        Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_camera), Toast.LENGTH_SHORT).show();
                                    }
                                    StringUtils.vibrate(getContext(), 60);
                                    animator.setListener(null).scaleX(1f).scaleY(1f).setDuration(120).start();

                                    // From API 23 the camera permission is checked at run time;
                                    // without it, permission is requested and the panel closes
                                    // instead of launching.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                            // A permission request needs an Activity, so without a
                                            // Home instance the hold does nothing more.
                                            Home home = Home.instance;
                                            if (home == null) return;

                                            // Request code 1255 identifies this request in the
                                            // activity's permission result.
                                            ActivityCompat.requestPermissions(home, new String[]{Manifest.permission.CAMERA}, 1255);

                                            // hide notification center
                                            animateShow(false);
                                            return;
                                        }
                                    }

                                    // open camera
                                    Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                                    // The panel only hides when some activity can handle the
                                    // still-image intent; otherwise a toast explains that the
                                    // camera is not supported.
                                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                        animateShow(false);
                                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when
                                        // getContext() is not an Activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_do_not_support_camera), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception ignored) {
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Mirrors the flashlight release handling: the early-release counter may
                        // show the camera hint toast.
                        animator.setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                if (AppSettings.getInstance().incrementFlashlightCameraCancel()) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_camera), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        animator.cancel();

                        animator.setListener(null).scaleX(1f).scaleY(1f).setDuration(120).start();
                        break;
                }
                return true;
            }
        });

        // The banner's close button hides the panel and tells Home that the banner was dismissed,
        // if Home exists.
        permissionIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animateShow(false);
                Home home = Home.instance;
                if (home != null) {
                    home.onPermissionBannerClosed();
                }
            }
        });

        // Tapping the banner hides the panel and, on API 21 or later, opens the notification
        // listener settings screen with PermissionHelpView shown first; if no activity handles the
        // action, only the panel closes.
        llPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // close notification center
                animateShow(false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // start notification access permission activity
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    // Resolving first avoids an ActivityNotFoundException on devices without this
                    // settings screen.
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        new PermissionHelpView(getContext()).show();

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                }
            }
        });

        // add notification center manually
        WindowManager.LayoutParams params;

        // From API 26 apps may only use TYPE_APPLICATION_OVERLAY for such windows, so older
        // devices fall back to TYPE_PHONE; both are full-screen, laid out in screen coordinates
        // and translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    , WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.TYPE_PHONE
                    , WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        }

        // On API 28 and later the window may extend into display cutouts along the short edges, so
        // the panel covers the notch area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Stored on the view so reattachToWindow can pass the same params to addView.
        setLayoutParams(params);

        // Whenever the system changes bar visibility, the immersive flags are re-applied.
        setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                updateSystemUiVisibility();
            }
        });

        // Called before the view is in any window, so the posted refresh waits until it is
        // attached.
        scheduleRefresh();
    }

    /**
     * Applies the current theme: label colours follow the dark-wallpaper setting, the header and
     * media card update their themes, and the adapter rebinds every row.
     */
    private void refreshViews() {
        try {
            // Exceptions while colouring the labels are swallowed so the theme updates below still
            // run.
            if (AppSettings.getInstance().isDarkWallpaper()) {
                tvBattery.setTextColor(Color.WHITE);
                tvMobileData.setTextColor(Color.WHITE);
                tvNetwork.setTextColor(Color.WHITE);
            } else {
                tvBattery.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.label_text_color_black));
                tvMobileData.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.label_text_color_black));
                tvNetwork.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.label_text_color_black));
            }
        } catch (Exception ignored) {
        }

        nHeader.updateTheme();

        nMp.updateTheme();

        // Null only if called before initView creates the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared by the panel and the bottom strip, and always consumes the event. Any release,
     * including a tap with no movement, closes the panel.
     */
    private boolean handleSwipe(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateShow(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a touch that starts at raw Y 1800 and moves to 1500 shifts the panel by
                // -300 px.
                float progress = event.getRawY() - touchStartY;
                // Downward drags are clamped to 0, so moving from 1800 to 1900 leaves the panel at
                // its resting position instead of pushing it lower.
                if (progress > 0) progress = 0;
                setTranslationY(progress);

                // Blur refreshes stop during the drag and come back when animateShow(false) runs
                // on release.
                blurRefreshEnabled = false;
                break;
        }
        return true;
    }

    /**
     * Posted so it may be called from any thread. Type 0 shows the Wi-Fi icon chosen by level 0 to
     * 3 in a white or black set; type 1 hides it and shows createdDate when that string is
     * non-empty; any other type hides both. Any exception, such as a null createdDate for type 1,
     * is logged.
     */
    public void updateTime(final String time, final String date, final int type, final int level, final String createdDate, final boolean isMobileData) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    setClock(time, date);

                    // A Wi-Fi level outside 0 to 3 matches no case and leaves the previous icon in
                    // place.
                    if (type == 0) {
                        ivWifi.setVisibility(VISIBLE);
                        tvMobileData.setVisibility(GONE);

                        if (AppSettings.getInstance().isDarkWallpaper()) {
                            switch (level) {
                                case 0:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_0_white);
                                    break;
                                case 1:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_1_white);
                                    break;
                                case 2:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_2_white);
                                    break;
                                case 3:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_3_white);
                                    break;
                            }
                        } else {
                            switch (level) {
                                case 0:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_0_black);
                                    break;
                                case 1:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_1_black);
                                    break;
                                case 2:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_2_black);
                                    break;
                                case 3:
                                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_3_black);
                                    break;
                            }
                        }
                    } else if (type == 1) {
                        // Mobile data hides the Wi-Fi icon; the label below only appears when
                        // there is text for it.
                        ivWifi.setVisibility(GONE);

                        if (!createdDate.equals("")) {
                            tvMobileData.setVisibility(VISIBLE);
                            tvMobileData.setText(createdDate);
                        } else tvMobileData.setVisibility(GONE);
                    } else {
                        // no wifi, no mobile data
                        ivWifi.setVisibility(GONE);
                        tvMobileData.setVisibility(GONE);
                    }
                } catch (Exception e) {
                    Logger.logException("tik tak NC", e);
                }
            }
        });
    }

    private void initEmpty() {

    }

    /**
     * Does nothing when the header has not been bound.
     */
    public void setClock(String time, String date) {
        if (nHeader != null) {
            nHeader.getTvTime().setText(time);
            nHeader.getTvDate().setText(date);
        }
    }

    /**
     * Not posted, unlike updateBattery, so callers must already be on the UI thread.
     */
    public void updateBatteryVisibility() {
        if (AppSettings.getInstance().isShowBatteryPercent()) {
            tvBattery.setVisibility(VISIBLE);
        } else {
            tvBattery.setVisibility(GONE);
        }
    }

    /**
     * The name the top-strip gesture uses, as on ControlCenter.
     */
    public void setExpanded(boolean expanded) {
        animateShow(expanded);
    }

    /**
     * Show path: refused when the notification center is disabled or the screen is not in
     * portrait, otherwise it refreshes status info and slides translationY back to 0 without
     * changing visibility, then hides the home bar. Hide path: re-enables blur refresh, returns
     * early if already INVISIBLE, slides up by the panel height, then sets INVISIBLE, restores the
     * home bar and notifies Home.
     */
    public void animateShow(boolean isShow) {
        if (isShow) {
            if (!AppSettings.getInstance().isEnableNotificationCenter()) return;

            if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                return;

            refreshStatusInfo();

            animate().translationY(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            try {
                                // The overlay service may not exist, so any failure reaching the
                                // home bar is ignored.
                                OverlayService.overlayService.homeBar.setVisibility(GONE);
                            } catch (Exception ignored) {
                            }
                        }
                    })
                    .start();
        } else {
            blurRefreshEnabled = true;

            // Returning here prevents a second hide animation and a second
            // onNotificationCenterClosed call when the panel is already gone.
            if (getVisibility() == INVISIBLE) return;

            // Sliding by the full height moves the panel completely off the top; the end listener
            // runs only after that animation finishes.
            animate().translationY(-getHeight())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            // The panel becomes INVISIBLE only after the slide completes, and this
                            // is the state the early return above checks.
                            setVisibility(INVISIBLE);
                            try {
                                OverlayService.overlayService.homeBar.setVisibility(VISIBLE);
                            } catch (Exception ignored) {
                            }

                            if (Home.instance != null) {
                                Home.instance.onNotificationCenterClosed();
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Collects every blur view to refresh before drawing: one per attached notification row, found
     * by the tag string, plus the media card's. Only rows currently laid out in the RecyclerView
     * are visited; an exception returns whatever was gathered so far.
     */
    public ArrayList<BlurViewNotification> getListBlur() {
        ArrayList<BlurViewNotification> list = new ArrayList<>();
        try {
            for (int i = 0; i < rcView.getChildCount(); i++) {
                BlurViewNotification blur = rcView.getChildAt(i).findViewWithTag(getContext().getString(R.string.blur_view_tag_notification));
                if (blur != null) list.add(blur);
            }

            if (nMp.getBlurView() != null) list.add(nMp.getBlurView());
        } catch (Exception ignored) {
        }

        return list;
    }

    /**
     * Adds a posted notification. Objects that are not StatusBarNotification, and notifications
     * whose SystemInfo type is not 0, are ignored. On a visible panel the list is patched in
     * place; otherwise everything is reloaded from the service.
     */
    public void addNotification(Object uncastSbn) {
        if (!(uncastSbn instanceof StatusBarNotification)) return;

        StatusBarNotification sbNotification = (StatusBarNotification) uncastSbn;

        if (SystemInfo.getNotificationType(getContext(), sbNotification) != 0)
            return;

        try {
            // Patching only while visible keeps the open list stable; a hidden panel can afford a
            // full reload.
            if (getVisibility() == VISIBLE) {
                // remove old item in old list
                List<SbnExtNew> oldDataList = new ArrayList<>(adapter.items);
                // Works on a copy of the items so the adapter's list is replaced in one step
                // below.
                for (int i = 0; i < oldDataList.size(); i++) {
                    SbnExtNew sbnExt = oldDataList.get(i);
                    // Only rows above the first TITLE_OLD header are searched for an earlier copy
                    // of this notification.
                    if (sbnExt.getType() == SbnExtNew.ITEM_TYPE.TITLE_OLD)
                        break;

                    // Rows with an empty notification list have no first entry to compare and are
                    // skipped.
                    if (sbnExt.getList().size() == 0) continue;
                    StatusBarNotification currentSbn = sbnExt.getList().get(0);
                    // Matches on tag, id and package name; prefixing with an empty string turns a
                    // null tag into the text null, so two null tags compare equal.
                    if (("" + currentSbn.getTag()).equals("" + sbNotification.getTag()) && currentSbn.getId() == sbNotification.getId() && currentSbn.getPackageName().equals(sbNotification.getPackageName())) {
                        oldDataList.remove(sbnExt);
                    }
                }

                // add new item
                SbnExtNew sbnExt = new SbnExtNew(sbNotification);
                // The new notification always goes to the top of the list.
                oldDataList.add(0, sbnExt);
                adapter.items.clear();
                adapter.items.addAll(oldDataList);

                adapter.notifyDataSetChanged();
            } else {
                // Reloads the full list off the UI thread.
                loadNotifications();
            }
        } catch (Exception e) {
            Logger.logException("add notification nc", e);
        }
    }

    /**
     * Places the panel in the window manager again: it removes itself if present, becomes
     * INVISIBLE, is added with the params from initView, and once laid out is moved above the
     * screen with background, battery and signal refreshed. Add and remove failures are swallowed.
     */
    public void reattachToWindow() {
        if (windowManager == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        // Removal fails harmlessly when the view is not currently attached.
        try {
            windowManager.removeView(this);
        } catch (Exception ignored) {
        }

        // The panel starts hidden, and animateShow(true) later slides it into view.
        setVisibility(INVISIBLE);
        try {
            windowManager.addView(this, getLayoutParams());
        } catch (Exception ignored) {
        }
        // Posted so getHeight returns the laid-out height of the newly added window rather than 0.
        post(new Runnable() {
            @Override
            public void run() {
                // Shifting by the full height parks the panel just above the top edge, where the
                // show animation starts.
                setTranslationY(-getHeight());

                // update wallpaper
                updateBackground();

                // update battery
                updateBattery();

                // update signal icon
                updateSignal();
            }
        });
    }

    /**
     * Posting defers the refresh until the view's queue runs, which for an unattached view means
     * after it is attached.
     */
    public void scheduleRefresh() {
        post(() -> refreshViews());
    }

    /**
     * Removes the panel from the window manager and forgets the manager; any failure, such as the
     * view not being attached, is swallowed before the field is cleared.
     */
    public void detachFromWindow() {
        try {
            if (windowManager == null) {
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            }
            windowManager.removeView(this);
            // Cleared so the next reattachToWindow or detachFromWindow fetches the service again.
            windowManager = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Registers the blur pre-draw hook while the view has a window, then requests a redraw so the
     * hook runs at least once.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        postInvalidate();
    }

    /**
     * Unregisters the hook before the base class tears down the view tree, then also removes the
     * panel from the window manager.
     */
    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();

        detachFromWindow();
    }

    /**
     * Runs before every frame: while blur refresh is enabled, the panel is shown and the
     * application has a blurred bitmap, each blur view from getListBlur is refreshed.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener =
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (blurRefreshEnabled && isShown() && Application.getInstance2().blurredBitmap != null) {
                        for (BlurViewNotification blurView : getListBlur()) {
                            blurView.updateBlur(true);
                        }
                    }
                    // Returning true never cancels the frame being drawn.
                    return true;
                }
            };

    /**
     * Touches on the panel that no child consumed drive the same drag-and-close behaviour as the
     * bottom strip.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleSwipe(event);
    }

    /**
     * Focus changes re-apply the system bar flags as well.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        updateSystemUiVisibility();
    }

    /**
     * Replaces the whole notification list. The active notifications are read and turned into
     * SbnExtNew rows on a background thread, and the adapter's items are swapped and refreshed on
     * the UI thread. With no service instance it logs and leaves the list untouched; synchronized
     * covers only the scheduling, not the background work.
     */
    public synchronized void loadNotifications() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (NotificationServiceCustom.myService == null) {
                    Logger.log("NotificationServiceCustom null");
                    return;
                }

                try {
                    final ArrayList<SbnExtNew> notifications = new ArrayList<>();
                    // A null or empty array leaves the new list empty, so the posted step below
                    // clears the displayed rows.
                    StatusBarNotification[] nArray = NotificationServiceCustom.myService.getActiveNotifications();
                    if (nArray != null && nArray.length > 0) {
                        // Row building happens off the UI thread; only the finished list crosses
                        // over.
                        notifications.addAll(NotificationAdapterNew.buildList(nArray));
                    }

                    // The adapter's items are only changed here on the UI thread, never from the
                    // background runnable.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                adapter.items.clear();
                                adapter.items.addAll(notifications);

                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                Logger.logException("notify nc", e);
                            }
                        }
                    });
                } catch (Throwable t) {
                    Logger.logThrowable("init notification nc", t);
                }
            }
        });
    }

    /**
     * Ignores objects that are not StatusBarNotification, and only reloads the full list when the
     * panel is not VISIBLE; while visible, the displayed list is left as it is.
     */
    public synchronized void removeNotification(Object uncastSbn) {
        if (!(uncastSbn instanceof StatusBarNotification)) return;

        try {
            if (getVisibility() != VISIBLE) {
                loadNotifications();
            }
        } catch (Exception e) {
            Logger.logException("remove notificaiton nc", e);
        }
    }

    /**
     * Set by the skip, play and pause buttons when a delayed fallback key event is queued, and
     * cleared by updateMediaPlayer together with mediaHandler's callbacks.
     */
    private boolean mediaCommandPending = false;
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that built the
     * panel; it only carries the 400 ms fallback key events, so clearing it touches nothing else.
     */
    private Handler mediaHandler = new Handler();

    /**
     * Posted refresh of the battery label and icon from the application's shared fields.
     */
    public void updateBattery() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A level of 57 shows as 57%.
                    tvBattery.setText(Application.getInstance2().batteryLevel + "%");

                    if (AppSettings.getInstance().isShowBatteryPercent()) {
                        tvBattery.setVisibility(VISIBLE);
                    } else {
                        tvBattery.setVisibility(GONE);
                    }

                    // The icon is chosen by SystemInfo from the level and charging flag.
                    SystemInfo.setBatteryIcon(Application.getInstance2().batteryLevel, Application.getInstance2().isCharging, ivBattery);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Posted background refresh: the shared wallpaper bitmap when it exists and is not recycled,
     * otherwise the blur_bg drawable.
     */
    public void updateBackground() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A recycled bitmap cannot be drawn, so it falls back to the drawable instead.
                    if (Application.getInstance2().wallpaperBitmap != null && !Application.getInstance2().wallpaperBitmap.isRecycled()) {
                        setBackground(new BitmapDrawable(getResources(), Application.getInstance2().wallpaperBitmap));
                    } else {
                        setBackgroundResource(R.drawable.blur_bg);
                    }
                } catch (Exception e) {
                    Logger.logException("updateBg NC", e);
                }
            }
        });
    }

    /**
     * Redraws the media card from the service's controller. With a false argument the card is
     * hidden; with true it shows volume, play state, artwork, title, artist and album, and
     * position, or hides itself again when there is no metadata. Errors are logged.
     */
    public void updateMediaPlayer(final boolean isApiMoreThan21) {
        post(new Runnable() {
            @Override
            public void run() {
                // A media state update means the player has reacted, so the pending 400 ms repeat
                // is no longer needed. The repeats go through their own handler, so clearing it
                // leaves everything else posted from here (such as the 1000 ms callback
                // re-registration) in place.
                if (mediaCommandPending) {
                    mediaCommandPending = false;
                    mediaHandler.removeCallbacksAndMessages(null);
                }

                try {
                    // The card is made visible first, and the no-metadata branch below may hide it
                    // again.
                    if (isApiMoreThan21) {
                        nMp.getClAll().setVisibility(VISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The volume slider takes the session's maximum before its current
                            // value, so the progress is never clamped to an older maximum.
                            MediaController metaMediaController = NotificationServiceCustom.myService.getMediaController();

                            // update max
                            nMp.getSbVolume().setMax(metaMediaController.getPlaybackInfo().getMaxVolume());
                            // update current volume
                            nMp.getSbVolume().setProgress(metaMediaController.getPlaybackInfo().getCurrentVolume());

                            // A missing playback state shows the play icon, just like any state
                            // other than playing.
                            if (metaMediaController.getPlaybackState() != null && metaMediaController.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                                nMp.getIvPlayPause().setImageResource(R.drawable.notification_mp_ic_pause);
                            } else {
                                nMp.getIvPlayPause().setImageResource(R.drawable.notification_mp_ic_play);
                            }

                            final MediaMetadata mediaMetadata = metaMediaController.getMetadata();
                            // Without metadata the card is reset to its default texts and empty
                            // progress, then hidden.
                            if (mediaMetadata == null) {
                                // set default thumbnail
                                nMp.getIvThumbnail().setImageResource(R.drawable.notification_mp_ic_song);

                                // set default label
                                nMp.getTvLabel().setText(R.string.lock_screen_nmp_no_song);

                                // set default artist
                                nMp.getTvArtist().setText(R.string.lock_screen_nmp_no_singer);

                                // set default progress
                                nMp.getSbPosition().setMax(0);
                                nMp.getSbPosition().setProgress(0);

                                nMp.getClAll().setVisibility(GONE);
                            } else {
                                // get thumbnail
                                Bitmap artBitmap = mediaMetadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
                                // Artwork is looked up in order: art, album art, display icon;
                                // each fallback runs only while no usable bitmap has been found.
                                if (artBitmap == null || artBitmap.isRecycled())
                                    artBitmap = mediaMetadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
                                if (artBitmap == null || artBitmap.isRecycled())
                                    artBitmap = mediaMetadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);
                                // If every bitmap key is empty, the three URI keys are tried in
                                // the same order and the first non-empty one is decoded through
                                // the content resolver.
                                if (artBitmap == null || artBitmap.isRecycled()) {
                                    // try use uri
                                    try {
                                        String artUri = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ART_URI);
                                        if (TextUtils.isEmpty(artUri))
                                            artUri = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI);
                                        if (TextUtils.isEmpty(artUri))
                                            artUri = mediaMetadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI);

                                        if (!TextUtils.isEmpty(artUri)) {
                                            Uri uI = Uri.parse(artUri);
                                            artBitmap = BitmapFactory.decodeStream(getContext().getContentResolver().openInputStream(uI));
                                        }
                                    } catch (Exception e) {
                                        Logger.logException("get uri art mp controller", e);
                                    }
                                }

                                // Glide rounds the artwork's corners by 12 dp and delivers it
                                // asynchronously; without artwork the default song icon is set at
                                // once.
                                if (artBitmap != null && !artBitmap.isRecycled()) {
                                    com.bumptech.glide.Glide.with(getContext()).load(artBitmap).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(StringUtils.dpToPx(getContext(), 12)))).into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                            if (nMp.getIvThumbnail() != null)
                                                nMp.getIvThumbnail().setImageDrawable(resource);
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {

                                        }
                                    });
                                } else {
                                    // set default thumbnail
                                    nMp.getIvThumbnail().setImageResource(R.drawable.notification_mp_ic_song);
                                }

                                // Title comes from TITLE, then DISPLAY_TITLE, then an empty
                                // string.
                                String title = mediaMetadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                                if (title == null)
                                    title = mediaMetadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
                                if (title == null) title = "";

                                // Artist comes from ARTIST, then ALBUM_ARTIST, then an empty
                                // string.
                                String artist = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                                if (artist == null)
                                    artist = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
                                if (artist == null) artist = "";

                                String albumStr = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ALBUM);
                                if (albumStr == null) albumStr = "";

                                String albumArtist;
                                // Artist and album are joined with a dash only when both are
                                // non-empty: artist A with album B gives A - B, only A gives A,
                                // only B gives B, and neither gives an empty line.
                                if (TextUtils.isEmpty(artist)) {
                                    albumArtist = albumStr;
                                } else {
                                    if (TextUtils.isEmpty(albumStr)) {
                                        albumArtist = artist;
                                    } else {
                                        albumArtist = artist + " - " + albumStr;
                                    }
                                }

                                // set label
                                if (!title.equals(nMp.getTvLabel().getText().toString())
                                        || !albumArtist.equals(nMp.getTvArtist().getText().toString())) {
                                    // Both labels are rewritten only when the title or the artist
                                    // line differs from what is already shown, so repeated updates
                                    // for the same track leave the views untouched.
                                    nMp.getTvLabel().setText(title);
                                    nMp.getTvArtist().setText(albumArtist);
                                }

                                // set duration
                                nMp.getSbPosition().setMax((int) (mediaMetadata.getLong(MediaMetadata.METADATA_KEY_DURATION) / 1000));

                                // set position
                                nMp.getSbPosition().setProgress((int) (metaMediaController.getPlaybackState().getPosition() / 1000));
                                // set text
                                nMp.getTvPosition().setText(StringUtils.formatDuration((int) (metaMediaController.getPlaybackState().getPosition() / 1000)));
                                // Duration and position are both shown in whole seconds: a
                                // duration of 215000 ms gives a slider max of 215, and a position
                                // of 61500 ms gives progress 61, with both labels formatted from
                                // those second counts.
                                nMp.getTvDuration().setText(StringUtils.formatDuration((int) (mediaMetadata.getLong(MediaMetadata.METADATA_KEY_DURATION) / 1000)));

                            }
                        }
                    } else {
                        // A false argument always hides the card, whatever the API level.
                        nMp.getClAll().setVisibility(GONE);
                    }
                } catch (Exception e) {
                    Logger.logException("updateMpController NC", e);
                }
            }
        });
    }

    /**
     * Posted lightweight refresh that only moves the volume and position sliders and the position
     * label, leaving artwork and titles alone; any failure, such as a missing service, is
     * swallowed.
     */
    public void updateMediaProgress() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Reads the controller at call time, so the progress follows whichever
                        // session the service currently holds.
                        MediaController metaMediaController = NotificationServiceCustom.myService.getMediaController();

                        // update current volume
                        nMp.getSbVolume().setProgress(metaMediaController.getPlaybackInfo().getCurrentVolume());
                        // update progress
                        nMp.getTvPosition().setText(StringUtils.formatDuration((int) (metaMediaController.getPlaybackState().getPosition() / 1000)));
                        // Position is shown in whole seconds, matching the slider max set by
                        // updateMediaPlayer.
                        nMp.getSbPosition().setProgress((int) (metaMediaController.getPlaybackState().getPosition() / 1000));
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Posted refresh of the cellular icon from the application's shared signal level, in a white
     * or black set chosen by the dark-wallpaper setting.
     */
    public void updateSignal() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Bands: 30 and above shows four bars, 20 to 29 three, 10 to 19 two, 3 to 9
                    // one, and anything below 3, negatives included, none; a level of 25 shows
                    // three bars.
                    int signalStrength = Application.getInstance2().gsmSignalLevel;

                    if (AppSettings.getInstance().isDarkWallpaper()) {
                        if (signalStrength >= 30) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_white);
                        } else if (signalStrength >= 20) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_white);
                        } else if (signalStrength >= 10) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_white);
                        } else if (signalStrength >= 3) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_white);
                        } else {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_white);
                        }
                    } else {
                        if (signalStrength >= 30) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_black);
                        } else if (signalStrength >= 20) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_black);
                        } else if (signalStrength >= 10) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_black);
                        } else if (signalStrength >= 3) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_black);
                        } else {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_black);
                        }
                    }
                } catch (Exception e) {
                    Logger.logException("updateSignal", e);
                }
            }
        });
    }

}
