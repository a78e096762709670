/*
 * Runs a full-screen overlay menu for a floating touch button. The constructor inflates the
 * layout, binds the views, adds the view to the WindowManager as an overlay and leaves it hidden.
 * showPanel grows the menu out of the button's saved position and hidePanel shrinks it back into
 * that point, then optionally runs an action. Two sub-panels, one for app shortcuts and one for
 * device actions, open with a circular reveal from the button that launched them and close in
 * reverse. All animations share one animating flag and one set of reveal fields, so the code
 * allows one animation at a time. The eight app slots are stored in AppSettings as "package-class"
 * strings, and EventBus messages tell other parts of the app when to hide or show the floating
 * button.
 */
package com.ralrefen.openlauncher.widget;

import android.accessibilityservice.AccessibilityService;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.activity.ScreenRecorderActivity;
import com.ralrefen.openlauncher.activity.settings.TouchChooseAppActivity;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.service.AccessibilityServiceExt;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppManager;
import com.launcher.launcher2022.R;

import org.greenrobot.eventbus.EventBus;

import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;
import app.launcher.helper.MessageEvent;
import app.launcher.helper.Logger;
import app.recording.AppMode;
import app.recording.RecordingCheckCallback;

/**
 * Also acts as the click and long-click listener for the eight app-slot images. onClick and
 * onLongClick map the view id of the tapped image to a slot index from 0 to 7.
 */
