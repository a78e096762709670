/*
 * Shows a full-screen lock view with a clock header, status icons, a swipeable notification list,
 * a media panel and long-press flashlight and camera shortcuts, and gates unlocking behind a
 * swipe, a PIN, a pattern or a fingerprint. The constructor inflates and binds the layout, then
 * wires the touch, click, PIN and pattern handlers. Callers keep the view current through
 * refreshAll, the update methods and the add or remove notification hooks. An upward drag on the
 * bottom strip either slides the whole view away or, when a passcode is set, cross-fades to the
 * code screen. Notification loading and fingerprint setup run on BackgroundExecutor and post their
 * UI changes back with post.
 */
package com.ralrefen.openlauncher.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andrognito.patternlockview.PatternLockView;
import com.ralrefen.openlauncher.Application;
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

import app.base.BaseApplication;
import app.launcher.helper.AppSettings;
import app.launcher.helper.FingerprintCallback;
import app.launcher.helper.FingerprintListener;
import app.launcher.helper.FlashStateListener;
import app.launcher.helper.FlashlightHelper;
import app.launcher.helper.LastItemDecoration;
import app.launcher.helper.LauncherHelper;
import app.launcher.helper.NotificationSwipeCallback;
import app.launcher.helper.PermissionHelper;
import app.launcher.helper.SystemInfo;
import app.recording.HomeTransition;

import app.launcher.helper.BackgroundExecutor;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import static android.media.MediaMetadata.METADATA_KEY_ALBUM;
import static android.media.MediaMetadata.METADATA_KEY_ALBUM_ART;
import static android.media.MediaMetadata.METADATA_KEY_ALBUM_ARTIST;
import static android.media.MediaMetadata.METADATA_KEY_ALBUM_ART_URI;
import static android.media.MediaMetadata.METADATA_KEY_ART;
import static android.media.MediaMetadata.METADATA_KEY_ARTIST;
import static android.media.MediaMetadata.METADATA_KEY_ART_URI;
import static android.media.MediaMetadata.METADATA_KEY_DISPLAY_ICON;
import static android.media.MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI;
import static android.media.MediaMetadata.METADATA_KEY_DISPLAY_TITLE;
import static android.media.MediaMetadata.METADATA_KEY_DURATION;
import static android.media.MediaMetadata.METADATA_KEY_TITLE;

/**
 * A RelativeLayout that hosts the inflated lock screen layout as its single child. All unlock
 * routes, whether swipe, PIN, pattern or fingerprint, end by calling the UnlockListener given to
 * the constructor.
 */
public class LockScreen extends RelativeLayout {

    /**
     * Fields annotated with BindView are filled by ButterKnife.bind in initViews against the
     * inflated child view, so they stay null until the constructor has run.
     */
    @BindView(R.id.view_lock_screen_ivBg)
    ImageView ivBg;
    @BindView(R.id.view_lock_screen_ivBgBlur)
    ImageView ivBgBlur;
    @BindView(R.id.view_lock_screen_ivTaiTho)
    ImageView ivTaiTho;
    @BindView(R.id.view_lock_screen_status_bar_ivSignal)
    ImageView ivSignal;
    @BindView(R.id.view_lock_screen_status_bar_ivWifi)
    ImageView ivWifi;
    @BindView(R.id.view_lock_screen_status_bar_tvMobileData)
    TextViewExt tvMobileData;
    @BindView(R.id.view_lock_screen_main_ivCamera)
    ImageView ivCamera;
    @BindView(R.id.view_lock_screen_main_ivFlashlight)
    ImageView ivFlashlight;
    @BindView(R.id.view_lock_screen_status_bar_ivBattery)
    ImageView ivBattery;
    @BindView(R.id.view_lock_screen_status_bar_tvBattery)
    TextViewExt tvBattery;
    @BindView(R.id.view_lock_screen_code_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.view_lock_screen_code_ivLock)
    ImageView ivLock;
    @BindView(R.id.view_lock_screen_tvBottom)
    TextViewExt tvBottom;
    @BindView(R.id.view_lock_screen_bottom)
    View lineBottom;
    @BindView(R.id.view_lock_screen_nMp)
    NMp nMp;
    @BindView(R.id.view_lock_screen_nHeader)
    NHeader nHeader;
    @BindView(R.id.view_lock_screen_main)
    RelativeLayout rlMain;
    @BindView(R.id.view_lock_screen_code)
    ConstraintLayout clCode;
    @BindView(R.id.view_lock_screen_code_keyboard)
    KeyBoardPIN keyboard;
    @BindView(R.id.view_lock_screen_code_patternLockView)
    PatternLockView patternLockView;
    @BindView(R.id.view_lock_screen_main_rcView)
    RecyclerView rcView;
    @BindView(R.id.view_lock_screen_viewBottom)
    View viewBottom;
    @BindView(R.id.view_lock_screen_viewBlack)
    View viewBlack;
    @BindView(R.id.view_lock_screen_tvNetwork)
    TextViewExt tvNetwork;

    /**
     * Created in initViews and kept so the notification list has a vertical layout.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Built in initViews. addNotification and reloadNotifications replace its items list wholesale
     * and then call notifyDataSetChanged.
     */
    private NotificationAdapterNew adapter = null;
    /**
     * Set to false when a slide-to-unlock drag starts, and back to true only when the slide or
     * spring-back animation ends. The pre-draw listener refreshes notification blur only while
     * this is true, so blur is not recomputed on every frame of the drag.
     */
    public boolean lockReady = true;

    /**
     * Assigned only in generateKey, so initCipher depends on generateKey having run first.
     */
    private KeyStore keyStore;
    private Cipher cipher;
    /**
     * Holds the signal of the running fingerprint authentication so that cancelFingerprint can
     * stop it before a new one starts. It is null when no authentication is pending.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Set to true only after authenticate has been called. Every failed check in startFingerprint
     * sets it to false.
     */
    private boolean fingerprintActive;
    /**
     * One animator field is shared by the flashlight and camera buttons. Each ACTION_DOWN replaces
     * it with the pressed view's animator, so the ACTION_UP that follows acts on that same button.
     */
    private ViewPropertyAnimator flashAnimator;

    /**
     * Raw screen Y of the ACTION_DOWN. Raw coordinates are used because the view itself is
     * translated during a slide, which would shift view-relative coordinates.
     */
    private float touchStartY;
    /**
     * Holds the press time in milliseconds. On release it is overwritten with the gesture
     * duration.
     */
    private long touchStartTime;
    /**
     * Chosen again at every ACTION_DOWN and in dismiss. It is true when no PIN or pattern passcode
     * is required.
     */
    private boolean slideToUnlock = true;

    /**
     * Receives unLock from the slide, PIN, pattern, fingerprint and dismiss paths.
     */
    private UnlockListener callback;

