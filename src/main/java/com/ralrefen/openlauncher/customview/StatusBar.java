/*
 * Draws an in-app status bar: it inflates its own child layout, binds the icons and texts, and
 * fills them from application-wide state in Application.getInstance2() and AppSettings.
 * Construction sets the clock and network row directly, then queues battery, headset and signal
 * refreshes. Afterwards callers push changes through the public update methods, most of which post
 * to the view's message queue and swallow any exception. The bar lends its clock text to the
 * StatusBarRecorder child through prepareRecorder and resetRecorder, and updateTime leaves the
 * clock alone while the recorder uses it. Touch events are always consumed here, and a gesture
 * that starts and stays near the recorder stops an active recording on release.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.Application;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;
import app.launcher.helper.Startable;
import app.launcher.helper.SystemInfo;
import app.recording.AppMode;
import app.recording.HomeTransition;

import app.launcher.helper.AppStateManager;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

public class StatusBar extends RelativeLayout {
    /**
     * Assigned by ButterKnife.bind in initViews from the inflated child layout; they are null
     * until initViews has run inside the constructor.
     */
    @BindView(R.id.view_status_bar_ivAirPlane)
    ImageView ivAirPlane;
    @BindView(R.id.view_status_bar_ivBattery)
    ImageView ivBattery;
    @BindView(R.id.view_status_bar_ivBluetooth)
    ImageView ivBluetooth;
    @BindView(R.id.view_status_bar_ivHeadphone)
    ImageView ivHeadphone;
    @BindView(R.id.view_status_bar_ivLocation)
    ImageView ivLocation;
    @BindView(R.id.view_status_bar_ivSignal)
    ImageView ivSignal;
    @BindView(R.id.view_status_bar_ivWifi)
    ImageView ivWifi;
    @BindView(R.id.view_status_bar_recorder)
    StatusBarRecorder recorder;
    @BindView(R.id.view_status_bar_all)
    RelativeLayout rlAll;
    @BindView(R.id.view_status_bar_tvBattery)
    TextViewExt tvBattery;
    @BindView(R.id.view_status_bar_tvMobileData)
    TextViewExt tvMobileData;
    @BindView(R.id.view_status_bar_tvTime)
    TextViewExt tvTime;
    /**
     * True while the current gesture began inside the recorder zone and has not left it; reset on
     * each ACTION_DOWN and read on release.
     */
    private boolean hasTouchRecorderArea = false;

    /**
     * The only constructor takes an AttributeSet, as used when inflating from XML. Views are
     * inflated and bound here, so all bound fields are ready once it returns.
     */
    public StatusBar(Context context, AttributeSet attr) {
        super(context, attr);

        initViews();
    }

    private void initViews(){
        // Inflating with a null root drops the layout's own root params, so explicit params give
        // it full width, wrapped height and vertical centering inside this bar.
        View view=RelativeLayout.inflate(getContext(), R.layout.view_status_bar,null);
        RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(view,p);
        // Binding runs after addView and searches inside the inflated view; every update call
        // below needs the bound fields.
        ButterKnife.bind(this,view);

        tvTime.setText(StringUtils.formatTime(System.currentTimeMillis(), AppSettings.getInstance().isUse24hTimeFormat()?"kk:mm":"hh:mm"));
        // These defaults mean no network: type -1 reaches the last branch of
        // updateWifiAndMobileData, which hides both the Wi-Fi icon and the mobile label.
        int iLevel=0;
        int iType=-1;
        String networkName="";
        // Wi-Fi is checked before mobile data, so when both report connected only the Wi-Fi icon
        // is shown.
        if (Application.getInstance2().isWifiConnected()){
            iType=0;
            WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int level = wifiManager.getConnectionInfo().getRssi();
            // calculateSignalLevel with 4 levels returns 0 to 3, matching the four Wi-Fi
            // drawables; for example, an RSSI of -70 dBm gives level 2.
            iLevel= WifiManager.calculateSignalLevel(level, 4);
        }else if (Application.getInstance2().isMobileDataConnected()){
            iType=1;
            networkName = SystemInfo.getNetworkTypeLabel(getContext());
        }
        updateWifiAndMobileData(iType, iLevel, networkName);
        // These three post their work, so it runs after the constructor returns, while
        // updateIconColors runs at once.
        updateBattery();
        updateHeadset();
        updateSignal();
        updateIconColors();
    }
    /**
     * The null check lets setVisibility(INVISIBLE) be called before initViews has bound rlAll.
     */
    private void hideRlAll() {
        if (rlAll != null) {
            rlAll.setVisibility(View.INVISIBLE);
        }
    }
/**
 * networkType 0 means Wi-Fi, 1 means mobile data, and any other value means neither. The Wi-Fi
 * image is white or black depending on the dark-wallpaper setting, and a wifiLevel outside 0 to 3
 * leaves the previous image in place. ivSignal is not touched here.
 */
