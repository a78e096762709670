/*
 * Receives the media scanner's completion for a saved screenshot and ignores it; the ImageSaver
 * argument is not stored.
 */
package app.recording;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanListener implements MediaScannerConnection.OnScanCompletedListener {

    ScanListener(ImageSaver imageSaver) {

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