public class TouchPanel extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Container that showPanel and hidePanel move and scale. Its layout position is captured
     * before each animation and restored afterwards, so it always returns to the same spot.
     */
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    /**
     * Gets a no-op click listener in setupViews so that taps inside the menu do not fall through
     * to the panel's dismiss listener.
     */
    @BindView(R.id.cl_content)
    ConstraintLayout clContent;

    /**
     * Opens the devices sub-panel. Its centre is also the origin of that sub-panel's circular
     * reveal.
     */
    @BindView(R.id.touch_child_device)
    TouchPanelChild childDevice;
    @BindView(R.id.touch_child_control_center)
    TouchPanelChild childControlCenter;
    @BindView(R.id.touch_child_home)
    TouchPanelChild childHome;
    @BindView(R.id.touch_child_recent)
    TouchPanelChild childRecent;
    @BindView(R.id.touch_child_notification)
    TouchPanelChild childNotification;
    /**
     * Opens the apps sub-panel. Its centre is also the origin of that sub-panel's circular reveal.
     */
    @BindView(R.id.touch_child_favorite)
    TouchPanelChild childFavorite;

    /**
     * Apps sub-panel, revealed from childFavorite. It has its own no-op click listener so taps on
     * it do not dismiss the panel.
     */
    @BindView(R.id.touch_panel_apps)
    ConstraintLayout clApps;
    /**
     * Devices sub-panel, revealed from childDevice.
     */
    @BindView(R.id.touch_panel_devices)
    ConstraintLayout clDevices;
    /**
     * The eight slot images. Image N shows the entry stored at AppSettings touch package index N.
     */
    @BindView(R.id.touch_panel_apps_iv0)
    ImageView child0;
    @BindView(R.id.touch_panel_apps_iv1)
    ImageView child1;
    @BindView(R.id.touch_panel_apps_iv2)
    ImageView child2;
    @BindView(R.id.touch_panel_apps_iv3)
    ImageView child3;
    @BindView(R.id.touch_panel_apps_iv4)
    ImageView child4;
    @BindView(R.id.touch_panel_apps_iv5)
    ImageView child5;
    @BindView(R.id.touch_panel_apps_iv6)
    ImageView child6;
    @BindView(R.id.touch_panel_apps_iv7)
    ImageView child7;

    /**
     * Delete badges, one per slot. updateDeleteButtons shows them only in edit mode, and only for
     * slots that hold a "package-class" entry.
     */
    @BindView(R.id.touch_panel_apps_iv_delete0)
    ImageView delete0;
    @BindView(R.id.touch_panel_apps_iv_delete1)
    ImageView delete1;
    @BindView(R.id.touch_panel_apps_iv_delete2)
    ImageView delete2;
    @BindView(R.id.touch_panel_apps_iv_delete3)
    ImageView delete3;
    @BindView(R.id.touch_panel_apps_iv_delete4)
    ImageView delete4;
    @BindView(R.id.touch_panel_apps_iv_delete5)
    ImageView delete5;
    @BindView(R.id.touch_panel_apps_iv_delete6)
    ImageView delete6;
    @BindView(R.id.touch_panel_apps_iv_delete7)
    ImageView delete7;

    /**
     * Device action buttons. Most of them go through the accessibility service and require a
     * minimum API level.
     */
    @BindView(R.id.touch_panel_devices_quick_settings)
    TouchPanelChild devicesQuickSettings;
    @BindView(R.id.touch_panel_devices_power)
    TouchPanelChild devicesPower;
    @BindView(R.id.touch_panel_devices_screenshot)
    TouchPanelChild devicesScreenShot;
    @BindView(R.id.touch_panel_devices_lock)
    TouchPanelChild devicesLock;
    @BindView(R.id.touch_panel_devices_volume_up)
    TouchPanelChild devicesVolumeUp;
    @BindView(R.id.touch_panel_devices_volume_down)
    TouchPanelChild devicesVolumeDown;

    /**
     * Back buttons. Each one closes its sub-panel with an animated reverse reveal.
     */
    @BindView(R.id.touch_panel_apps_iv_back)
    ImageView ivBackApps;
    @BindView(R.id.touch_panel_devices_iv_back)
    ImageView ivBackDevices;

    /**
     * Assigned in setupViews and cleared in removePanel. The null check there turns any call after
     * the first removal into a no-op.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * The circular reveal animator currently in use. Each show or hide of a sub-panel replaces it.
     */
    private Animator animator;

    /**
     * Set when a filled slot is long-clicked. It changes what a slot tap does (delete or choose
     * instead of launch) and is cleared whenever the apps sub-panel hides.
     */
    private boolean editMode = false;
    /**
     * The show methods write the reveal centre and the hide methods read it back. Closing a
     * sub-panel therefore shrinks toward the button that opened it. The value stays 0 until an
     * animated show has run.
     */
    private int revealCenterX = 0;
    private int revealCenterY = 0;
    /**
     * Radii for the current reveal: 0 to the container diagonal when showing, the sub-panel's
     * larger side to 0 when hiding.
     */
    private int revealStartRadius = 0;
    private int revealEndRadius = 0;
    /**
     * Set in each animator's onAnimationStart and cleared in its onAnimationEnd. Every show and
     * hide path returns early while it is true, except hidePanel called with anim=false.
     */
    private boolean animating = false;

    /**
     * showPanel posts this 30000 ms after its animation ends. It hides the panel with animation
     * and no follow-up action. cancelAutoHide removes it.
     */
    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            hidePanel(true, 0);
        }
    };

    /**
     * Creating the view runs setupViews immediately, so a hidden overlay is already in the window
     * manager once the constructor returns.
     */
    public TouchPanel(Context context) {
        super(context);
        setupViews();
    }

    // 1 opens the system settings, 2 goes to the home screen
    private void performAction(int action) {
        // Any other value, including the 0 passed for a plain hide, does nothing.
        if (action == 1) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            // The resolveActivity check skips the launch when no activity handles the settings
            // intent, which avoids an ActivityNotFoundException. FLAG_ACTIVITY_NEW_TASK is needed
            // to start an activity from a non-Activity context.
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        } else if (action == 2) {
            LauncherHelper.goHome(getContext());
        }
    }

    /**
     * Closes the apps sub-panel. It does nothing while another animation runs or when the
     * sub-panel is already gone. Both the animated and the instant path leave edit mode and hide
     * every delete badge.
     */
    private void hideApps(boolean anim) {
        if (animating)
            return;

        if (clApps.getVisibility() == View.GONE)
            return;

        // createCircularReveal exists from API 21 on. The animation also requires the caller's
        // anim argument and the user's touch-animation setting; otherwise the sub-panel is hidden
        // at once.
        if (Build.VERSION.SDK_INT >= 21 && anim && AppSettings.getInstance().isTouchAnimation()) {
            animator = null;
            // The circle starts at the sub-panel's larger dimension and shrinks to 0 around the
            // centre saved by showApps. For example, a 600x800 panel starts at radius 800.
            revealStartRadius = Math.max(clApps.getWidth(), clApps.getHeight());
            revealEndRadius = 0;
            animator = ViewAnimationUtils.createCircularReveal(clApps, revealCenterX, revealCenterY, revealStartRadius, revealEndRadius);
            animator.setDuration(400);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Visibility is set to GONE only when the animation ends, so the shrinking
                    // circle stays on screen while it runs.
                    clApps.setVisibility(View.GONE);
                    animating = false;

                    // Edit mode is reset only after the sub-panel is fully closed, so the badges
                    // stay in place during the shrink.
                    editMode = false;
                    updateDeleteButtons();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }
            });
            animator.start();
        } else {
            clApps.setVisibility(View.GONE);

            editMode = false;
            updateDeleteButtons();
        }
    }

    /**
     * Closes the devices sub-panel. It uses the same guards and reveal as hideApps but does not
     * touch edit mode.
     */
    private void hideDevices(boolean anim) {
        if (animating)
            return;

        if (clDevices.getVisibility() == View.GONE)
            return;

        if (Build.VERSION.SDK_INT >= 21 && anim && AppSettings.getInstance().isTouchAnimation()) {
            animator = null;
            revealStartRadius = Math.max(clDevices.getWidth(), clDevices.getHeight());
            revealEndRadius = 0;
            animator = ViewAnimationUtils.createCircularReveal(clDevices, revealCenterX, revealCenterY, revealStartRadius, revealEndRadius);
            animator.setDuration(400);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    clDevices.setVisibility(View.GONE);
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }
            });
            animator.start();
        } else {
            clDevices.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the panel once. Views must be bound before any field is used, the window parameters
     * must exist before addView, and the listeners are attached only after the view is in the
     * window.
     */
    private void setupViews() {
        View view = RelativeLayout.inflate(getContext(), R.layout.touch_panel, null);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Binding fills every @BindView field from the inflated layout. Each field access below
        // depends on it.
        ButterKnife.bind(this, view);

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        setBackgroundColor(Color.TRANSPARENT);

        // full-screen overlay window that never takes focus
        if (Build.VERSION.SDK_INT >= 26) {
            // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays, while older
            // versions use TYPE_PHONE. FLAG_LAYOUT_NO_LIMITS lets the window extend past the
            // screen decorations.
            layoutParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT
            );
        } else {
            layoutParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT
            );
        }

        layoutParams.x = 0;
        layoutParams.y = 0;

        // Taps on the panel's own area outside the menu dismiss it with animation and no follow-up
        // action.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePanel(true, 0);
            }
        });
        // An empty listener makes the content clickable, so it consumes taps that would otherwise
        // reach the dismiss listener above.
        clContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        clApps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The stored alpha is a percentage; for example, 80 becomes 0.8f.
        setAlpha(AppSettings.getInstance().getTouchPanelAlpha() / 100.0f);

        // The view is added once and stays in the window while hidden. Later shows and hides only
        // change visibility and transforms.
        windowManager.addView(this, layoutParams);

        // Both layers start hidden, and showPanel makes both visible again.
        rlAll.setVisibility(View.INVISIBLE);
        setVisibility(View.GONE);

        // Uses the first available option: the app's own notification-centre overlay if
        // OverlayService holds one, then the accessibility global action, and otherwise a
        // permission dialog drawn by OverlayService. The dialog message has its "xxxxxx"
        // placeholder replaced with the touch settings title.
        childNotification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OverlayService.overlayService != null && OverlayService.overlayService.notificationCenter != null) {
                    OverlayService.overlayService.notificationCenter.setVisibility(VISIBLE);
                    OverlayService.overlayService.notificationCenter.animateShow(true);
                } else if (AccessibilityServiceExt.instance != null) {
                    AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                } else {
                    OverlayService.startServiceExt(getContext(), "ACION_DRAW_DIALOG", 2
                            , new String[][]{
                                    {"title", getContext().getString(R.string.request_permission_title)}
                                    , {"msg", getContext().getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getContext().getString(R.string.settings_new_general_touch))}
                            });
                }
                // Hidden without animation, so the panel disappears at the same time as the
                // notification view opens.
                hidePanel(false, 0);
                // Every main-menu button posts this message after its tap. The device sub-panel
                // buttons do not.
                EventBus.getDefault().post(new MessageEvent("action_touch_panel_remove_runnable_gone"));
            }
        });
        // Opens the sub-panel inside the menu. The panel itself stays visible.
        childDevice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDevices();
                EventBus.getDefault().post(new MessageEvent("action_touch_panel_remove_runnable_gone"));
            }
        });
        // Expands the control centre only when OverlayService provides one. Otherwise the tap just
        // closes the panel.
        childControlCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OverlayService.overlayService != null && OverlayService.overlayService.controlCenter != null) {
                    OverlayService.overlayService.controlCenter.setVisibility(VISIBLE);
                    OverlayService.overlayService.controlCenter.setExpanded(true);
                }
                hidePanel(false, 0);
                EventBus.getDefault().post(new MessageEvent("action_touch_panel_remove_runnable_gone"));
            }
        });
        childHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Animated hide with action 2, so the home action runs from hidePanel's
                // onAnimationEnd after the shrink. If hidePanel returns early because an animation
                // is running, the home action is not triggered either.
                hidePanel(true, 2);
                EventBus.getDefault().post(new MessageEvent("action_touch_panel_remove_runnable_gone"));
            }
        });
        childRecent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recents is only available through the accessibility service. Without it, the
                // same permission dialog as for notifications is requested.
                if (AccessibilityServiceExt.instance != null) {
                    AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                } else {
                    OverlayService.startServiceExt(getContext(), "ACION_DRAW_DIALOG", 2
                            , new String[][]{
                                    {"title", getContext().getString(R.string.request_permission_title)}
                                    , {"msg", getContext().getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getContext().getString(R.string.settings_new_general_touch))}
                            });
                }
                hidePanel(false, 0);
                EventBus.getDefault().post(new MessageEvent("action_touch_panel_remove_runnable_gone"));
            }
        });
        childFavorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showApps();
                EventBus.getDefault().post(new MessageEvent("action_touch_panel_remove_runnable_gone"));
            }
        });

        ivBackApps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideApps(true);
            }
        });

        ivBackDevices.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDevices(true);
            }
        });

        // Each device action checks the API level of its global action: 17 for quick settings, 21
        // for the power dialog and 28 for lock screen. On older versions a toast is shown and the
        // panel stays open.
        devicesQuickSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 17) {
                    if (AccessibilityServiceExt.instance != null) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS);
                    } else {
                        OverlayService.startServiceExt(getContext(), "ACION_DRAW_DIALOG", 2
                                , new String[][]{
                                        {"title", getContext().getString(R.string.request_permission_title)}
                                        , {"msg", getContext().getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getContext().getString(R.string.settings_new_general_touch))}
                                });
                    }
                    hidePanel(false, 0);
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                }
            }
        });
        devicesPower.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 21) {
                    if (AccessibilityServiceExt.instance != null) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                    } else {
                        OverlayService.startServiceExt(getContext(), "ACION_DRAW_DIALOG", 2
                                , new String[][]{
                                        {"title", getContext().getString(R.string.request_permission_title)}
                                        , {"msg", getContext().getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getContext().getString(R.string.settings_new_general_touch))}
                                });
                    }
                    hidePanel(false, 0);
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // This button toggles screen recording. If a recording is running it is stopped; otherwise
        // ScreenRecorderActivity is started with type 0.
        devicesScreenShot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 21) {
                    AppMode.checkRecording(getContext(), 0, new RecordingCheckCallback() {
                        @Override
                        public void onResult(boolean recording) {
                            if (recording) {
                                // Posted with a 4000 value just before the recording is stopped.
                                EventBus.getDefault().post(new MessageEvent("action_hide_touch_button_delay", 4000));
                                AppMode.stopRecording(getContext(), false);
                            } else {
                                Intent intent = new Intent(getContext(), ScreenRecorderActivity.class);
                                intent.putExtra("type", 0);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(intent);
                            }
                        }
                    });
                    // Runs right after checkRecording is called, whether or not the callback has
                    // arrived yet.
                    hidePanel(false, 0);
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                }
            }
        });
        devicesLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 28) {
                    if (AccessibilityServiceExt.instance != null) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
                    } else {
                        OverlayService.startServiceExt(getContext(), "ACION_DRAW_DIALOG", 2
                                , new String[][]{
                                        {"title", getContext().getString(R.string.request_permission_title)}
                                        , {"msg", getContext().getString(R.string.accessibility_permission_msg_touch).replace("xxxxxx", getContext().getString(R.string.settings_new_general_touch))}
                                });
                    }
                    hidePanel(false, 0);
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.touch_not_support_action), Toast.LENGTH_SHORT).show();
                }
            }
        });
        devicesVolumeUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // adjustVolume lets the system pick the stream to change. The panel stays open, so
                // repeated taps keep stepping the volume with the system UI and a sound.
                AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (mAudioManager != null) {
                    mAudioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                }
            }
        });
        devicesVolumeDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (mAudioManager != null) {
                    mAudioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                }
            }
        });

        // All eight slots use this class's onClick and onLongClick, which tell them apart by view
        // id.
        child0.setOnClickListener(this);
        child0.setOnLongClickListener(this);
        child1.setOnClickListener(this);
        child1.setOnLongClickListener(this);
        child2.setOnClickListener(this);
        child2.setOnLongClickListener(this);
        child3.setOnClickListener(this);
        child3.setOnLongClickListener(this);
        child4.setOnClickListener(this);
        child4.setOnLongClickListener(this);
        child5.setOnClickListener(this);
        child5.setOnLongClickListener(this);
        child6.setOnClickListener(this);
        child6.setOnLongClickListener(this);
        child7.setOnClickListener(this);
        child7.setOnLongClickListener(this);

        // Loads the initial icons. Later refreshes go through the public updateChildIcons.
        updateChildIcons();
    }

    /**
     * Opens the apps sub-panel with a reveal that grows from 0 to the diagonal of rlAll, which
     * covers the container from any centre inside it. For example, a 600x800 rlAll gives an end
     * radius of 1000. It does nothing while animating or when the sub-panel is already visible.
     */
    private void showApps() {
        if (animating)
            return;

        if (clApps.getVisibility() == View.VISIBLE)
            return;

        if (Build.VERSION.SDK_INT >= 21 && AppSettings.getInstance().isTouchAnimation()) {
            // Centre of childFavorite in its parent's coordinates, using getX, which includes
            // translation. For example, x=100 and width=120 give 160. hideApps reuses this centre.
            revealCenterX = (int) (childFavorite.getX()) + childFavorite.getWidth() / 2;
            revealCenterY = (int) (childFavorite.getY()) + childFavorite.getHeight() / 2;

            Logger.log(revealCenterX + " - " + revealCenterY);

            revealStartRadius = 0;
            revealEndRadius = (int) Math.hypot(rlAll.getWidth(), rlAll.getHeight());
            animator = null;
            animator = ViewAnimationUtils.createCircularReveal(clApps, revealCenterX, revealCenterY, revealStartRadius, revealEndRadius);
            // Made visible before the animator starts. A view that stays GONE would not show the
            // growing circle.
            clApps.setVisibility(View.VISIBLE);
            animator.setDuration(400);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }
            });
            animator.start();
        } else {
            clApps.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as showApps, centred on childDevice and revealing clDevices.
     */
    private void showDevices() {
        if (animating)
            return;

        if (clDevices.getVisibility() == View.VISIBLE)
            return;

        if (Build.VERSION.SDK_INT >= 21 && AppSettings.getInstance().isTouchAnimation()) {
            revealCenterX = (int) (childDevice.getX()) + childDevice.getWidth() / 2;
            revealCenterY = (int) (childDevice.getY()) + childDevice.getHeight() / 2;
            revealStartRadius = 0;
            revealEndRadius = (int) Math.hypot(rlAll.getWidth(), rlAll.getHeight());
            animator = null;
            animator = ViewAnimationUtils.createCircularReveal(clDevices, revealCenterX, revealCenterY, revealStartRadius, revealEndRadius);
            clDevices.setVisibility(View.VISIBLE);
            animator.setDuration(400);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }
            });
            animator.start();
        } else {
            clDevices.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on entering edit mode, after a slot is cleared, and when the apps sub-panel hides.
     * The check on each entry matches the one onClick uses to decide between deleting and
     * choosing.
     */
    private void updateDeleteButtons() {
        if (editMode) {
            String info0 = AppSettings.getInstance().getTouchPackageName(0);
            if (!TextUtils.isEmpty(info0) && info0.contains("-")) {
                delete0.setVisibility(View.VISIBLE);
            } else {
                delete0.setVisibility(View.GONE);
            }

            String info1 = AppSettings.getInstance().getTouchPackageName(1);
            if (!TextUtils.isEmpty(info1) && info1.contains("-")) {
                delete1.setVisibility(View.VISIBLE);
            } else {
                delete1.setVisibility(View.GONE);
            }

            String info2 = AppSettings.getInstance().getTouchPackageName(2);
            if (!TextUtils.isEmpty(info2) && info2.contains("-")) {
                delete2.setVisibility(View.VISIBLE);
            } else {
                delete2.setVisibility(View.GONE);
            }

            String info3 = AppSettings.getInstance().getTouchPackageName(3);
            if (!TextUtils.isEmpty(info3) && info3.contains("-")) {
                delete3.setVisibility(View.VISIBLE);
            } else {
                delete3.setVisibility(View.GONE);
            }

            String info4 = AppSettings.getInstance().getTouchPackageName(4);
            if (!TextUtils.isEmpty(info4) && info4.contains("-")) {
                delete4.setVisibility(View.VISIBLE);
            } else {
                delete4.setVisibility(View.GONE);
            }

            String info5 = AppSettings.getInstance().getTouchPackageName(5);
            if (!TextUtils.isEmpty(info5) && info5.contains("-")) {
                delete5.setVisibility(View.VISIBLE);
            } else {
                delete5.setVisibility(View.GONE);
            }

            String info6 = AppSettings.getInstance().getTouchPackageName(6);
            if (!TextUtils.isEmpty(info6) && info6.contains("-")) {
                delete6.setVisibility(View.VISIBLE);
            } else {
                delete6.setVisibility(View.GONE);
            }

            String info7 = AppSettings.getInstance().getTouchPackageName(7);
            if (!TextUtils.isEmpty(info7) && info7.contains("-")) {
                delete7.setVisibility(View.VISIBLE);
            } else {
                delete7.setVisibility(View.GONE);
            }
        } else {
            delete0.setVisibility(View.GONE);
            delete1.setVisibility(View.GONE);
            delete2.setVisibility(View.GONE);
            delete3.setVisibility(View.GONE);
            delete4.setVisibility(View.GONE);
            delete5.setVisibility(View.GONE);
            delete6.setVisibility(View.GONE);
            delete7.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the view out of the window manager. Because the field is nulled afterwards, later
     * calls, including the one from onDetachedFromWindow, do nothing.
     */
    public void removePanel() {
        if (windowManager != null) {
            windowManager.removeView(this);
            windowManager = null;
        }
    }

    /**
     * Closes the panel and then runs performAction(action). The animated path does nothing while
     * another animation runs or when the panel is already gone. The instant path has no guards and
     * also cuts in mid-animation.
     */
    public void hidePanel(boolean anim, final int action) {
        if (anim) {
            if (animating)
                return;

            if (getVisibility() == View.GONE)
                return;

            final float x1;
            final float y1;
            // The layout position is saved so it can be restored after the shrink, which lets the
            // next showPanel animate back to it. In landscape the two axes are read in swapped
            // order.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                x1 = rlAll.getX();
                y1 = rlAll.getY();
            } else {
                x1 = rlAll.getY();
                y1 = rlAll.getX();
            }

            rlAll.setVisibility(View.VISIBLE);
            // The pivot is at the top-left, so scaling to 0 collapses the menu onto the point it
            // moves to. That point is the button position plus half the scaled icon size; for
            // example, (50, 300) with icon size 120 gives (110, 360).
            rlAll.setPivotX(0);
            rlAll.setPivotY(0);
            rlAll.setScaleX(1);
            rlAll.setScaleY(1);
            rlAll.setAlpha(1.0f);
            rlAll.animate().withLayer()
                    .x(AppSettings.getInstance().getTouchPositionX() + AppSettings.getInstance().getScaledIconSize() / 2)
                    .y(AppSettings.getInstance().getTouchPositionY() + AppSettings.getInstance().getScaledIconSize() / 2)
                    .scaleX(0.0f)
                    .scaleY(0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The saved position and the full scale are restored before the panel
                            // is set to GONE, so the next show starts from a clean state.
                            rlAll.setX(x1);
                            rlAll.setY(y1);
                            rlAll.setVisibility(View.INVISIBLE);
                            rlAll.setScaleX(1.0f);
                            rlAll.setScaleY(1.0f);
                            rlAll.setAlpha(1.0f);
                            setVisibility(View.GONE);
                            animating = false;

                            // Called after animating is cleared, because both hide methods return
                            // early while it is true. With anim=false they close the sub-panels at
                            // once.
                            hideApps(false);
                            hideDevices(false);
                            // The action runs last, once the panel is gone.
                            performAction(action);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            animating = true;
                            // Tells listeners to bring the floating button back as the menu starts
                            // shrinking into it.
                            EventBus.getDefault().post(new MessageEvent("action_show_touch_button"));
                        }
                    })
                    .setDuration(AppSettings.getInstance().isTouchAnimation() ? 300 : 0)
                    .start();
        } else {
            // Immediate hide that does the same cleanup as the animated end, without checking the
            // animating flag.
            rlAll.setVisibility(View.INVISIBLE);
            rlAll.setScaleX(1.0f);
            rlAll.setScaleY(1.0f);
            rlAll.setAlpha(1.0f);
            setVisibility(View.GONE);
            EventBus.getDefault().post(new MessageEvent("action_show_touch_button"));

            hideApps(false);
            hideDevices(false);
            performAction(action);
        }
    }

    /**
     * An id not listed falls through default to slot 0. In edit mode, a tap on a filled slot
     * clears it and the panel stays open, while a tap on an empty slot opens the chooser. Outside
     * edit mode the panel hides first and then the stored app is launched or the chooser opened.
     */
    @Override
    public void onClick(View v) {
        int index;
        switch (v.getId()) {
            default:
            case R.id.touch_panel_apps_iv0:
                index = 0;
                break;
            case R.id.touch_panel_apps_iv1:
                index = 1;
                break;
            case R.id.touch_panel_apps_iv2:
                index = 2;
                break;
            case R.id.touch_panel_apps_iv3:
                index = 3;
                break;
            case R.id.touch_panel_apps_iv4:
                index = 4;
                break;
            case R.id.touch_panel_apps_iv5:
                index = 5;
                break;
            case R.id.touch_panel_apps_iv6:
                index = 6;
                break;
            case R.id.touch_panel_apps_iv7:
                index = 7;
                break;
        }

        if (editMode) {
            String info = AppSettings.getInstance().getTouchPackageName(index);
            if (!TextUtils.isEmpty(info) && info.contains("-")) {
                // Clearing stores an empty string, which every check in this class treats as an
                // empty slot. The icons and badges are refreshed together.
                AppSettings.getInstance().setTouchPackageName(index, "");
                updateChildIcons();
                updateDeleteButtons();
            } else {
                hidePanel(false, 0);
                // The chooser receives the slot index as "position". The panel is hidden first so
                // the activity is not covered.
                Intent intent = new Intent(getContext(), TouchChooseAppActivity.class);
                intent.putExtra("position", index);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        } else {
            String info = AppSettings.getInstance().getTouchPackageName(index);
            hidePanel(false, 0);
            if (!TextUtils.isEmpty(info) && info.contains("-")) {
                // The entry splits at "-" into package and class; for example,
                // "com.foo-com.foo.Main" gives "com.foo" and "com.foo.Main".
                String packageName = info.split("-")[0];
                String className = info.split("-")[1];
                App app = AppManager.getInstance(getContext()).findApp(packageName, className);
                // If AppManager no longer knows the app, the slot is cleared and shows the add
                // placeholder, and nothing is launched.
                if (app == null) {
                    AppSettings.getInstance().setTouchPackageName(index, "");
                    updateChildIcons();
                } else {
                    LauncherHelper.startApp(getContext(), app);
                }
            } else {
                Intent intent = new Intent(getContext(), TouchChooseAppActivity.class);
                intent.putExtra("position", index);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Calls removePanel when the view leaves its window. The null check in removePanel keeps this
     * from removing the view twice.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        removePanel();
    }

    /**
     * A long press on a filled slot enters edit mode and shows the badges; on an empty slot it
     * opens the chooser. Returning true consumes the event, so no click follows the long press.
     */
    @Override
    public boolean onLongClick(View v) {
        int index;
        switch (v.getId()) {
            default:
            case R.id.touch_panel_apps_iv0:
                index = 0;
                break;
            case R.id.touch_panel_apps_iv1:
                index = 1;
                break;
            case R.id.touch_panel_apps_iv2:
                index = 2;
                break;
            case R.id.touch_panel_apps_iv3:
                index = 3;
                break;
            case R.id.touch_panel_apps_iv4:
                index = 4;
                break;
            case R.id.touch_panel_apps_iv5:
                index = 5;
                break;
            case R.id.touch_panel_apps_iv6:
                index = 6;
                break;
            case R.id.touch_panel_apps_iv7:
                index = 7;
                break;
        }

        String info = AppSettings.getInstance().getTouchPackageName(index);
        if (!TextUtils.isEmpty(info) && info.contains("-")) {
            editMode = true;
            updateDeleteButtons();
        } else {
            hidePanel(false, 0);
            Intent intent = new Intent(getContext(), TouchChooseAppActivity.class);
            intent.putExtra("position", index);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }

        return true;
    }

    /**
     * Removes a pending auto-hide, for example so the panel stays open while something else holds
     * it.
     */
    public void cancelAutoHide() {
        removeCallbacks(autoHideRunnable);
    }

    /**
     * Shows the panel by first moving rlAll onto the button point at scale 0, then animating it
     * back to its saved layout position at full scale. It does nothing while animating or when
     * already visible. If showApps is true, the apps sub-panel opens once the grow animation ends.
     */
    public void showPanel(final boolean showApps) {
        if (animating)
            return;

        if (getVisibility() == View.VISIBLE)
            return;

        // Captured before rlAll is moved, because these are the coordinates the animation returns
        // to.
        final float x1;
        final float y1;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            x1 = rlAll.getX();
            y1 = rlAll.getY();
        } else {
            x1 = rlAll.getY();
            y1 = rlAll.getX();
        }

        // Start point for the grow animation: the button's stored position offset by half the
        // scaled icon size.
        rlAll.setX(AppSettings.getInstance().getTouchPositionX() + AppSettings.getInstance().getScaledIconSize() / 2);
        rlAll.setY(AppSettings.getInstance().getTouchPositionY() + AppSettings.getInstance().getScaledIconSize() / 2);
        rlAll.setPivotX(0);
        rlAll.setPivotY(0);
        rlAll.setScaleX(0.0f);
        rlAll.setScaleY(0.0f);
        rlAll.setVisibility(View.VISIBLE);
        // Both layers must be visible before the animation starts, or the grow would run unseen.
        setVisibility(View.VISIBLE);
        rlAll.animate().withLayer()
                .x(x1)
                .y(y1)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cleared before showApps, because showApps returns early while animating
                        // is true.
                        animating = false;
                        if (showApps) {
                            showApps();
                        }

                        // The old callback is removed first, so at most one auto-hide is pending
                        // and the 30-second countdown restarts with each show.
                        removeCallbacks(autoHideRunnable);
                        postDelayed(autoHideRunnable, 30000);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                        // Tells listeners to hide the floating button while the menu is open.
                        EventBus.getDefault().post(new MessageEvent("action_hide_touch_button"));
                    }
                })
                .setDuration(AppSettings.getInstance().isTouchAnimation() ? 300 : 0)
                .start();
    }

    /**
     * Redraws all eight slot images. A slot shows its app's icon when its "package-class" entry
     * resolves through AppManager. When the entry is empty, has no "-", or names an app that
     * cannot be found, the add placeholder is shown. Unlike onClick, this method leaves
     * unresolvable entries in settings.
     */
    public void updateChildIcons() {
        // 0
        String info0 = AppSettings.getInstance().getTouchPackageName(0);
        if (!TextUtils.isEmpty(info0) && info0.contains("-")) {
            String packageName = info0.split("-")[0];
            String className = info0.split("-")[1];
            // The lookup needs both package and class, so an entry whose activity has been removed
            // shows the placeholder even if the package is still installed.
            App app = AppManager.getInstance(getContext()).findApp(packageName, className);
            if (app != null) {
                child0.setImageDrawable(app.getIcon());
            } else {
                child0.setImageResource(R.drawable.touch_child_apps_add);
            }
        } else {
            child0.setImageResource(R.drawable.touch_child_apps_add);
        }

        // 1
        String info1 = AppSettings.getInstance().getTouchPackageName(1);
        if (!TextUtils.isEmpty(info1) && info1.contains("-")) {
            String packageName = info1.split("-")[0];
            String className = info1.split("-")[1];
            App app = AppManager.getInstance(getContext()).findApp(packageName, className);
            if (app != null) {
                child1.setImageDrawable(app.getIcon());
            } else {
                child1.setImageResource(R.drawable.touch_child_apps_add);
            }
        } else {
            child1.setImageResource(R.drawable.touch_child_apps_add);
        }

        // 2
        String info2 = AppSettings.getInstance().getTouchPackageName(2);
        if (!TextUtils.isEmpty(info2) && info2.contains("-")) {
            String packageName = info2.split("-")[0];
            String className = info2.split("-")[1];
            App app = AppManager.getInstance(getContext()).findApp(packageName, className);
            if (app != null) {
                child2.setImageDrawable(app.getIcon());
            } else {
                child2.setImageResource(R.drawable.touch_child_apps_add);
            }
        } else {
            child2.setImageResource(R.drawable.touch_child_apps_add);
        }

        // 3
        String info3 = AppSettings.getInstance().getTouchPackageName(3);
        if (!TextUtils.isEmpty(info3) && info3.contains("-")) {
            String packageName = info3.split("-")[0];
            String className = info3.split("-")[1];
            App app = AppManager.getInstance(getContext()).findApp(packageName, className);
            if (app != null) {
                child3.setImageDrawable(app.getIcon());
            } else {
                child3.setImageResource(R.drawable.touch_child_apps_add);
            }
        } else {
            child3.setImageResource(R.drawable.touch_child_apps_add);
        }

        // 4
        String info4 = AppSettings.getInstance().getTouchPackageName(4);
        if (!TextUtils.isEmpty(info4) && info4.contains("-")) {
            String packageName = info4.split("-")[0];
            String className = info4.split("-")[1];
            App app = AppManager.getInstance(getContext()).findApp(packageName, className);
            if (app != null) {
                child4.setImageDrawable(app.getIcon());
            } else {
                child4.setImageResource(R.drawable.touch_child_apps_add);
            }
        } else {
            child4.setImageResource(R.drawable.touch_child_apps_add);
        }

        // 5
        String info5 = AppSettings.getInstance().getTouchPackageName(5);
        if (!TextUtils.isEmpty(info5) && info5.contains("-")) {
            String packageName = info5.split("-")[0];
            String className = info5.split("-")[1];
            App app = AppManager.getInstance(getContext()).findApp(packageName, className);
            if (app != null) {
                child5.setImageDrawable(app.getIcon());
            } else {
                child5.setImageResource(R.drawable.touch_child_apps_add);
            }
        } else {
            child5.setImageResource(R.drawable.touch_child_apps_add);
        }

        // 6
        String info6 = AppSettings.getInstance().getTouchPackageName(6);
        if (!TextUtils.isEmpty(info6) && info6.contains("-")) {
            String packageName = info6.split("-")[0];
            String className = info6.split("-")[1];
            App app = AppManager.getInstance(getContext()).findApp(packageName, className);
            if (app != null) {
                child6.setImageDrawable(app.getIcon());
            } else {
                child6.setImageResource(R.drawable.touch_child_apps_add);
            }
        } else {
            child6.setImageResource(R.drawable.touch_child_apps_add);
        }

        // 7
        String info7 = AppSettings.getInstance().getTouchPackageName(7);
        if (!TextUtils.isEmpty(info7) && info7.contains("-")) {
            String packageName = info7.split("-")[0];
            String className = info7.split("-")[1];
            App app = AppManager.getInstance(getContext()).findApp(packageName, className);
            if (app != null) {
                child7.setImageDrawable(app.getIcon());
            } else {
                child7.setImageResource(R.drawable.touch_child_apps_add);
            }
        } else {
            child7.setImageResource(R.drawable.touch_child_apps_add);
        }
    }
}
