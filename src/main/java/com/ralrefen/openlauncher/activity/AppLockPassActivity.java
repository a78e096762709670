/*
 * Shows a lock screen in front of a locked app, identified by the packageName and className
 * extras, and opens that app only after the stored PIN, pattern or fingerprint is matched.
 * refreshView picks the input from the app-lock style setting (0 PIN keyboard, 1 pattern, 2
 * fingerprint). It picks the header by checking whether the target is this launcher or its
 * app-lock settings page. Every successful unlock goes through launchTargetApp, which starts the
 * target, clears its lock if removal was requested, stops fingerprint listening and finishes.
 * Fingerprint listening runs on a background executor with an AndroidKeyStore AES key; it is
 * cancelled in onPause and may restart in onResume.
 */
package com.ralrefen.openlauncher.activity;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.launcher.helper.AppSettings;
import app.launcher.helper.FingerprintListener;

import com.andrognito.patternlockview.PatternLockView;
import com.ralrefen.openlauncher.activity.settings.SettingsAppLock;
import com.ralrefen.openlauncher.customview.KeyBoardPIN;
import com.ralrefen.openlauncher.customview.StringListener;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.DatabaseHelper;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.BackgroundExecutor;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import java.security.KeyStore;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class AppLockPassActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Root view; it receives the blurred bitmap as its background and, in fullscreen mode, the
     * delayed system UI flags.
     */
    private ConstraintLayout rootLayout;
    /**
     * Activity class of the app being unlocked; together with packageName it is required,
     * otherwise onCreate finishes at once.
     */
    private String className;
    /**
     * Signal for the running fingerprint request; it is non-null only while a request is active
     * and is cleared by stopFingerprintListening.
     */
    private CancellationSignal cancellationSignal;
    /**
     * AES/CBC/PKCS7 cipher set up by initCipher and wrapped into the fingerprint CryptoObject.
     */
    private Cipher cipher;
    private ImageView settingsIcon;
    private String packageName;
    /**
     * Set by initKeyStore; initCipher reads the key from it, so initKeyStore must run first.
     */
    private KeyStore keyStore;
    private ShimmerFrameLayout shimmerLayout;
    private ImageView appIcon;
    private PatternLockView patternView;
    private TextViewExt messageText;
    private ImageView fingerprintIcon;
    private KeyBoardPIN keyBoard;
    /**
     * Set when the user picks an item from the settings popup, so the next successful unlock also
     * clears the app's lock; onNewIntent resets it.
     */
    private boolean lockRemovalRequested = false;
    /**
     * Records whether the fingerprint style was active at pause, so onResume can restart listening
     * when the fingerprint-lock setting is not 1.
     */
    private boolean fingerprintPaused = false;
    private TextViewExt appLabel;

    /**
     * Loads the key stored under the "vm launcher" alias and initialises the cipher for
     * encryption. Any exception is logged and returns false, which makes startFingerprintAuth
     * report that listening did not start.
     */
    @TargetApi(23)
    private boolean initCipher() {
        try {
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // load(null) initialises the AndroidKeyStore without an input stream and must come
            // before getKey.
            this.keyStore.load(null);
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) this.keyStore.getKey("vm launcher", null));
        } catch (Exception e) {
            Logger.exception("cipherInit", e);
            return false;
        }
        return true;
    }

    /**
     * Generates an AES/CBC key under the "vm launcher" alias on every call, replacing any key held
     * under that alias. The key requires user authentication, so it can be used only through a
     * fingerprint-authenticated CryptoObject. Any failure is logged and returns false.
     */
    @TargetApi(23)
    private boolean initKeyStore() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyStore.load(null);
            generator.init(new KeyGenParameterSpec.Builder("vm launcher",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            generator.generateKey();
        } catch (Exception e) {
            Logger.error("generateKey: " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Cancel acts like back and leaves the target app unopened.
     */
    private void onCancelClick(View view) {
        onBackPressed();
    }

    /**
     * Rebuilds the screen from packageName, className and the lock style; onCreate and onNewIntent
     * call it. The whole body is wrapped, so a failed lookup or view update is only logged.
     */
    private void refreshView() {
        try {
            // When the target is this launcher or its app-lock settings page, the screen hides the
            // app icon and label, shows only the message and hides the settings icon, so lock
            // removal is not offered.
            if (packageName.equals(getPackageName()) || className.equals(SettingsAppLock.class.getName())) {
                appIcon.setVisibility(View.INVISIBLE);
                appLabel.setVisibility(View.INVISIBLE);
                messageText.setVisibility(View.VISIBLE);
                settingsIcon.setVisibility(View.GONE);
            } else {
                appIcon.setVisibility(View.VISIBLE);
                appLabel.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.INVISIBLE);
                try {
                    // If the app is not found, the label and icon keep their previous contents.
                    App app = AppManager.getInstance(this).findApp(packageName, className);
                    if (app != null) {
                        appLabel.setText(app.getLabel());
                        appIcon.setImageDrawable(app.getIcon());
                    }
                } catch (Exception e1) {
                    Logger.exception("refreshView2", e1);
                }
                settingsIcon.setVisibility(View.VISIBLE);
                settingsIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popupMenu = new PopupMenu(AppLockPassActivity.this, v);
                        MenuInflater inflater = popupMenu.getMenuInflater();
                        inflater.inflate(R.menu.popup_menu, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Any popup item switches the screen to removal mode. The
                                // style-specific input is shown again with the removal message,
                                // and the flag set below makes the next unlock also clear the
                                // lock.
                                Toast.makeText(AppLockPassActivity.this, getString(R.string.app_lock_unlock_to_remove), Toast.LENGTH_SHORT).show();
                                appIcon.setVisibility(View.INVISIBLE);
                                appLabel.setVisibility(View.INVISIBLE);
                                messageText.setVisibility(View.VISIBLE);
                                messageText.setText(getString(R.string.app_lock_unlock_to_remove));
                                settingsIcon.setVisibility(View.GONE);
                                if (AppSettings.getInstance().getStyleAppLock() == 0) {
                                    keyBoard.setVisibility(View.VISIBLE);
                                    keyBoard.setMsg(getString(R.string.app_lock_unlock_to_remove));
                                    keyBoard.set4Digit(AppSettings.getInstance().isApplockPin4digit());
                                    messageText.setText("");
                                    fingerprintIcon.setVisibility(View.GONE);
                                    patternView.setVisibility(View.GONE);
                                } else if (AppSettings.getInstance().getStyleAppLock() == 1) {
                                    keyBoard.setVisibility(View.GONE);
                                    fingerprintIcon.setVisibility(View.GONE);
                                    patternView.setVisibility(View.VISIBLE);
                                    patternView.setViewMode(2);
                                    patternView.clearPattern();
                                } else if (AppSettings.getInstance().getStyleAppLock() == 2) {
                                    keyBoard.setVisibility(View.GONE);
                                    fingerprintIcon.setVisibility(View.VISIBLE);
                                    patternView.setVisibility(View.GONE);
                                }
                                lockRemovalRequested = true;
                                return true;
                            }
                        });
                        popupMenu.show();

                    }
                });
            }
            // Style 0 shows the PIN keyboard, with its length taken from the 4-digit setting.
            // Style 1 shows a cleared pattern grid, and style 2 shows the fingerprint icon and
            // starts listening. Any other value only clears the message.
            if (AppSettings.getInstance().getStyleAppLock() == 0) {
                keyBoard.setVisibility(View.VISIBLE);
                keyBoard.setMsg(getString(R.string.security_pin_type));
                keyBoard.set4Digit(AppSettings.getInstance().isApplockPin4digit());
                messageText.setText("");
                fingerprintIcon.setVisibility(View.GONE);
                patternView.setVisibility(View.GONE);
            } else if (AppSettings.getInstance().getStyleAppLock() == 1) {
                keyBoard.setVisibility(View.GONE);
                fingerprintIcon.setVisibility(View.GONE);
                messageText.setText(getString(R.string.security_pattern_draw));
                patternView.setVisibility(View.VISIBLE);
                patternView.setViewMode(2);
                patternView.clearPattern();
            } else if (AppSettings.getInstance().getStyleAppLock() == 2) {
                keyBoard.setVisibility(View.GONE);
                messageText.setText(getString(R.string.security_finger_unlock));
                fingerprintIcon.setVisibility(View.VISIBLE);
                patternView.setVisibility(View.GONE);
                // Reports false when there is no hardware, no enrolled fingerprint, or a key or
                // cipher error. The shimmer is then hidden on the main thread, because the
                // callback runs on the background executor.
                startFingerprintAuth(new FingerprintCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (!success) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (shimmerLayout != null) {
                                        shimmerLayout.stopShimmer();
                                        shimmerLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                messageText.setText("");
            }
        } catch (Exception e) {
            Logger.exception("refreshView", e);
        }
    }

    /**
     * Starts the target app with fallbacks: first the exact component, then the package's launch
     * intent, then StringUtils.openPackage. Each step runs only if the previous one threw.
     */
    private void launchTargetApp() {
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        // The new-task flag starts the target outside this lock screen's task; the no-animation
        // flag skips the transition.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        launchIntent.setClassName(packageName, className);
        try {
            startActivity(launchIntent);
        } catch (Exception e2) {
            Logger.exception("startApp 1", e2);
            launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            try {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(launchIntent);
            } catch (Exception e3) {
                Logger.exception("startApp 1", e3);
                StringUtils.openPackage(this, packageName);
            }
        }
        // The lock is cleared off the main thread by writing 0 for this package and class pair.
        if (lockRemovalRequested) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DatabaseHelper.getInstance().setAppLock(packageName, className, 0);
                }
            });
            Toast.makeText(this, getString(R.string.app_lock_unlock_to_remove_done), Toast.LENGTH_SHORT).show();
        }
        // Listening is cancelled before finishing so that the fingerprint request does not outlive
        // the screen.
        stopFingerprintListening();
        finish();
    }

    /**
     * Cancels an active fingerprint request at most once and drops the signal, then stops the
     * shimmer. With a null signal it only stops the shimmer.
     */
    public void stopFingerprintListening() {
        try {
            if (cancellationSignal != null) {
                if (!cancellationSignal.isCanceled()) {
                    cancellationSignal.cancel();
                }
                cancellationSignal = null;
            }
        } catch (Exception ignored) {
        }
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
        }
    }

    /**
     * Reports on the background thread whether listening started; true means authenticate was
     * called, not that a finger matched.
     */
    interface FingerprintCallback {
        void onResult(boolean success);
    }

    /**
     * Runs on a background thread. Below API 23, without keyguard or fingerprint services, without
     * hardware or enrolled fingerprints, or when key or cipher setup fails, it reports false.
     * Otherwise it starts authentication with a new CancellationSignal and reports true. A
     * matching finger reaches launchTargetApp through unLock, and the callback may be null.
     */
    public void startFingerprintAuth(FingerprintCallback callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                if (keyguardManager != null && fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                    // A key is generated before each listen, and the cipher is then bound to it.
                    if (!initKeyStore()) {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                        return;
                    } else if (initCipher()) {
                        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                        app.launcher.helper.FingerprintCallback fingerprintHandler = new app.launcher.helper.FingerprintCallback(AppLockPassActivity.this, new FingerprintListener() {
                            @Override
                            public void showMessage(String error) {
                                // Error and help texts replace the prompt in the message line.
                                if (messageText != null) {
                                    messageText.setText(error);
                                }
                            }

                            @Override
                            public void onHelp(String help) {
                                if (messageText != null) {
                                    messageText.setText(help);
                                }
                            }

                            @Override
                            public void onError(int errorCode, String error) {
                                if (messageText != null) {
                                    messageText.setText(error);
                                }
                            }

                            @Override
                            public void unLock() {
                                launchTargetApp();
                            }
                        });
                        // Kept in the field so that onPause and launchTargetApp can cancel this
                        // request.
                        cancellationSignal = new CancellationSignal();
                        fingerprintHandler.authenticate(fingerprintManager, cryptoObject, cancellationSignal);
                        if (callback != null) {
                            callback.onResult(true);
                            return;
                        }
                        return;
                    } else {
                        if (callback != null) {
                            callback.onResult(false);
                            return;
                        }
                        return;
                    }
                } else if (callback != null) {
                    callback.onResult(false);
                    return;
                } else {
                    return;
                }
            }
        });
    }

    /**
     * Reads the target from the extras and finishes at once if either value is empty. Otherwise it
     * binds the views, wires the PIN and pattern checks against the stored app-lock pass and calls
     * refreshView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
        setContentView(R.layout.activity_app_lock_pass);
        findViewById(R.id.tvCancel).setOnClickListener(v -> onCancelClick(v));
        shimmerLayout = findViewById(R.id.shimmer_view_container);
        rootLayout = (ConstraintLayout) findViewById(R.id.activity_app_lock_pass_all);
        // Uses the blurred bitmap held by the Application only when it exists and is not recycled,
        // because a recycled bitmap cannot be drawn.
        if (com.ralrefen.openlauncher.Application.getInstance2().blurredBitmap != null && !com.ralrefen.openlauncher.Application.getInstance2().blurredBitmap.isRecycled()) {
            rootLayout.setBackground(new BitmapDrawable(getResources(), com.ralrefen.openlauncher.Application.getInstance2().blurredBitmap));
        }
        try {
            // Missing extras throw here and the exception is ignored; the emptiness check below
            // then finishes the activity.
            packageName = getIntent().getExtras().getString("packageName");
            className = getIntent().getExtras().getString("className");
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            finish();
        } else {
            Logger.log(packageName+" - "+className);
            settingsIcon = (ImageView) findViewById(R.id.activity_app_lock_pass_ivSettings);
            appIcon = (ImageView) findViewById(R.id.view_lock_screen_app_info_ivIcon);
            appLabel = (TextViewExt) findViewById(R.id.view_lock_screen_app_info_tvLabel);
            keyBoard = (KeyBoardPIN) findViewById(R.id.keyboard);
            messageText = (TextViewExt) findViewById(R.id.view_lock_screen_password_tvMsg);
            fingerprintIcon = (ImageView) findViewById(R.id.view_lock_screen_password_ivFinger);
            patternView = (PatternLockView) findViewById(R.id.view_lock_screen_password_patternLockView);
            keyBoard.setKeyBoardPINListener(new StringListener() {
                @Override
                public void onResult(String pass) {
                    // A PIN match gives a short 100 ms vibration and launches the app. A miss
                    // gives a 400 ms vibration, clears the keyboard and shows the incorrect-PIN
                    // message.
                    if (pass.equals(AppSettings.getInstance().getPassAppLock())) {
                        StringUtils.vibrate(AppLockPassActivity.this, 100);
                        launchTargetApp();
                    } else {
                        StringUtils.vibrate(AppLockPassActivity.this, 400);
                        keyBoard.clearInput(true);
                        keyBoard.setMsg(getString(R.string.security_pin_incorrect));
                        messageText.setText("");
                    }
                }
            });
            patternView.addPatternLockListener(new PatternLockViewListener() {
                @Override
                public void onComplete(List<PatternLockView.Dot> pattern) {
                    // The drawn pattern is converted to its string form before the comparison, so
                    // the stored pass must be kept in that same form.
                    if (PatternLockUtils.patternToString(patternView, pattern).equals(AppSettings.getInstance().getPassAppLock())) {
                        StringUtils.vibrate(AppLockPassActivity.this, 100);
                        launchTargetApp();
                    } else {
                        StringUtils.vibrate(AppLockPassActivity.this, 400);
                        patternView.setViewMode(2);
                        messageText.setText(getString(R.string.security_pattern_incorrect));
                    }
                }

                @Override
                public void onProgress(List<PatternLockView.Dot> pattern) {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onCleared() {

                }
            });
            refreshView();
        }
    }

    /**
     * Handles a reused instance: only non-empty extras replace the current target, so a partial
     * intent keeps the other field. Removal mode is reset before the screen is rebuilt.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            if (!TextUtils.isEmpty(intent.getExtras().getString("packageName"))) {
                packageName = intent.getExtras().getString("packageName");
            }
            if (!TextUtils.isEmpty(intent.getExtras().getString("className"))) {
                className = intent.getExtras().getString("className");
            }
        }
        lockRemovalRequested = false;
        refreshView();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Records whether the fingerprint style was active before listening is stopped, so
        // onResume can use it.
        fingerprintPaused = AppSettings.getInstance().getStyleAppLock() == 2;
        stopFingerprintListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // When the fingerprint-lock setting is 1, listening restarts and the shimmer shows
            // only if listening really started. The result is posted to the main thread because
            // the callback runs on the executor. Otherwise the shimmer is hidden and, if the
            // fingerprint style was active at pause, listening restarts without a callback.
            if (AppSettings.getInstance().getAppLockUsingFingerprint() == 1) {
                startFingerprintAuth(new FingerprintCallback() {
                    @Override
                    public void onResult(boolean success) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    shimmerLayout.setVisibility(View.VISIBLE);
                                    shimmerLayout.startShimmer();
                                } else {
                                    shimmerLayout.stopShimmer();
                                    shimmerLayout.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });
            } else {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                if (fingerprintPaused) {
                    fingerprintPaused = false;
                    startFingerprintAuth(null);
                }
            }
        } catch (Exception ignored) {

        }
        try {
            if (AppSettings.getInstance().isDesktopFullscreen() && rootLayout != null) {
                // The flags are applied 100 ms after resume through the root view's queue, and
                // rootLayout is checked again when the runnable runs.
                rootLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rootLayout != null)
                            rootLayout.setSystemUiVisibility(4871);
                    }
                }, 100);
            }
        } catch (Exception ignored) {

        }
    }

}
