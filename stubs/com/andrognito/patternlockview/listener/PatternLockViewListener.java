// Stand-in for com.andrognito.patternlockview.listener.PatternLockViewListener (PatternLockView
// library, not served here): told as the user draws a pattern on the stand-in PatternLockView.
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/**
 * Follows the drawing of a pattern.
 */
public interface PatternLockViewListener {
    /**
     * The finger touched the first dot.
     */
    void onStarted();

    /**
     * A dot was added; the list holds the dots so far.
     */
    void onProgress(List<PatternLockView.Dot> progressPattern);

    /**
     * The finger was lifted; the list holds the whole pattern.
     */
    void onComplete(List<PatternLockView.Dot> pattern);

    /**
     * The pattern was cleared.
     */
    void onCleared();
}