    /**
     * Sets the code screen up for the stored security style. Style 0 shows the PIN keyboard. Style
     * 1 shows the pattern grid with its prompt in tvMsg. With security off or the style at -1, the
     * lock icon, message and both inputs are hidden. Any other style with security enabled only
     * shows the lock icon and leaves the other views as they were. Input is cleared on each call,
     * so a half-typed PIN or drawn pattern does not survive a reset.
     */
    private void resetCodeScreen() {
        try {
            if (AppSettings.getInstance().isLockScreenSecurityEnable() && AppSettings.getInstance().getLockScreenSecurityStyle() != -1) {
                ivLock.setVisibility(VISIBLE);
                if (AppSettings.getInstance().getLockScreenSecurityStyle() == 0) {
                    tvMsg.setVisibility(GONE);
                    keyboard.setVisibility(VISIBLE);
                    keyboard.setMsg(getContext().getString(R.string.security_pin_type));
                    keyboard.set4Digit(AppSettings.getInstance().isLcPin4digit());
                    keyboard.clearInput(false);
                    patternLockView.setVisibility(GONE);
                } else if (AppSettings.getInstance().getLockScreenSecurityStyle() == 1) {
                    tvMsg.setVisibility(VISIBLE);
                    keyboard.setVisibility(GONE);
                    tvMsg.setText(getContext().getString(R.string.security_pattern_draw));
                    patternLockView.setVisibility(VISIBLE);
                    patternLockView.setViewMode(2);
                    patternLockView.clearPattern();
                }
            } else {
                ivLock.setVisibility(GONE);
                tvMsg.setVisibility(GONE);
                keyboard.setVisibility(GONE);
                patternLockView.setVisibility(GONE);
            }
        } catch (Exception e) {
            Logger.error("error resetCodeScreen", e);
        }
    }

    /**
     * Stops the bottom hint animation that onScreenOn starts. refreshAll calls this, so each
     * refresh ends that animation.
     */
    private void setBottomLine() {
        HomeTransition.clearAnimations(tvBottom, lineBottom);
    }

