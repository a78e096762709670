/*
 * Turns the first frame delivered by the screenshot ImageReader into a JPEG. On that frame it
 * detaches its listener, drops the shared reader reference and releases the virtual display, so no
 * second frame is handled. It copies the padded RGBA buffer into a bitmap cropped to the screen
 * width. The JPEG is written through MediaStore from API 29, or to the task's path before that.
 * Stopping the projection at the end fires the onStop callback that ScreenshotTask registered,
 * which posts the notifications.
 */
package app.recording;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.launcher.helper.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

class ImageSaver implements ImageReader.OnImageAvailableListener {

    final ScreenshotTask screenshotTask;
    /**
     * The real screen size that the reader was created with.
     */
    final int width;
    final int height;

    ImageSaver(ScreenshotTask screenshotTask, int width, int height) {
        this.screenshotTask = screenshotTask;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // Only the static reference is dropped; the reader passed in is still used below to read
        // the frame.
        if (AppMode.imageReader != null) {
            AppMode.imageReader.setOnImageAvailableListener(null, null);
            AppMode.imageReader = null;
        }
        if (AppMode.virtualDisplay != null) {
            AppMode.virtualDisplay.release();
            AppMode.virtualDisplay = null;
        }

        Image image = null;
        Bitmap bitmap = null;
        OutputStream outputStream = null;
        try {
            image = reader.acquireLatestImage();
            if (image != null) {
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Rows can be longer than width pixels. For example, width 1080, pixelStride 4 and
                // rowStride 4352 give a rowPadding of 32 bytes. The bitmap is then 1088 wide to
                // match the buffer's row length, and is later cropped back to 1080.
                int rowPadding = rowStride - pixelStride * width;
                bitmap = Bitmap.createBitmap(
                        width + rowPadding / pixelStride,
                        height, Bitmap.Config.ARGB_8888);
                // The padded width makes each bitmap row line up with one buffer row, so the copy
                // does not shear the image.
                bitmap.copyPixelsFromBuffer(buffer);
                if (bitmap.getWidth() != width) {
                    Bitmap cropped = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                    bitmap.recycle();
                    bitmap = cropped;
                }
                // From API 29 the JPEG goes to a MediaStore item under Pictures/Screenshots, and
                // its uri is kept in AppMode.imageUri for the viewer intent. Any failure there
                // leaves outputStream null, and nothing is written.
                if (Build.VERSION.SDK_INT >= 29) {
                    try {
                        ContentResolver resolver = screenshotTask.context.getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, screenshotTask.fileName + ".jpg");
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Screenshots/");
                        AppMode.imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        outputStream = resolver.openOutputStream(AppMode.imageUri);
                    } catch (Exception ignore) {
                    }
                } else {
                    // Before API 29 the file is written at path; a FileNotFoundException here is
                    // logged by the catch below.
                    outputStream = new FileOutputStream(screenshotTask.path);
                }
                if (outputStream != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    Logger.info("captured image done: " + screenshotTask.path);
                }
            }
        } catch (FileNotFoundException e) {
            Logger.exception("onImageAvailable", e);
        } finally {
            // The stream, bitmap and image are all released whether or not writing worked; closing
            // the image returns its buffer to the reader.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException ioe) {
                    Logger.error("error capture screen shot finally: " + ioe.getMessage());
                }
            }

            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            if (image != null) {
                image.close();
            }
        }

        // Scanning runs only when a file exists at path.
        if (new File(screenshotTask.path).exists()) {
            MediaScannerConnection.scanFile(screenshotTask.context, new String[]{screenshotTask.path}, null, new ScanListener(this));
        }

        // Stopping the projection fires ScreenshotTask's onStop callback, which clears
        // AppMode.mediaProjection and posts the notifications.
        if (AppMode.mediaProjection != null) {
            AppMode.mediaProjection.stop();
        }
    }
}
