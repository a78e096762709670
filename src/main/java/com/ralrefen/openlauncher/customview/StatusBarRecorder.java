/*
 * Runs a three-step countdown in a borrowed clock text view, then draws a recording mark: a filled
 * dot inside a ring. startRecording fades the clock out, gives it side margins, fades this view in
 * and starts runCountdown. runCountdown advances through chained fade animations until it reaches
 * zero, then notifies the listener, sets recording and schedules hideRunnable for 4000 ms later.
 * stopRecording can interrupt at any stage and restores the clock. The public countingDown and
 * recording flags let StatusBar tell when the clock text is in use.
 */
package com.ralrefen.openlauncher.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.StringUtils;

import app.launcher.helper.AppSettings;
import app.launcher.helper.Startable;

public class StatusBarRecorder extends View {
    /**
     * Number of digits still to show; startRecording sets it to 3 and each completed fade-out
     * lowers it by one.
     */
    private int countdown;
    public boolean countingDown = false;
    public boolean recording = false;
    /**
     * Fires 4 s after recording starts: onDraw stops drawing the mark, and the clock text is
     * refreshed and faded back in over 1 s.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            recording = false;
            invalidate();
            if (timeText != null) {
                timeText.setText(StringUtils.formatTime(System.currentTimeMillis(), AppSettings.getInstance().isUse24hTimeFormat()?"kk:mm":"hh:mm"));
                timeText.animate().alpha(1).setDuration(1000).setListener(null).start();
            }
        }
    };
    private Paint paint;
    private TextViewExt timeText;
    private Startable listener;

    public StatusBarRecorder(Context context, AttributeSet attr) {
        super(context, attr);
        initPaint();
    }

    /**
     * Each nonzero step fades the digit in over 400 ms and out over 400 ms, then recurses with one
     * less. Starting from 3, the digits 3, 2 and 1 take about 2400 ms before the zero branch
     * starts recording.
     */
    private void runCountdown(){
        if (countdown == 0) {
            countingDown = false;
            if (listener!=null){
                listener.onStart();
            }
            recording = true;
            invalidate();
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.status_bar_bg_recorder);
            startAnimation(animation);
            postDelayed(hideRunnable, 4000);
        } else {
            countingDown = true;
            timeText.setText("    " + countdown + "    ");
            timeText.animate().setDuration(400).alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // One listener handles both fades and tells them apart by alpha: exactly 1
                    // after fading in, anything else after fading out.
                    if (timeText.getAlpha() == 1.0f) {
                        timeText.animate().setDuration(400).alpha(0).setListener(this).start();
                    } else {
                        countdown--;
                        runCountdown();
                    }
                }
            }).start();
        }
    }

    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen._1sdp));
    }

    /**
     * The fade-out lasts 600 ms, and only when it ends are the margins applied and the countdown
     * started. The cast requires timeView to sit in a RelativeLayout.
     */
    public void startRecording(final TextViewExt timeView, final Startable listener) {
        timeText = timeView;
        this.listener = listener;
        invalidate();
        timeView.animate().setDuration(600).alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) timeView.getLayoutParams();
                p.setMargins((int) getResources().getDimension(R.dimen.status_bar_icon_margin),0,(int) getResources().getDimension(R.dimen.status_bar_icon_margin),0);
                timeView.setLayoutParams(p);
                animate().setDuration(400).alpha(1).setListener(null).start();
                countdown = 3;
                runCountdown();
            }
        }).start();
    }

    /**
     * Removing hideRunnable first keeps a pending restore from firing later. getAnimation() may
     * return null, and the try block absorbs the resulting exception.
     */
    public void stopRecording(TextViewExt timeView) {
        timeText = timeView;
        countingDown = false;
        removeCallbacks(hideRunnable);
        recording = false;
        try {
            getAnimation().cancel();
            getAnimation().reset();
            clearAnimation();
        } catch (Exception ignored) {
        }
        animate().setListener(null).cancel();
        setAlpha(0);
        timeView.setText(StringUtils.formatTime(System.currentTimeMillis(),AppSettings.getInstance().isUse24hTimeFormat()?"kk:mm":"hh:mm"));
        // The listener is cleared before cancel because cancel still delivers onAnimationEnd.
        // Otherwise the countdown listener would see alpha below 1, decrement and run another
        // step.
        timeView.animate().setListener(null).cancel();
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) timeView.getLayoutParams();
        p.setMargins(0,0,0,0);
        timeView.setLayoutParams(p);
        timeView.setAlpha(1);
    }

    /**
     * The mark is drawn only while recording. With a height of 28 px, the dot radius is 28 / 5.6 =
     * 5 and the ring radius is 28 / 2.8 = 10.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!recording) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, getHeight() / 5.6f, paint);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, getHeight() / 2.8f, paint);
    }
}