    /**
     * Builds an AES/CBC/PKCS7Padding cipher and initialises it for encryption with the key stored
     * under the alias "vm launcher". keyStore is set only in generateKey, so any exception,
     * including one from a keyStore that was never set, is logged and returns false.
     * startFingerprint treats false as fingerprint being unavailable.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean initCipher() {
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + '/' + KeyProperties.BLOCK_MODE_CBC + '/' + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("vm launcher", null);
            // The key was generated with user authentication required, so this cipher is handed to
            // the fingerprint API inside a CryptoObject rather than used directly.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (Exception e) {
            Logger.error("error cipherInit", e);
        }
        return false;
    }

    /**
     * Posts the flag change so it runs on the UI thread after the work already queued. It is
     * called on every window focus change and on every system UI visibility change, so bars that
     * reappear are hidden again.
     */
    private void hideSystemUi() {
        try {
            post(new Runnable() {
                @Override
                public void run() {
                    setSystemUiVisibility(5894);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Creates an AES key in the Android Keystore under the alias "vm launcher", usable for
     * encryption and decryption with CBC and PKCS7 padding, and tied to user authentication.
     * startFingerprint calls this on every run, so each run generates a new key under the same
     * alias. Any exception is logged and gives false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean generateKey() {
        try {
            // This assignment is the only place keyStore is set, which initCipher relies on.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyStore.load(null);
            keyGenerator.init(new KeyGenParameterSpec.Builder("vm launcher",
                    KeyProperties.PURPOSE_ENCRYPT
                            | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();

            return true;
        } catch (Exception e) {
            Logger.error("error generateKey ", e);
        }
        return false;
    }

    /**
     * Stores the unlock callback before initViews, so the handlers wired there can reach it from
     * their first event.
     */
    public LockScreen(Context context, UnlockListener callback) {
        super(context);
        this.callback = callback;
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Inflates with no parent and then adds the view with MATCH_PARENT parameters, so the lock
        // layout fills this view.
        View v = inflate(getContext(), R.layout.view_lock_screen, null);
        addView(v, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, v);
        // The cancel action returns to the main lock screen. It also clears the overlay's
        // camera-waiting flag, which a long press on the camera icon sets when a passcode is
        // required first.
        v.findViewById(R.id.tvCancel).setOnClickListener(v1 -> {
            resetViews();
            OverlayService overlayService = OverlayService.overlayService;
            if (overlayService != null) {
                overlayService.isWaittingCamera = false;
            }
        });
        // Replaces the header's lock image with the control-center lock icon.
        nHeader.getIvLock().setImageResource(R.drawable.control_center_ic_lock);
        setupMediaControls();
        // Fills the media panel at once if the notification service is already running. Otherwise
        // the panel keeps its inflated state until updateMpController is called.
        if (Build.VERSION.SDK_INT >= 19) {
            NotificationServiceCustom notificationServiceCustom = NotificationServiceCustom.myService;
            if (notificationServiceCustom != null) {
                updateMpController(notificationServiceCustom.checkMpController());
            }
        }
        // The adapter calls this with a notification. The code fires the notification's content
        // intent if it has one, starts dismiss, and then cancels the notification through the
        // service. Any exception, including a null service, is logged and skips the remaining
        // steps.
        adapter = new NotificationAdapterNew(getContext(), new NotificationListener() {
            @Override
            public void onNotificationPosted(StatusBarNotification sbn) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (sbn.getNotification().contentIntent != null) {
                            sbn.getNotification().contentIntent.send();
                        }
                    }
                    dismiss();
                    // From Lollipop on, the notification is cancelled by key. On KitKat it is
                    // cancelled by package, tag and id. Below KitKat it is not cancelled.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        NotificationServiceCustom.myService.cancelNotification(sbn.getKey());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        NotificationServiceCustom.myService.cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                    }
                } catch (Exception e) {
                    Logger.error("error send pending intent", e);
                }
            }
        }, false);

        layoutManager = new LinearLayoutManager(getContext());
        rcView.setLayoutManager(layoutManager);
        rcView.setHasFixedSize(false);
        rcView.setAdapter(adapter);
        rcView.setItemAnimator(new FadeInAnimator());
        // All four item animation durations share NotificationAdapterNew.refreshDelay, so adds,
        // removes, moves and changes finish together.
        rcView.getItemAnimator().setAddDuration(NotificationAdapterNew.refreshDelay);
        rcView.getItemAnimator().setRemoveDuration(NotificationAdapterNew.refreshDelay);
        rcView.getItemAnimator().setMoveDuration(NotificationAdapterNew.refreshDelay);
        rcView.getItemAnimator().setChangeDuration(NotificationAdapterNew.refreshDelay);

        rcView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // Makes the bottom strip 60 dp tall once the list cannot scroll further down,
                    // and 40 dp otherwise. The same strip is the drag area for unlocking, so this
                    // changes how much of the screen can start the swipe.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewBottom.getLayoutParams();
                    if (!recyclerView.canScrollVertically(1)) {
                        params.height = StringUtils.dpToPx(getContext(), 60);
                    } else {
                        params.height = StringUtils.dpToPx(getContext(), 40);
                    }
                    viewBottom.setLayoutParams(params);
                } catch (Exception e) {
                    Logger.error("onScrollStateChanged", e);
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Lets notification rows be swiped, with the swipe handling delegated to
        // NotificationSwipeCallback around the same adapter.
        NotificationSwipeCallback swipeCallback = new NotificationSwipeCallback(adapter);
        androidx.recyclerview.widget.ItemTouchHelper itemTouchHelper = new androidx.recyclerview.widget.ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(rcView);
        rcView.addItemDecoration(new LastItemDecoration(getResources().getDimensionPixelOffset(R.dimen.padding_rcView)));

        // Posted so it runs after layout, when getHeight is known. It hides the code screen and
        // pushes it down by a third of its height, for example 300 px for a 900 px panel.
        // processTouch, dismiss and resetViews animate from and back to this position.
        clCode.post(new Runnable() {
            @Override
            public void run() {
                if (clCode != null) {
                    clCode.setVisibility(GONE);
                    clCode.setTranslationY(clCode.getHeight() / 3.0f);
                }
            }
        });

        // Checks a finished PIN against the stored passcode. On a match it gives a 100 ms
        // vibration, clears the input and calls unLock.
        keyboard.setKeyBoardPINListener(new StringListener() {
            @Override
            public void onResult(String s) {
                // The PIN and the pattern are both compared with the same getContentPasscode
                // string, so only the selected style's input can match it.
                if (s.equals(AppSettings.getInstance().getContentPasscode())) {
                    StringUtils.vibrate(getContext(), 100);
                    keyboard.clearInput(false);
                    Logger.log("onDone keyboard");
                    if (callback != null) {
                        callback.unLock();
                    }
                } else {
                    // A wrong PIN gives a longer 400 ms vibration, clears the entry with the error
                    // flag set, shows the incorrect-PIN text in the keyboard's own message and
                    // empties tvMsg.
                    StringUtils.vibrate(getContext(), 400);
                    keyboard.clearInput(true);
                    keyboard.setMsg(getContext().getString(R.string.security_pin_incorrect));
                    tvMsg.setText("");
                }
            }
        });

        patternLockView.addPatternLockListener(new com.andrognito.patternlockview.listener.PatternLockViewListener() {
            @Override
            public void onComplete(List<PatternLockView.Dot> list) {
                // The drawn dots are turned into a string with PatternLockUtils and compared with
                // the stored passcode, the same value the PIN check uses.
                if (com.andrognito.patternlockview.utils.PatternLockUtils.patternToString(patternLockView, list).equals(AppSettings.getInstance().getContentPasscode())) {
                    StringUtils.vibrate(getContext(), 100);
                    patternLockView.clearPattern();
                    Logger.log("onComplete pattern");
                    if (callback != null) {
                        callback.unLock();
                    }
                } else {
                    // A wrong pattern is not cleared here. It stays on the grid with the error
                    // text until resetCodeScreen clears it.
                    StringUtils.vibrate(getContext(), 400);
                    patternLockView.setViewMode(2);
                    tvMsg.setText(getContext().getString(R.string.security_pattern_incorrect));
                }
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> list) {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onCleared() {

            }
        });

        // Runs after both input listeners are attached, so the code screen starts in the state
        // that matches the current settings.
        resetCodeScreen();
        // Sets the image to half the screen width, for example 540 px on a 1080 px wide screen.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivTaiTho.getLayoutParams();
        layoutParams.width = BaseApplication.getInstance().getScreenWidth() / 2;
        ivTaiTho.setLayoutParams(layoutParams);
        ivTaiTho.setImageResource(R.drawable.ip_taitho);

        // Only touches on the bottom strip drive the unlock gesture. processTouch returns true
        // while it handles them, so the rest of the gesture keeps arriving.
        viewBottom.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return processTouch(motionEvent);
            }
        });
        // Long press to toggle the torch. ACTION_DOWN starts a 240 ms grow to 1.1x. If the finger
        // is still down when that animation ends, onAnimationEnd toggles the torch. Releasing
        // earlier cancels the grow instead.
        ivFlashlight.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        flashAnimator = ivFlashlight.animate();
                        flashAnimator.scaleX(1.1f).scaleY(1.1f).setDuration(240).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The hint toast appears only when incrementFlashlightCameraOk
                                // returns true. The vibration and scale-back happen every time.
                                if (AppSettings.getInstance().incrementFlashlightCameraOk()) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.lock_screen_long_touch_enable_flashlight), Toast.LENGTH_SHORT).show();
                                }
                                StringUtils.vibrate(getContext(), 60);
                                flashAnimator.setListener(null).scaleX(1.0f).scaleY(1.0f).setDuration(120).start();
                                // The torch state is read asynchronously. The result is posted to
                                // the UI thread, where the torch is switched to the opposite state
                                // and the icon is updated to match.
                                FlashlightHelper.checkState(getContext(), new FlashStateListener() {
                                    @Override
                                    public void onTorchState(boolean torchState) {
                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (torchState) {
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
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        // The listener is swapped before cancel, so a release during the grow
                        // reaches this short-press onAnimationCancel rather than the long-press
                        // onAnimationEnd. incrementFlashlightCameraCancel then decides whether to
                        // show the long-press hint.
                        flashAnimator.setListener(new Animator.AnimatorListener() {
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
                        flashAnimator.cancel();
                        // Clears the listener and shrinks the icon back to normal size over 120
                        // ms, whichever path ended the press.
                        flashAnimator.setListener(null).scaleX(1.0f).scaleY(1.0f).setDuration(120).start();


                        break;
                }
                // Consumes every event, so ACTION_UP and ACTION_CANCEL are delivered after
                // ACTION_DOWN.
                return true;
            }
        });

        // Long press to open the camera, using the same timing and shared flashAnimator as the
        // flashlight button.
        ivCamera.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        flashAnimator = ivCamera.animate();
                        flashAnimator.scaleX(1.1f).scaleY(1.1f).setDuration(240).setListener(new Animator.AnimatorListener() {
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
                                    flashAnimator.setListener(null).scaleX(1.0f).scaleY(1.0f).setDuration(120).start();

                                    // With security on and a non-empty passcode, the camera is
                                    // only marked as waiting, and the dismiss call below shows the
                                    // code screen first. Otherwise the camera opens at once. Any
                                    // exception, including a null overlay service, is logged and
                                    // skips the dismiss.
                                    if (AppSettings.getInstance().isLockScreenSecurityEnable() && !AppSettings.getInstance().getContentPasscode().isEmpty()) {
                                        OverlayService.overlayService.isWaittingCamera = true;
                                    } else {
                                        OverlayService.overlayService.openCamera();
                                    }
                                    dismiss();
                                } catch (Exception e) {
                                    Logger.error("camera open lockscreen", e);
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

                        flashAnimator.setListener(new Animator.AnimatorListener() {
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
                        flashAnimator.cancel();
                        flashAnimator.setListener(null).scaleX(1.0f).scaleY(1.0f).setDuration(120).start();
                        break;
                }
                return true;
            }
        });

        // Re-applies the hidden system UI flags whenever the system reports that its visibility
        // changed.
        setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemUi();
            }
        });
    }

    /**
     * Puts every view back to the resting lock state. The view is in place and visible, the main
     * content is opaque, the blur and black overlay are transparent, the code screen is hidden at
     * its third-height offset and the list is scrolled to the top. It ends by resetting the code
     * inputs.
     */
    public void resetViews() {
        setVisibility(VISIBLE);
        setTranslationY(0f);
        rlMain.setVisibility(VISIBLE);
        rlMain.setAlpha(1f);

        ivBgBlur.setAlpha(0f);
        viewBlack.setAlpha(0f);

        clCode.setAlpha(0f);
        clCode.setVisibility(GONE);
        clCode.setTranslationY(clCode.getHeight() / 3.0f);

        if (rcView != null) {
            rcView.scrollToPosition(0);
        }
        // The image is shown only while isOnOffAnnoying is true. Otherwise it is made INVISIBLE,
        // so it keeps its layout space.
        if (!AppSettings.getInstance().isOnOffAnnoying()) {
            ivTaiTho.setVisibility(INVISIBLE);
        } else {
            ivTaiTho.setVisibility(VISIBLE);
        }
        resetCodeScreen();
    }

    /**
     * Drives the unlock drag. Down records the start point and picks the mode. Move follows the
     * finger upward. Up or cancel either completes the action or springs back, based on the
     * distance covered or the flick speed.
     */
    private boolean processTouch(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = event.getRawY();
                    touchStartTime = System.currentTimeMillis();

                    // The rule here matches dismiss. A PIN or pattern style with a non-empty
                    // passcode leads to the code screen; any other combination slides the lock
                    // view away.
                    if (AppSettings.getInstance().isLockScreenSecurityEnable() && (AppSettings.getInstance().getLockScreenSecurityStyle() == 0 || AppSettings.getInstance().getLockScreenSecurityStyle() == 1) && !AppSettings.getInstance().getContentPasscode().isEmpty()) { // nếu bắt dùng password or pattern
                        slideToUnlock = false;
                    } else { // ngược lại là slide like IOS


                        slideToUnlock = true;
                        // Pauses blur refreshes in the pre-draw listener for the duration of the
                        // slide.
                        lockReady = false;


                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Upward movement is negative. Clamping at 0 makes downward drags have no
                    // effect.
                    float newPos = event.getRawY() - touchStartY;

                    newPos = Math.min(newPos, 0);
                    if (slideToUnlock) {
                        setTranslationY(newPos);
                        // Blur reaches full strength after a drag of a third of the main content
                        // height. For example, with rlMain at 1800 px, 300 px up gives alpha 0.5
                        // and 600 px or more gives 1.
                        float alpha = Math.abs(newPos) / (rlMain.getHeight() / 3.0f);
                        alpha = Math.min(alpha, 1f);
                        ivBgBlur.setAlpha(alpha);
                        // Once the drag passes half the view height, for example 1000 px on a 2000
                        // px view, every further move event calls animateDesktopIn again.
                        if (newPos < -getHeight() / 2) { // nếu kéo hơn 1/2 chiều cao màn hình thì vuốt lên
                            HomeTransition.animateDesktopIn();
                        }
                    } else {
                        // In code mode the view is not translated. The main content fades to 1 -
                        // alpha while the code screen, blur and black overlay fade in by the same
                        // amount.
                        float alpha = Math.abs(newPos) / (rlMain.getHeight() / 3.0f);
                        alpha = Math.min(alpha, 1f);

                        if (rlMain.getVisibility() != VISIBLE) {
                            rlMain.setVisibility(VISIBLE);
                        }
                        rlMain.setAlpha(1f - alpha);
                        if (clCode.getVisibility() != VISIBLE) {
                            clCode.setVisibility(VISIBLE);
                        }
                        // The code screen rises from its third-height offset by the drag distance,
                        // floored at 0. For a 900 px panel, a 200 px drag gives 100 px and a 400
                        // px drag gives 0.
                        newPos = clCode.getHeight() / 3.0f + newPos;
                        float clTranY = Math.max(0, newPos);
                        clCode.setAlpha(alpha);
                        clCode.setTranslationY(clTranY);
                        ivBgBlur.setAlpha(alpha);
                        viewBlack.setAlpha(alpha);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // After this line, touchStartTime holds the gesture duration in milliseconds,
                    // not a timestamp.
                    touchStartTime = System.currentTimeMillis() - touchStartTime;
                    // Upward speed in pixels per millisecond. For example, 300 px in 200 ms gives
                    // 1.5, which counts as a flick. With a zero duration the float division gives
                    // infinity for any upward distance, which counts as fast, and NaN for no
                    // movement, which does not.
                    float speed = (touchStartY - event.getRawY()) / touchStartTime;
                    boolean fastEnoughUp = speed > 1.0f;

                    if (slideToUnlock) {
                        // The unlock completes if the view has moved at least 40% of its height,
                        // for example 800 px of 2000, or if the release was a fast upward flick.
                        if (Math.abs(getTranslationY()) >= getHeight() * 0.4f || fastEnoughUp) {
                            // Slides the view off the top, then calls unLock and re-enables blur
                            // updates once the animation ends.
                            animate().translationY(-getHeight()).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    if (callback != null) {
                                        callback.unLock();
                                    }
                                    lockReady = true;
                                }
                            }).start();
                        } else {
                            // Springs back to 0. lockReady is restored only when the return
                            // animation finishes, while the blur fades out alongside it.
                            animate().translationY(0).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    lockReady = true;
                                }
                            }).start();
                            ivBgBlur.animate().alpha(0).setListener(null).start();
                        }
                    } else {
                        // The code screen stays if the main content fell below 0.4 alpha or the
                        // release was a flick. Below 0.4 means a drag of more than a fifth of
                        // rlMain's height, for example 360 px of 1800. Otherwise everything
                        // animates back and the code screen is hidden when its fade ends.
                        if (!(rlMain.getAlpha() < 0.4f) && !fastEnoughUp) {
                            rlMain.animate().alpha(1f).setListener(null).start();
                            clCode.animate().alpha(0f).translationY(clCode.getHeight() / 3f).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    clCode.setVisibility(GONE);
                                }
                            }).start();
                            ivBgBlur.animate().alpha(0).setListener(null).start();
                            viewBlack.animate().alpha(0).setListener(null).start();
                        } else {
                            // Completes the switch to the code screen. The main content is set
                            // GONE only after its fade ends, so it stays visible while fading.
                            rlMain.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    rlMain.setVisibility(GONE);
                                }
                            }).start();
                            clCode.animate().alpha(1f).translationY(0f).setListener(null).start();
                            ivBgBlur.animate().alpha(1f).setListener(null).start();
                            viewBlack.animate().alpha(1f).setListener(null).start();
                        }
                    }
                    break;
            }
            // Returns true for every handled event. False is returned only after an exception was
            // caught and logged.
            return true;
        } catch (Exception e) {
            Logger.error("processTouch", e);
        }

        return false;
    }

    /**
     * Collects the blur views of the currently laid-out notification rows, found by their tag
     * string, plus the media panel's blur view. An exception part way through returns the entries
     * gathered so far.
     */
    public ArrayList<BlurViewNotification> getListBlur() {
        ArrayList<BlurViewNotification> list = new ArrayList<>();
        try {
            for (int i = 0; i < rcView.getChildCount(); i++) {
                BlurViewNotification blurViewNotification = (BlurViewNotification) rcView.getChildAt(i).findViewWithTag(getContext().getString(R.string.blur_view_tag_notification));
                if (blurViewNotification != null) {
                    list.add(blurViewNotification);
                }
            }
            if (nMp.getBlurView() != null) {
                list.add(nMp.getBlurView());
            }
        } catch (Exception ignored) {

        }
        return list;
    }


    /**
     * Runs before each frame. While lockReady is true, the view is shown and the shared blurred
     * bitmap exists, it refreshes every blur view from getListBlur. It always returns true, so
     * drawing goes ahead.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (lockReady && isShown()) {
                if (Application.getInstance2().blurredBitmap != null) {
                    for (BlurViewNotification blurViewNotification : getListBlur()) {
                        blurViewNotification.updateBlur(false);
                    }
                }
            }

            return true;
        }
    };

    /**
     * The pre-draw listener is added here and removed in onDetachedFromWindow, so it is active
     * only while attached. postInvalidate requests a draw, so it runs once soon after attaching.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }

    /**
     * Gaining or losing focus re-hides the system UI. Only gaining focus starts a fresh
     * fingerprint authentication, which cancels any earlier one first.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        hideSystemUi();
        if (hasWindowFocus) {
            startFingerprint();
        }
    }

    /**
     * Adds a posted notification to the top of the list. Objects that are not
     * StatusBarNotification are ignored, as is any notification whose SystemInfo type is not 0.
     */
    public void addNotification(Object mNotification) {
        if (!(mNotification instanceof StatusBarNotification)) {
            return;
        }
        StatusBarNotification notification = (StatusBarNotification) mNotification;
        int type = SystemInfo.getNotificationType(getContext(), notification);

        if (type != 0) {
            return;
        }
        try {
            if (getVisibility() == VISIBLE) {
                // Works on a copy and then swaps the adapter's items, so the adapter list is not
                // changed while it is being scanned.
                ArrayList<SbnExtNew> list = new ArrayList<>(adapter.items);

                for (int i = 0; i < list.size(); i++) {
                    SbnExtNew sbnExtN = list.get(i);
                    if (sbnExtN.getType() == SbnExtNew.ITEM_TYPE.TITLE_OLD) { // đụng vào dữ liệu cũ thì loại yên
                        break;
                    } else {
                        if (sbnExtN.getList().size() != 0) { // giải quyết lỗi out of bounds
                            StatusBarNotification statusBarNotification = sbnExtN.getList().get(0);
                            // Tags are compared through string concatenation, so two null tags
                            // both become "null" and match. The id and package name must also
                            // match. An older entry for the same notification is dropped, so the
                            // new one replaces it at the top.
                            if ((statusBarNotification.getTag() + "").equals(notification.getTag() + "") && statusBarNotification.getId() == notification.getId() && statusBarNotification.getPackageName().equals(notification.getPackageName())) {
                                list.remove(sbnExtN);
                            }
                        }
                    }
                }

                // The new entry always goes to index 0, above the section headers. Then the whole
                // data set is reported as changed.
                list.add(0, new SbnExtNew(notification));
                adapter.items.clear();
                adapter.items.addAll(list);
                adapter.notifyDataSetChanged();
            } else {
                // While the view is hidden, the list is rebuilt from the service instead of being
                // patched.
                reloadNotifications();
            }
        } catch (Exception e) {
            Logger.error("add Notification ls", e);
        }
    }

    /**
     * Cancels the pending authentication if it is still running and then drops the signal, so
     * repeated calls do nothing. Exceptions are swallowed.
     */
    public void cancelFingerprint() {
        try {
            if (cancellationSignal != null) {
                if (!cancellationSignal.isCanceled()) {
                    cancellationSignal.cancel();
                }
                cancellationSignal = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs entirely on BackgroundExecutor. It cancels any earlier authentication, then checks
     * hardware, API level and enrolled fingerprints. It generates the key, initialises the cipher
     * and starts authenticate with a new cancellation signal. Every failed step sets
     * fingerprintActive to false and returns without starting authentication.
     */
    public void startFingerprint() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                cancelFingerprint();

                if (!PermissionHelper.isFingerprintHardwareDetected(getContext())) {
                    fingerprintActive = false;
                    return;
                }

                // kiểm tra hỗ trợ fingerprint
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    fingerprintActive = false;
                    return;
                }
                final KeyguardManager keyguardManager = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
                final FingerprintManager manager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);

                if (keyguardManager != null && manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints()) {


                    // generateKey must come before initCipher, because it sets keyStore.
                    if (!generateKey()) {
                        fingerprintActive = false;
                        return;
                    }


                    if (initCipher()) {
                        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                        // Help, error and status text all go to tvMsg when it exists. A successful
                        // match is forwarded to the same unlock callback the other routes use.
                        FingerprintCallback fingerprintCallback = new FingerprintCallback(getContext(), new FingerprintListener() {
                            @Override
                            public void showMessage(String s) {
                                if (tvMsg != null) {
                                    tvMsg.setText(s);
                                }
                            }

                            @Override
                            public void onHelp(String s) {
                                if (tvMsg != null) {
                                    tvMsg.setText(s);
                                }
                            }

                            @Override
                            public void onError(int errMsgId, String s) {
                                // The three listed hardware-related error codes are also logged.
                                // The text of every error is shown.
                                if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE || errMsgId == FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS || errMsgId == FingerprintManager.FINGERPRINT_ERROR_NO_SPACE) {
                                    Logger.log("error finger print");
                                }
                                if (tvMsg != null) {
                                    tvMsg.setText(s);
                                }
                            }

                            @Override
                            public void unLock() {
                                if (callback != null) {
                                    callback.unLock();
                                }
                            }
                        });
                        // The new signal is stored before authenticate, so a later
                        // cancelFingerprint can stop this attempt.
                        cancellationSignal = new CancellationSignal();
                        fingerprintCallback.authenticate(manager, cryptoObject, cancellationSignal);
                        fingerprintActive = true;
                    } else {
                        fingerprintActive = false;
                    }
                } else {
                    fingerprintActive = false;
                }

            }
        });

    }

    /**
     * Starts the bottom hint animation on the UI thread. setBottomLine, called from refreshAll,
     * clears it again.
     */
    public void onScreenOn() {
        post(new Runnable() {
            @Override
            public void run() {
                HomeTransition.startBottomAnimations(getContext(), tvBottom, lineBottom);
            }
        });
    }

    /**
     * Leaves the lock screen from code. The notification tap, the camera button and the media
     * panel use it. Without a PIN or pattern passcode, the view slides off the top and then calls
     * unLock. With one, the code screen is brought up instead and no unlock happens here.
     */
    public void dismiss() {
        slideToUnlock = true;
        if (AppSettings.getInstance().isLockScreenSecurityEnable() && (AppSettings.getInstance().getLockScreenSecurityStyle() == 0 || AppSettings.getInstance().getLockScreenSecurityStyle() == 1) && !AppSettings.getInstance().getContentPasscode().isEmpty()) { // nếu bắt dùng password or pattern
            slideToUnlock = false;
        }

        if (slideToUnlock) {
            animate().translationY(-getHeight()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (callback != null) {
                        callback.unLock();
                    }
                    lockReady = true;
                }
            }).start();
        } else {
            // A main content alpha of 0 means the code screen is already showing, so the
            // animations are not restarted.
            if (rlMain.getAlpha() == 0) {
                return;
            }
            rlMain.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rlMain.setVisibility(GONE);
                }
            }).start();
            // Making the code screen visible at alpha 0 when the animation starts means it always
            // fades in from transparent, whatever alpha it had before.
            clCode.animate().alpha(1f).translationY(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    clCode.setVisibility(VISIBLE);
                    clCode.setAlpha(0f);
                }
            }).start();

            ivBgBlur.animate().alpha(1f).setListener(null).start();
            viewBlack.animate().alpha(1f).setListener(null).start();
        }
    }

    /**
     * Refreshes everything shown. It optionally updates the wallpaper, then the signal, battery,
     * operator name, notifications, torch icon, clock and date, and finally stops the bottom hint
     * animation.
     */
    public void refreshAll(boolean updateBg) {
        if (updateBg) {
            updateBackground();
        }
        updateSignal();
        updateBattery();
        // The operator name is read from TelephonyManager and left unchanged when that service is
        // unavailable.
        TelephonyManager telephonyManager = ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            tvNetwork.setText(telephonyManager.getNetworkOperatorName());
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                reloadNotifications();
            }
        } catch (Exception e) {
        }

        FlashlightHelper.checkState(getContext(), new FlashStateListener() {
            @Override
            public void onTorchState(boolean torchState) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (torchState) {
                            ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_on);
                        } else {
                            ivFlashlight.setImageResource(R.drawable.lockscreen_ic_flashlight_off);
                        }
                    }
                });
            }
        });
        // Uses the "kk:mm" pattern when the 24-hour setting is on and "hh:mm" otherwise. The date
        // line is the weekday name, a comma, the day of the month and the month name.
        updateTime(StringUtils.formatTime(System.currentTimeMillis(), AppSettings.getInstance().isUse24hTimeFormat() ? "kk:mm" : "hh:mm"),
                SystemInfo.getDayOfWeekName() + ", " + SystemInfo.getDayOfMonth() + " " + SystemInfo.getMonthName());
        setBottomLine();
    }


    /**
     * Posted so it can be called from any thread. The percent text and icon come from the level
     * and charging state stored on the Application.
     */
    public void updateBattery() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    tvBattery.setText(Application.getInstance2().batteryLevel + "%");
                    if (AppSettings.getInstance().isShowBatteryPercent()) {
                        tvBattery.setVisibility(VISIBLE);
                    } else {
                        tvBattery.setVisibility(GONE);
                    }
                    SystemInfo.setBatteryIcon(Application.getInstance2().batteryLevel, Application.getInstance2().isCharging, ivBattery);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Prefers the lock wallpaper, then the home wallpaper, then the blur_bg drawable, skipping
     * null or recycled bitmaps. The blurred layer follows the same order with the blurred
     * versions.
     */
    public void updateBackground() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Application.getInstance2().lockWallpaper != null && !Application.getInstance2().lockWallpaper.isRecycled()) {
                        ivBg.setBackground(new BitmapDrawable(getResources(), Application.getInstance2().lockWallpaper));
                    } else if (Application.getInstance2().wallpaperBitmap != null && !Application.getInstance2().wallpaperBitmap.isRecycled()) {
                        ivBg.setBackground(new BitmapDrawable(getResources(), Application.getInstance2().wallpaperBitmap));
                    } else {
                        ivBg.setBackgroundResource(R.drawable.blur_bg);
                    }

                    if (Application.getInstance2().lockWallpaperBlur != null && !Application.getInstance2().lockWallpaperBlur.isRecycled()) {
                        ivBgBlur.setBackground(new BitmapDrawable(getResources(), Application.getInstance2().lockWallpaperBlur));
                    } else if (Application.getInstance2().blurredBitmap != null && !Application.getInstance2().blurredBitmap.isRecycled()) {
                        ivBgBlur.setBackground(new BitmapDrawable(getResources(), Application.getInstance2().blurredBitmap));
                    } else {
                        ivBgBlur.setBackgroundResource(R.drawable.blur_bg);
                    }
                } catch (Exception e) {
                    Logger.error("error update bg lock screen new", e);
                }
            }
        });
    }

    /**
     * The synchronized keyword covers only the scheduling. The service query runs on
     * BackgroundExecutor, and the adapter's items are replaced on the UI thread through post. A
     * null or empty array gives an empty list, which clears the view. If the service is missing,
     * the list is left as it is.
     */
    public synchronized void reloadNotifications() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (NotificationServiceCustom.myService != null) {
                    try {
                        StatusBarNotification[] notifications;
                        ArrayList<SbnExtNew> items = new ArrayList<>();
                        notifications = NotificationServiceCustom.myService.getActiveNotifications();
                        if (notifications != null && notifications.length > 0) {
                            items.addAll(NotificationAdapterNew.buildList(notifications));
                        }
                        post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    adapter.items.clear();
                                    adapter.items.addAll(items);
                                    adapter.notifyDataSetChanged();

                                } catch (Exception e) {
                                    Logger.error("notify ls", e);
                                }
                            }

                        });
                    } catch (Exception e) {
                        Logger.error("init notification ls", e);
                    }
                } else {
                    Logger.log("NotificationServiceCustom null");
                }
            }
        });
    }

    /**
     * Ignores objects that are not StatusBarNotification. While the view is visible the list is
     * left as it is; while hidden, the whole list is reloaded from the service.
     */
    public synchronized void removeNotification(Object mNotification) {
        if (!(mNotification instanceof StatusBarNotification)) {
            return;
        }

        try {
            if (getVisibility() != VISIBLE) {
                reloadNotifications();
            }
        } catch (Exception e) {
            Logger.error("remove notification ls", e);
        }
    }

    /**
     * Not posted, so it must be called on the UI thread, unlike updateBattery, which also applies
     * this rule.
     */
    public void updateBatteryVisibility() {
        if (AppSettings.getInstance().isShowBatteryPercent()) {
            tvBattery.setVisibility(VISIBLE);
        } else {
            tvBattery.setVisibility(GONE);
        }
    }

    /**
     * Maps the stored signal level to one of five icons: 30 or more gives 4 bars, 20 or more gives
     * 3, 10 or more gives 2, 3 or more gives 1, and anything lower gives 0. For example, 25 shows
     * the 3-bar icon.
     */
    public void updateSignal() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    int strength = Application.getInstance2().gsmSignalLevel;
                    if (strength >= 30) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_white);
                    } else if (strength >= 20) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_white);
                    } else if (strength >= 10) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_white);
                    } else if (strength >= 3) {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_white);
                    } else {
                        ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_white);
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Posts the clock update together with the network indicator. Type 0 shows the Wi-Fi icon,
     * with strength 0 to 3 choosing the image and other values leaving the image unchanged. Type 1
     * shows the mobile data label when it is not empty. Any other type hides both.
     */
    public void updateTime(String label, String des, int type, int wifiStrength, String dataLable, boolean mobileDataSimulation) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    updateTime(label, des);
                    if (type == 0) {
                        ivWifi.setVisibility(VISIBLE);
                        tvMobileData.setVisibility(GONE);
                        if (wifiStrength == 3) {
                            ivWifi.setImageResource(R.drawable.ic_signal_wifi_3_white);
                        } else if (wifiStrength == 2) {
                            ivWifi.setImageResource(R.drawable.ic_signal_wifi_2_white);
                        } else if (wifiStrength == 1) {
                            ivWifi.setImageResource(R.drawable.ic_signal_wifi_1_white);
                        } else if (wifiStrength == 0) {
                            ivWifi.setImageResource(R.drawable.ic_signal_wifi_0_white);
                        }
                    } else if (type == 1) {
                        ivWifi.setVisibility(GONE);
                        if (!dataLable.equals("")) {
                            tvMobileData.setVisibility(VISIBLE);
                            tvMobileData.setText(dataLable);
                        } else {
                            tvMobileData.setVisibility(GONE);
                        }
                    } else {
                        ivWifi.setVisibility(GONE);
                        tvMobileData.setVisibility(GONE);
                    }
                } catch (Exception e) {
                    Logger.error("tik tak LC", e);
                }


            }
        });
    }

    /**
     * Sets the header text directly without posting, so it must run on the UI thread. The
     * six-argument overload posts first and then calls this.
     */
    public void updateTime(String label, String des) {
        if(nHeader != null){
            nHeader.getTvTime().setText(label);
            nHeader.getTvDate().setText(des);
        }
    }

    /**
     * True after a media button click has queued a second key event 400 ms later.
     * updateMpController clears it and removes that queued event when a state update arrives
     * first.
     */
    private boolean mpActionPending = false;
    /**
     * Created without a looper argument, so it uses the looper of the thread that builds this
     * view.
     */
    private Handler mpHandler = new Handler();

    /**
     * Shows or hides the media panel and fills it from the service's media controller. It sets
     * volume, play or pause icon, cover art, title, artist line and position. With no metadata,
     * placeholders are set and the panel is hidden.
     */
    public void updateMpController(boolean enable) {
        post(new Runnable() {
            @Override
            public void run() {
                // A fresh state update arriving within 400 ms of a button click drops the queued
                // follow-up key event.
                if (mpActionPending) {
                    mpActionPending = false;
                    mpHandler.removeCallbacksAndMessages(null);
                }
                try {
                    if (enable) {
                        nMp.getClAll().setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            MediaController mediaController = NotificationServiceCustom.myService.getMediaController();
                            // The volume bar uses the session's own range, for example 0 to 15,
                            // rather than a fixed scale.
                            nMp.getSbVolume().setMax(mediaController.getPlaybackInfo().getMaxVolume());
                            nMp.getSbVolume().setProgress(mediaController.getPlaybackInfo().getCurrentVolume());

                            if (mediaController.getPlaybackState() != null && mediaController.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                                nMp.getIvPlayPause().setImageResource(R.drawable.notification_mp_ic_pause);
                            } else {
                                nMp.getIvPlayPause().setImageResource(R.drawable.notification_mp_ic_play);
                            }

                            MediaMetadata mediaMetadata = mediaController.getMetadata();

                            if (mediaMetadata == null) {
                                nMp.getIvThumbnail().setImageResource(R.drawable.notification_mp_ic_song); // update ảnh bìa
                                nMp.getTvLabel().setText(R.string.lock_screen_nmp_no_song);
                                nMp.getTvArtist().setText(R.string.lock_screen_nmp_no_singer);
                                nMp.getSbPosition().setMax(0);
                                nMp.getSbPosition().setProgress(0);
                                nMp.getClAll().setVisibility(View.GONE);
                            } else {
                                // Cover art is taken from the first usable source in this order:
                                // art bitmap, album art, display icon, then the art, album art and
                                // display icon URIs. A bitmap that is null or recycled counts as
                                // missing.
                                Bitmap bmp = mediaMetadata.getBitmap(METADATA_KEY_ART);
                                if (bmp == null || bmp.isRecycled()) { // nếu ko có thì lấy hình ảnh bìa
                                    bmp = mediaMetadata.getBitmap(METADATA_KEY_ALBUM_ART);
                                }
                                if (bmp == null || bmp.isRecycled()) { // nếu ko có thì lấy hình ảnh hiển thị
                                    bmp = mediaMetadata.getBitmap(METADATA_KEY_DISPLAY_ICON);
                                }
                                if (bmp == null || bmp.isRecycled()) {
                                    try {
                                        String uriStr = mediaMetadata.getString(METADATA_KEY_ART_URI);
                                        if (TextUtils.isEmpty(uriStr)) {
                                            uriStr = mediaMetadata.getString(METADATA_KEY_ALBUM_ART_URI);
                                        }
                                        if (TextUtils.isEmpty(uriStr)) {
                                            uriStr = mediaMetadata.getString(METADATA_KEY_DISPLAY_ICON_URI);
                                        }
                                        if (!TextUtils.isEmpty(uriStr)) {
                                            Uri uri = Uri.parse(uriStr);
                                            // A URI is decoded through the content resolver. A
                                            // failure is logged and leaves the default song icon
                                            // to be used.
                                            bmp = BitmapFactory.decodeStream(getContext().getContentResolver().openInputStream(uri));
                                        }
                                    } catch (Exception e) {
                                        Logger.error("get uri art mp controller", e);
                                    }
                                }
                                if (bmp != null && !bmp.isRecycled()) {
                                    // Glide rounds the corners to 12 dp and delivers the result
                                    // into a custom target, which sets it only if the thumbnail
                                    // view exists.
                                    com.bumptech.glide.Glide.with(getContext()).load(bmp).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(StringUtils.dpToPx(getContext(), 12)))).into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                            if (nMp.getIvThumbnail() != null) {
                                                nMp.getIvThumbnail().setImageDrawable(resource);
                                            }
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {

                                        }
                                    });
                                } else {
                                    nMp.getIvThumbnail().setImageResource(R.drawable.notification_mp_ic_song); // update ảnh bìa
                                }

                                // The title falls back to the display title and then to an empty
                                // string. The artist falls back to the album artist and then to an
                                // empty string.
                                String title = mediaMetadata.getString(METADATA_KEY_TITLE);
                                if (title == null) {
                                    title = mediaMetadata.getString(METADATA_KEY_DISPLAY_TITLE);
                                }
                                if (title == null) {
                                    title = "";
                                }
                                String singer = mediaMetadata.getString(METADATA_KEY_ARTIST);
                                if (singer == null) {
                                    singer = mediaMetadata.getString(METADATA_KEY_ALBUM_ARTIST);
                                }
                                if (singer == null) {
                                    singer = "";
                                }
                                String album = mediaMetadata.getString(METADATA_KEY_ALBUM);
                                if (album == null) {
                                    album = "";
                                }

                                // Joins artist and album as "artist - album". For example, "A" and
                                // "B" give "A - B". With no artist, only the album is used; with
                                // no album, only the artist.
                                String artist = singer;


                                if (TextUtils.isEmpty(artist)) {
                                    artist = album;
                                } else if (!TextUtils.isEmpty(album)) {
                                    artist += " - " + album;
                                }
                                // The labels are rewritten only when the title or artist line
                                // changed, so unchanged text is not reset on every update.
                                if (!title.equals(nMp.getTvLabel().getText().toString()) || !artist.equals(nMp.getTvArtist().getText().toString())) {
                                    nMp.getTvLabel().setText(title);
                                    nMp.getTvArtist().setText(artist);
                                }
                                // Both bars and labels work in whole seconds. For example, a
                                // duration of 215000 ms gives a maximum of 215.
                                nMp.getSbPosition().setMax((int) (mediaMetadata.getLong(METADATA_KEY_DURATION) / 1000));
                                nMp.getSbPosition().setProgress((int) (mediaController.getPlaybackState().getPosition() / 1000));
                                nMp.getTvPosition().setText(StringUtils.formatDuration((int) (mediaController.getPlaybackState().getPosition() / 1000)));
                                nMp.getTvDuration().setText(StringUtils.formatDuration((int) (mediaMetadata.getLong(METADATA_KEY_DURATION) / 1000)));
                            }
                        }
                    } else {
                        nMp.getClAll().setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Logger.error("updateMpController NC", e);
                }
            }
        });

    }

    /**
     * Wires the media panel. A tap opens the playing app. Close stops playback. Prev, play or
     * pause and next each send a transport command and then a matching key event 400 ms later. The
     * two seek bars change volume and position.
     */
    private void setupMediaControls() {

        nMp.getClAll().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Dismisses the overlay's lock screen and then launches the app that owns
                        // the current media session, found by package name.
                        if (OverlayService.overlayService != null && OverlayService.overlayService.lockScreen != null) {
                            OverlayService.overlayService.lockScreen.dismiss();
                        }
                        String mPackage = NotificationServiceCustom.myService.getMediaController().getPackageName();
                        LauncherHelper.startApp(getContext(), AppManager.getInstance(getContext()).findApp(mPackage));
                    }
                } catch (Exception e) {
                    Logger.error("cl mp", e);
                }
            }
        });

        // Each stop step has its own try block, so a failure in one does not skip the next. One
        // second later the service re-registers its media callback.
        nMp.getIvClose().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        NotificationServiceCustom notificationServiceCustom = NotificationServiceCustom.myService;
                        if (notificationServiceCustom != null) {
                            notificationServiceCustom.closeMpController();
                        }
                    }
                } catch (Exception e) {

                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        NotificationServiceCustom.myService.getMediaController().getTransportControls().stop();
                        NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                        NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_CLOSE));
                    }
                } catch (Exception e) {

                }
                try {
                    AudioManager audioM = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        audioM.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
                        audioM.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_CLOSE));
                    }
                } catch (Exception e) {

                }


                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                NotificationServiceCustom notificationServiceCustom = NotificationServiceCustom.myService;
                                if (notificationServiceCustom != null) {
                                    notificationServiceCustom.registerCallbackAgain();
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }, 1000);

            }
        });

        // Skips back through the transport controls, then sends a previous key event 400 ms later
        // unless updateMpController cancels it first.
        nMp.getIvPrev().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Logger.log("------------------- prev");

                        NotificationServiceCustom.myService.getMediaController().getTransportControls().skipToPrevious();
                        mpActionPending = true;
                        mpHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.log("------------------- prev lần 2");

                                NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                            }
                        }, 400);

                    }
                } catch (Exception e) {
                }
            }
        });

        nMp.getIvPlayPause().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        final MediaController mediaController = NotificationServiceCustom.myService.getMediaController();
                        // Chooses pause or play from the current playback state. A null state
                        // throws, and the exception is logged.
                        if (mediaController.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                            Logger.log("------------------- pause");

                            mediaController.getTransportControls().pause();
                            mpActionPending = true;
                            mpHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.log("------------------- pause lần 2");

                                    mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
                                }
                            }, 400);
                        } else {
                            Logger.log("------------------- play");

                            mediaController.getTransportControls().play();
                            mpActionPending = true;
                            mpHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.log("------------------- play lần 2");

                                    mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
                                }
                            }, 400);
                        }

                    }
                } catch (Exception e) {
                    Logger.error("play pause notification mp controller", e);
                }
            }
        });

        // Skips forward the same way as prev: a transport command now, then a next key event 400
        // ms later unless updateMpController drops it first.
        nMp.getIvNext().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Logger.log("------------------- next");

                        NotificationServiceCustom.myService.getMediaController().getTransportControls().skipToNext();
                        mpActionPending = true;
                        mpHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.log("------------------- next lần 2");
                                try {
                                    NotificationServiceCustom.myService.getMediaController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
                                } catch (Exception e) {
                                }
                            }
                        }, 400);

                    }
                } catch (Exception e) {
                }
            }
        });

        // Reacts only to user drags. It sets the session volume when a controller exists, and
        // otherwise the music stream volume.
        nMp.getSbVolume().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && NotificationServiceCustom.myService.getMediaController() != null) {
                            NotificationServiceCustom.myService.getMediaController().setVolumeTo(nMp.getSbVolume().getProgress(), 0);
                        } else {
                            AudioManager manager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                            if (manager != null) {
                                manager.setStreamVolume(AudioManager.STREAM_MUSIC, nMp.getSbVolume().getProgress(), 0);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error("notification adapter mp controlelẻ sb volume", e);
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

        nMp.getSbPosition().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (fromUser && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && NotificationServiceCustom.myService != null && NotificationServiceCustom.myService.getMediaController() != null) {
                        // The bar position is in seconds and seekTo takes milliseconds. For
                        // example, 95 becomes 95000.
                        NotificationServiceCustom.myService.getMediaController().getTransportControls().seekTo(progress * 1000);
                    }
                } catch (Exception e) {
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
     * Updates only the position label and bar from the current playback state, posted to the UI
     * thread. Any failure, such as a missing service, is ignored.
     */
    public void updateMpPosition() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        nMp.getTvPosition().setText(StringUtils.formatDuration((int) (NotificationServiceCustom.myService.getMediaController().getPlaybackState().getPosition() / 1000)));
                        nMp.getSbPosition().setProgress((int) (NotificationServiceCustom.myService.getMediaController().getPlaybackState().getPosition() / 1000));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

}