private void updateWifiAndMobileData(int networkType, int wifiLevel, String cellularName) {
    if (networkType == 0){
        ivWifi.setVisibility(VISIBLE);
        tvMobileData.setVisibility(View.GONE);
        if (AppSettings.getInstance().isDarkWallpaper()){
            switch (wifiLevel) {
                case 0:
                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_0_white);
                    break;
                case 1:
                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_1_white);
                    break;
                case 2:
                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_2_white);
                    break;
                case 3:
                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_3_white);
                    break;
            }
        }else {
            switch (wifiLevel) {
                case 0:
                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_0_black);
                    break;
                case 1:
                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_1_black);
                    break;
                case 2:
                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_2_black);
                    break;
                case 3:
                    ivWifi.setImageResource(R.drawable.ic_signal_wifi_3_black);
                    break;
            }
        }
    } else if (networkType == 1){
        ivWifi.setVisibility(GONE);
        // cellularName must be non-null for type 1 because equals is called on it; an empty name
        // hides the label rather than showing it blank.
        if (!cellularName.equals("")) {
            tvMobileData.setVisibility(View.VISIBLE);
            tvMobileData.setText(cellularName);
        } else {
            tvMobileData.setVisibility(View.GONE);
        }
    }else {
        ivWifi.setVisibility(GONE);
        tvMobileData.setVisibility(View.GONE);
    }

}

    private void showRlAll() {
        if (rlAll != null) {
            rlAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs synchronously, unlike the posted updates, and recolors only the three text views and
     * the headphone icon. The other icons get their light or dark variant the next time their own
     * update method runs. Any exception, such as one from a field not yet bound, is dropped.
     */
    public void updateIconColors() {
        try {
            if (AppSettings.getInstance().isDarkWallpaper()) {
                tvTime.setTextColor(Color.WHITE);
                tvBattery.setTextColor(Color.WHITE);
                tvMobileData.setTextColor(Color.WHITE);
                ivHeadphone.setImageResource(R.drawable.ic_headset_white_18dp);
            } else {
                tvTime.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.label_text_color_black));
                tvBattery.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.label_text_color_black));
                tvMobileData.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.label_text_color_black));
                ivHeadphone.setImageResource(R.drawable.ic_headset_white_18dp_dark);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Every event is first forwarded to HomeTransition and then consumed by returning true, so
     * child views never receive touches. The recorder zone runs from one recorder width left of
     * the recorder's x to two widths right of it. For example, with x = 100 and width = 20,
     * touches between 80 and 140 count.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        HomeTransition.onTouch(this, me);

        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = me.getX();
                if (x < recorder.getX() - recorder.getWidth() || x > recorder.getX() + recorder.getWidth() * 2) {
                    hasTouchRecorderArea = false;
                } else {
                    hasTouchRecorderArea = true;
                }
                return true;
            // Once the finger leaves the zone horizontally or leaves the bar vertically, the
            // gesture can no longer stop the recording, even if it comes back.
            case MotionEvent.ACTION_MOVE:
                if (hasTouchRecorderArea) {
                    x = me.getX();
                    float y = me.getY();
                    if (x < recorder.getX() - recorder.getWidth() || x > recorder.getX() + recorder.getWidth() * 2 || y < 0.0f || y > this.getHeight()) {
                        hasTouchRecorderArea = false;
                    }
                }
                return true;
            // CANCEL is treated like UP, so an interrupted gesture that stayed in the zone still
            // stops the recording.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A recording is stopped only on API 21 or later, and only when
                // AppMode.recordState equals 2 and the gesture never left the zone.
                if (Build.VERSION.SDK_INT >= 21 && AppMode.recordState == 2 && hasTouchRecorderArea) {
                    AppMode.stopRecording(this.getContext(), false);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Hands tvTime to the recorder, which fades it out, uses it for a countdown and calls
     * listener.onStart when the countdown ends.
     */
    public void prepareRecorder(final Startable listener) {
        recorder.startRecording(tvTime,listener);
    }

    /**
     * Puts tvTime back at once through the recorder: clock text, zero margins and full alpha.
     */
    public void resetRecorder() {
        recorder.stopRecording(tvTime);
    }

    /**
     * Posted, so it may be called off the UI thread. The percentage text is written even when
     * hidden, so showing it later through updateBatteryVisibility displays the current level.
     */
    public void updateBattery(){
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    tvBattery.setText(Application.getInstance2().batteryLevel + "%");
                    if (AppSettings.getInstance().isShowBatteryPercent()) {
                        tvBattery.setVisibility(View.VISIBLE);
                    } else {
                        tvBattery.setVisibility(View.GONE);
                    }
                    SystemInfo.setBatteryIcon(Application.getInstance2().batteryLevel,Application.getInstance2().isCharging, ivBattery);
                }catch (Exception e){

                }
            }
        });
    }
    public void updateHeadset(){
        post(new Runnable() {
            @Override
            public void run() {
                try{
                    // Only headsetState 1 shows the icon; any other value hides it.
                    if (Application.getInstance2().headsetState != 1) {
                        if (ivHeadphone != null)
                        ivHeadphone.setVisibility(View.GONE);
                    } else {
                        if (ivHeadphone != null)
                        ivHeadphone.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    Logger.error("headphone", e);
                }
            }
        });
    }
    /**
     * gsmSignalLevel falls into five icons: 30 and above gives 4 bars, 20–29 gives 3, 10–19 gives
     * 2, 3–9 gives 1, and anything lower gives 0. For example, 25 shows the 3-bar icon, in white
     * or black depending on the wallpaper.
     */
    public void updateSignal() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    int level=Application.getInstance2().gsmSignalLevel;
                    if (AppSettings.getInstance().isDarkWallpaper()) {
                        if (level >= 30) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_white);
                        } else if (level >= 20) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_white);
                        } else if (level >= 10) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_white);
                        } else if (level >= 3) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_white);
                        } else {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_white);
                        }
                    } else {
                        if (level >= 30) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_4_black);
                        } else if (level >= 20) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_3_black);
                        } else if (level >= 10) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_2_black);
                        } else if (level >= 3) {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_1_black);
                        } else {
                            ivSignal.setImageResource(R.drawable.ic_signal_cellular_0_black);
                        }
                    }
                }catch (Exception e){
                    Logger.error("updateSignal", e);
                }
            }
        });
    }

    /**
     * The arguments are final because the posted Runnable captures them. The clock text is skipped
     * while the recorder counts down or records, because tvTime is then showing countdown digits
     * or is faded out.
     */
    public void updateTime(final String time, final int networkType, final int wifiLevel, final String cellularName, final boolean location, final boolean bluetooth, final boolean airplane) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!recorder.countingDown && !recorder.recording){
                        tvTime.setText(time);
                    }
                    updateWifiAndMobileData(networkType,wifiLevel,cellularName);

                    // Location, bluetooth and airplane icons each get a light or dark drawable,
                    // depending on the wallpaper, when shown, and are set to GONE otherwise, so
                    // each call fully redefines all three.
                    if (location) {
                        if (AppSettings.getInstance().isDarkWallpaper()) {
                            ivLocation.setImageResource(R.drawable.ic_status_bar_location);
                        } else {
                            ivLocation.setImageResource(R.drawable.ic_status_bar_location_dark);
                        }
                        ivLocation.setVisibility(View.VISIBLE);
                    } else {
                        ivLocation.setVisibility(View.GONE);
                    }
                    if (bluetooth) {
                        if (AppSettings.getInstance().isDarkWallpaper()) {
                            ivBluetooth.setImageResource(R.drawable.ic_bluetooth);
                        } else {
                            ivBluetooth.setImageResource(R.drawable.ic_bluetooth_dark);
                        }
                        ivBluetooth.setVisibility(View.VISIBLE);
                    } else {
                        ivBluetooth.setVisibility(View.GONE);
                    }
                    if (airplane) {
                        if (AppSettings.getInstance().isDarkWallpaper()) {
                            ivAirPlane.setImageResource(R.drawable.status_bar_ic_airplane);
                        } else {
                            ivAirPlane.setImageResource(R.drawable.status_bar_ic_airplane_dark);
                        }
                        ivAirPlane.setVisibility(View.VISIBLE);
                    } else {
                        ivAirPlane.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Logger.error("tik tak status bar", e);
                }
            }
        });
    }

    /**
     * Synchronous counterpart of the visibility part of updateBattery, so it must be called on the
     * UI thread.
     */
    public void updateBatteryVisibility(){
        if (AppSettings.getInstance().isShowBatteryPercent()) {
            tvBattery.setVisibility(View.VISIBLE);
        } else {
            tvBattery.setVisibility(View.GONE);
        }
    }
    /**
     * The top inset is cached in AppStateManager only while the stored height is 0, so the first
     * nonzero value wins and later inset changes are ignored. The layout params are cast to
     * RelativeLayout.LayoutParams, so this bar must sit directly inside a RelativeLayout.
     */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (AppStateManager.getInstance().getStatusBarHeight() == 0 && Build.VERSION.SDK_INT >= 20) {
            AppStateManager.getInstance().setStatusBarHeight(insets.getSystemWindowInsetTop());
        }
        if (AppStateManager.getInstance().getStatusBarHeight() > 0 && this.getLayoutParams() != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
            lp.height = AppStateManager.getInstance().getStatusBarHeight();
            this.setLayoutParams(lp);
        }

        return super.onApplyWindowInsets(insets);
    }

    /**
     * VISIBLE shows the inner content and also the bar itself, while GONE goes straight to the bar
     * and leaves rlAll as it was. Because INVISIBLE returns early, the bar stays laid out and
     * keeps consuming touches.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.INVISIBLE) {
            // Only the content is hidden; the bar itself keeps its visibility
            hideRlAll();
            return;
        } else if (visibility == View.VISIBLE){
            showRlAll();
        }
        super.setVisibility(visibility);
    }
}
