// Stand-in for com.warkiz.widget.SeekParams (IndicatorSeekBar library, not served here): what the
// stand-in IndicatorSeekBar hands to OnSeekChangeListener.onSeeking.
package com.warkiz.widget;

/**
 * One progress change of an IndicatorSeekBar.
 */
public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
