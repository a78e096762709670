/*
 * A PIN keypad view. Each of the ten key views sends its tap to onClick, which maps the key's id
 * to a digit, appends it to code and calls updateDots to fill one dot per digit held. Once four
 * digits are held (or six, after set4Digit(false)), updateDots posts a report of that many leading
 * digits to the StringListener 240 ms later. clearInput empties code and resets the dots, either
 * at once or after the loaded animation plays on the dot row. The layout is inflated and the view
 * fields are looked up before the constructor returns.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.StyleableIds;
import app.base.BaseApplication;
import androidx.core.content.ContextCompat;

import com.ralrefen.openlauncher.Application;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

public class KeyBoardPIN extends RelativeLayout implements View.OnClickListener {
    /**
     * Receives the finished PIN through onResult. While it is null, the delayed reports run but
     * send nothing.
     */
    private StringListener listener = null;

    /**
     * The default is four-digit mode. The constructor never calls updateDotVisibility, so dots 4
     * and 5 keep their layout visibility until set4Digit is called.
     */
    private boolean fourDigit = true;

    /**
     * Holds the digits typed so far. onClick appends to it with no cap, and only clearInput
     * empties it.
     */
    private String code = "";
    /**
     * These are the entry dots in order. ivDot4 and ivDot5 are filled only in six-digit mode.
     */
    private ImageView ivDot0, ivDot1, ivDot2, ivDot3, ivDot4, ivDot5;
    /**
     * ll2 is kept as a field because the posted runnable in initViews changes its margin after
     * layout.
     */
    private LinearLayout llDot, ll2;
    /**
     * The animation is loaded once and reused by every clearInput(true). Its listener resets the
     * dots when it ends.
     */
    private Animation animation;
    private TextViewExt tvMsg;

    public KeyBoardPIN(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
        initViews();
    }

    private void setAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, StyleableIds.styleableExtra);
            // Index 0 is the first attribute of StyleableIds.styleableExtra. The recycle below must
            // still run whether or not it is present.
            if (typedArray.hasValue(0)) {
                // The colour is read but not applied
                typedArray.getColor(0, ContextCompat.getColor(getContext(), R.color.app_lock_blue));
            }
            typedArray.recycle();
        }
    }

    public boolean getFourDigit() {
        return this.fourDigit;
    }

    /**
     * Maps a key view to its digit by comparing view ids.
     */
    private String getDigitFromView(View view) {
        int id = view.getId();
        if (id == R.id.ll0) {
            return "0";
        }
        if (id == R.id.ll1) {
            return "1";
        }
        if (id == R.id.ll2) {
            return "2";
        }
        if (id == R.id.ll3) {
            return "3";
        }
        if (id == R.id.ll4) {
            return "4";
        }
        if (id == R.id.ll5) {
            return "5";
        }
        if (id == R.id.ll6) {
            return "6";
        }
        if (id == R.id.ll7) {
            return "7";
        }
        if (id == R.id.ll8) {
            return "8";
        }
        // Any id that matched none of the ten keys gives an empty string, so onClick appends
        // nothing to code.
        if (id != R.id.ll9) {
            return "";
        }
        return "9";
    }

    private void initViews() {
        Application app = (Application) getContext().getApplicationContext();
        // The view is inflated with a null root, so the params built below decide its size: full
        // width, wrap height, centred in this view.
        View view = RelativeLayout.inflate(getContext(), R.layout.view_keyboard_pin, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(view, params);
        tvMsg = (TextViewExt) view.findViewById(R.id.view_keyboard_pin_tvMsg);
        ConstraintLayout clAll = (ConstraintLayout) view.findViewById(R.id.view_keyboard_pin_all);

        // All ten keys share this view as their click listener. getDigitFromView tells them apart
        // by id.
        view.findViewById(R.id.ll0).setOnClickListener(this);
        view.findViewById(R.id.ll1).setOnClickListener(this);
        view.findViewById(R.id.ll2).setOnClickListener(this);
        view.findViewById(R.id.ll3).setOnClickListener(this);
        view.findViewById(R.id.ll4).setOnClickListener(this);
        view.findViewById(R.id.ll5).setOnClickListener(this);
        view.findViewById(R.id.ll6).setOnClickListener(this);
        view.findViewById(R.id.ll7).setOnClickListener(this);
        view.findViewById(R.id.ll8).setOnClickListener(this);
        view.findViewById(R.id.ll9).setOnClickListener(this);

        LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
        ll2 = (LinearLayout) view.findViewById(R.id.ll2);
        LinearLayout ll3 = (LinearLayout) view.findViewById(R.id.ll3);
        LinearLayout ll4 = (LinearLayout) view.findViewById(R.id.ll4);
        LinearLayout ll5 = (LinearLayout) view.findViewById(R.id.ll5);
        LinearLayout ll6 = (LinearLayout) view.findViewById(R.id.ll6);
        LinearLayout ll7 = (LinearLayout) view.findViewById(R.id.ll7);
        LinearLayout ll8 = (LinearLayout) view.findViewById(R.id.ll8);
        LinearLayout ll9 = (LinearLayout) view.findViewById(R.id.ll9);
        // Key 0 is cast to RelativeLayout, unlike the other nine, so each cast has to match the
        // widget type used in view_keyboard_pin.
        RelativeLayout ll0 = (RelativeLayout) view.findViewById(R.id.ll0);

        this.ivDot0 = (ImageView) view.findViewById(R.id.ivDot0);
        this.ivDot1 = (ImageView) view.findViewById(R.id.ivDot1);
        this.ivDot2 = (ImageView) view.findViewById(R.id.ivDot2);
        this.ivDot3 = (ImageView) view.findViewById(R.id.ivDot3);
        this.ivDot4 = (ImageView) view.findViewById(R.id.ivDot4);
        this.ivDot5 = (ImageView) view.findViewById(R.id.ivDot5);

        llDot = (LinearLayout) view.findViewById(R.id.view_keyboard_pin_llDot);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.keyboard_pin_item);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dots are reset only when the animation ends. code was already emptied when
                // clearInput(true) started it.
                KeyBoardPIN.this.clearInput(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // post defers the check until the view is attached and the message queue runs, after the
        // constructor returns.
        this.post(new Runnable() {
            @Override
            public void run() {
                // The check is height over width. For example, 1920/1080 ≈ 1.78 is below 2 and
                // gets the extra top margin, while 2400/1080 ≈ 2.22 keeps the layout's margin.
                if ((float) BaseApplication.getInstance().getScreenHeight() / (float) BaseApplication.getInstance().getScreenWidth() < 2F) {
                    // This cast holds only while ll2's parent in the layout is a ConstraintLayout.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ll2.getLayoutParams();
                    layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen._12sdp);
                    ll2.setLayoutParams(layoutParams);
                }
            }
        });
    }

    public void setMsg(String msg) {
        if (this.tvMsg != null) {
            this.tvMsg.setText(msg);
        }
    }

    public void setKeyBoardPINListener(StringListener listener) {
        this.listener = listener;
    }

    /**
     * Changing the mode updates the visibility of dots 4 and 5 straight away, but it leaves code
     * and the filled dots as they are.
     */
    public void set4Digit(boolean fourDigit) {
        this.fourDigit = fourDigit;
        updateDotVisibility();
    }

    /**
     * With withAni true, the dot images stay filled until the animation ends. code is emptied at
     * once on both paths.
     */
    public void clearInput(boolean withAni) {
        if (withAni) {
            llDot.startAnimation(animation);
        } else {
            ivDot0.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small);
            ivDot1.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small);
            ivDot2.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small);
            ivDot3.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small);
            ivDot4.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small);
            ivDot5.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small);
        }
        // code is emptied before any pending delayed report runs, so that report finds fewer
        // digits than it needs and sends nothing.
        code = "";
    }

    /**
     * The nested checks fill dots 0 to n-1 for n digits held, for example three digits fill ivDot0
     * to ivDot2. This method only fills dots and never empties them. Resetting the images is left
     * to clearInput.
     */
    private void updateDots() {
        if (code.length() > 0) {
            ivDot0.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small_fill);
            if (code.length() > 1) {
                ivDot1.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small_fill);
                if (code.length() > 2) {
                    ivDot2.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small_fill);
                    if (code.length() > 3) {
                        ivDot3.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small_fill);

                        // In four-digit mode, every call that finds four or more digits posts a
                        // report. Five taps within 240 ms therefore post two reports, and each
                        // sends "1234" if the taps were 1, 2, 3, 4, 5.
                        if (fourDigit) {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The length is checked again when the runnable runs because
                                    // clearInput may have emptied code during the delay. substring
                                    // keeps only the first four digits if more were typed in the
                                    // meantime.
                                    if (listener != null && code.length() >= 4) {
                                        listener.onResult(code.substring(0, 4));
                                    }
                                }
                            }, 240L);
                        } else {
                            if (code.length() > 4) {
                                ivDot4.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small_fill);
                                if (code.length() > 5) {
                                    ivDot5.setImageResource(R.drawable.keyboard_passcode_bg_iv_dot_small_fill);
                                    if (!fourDigit) {
                                        postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // This is the six-digit counterpart: the length is
                                                // rechecked at run time and at most the first six
                                                // digits are reported.
                                                if (listener != null && code.length() >= 6) {
                                                    listener.onResult(code.substring(0, 6));
                                                }
                                            }
                                        }, 240L);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * GONE makes dots 4 and 5 take no space in the dot row, while VISIBLE shows them for six-digit
     * entry.
     */
    private void updateDotVisibility() {
        if (fourDigit) {
            ivDot4.setVisibility(GONE);
            ivDot5.setVisibility(GONE);
        } else {
            ivDot4.setVisibility(VISIBLE);
            ivDot5.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // An unrecognised view adds an empty string, but updateDots still runs. In four-digit
        // mode, with four or more digits held, that posts another report.
        String digit = getDigitFromView(v);
        this.code = this.code + digit;
        updateDots();
    }
}
