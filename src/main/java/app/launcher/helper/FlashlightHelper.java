/*
 * Switches the camera flashlight torch on and off and reports its state. It uses CameraManager on
 * Android M and later and the older Camera API below M. Every public method runs its work as a
 * task on BackgroundExecutor and swallows exceptions, so a failure leaves torchOn unchanged and
 * the caller gets no error. State lives in static fields shared by all callers: torchOn, the
 * Camera held below M, and the CameraManager that registerTorchListener creates on first use.
 */
package app.launcher.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.launcher.helper.BackgroundExecutor;

public class FlashlightHelper {
    /**
     * Written from executor tasks and, on M and later, from the torch callback on the main thread.
     */
    private static boolean torchOn = false;

    /**
     * Below M, this holds the camera between turnOn and turnOff so its preview keeps running; it
     * is null whenever no camera is held.
     */
    private static Camera camera;
    private static CameraManager cameraManager;

    @TargetApi(Build.VERSION_CODES.M)
    private static void registerTorchListener(Context context) {
        // Also assigns the shared cameraManager, which turnOn and turnOff check for null before
        // use.
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                super.onTorchModeChanged(cameraId, enabled);
                torchOn = enabled;
            }
        }, new Handler(Looper.getMainLooper()));
    }

    /**
     * Reports to listener from inside the executor task, not on the caller's thread; listener may
     * be null.
     */
    public static void checkState(Context context, FlashStateListener listener) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Below M the camera is opened to read the flash mode and released again unless
                // the torch is on; a mode other than torch or off leaves torchOn unchanged.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    try {
                        if (camera == null)
                            camera = Camera.open();
                        // Camera.open returns null when the device has no back-facing camera, so
                        // off is reported.
                        if (camera == null) {
                            if (listener != null)
                                listener.onTorchState(false);
                            return;
                        }
                        Camera.Parameters parameters = camera.getParameters();
                        if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                            torchOn = true;
                        }
                        if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                            torchOn = false;
                        }
                        if (!torchOn) {
                            camera.release();
                            camera = null;
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    // Nothing is queried here: registering only makes later torch changes update
                    // torchOn, so the listener gets whatever torchOn already holds.
                    registerTorchListener(context);
                }
                if (listener != null)
                    listener.onTorchState(torchOn);
            }
        });
    }

    /**
     * On M and later this targets the first id from getCameraIdList; an empty list throws, and the
     * exception is swallowed.
     */
    public static void turnOff(final Context context) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (cameraManager == null)
                            registerTorchListener(context);
                        String cameraId = cameraManager.getCameraIdList()[0];
                        cameraManager.setTorchMode(cameraId, false);
                    } else {
                        // Opens a camera if none is held, sets flash off, then stops the preview
                        // and releases the camera so nothing stays open.
                        if (camera == null)
                            camera = Camera.open();
                        if (camera == null)
                            return;

                        Camera.Parameters p = camera.getParameters();
                        p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(p);
                        camera.setPreviewCallback(null);
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                    // Reached only when no exception was thrown; a null camera below M returns
                    // earlier and leaves torchOn as it was.
                    torchOn = false;
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Mirror of turnOff; on M and later both target the same first camera id.
     */
    public static void turnOn(final Context context) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (cameraManager == null)
                            registerTorchListener(context);
                        String cameraId = cameraManager.getCameraIdList()[0];
                        cameraManager.setTorchMode(cameraId, true);
                    } else {
                        if (camera == null)
                            camera = Camera.open();
                        if (camera == null)
                            return;

                        Camera.Parameters p = camera.getParameters();
                        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(p);
                        camera.cancelAutoFocus();
                        // A preview is started on a throwaway SurfaceTexture so the camera has an
                        // output target; the camera stays in the static field for turnOff to stop
                        // and release.
                        camera.setPreviewTexture(new SurfaceTexture(0));
                        camera.startPreview();
                    }
                    torchOn = true;
                } catch (Exception ignored) {
                }
            }
        });

    }

}
