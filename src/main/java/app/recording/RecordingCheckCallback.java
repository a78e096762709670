package app.recording;

/**
 * Answer of a recording check: whether the capture can go on (AppMode.requestRecording) or
 * whether a recording is running (AppMode.checkRecording).
 */
public interface RecordingCheckCallback {
    /**
     * true answers the question the check asked with yes.
     */
    void onResult(boolean result);
}
