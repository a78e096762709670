// Stand-in for com.warkiz.widget.OnSeekChangeListener (IndicatorSeekBar library, not served here):
// told as the user drags the stand-in IndicatorSeekBar.
package com.warkiz.widget;

/**
 * Follows the dragging of an IndicatorSeekBar.
 */
public interface OnSeekChangeListener {
    /**
     * The progress changed, by touch or from code.
     */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
