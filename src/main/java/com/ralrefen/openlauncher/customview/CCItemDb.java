/*
 * Renders a square control-center tile that shows either an icon or, after setType(1), a
 * RecordDotView that can run a three-step countdown. prepare adds a centred countdown label and
 * calls tickCountdown. tickCountdown fades each number in and out through one animation listener.
 * On reaching zero it calls the Startable, starts the recorder animation and switches to the
 * enabled background. reset puts the dot and background back. setType, setImageResource and
 * prepare each post their work so getWidth and getHeight are measured, and posted runnables run in
 * call order, so setType(1) must come before prepare for the dot to exist.
 */
package com.ralrefen.openlauncher.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.TextViewCompat;

import app.launcher.helper.Startable;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.Logger;

public class CCItemDb extends RelativeLayout {
    private RecordDotView recordView;
    private Startable startListener;
    private TextViewExt countdownText;
    /**
     * Counts down from 3 in tickCountdown; reaching 0 is the trigger for starting.
     */
    private int countdown;
    /**
     * 0 means an icon tile and 1 a record tile; setImageResource checks this when it is called,
     * not when its runnable runs.
     */
    private int type = 0;

    public CCItemDb(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Recurses once per number: 3, 2 and 1 each take a 500 ms fade in and a 500 ms fade out, so
     * onStart is reached about three seconds after prepare's posted work begins.
     */
    private void tickCountdown() {
        if (countdown == 0) {
            if (startListener != null) {
                startListener.onStart();
            }
            if (recordView != null) {
                recordView.ringOnly = false;
                recordView.invalidate();
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.status_bar_bg_recorder);
                recordView.startAnimation(animation);
            }
            setBackgroundResource(R.drawable.control_center_bg_bt_1x1_enable);
        } else {
            if (recordView != null) {
                recordView.ringOnly = true;
                recordView.invalidate();
            }
            countdownText.setText(countdown + "");
            countdownText.animate()
                    .setDuration(500)
                    .alpha(1)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The same listener serves both fades, and the end alpha tells which
                            // one finished: at 1 it starts the fade out, at 0 it moves to the next
                            // number.
                            if (countdownText.getAlpha() == 1f) {
                                countdownText.animate().setDuration(500).alpha(0).setListener(this).start();
                            } else {
                                countdown--;
                                tickCountdown();
                            }
                        }
                    }).start();
        }
    }

    public void prepare(Startable r) {
        startListener = r;
        post(new Runnable() {
            @Override
            public void run() {
                if (recordView != null) {
                    recordView.ringOnly = true;
                    recordView.invalidate();
                }
                countdownText = new TextViewExt(getContext());
                countdownText.setInputType(InputType.TYPE_CLASS_NUMBER);
                countdownText.setTextColor(Color.WHITE);
                countdownText.setAlpha(0);
                countdownText.setGravity(Gravity.CENTER);
                // The label box is the tile size divided by 2.3 in each direction: a 230 px tile
                // gives a 100 px square.
                RelativeLayout.LayoutParams countdownTextLP = new RelativeLayout.LayoutParams(
                        (int) (getWidth() / 2.3f),
                        (int) (getHeight() / 2.3f)
                );
                countdownTextLP.addRule(CENTER_IN_PARENT);
                countdownText.setLayoutParams(countdownTextLP);

                removeView(countdownText);
                addView(countdownText, countdownTextLP);
                // Autosizing from 1 to 100 sp in 1 sp steps lets the digit fill the box whatever
                // the tile size.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(countdownText,
                        1, 100,
                        1,
                        TypedValue.COMPLEX_UNIT_SP);
                countdown = 3;
                tickCountdown();
            }
        });
    }

    public void reset() {
        if (recordView != null) {
            recordView.ringOnly = false;
            recordView.invalidate();
        }
        try {
            // If recordView is null or no animation was started, these calls throw; the catch logs
            // the exception and the background below is still restored.
            recordView.getAnimation().cancel();
            recordView.getAnimation().reset();
            recordView.clearAnimation();
        } catch (Exception e) {
            Logger.error("stopRecording", e);
        }
        setBackgroundResource(R.drawable.control_center_bg_bt_1x1);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        int size = MeasureSpec.getSize(i);
        setMeasuredDimension(size, size);
    }

    @Override
    public void postInvalidate() {
        // Forwarded so a redraw request on the tile also reaches the record dot.
        super.postInvalidate();
        if (recordView != null)
            recordView.postInvalidate();
    }

    public void setImageResource(int res) {
        // Ignored once setType(1) has run. If it is called earlier, its post is queued first, so
        // the icon is added and then replaced by the RecordDotView.
        if (type == 0)
            post(new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    int padding = getResources().getDimensionPixelSize(R.dimen._14sdp);
                    imageView.setPadding(padding, padding, padding, padding);
                    RelativeLayout.LayoutParams imageViewLP = new RelativeLayout.LayoutParams(getWidth(), getHeight());
                    imageView.setLayoutParams(imageViewLP);
                    // removeAllViews makes each call replace the tile's content instead of
                    // stacking images.
                    removeAllViews();
                    addView(imageView, imageViewLP);
                    imageView.setImageResource(res);
                }
            });
    }

    public void setType(int type) {
        this.type = type;
        if (type == 1) {
            post(new Runnable() {
                @Override
                public void run() {
                    recordView = new RecordDotView(getContext());
                    recordView.setWillNotDraw(false);
                    RelativeLayout.LayoutParams recordViewLP = new RelativeLayout.LayoutParams(getWidth(), getHeight());
                    recordView.setLayoutParams(recordViewLP);
                    // Clears the tile, which also drops any icon or countdown label already added.
                    removeAllViews();
                    addView(recordView, recordViewLP);
                    recordView.postInvalidate();
                }
            });
        }
    }
}
